/*
 * Installs one update described by an UpdateInfo, either by downloading it from its URL or, for
 * internal releases, by copying a local file. install picks the target path from the category code
 * and release version and rejects a file name that escapes its folder. It then buffers the
 * download in memory while reporting progress, checks its SHA-256 and writes the file stamped with
 * the release date. Only then does it notify the callback handler and delete or move the previous
 * file. The listener field must be set before install is called, since both the download and copy
 * paths report through it.
 */
package com.elvazo.update;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.updater.model.DownloadProgress;
import com.elvazo.updater.model.EventIds;
import com.elvazo.updater.model.ProgressListener;
import com.elvazo.updater.model.UpdateException;
import com.elvazo.updater.model.UpdateInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributeView;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HexFormat;

import org.apache.commons.io.FileUtils;

public final class UpdateInstaller {
	/**
	 * Update progress listener
	 */
	ProgressListener listener;

	/** Debug logger */
	private DebugLogger logger = new DebugLogger(UpdateInstaller.class.getSimpleName(), true);

	/**
	 * Installs the specified update
	 *
	 * @param update the update to install
	 * @param removeOld true to delete the old firmware file, false to move it
	 * @param notifyHandler true to pass the installed update to the callback handler
	 * @throws UpdateException download or copy error
	 */
	public final void install(UpdateInfo update, Boolean removeOld, boolean notifyHandler) throws UpdateException {
		// Releases tagged _Internal, as built by UpdateInfo's file-based constructor, are copied
		// from disk; all others are downloaded.
		if (!(update.releaseVersion.contains("_Internal"))) {
			try {
				// Default target is localPath plus fileName; firmware (category "0") and
				// documentation ("2") go under UpdateManager folders instead, with firmware's
				// folder chosen by release version.
				String allPath = update.localPath + UpdateManager.separator + update.fileName;
				if (update.categoryCode.equals("0")) {
					if (update.releaseVersion.equals("0.9")|| update.releaseVersion.equals("0.10")) {
						allPath = UpdateManager.firmwareDir09 + update.fileName;
					}else {
						if (update.releaseVersion.equals("0.13")||update.releaseVersion.equals("0.16")) {
							if (update.releaseVersion.equals("0.13")) {
								allPath = UpdateManager.firmwareDir13 + update.fileName;
							}else if (update.releaseVersion.equals("0.16")) {
								allPath = UpdateManager.firmwareDir16 + update.fileName;
							}
						}else {
							allPath = UpdateManager.firmwareDir + update.fileName;
						}
					}
				} else if (update.categoryCode.equals("2")) {
					allPath = UpdateManager.documentationDir + UpdateManager.separator + update.fileName;
				}

				// baseDir is allPath with the file name cut off, so the check asks whether
				// fileName still lands inside it once normalized. Example: baseDir "/fw/" and
				// fileName "../x.bin" normalize to "/x.bin", outside "/fw", so install fails with
				// 6004/6141 (INSTALL_UPDATES, DOWNLOAD_ERROR).
				String baseDir = allPath.substring(0, allPath.length() - update.fileName.length());
				if (!isInsideDirectory(baseDir, allPath)) {
					UpdateException updateException = new UpdateException(6004, 6141);
					updateException.message = "Invalid file name: " + update.fileName;
					throw updateException;
				}

				try {
					URL url = new URL(update.location);
					// Length comes from a separate connection and is -1 when the server sends
					// none; it only serves as the progress total.
					long l = url.openConnection().getContentLengthLong();
					this.listener.onProgress(new DownloadProgress(EventIds.nextId - 1, update.releaseVersion, update.location, 0, l, 0));
					// Holding the whole file in memory means nothing reaches disk until the
					// checksum has passed.
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					try (InputStream in = new BufferedInputStream(url.openStream())) {
					int n = 0, k = 0;
					byte[] buf = new byte[1024];
					long t1 = System.currentTimeMillis();
					while (-1 != (n = in.read(buf))) {
						out.write(buf, 0, n);
						k += n;
						long t2 = System.currentTimeMillis();
						// Speed is bytes per second since the start, e.g. 512000 bytes after 2.0 s
						// gives 256000; it stays 0 until measurable time has passed, so Infinity
						// is never reported.
						float time = (t2 - t1) / 1000f;
						float speed = 0;
						if (time != 0) {
							speed = (float) (k / time);
						}
						this.listener.onProgress(new DownloadProgress(EventIds.nextId - 1, update.releaseVersion, update.location, k, l, speed));
					}
					}
					out.close();
					byte[] response = out.toByteArray();
					// only a file whose SHA-256 is the release list's checksum is written
					if (!HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(response)).equalsIgnoreCase(update.checksum)) {
						// The digest is lowercase hex and the comparison ignores case; a mismatch
						// throws before anything is written.
						UpdateException updateException = new UpdateException(6004, 6141);
						updateException.message = "Checksum mismatch: " + update.fileName;
						throw updateException;
					}
					// Creates any missing folders up to the last separator; if that fails, the
					// FileOutputStream below throws an IOException.
					File file = new File(allPath.substring(0, allPath.lastIndexOf(AppConstants.PATH_SEPARATOR)));
					file.mkdirs();
					try (FileOutputStream fos = new FileOutputStream(allPath)) {
						fos.write(response);
					}
					// The release date becomes both creation and last-modified time, and null
					// leaves the access time alone. An unparsable date is only printed, leaving
					// the write time.
					String dateStamp = update.day + "-" + update.month + "-" + update.year;
					SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
					try {
						Date date = formatter.parse(dateStamp);

						BasicFileAttributeView attributes = Files.getFileAttributeView(Paths.get(allPath), BasicFileAttributeView.class);
						FileTime time = FileTime.fromMillis(date.getTime());

						attributes.setTimes(time, null, time);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} catch (IOException | NoSuchAlgorithmException e) {
					// Network, file and digest errors all become 6004/6141, keeping the original
					// stack trace and message.
					UpdateException updateException = new UpdateException(6004, 6141);
					updateException.setStackTrace(e.getStackTrace());
					updateException.message = e.getMessage();
					throw updateException;
				}
				logger.log(update.localPath);
				if (notifyHandler) {
					UpdateCallbackHandler.notifyInstalled(update);
				}
				// Old-file handling needs a recorded previous path: firmware is deleted or moved
				// per removeOld, documentation is always deleted, other categories keep it.
				if (!update.localPath.isEmpty()) {
					if (update.categoryCode.equals("0")) {
						if (removeOld) {
							deleteOldFile(update);
						} else {
							moveOldFile(update);
						}
					} else if (update.categoryCode.equals("2")) {
						deleteOldFile(update);
					}
				}
			} catch (UpdateException e) {
				throw e;
			}
		} else {
			try {
				// Both paths are file paths; progress is reported at 0 and at full size, with
				// nothing in between.
				File start = new File(update.location);
				File end = new File(update.localPath);
				BasicFileAttributes sourceAttr = Files.readAttributes(start.toPath(), BasicFileAttributes.class);
				this.listener.onProgress(new DownloadProgress(EventIds.nextId - 1, update.releaseVersion, update.location, 0, sourceAttr.size(), 0));
				FileUtils.copyFile(start, end);
				this.listener.onProgress(new DownloadProgress(EventIds.nextId - 1, update.releaseVersion, update.location, sourceAttr.size(), sourceAttr.size(), 0));
			} catch (IOException e) {
				// Sub-code 6142 (INTERNAL_RELEASE_UPDATE_FAIL) separates copy failures from
				// download failures.
				UpdateException updateException = new UpdateException(6004, 6142);
				updateException.setStackTrace(e.getStackTrace());
				updateException.message = e.getMessage();
				throw updateException;
			}
		}
		logger.log("The new version (" + update.fileName + ") has been installed.");
	}

	/**
	 * Both paths are made absolute and '.' and '..' collapsed, so true means fullPath lies
	 * strictly below baseDir; the folder itself or a malformed path gives false.
	 */
	private static boolean isInsideDirectory(String baseDir, String fullPath) {
		try {
			Path base = Paths.get(baseDir).toAbsolutePath().normalize();
			Path target = Paths.get(fullPath).toAbsolutePath().normalize();
			return target.startsWith(base) && !target.equals(base);
		} catch (InvalidPathException e) {
			return false;
		}
	}

	/**
	 * Moves the previous firmware into the 0.16 old-firmware folder or the general one, replacing
	 * a same-named file there. Errors are only logged so install still completes; the result is
	 * false on every path and install ignores it.
	 */
	private boolean moveOldFile(UpdateInfo update) {
		try {
			String path = update.localPath;
			File file = new File(path);
			if (!file.isFile()) {
				logger.log("No old file to move.");
				return false;
			}
			File newFile;
			if (update.releaseVersion.equals("0.16")) {
				newFile = new File(UpdateManager.oldFirmwareDir16 + "/" + file.getName());
			} else {
				newFile = new File(UpdateManager.oldFirmwareDir + "/" + file.getName());
			}
			Files.move(file.toPath(), newFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			logger.log("Old file moved successfully!");
		} catch (Exception e) {
			logger.log("Old file failed to move!");
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Attempts to delete the file associated with the updated object
	 *
	 * @param update the object that was updated
	 */
	private void deleteOldFile(UpdateInfo update) {
		try {
			String path = update.localPath;
			File file = new File(path);
			// Only a regular file is deleted; a missing path is skipped, and failures are only
			// logged so install still completes.
			if (!file.isFile()) {
				logger.log("No old file to delete.");
				return;
			}
			if (file.delete()) {
				logger.log(file.getName() + " was deleted!");
			} else {
				logger.log("The delete operation has failed.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
