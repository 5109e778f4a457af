/*
 * Describes one update: its source, target, version parts, release date and display names, plus
 * fields for install state and progress. Two constructors copy an advertised release for a device
 * and derive file and display names from the download URL. The third describes a local file as an
 * internal release whose releaseVersion ends in _Internal, which makes UpdateInstaller copy it
 * instead of downloading it.
 */
package com.elvazo.updater.model;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.elvazo.driverUtilitiesClosed.DeviceType;

public final class UpdateInfo implements Serializable {
	public UpdateState state = UpdateState.NONE;
	public String uid = "";
	public List children = new ArrayList();

	public long bytesDone = 0;
	public long fileSize = 0;
	public int percent = 0;
	public float speed = 0;
	public float secondsLeft = 0;
	public String buildVersion = "";
	private String hardwareType = "";
	public String categoryCode = "";
	public String category = "";
	private String subtype = "";
	public String name = "";
	public String major = "";
	public String minor = "";
	public String patch = "";
	public String day = "";
	public String month = "";
	public String year = "";
	public String location = "";
	private String channel = "";
	private String branch = "";
	public String localPath = "";
	public String description = "";
	public String releaseVersion = "";
	public String fileName = "";
	/** SHA-256 of the file, in hex, as the release list gives it. */
	public String checksum = "";
	public String displayName = "";
	private boolean deferred = false;
	public boolean selected = false;
	public String note = "";
	public boolean installable = true;
	public boolean ignored = false;

	/**
	 * Leaves localPath and categoryCode empty, so UpdateInstaller writes under the default path
	 * and skips old-file handling.
	 */
	public UpdateInfo(DeviceType deviceType, AdvertisementItem item) {
		this.uid = deviceType.id;
		this.releaseVersion = deviceType.releaseVersion;
		this.buildVersion = item.buildVersion;
		this.major = item.major;
		this.minor = item.minor;
		this.patch = item.patch;
		this.localPath = "";
		this.category = item.category;
		this.subtype = item.subtype;
		this.day = item.day;
		this.month = item.month;
		this.year = item.year;
		this.hardwareType = item.hardwareType;
		this.name = item.name;
		this.location = item.location;
		this.description = item.description;
		this.channel = item.channel;
		this.branch = item.branch;
		this.checksum = item.checksum;
		this.selected = deviceType.selected;
		updateNames();
	}
	/**
	 * Also takes the previous file path from the release and the category code, which together
	 * select the install folder and the fate of the old file.
	 */
	public UpdateInfo(DeviceType deviceType, ReleaseVersion release, AdvertisementItem item) {
		this.uid = deviceType.id;
		this.releaseVersion = deviceType.releaseVersion;
		this.buildVersion = item.buildVersion;
		this.major = item.major;
		this.minor = item.minor;
		this.patch = item.patch;
		this.localPath = release.localPath;
		this.categoryCode = item.categoryCode;
		this.category = item.category;
		this.subtype = item.subtype;
		this.day = item.day;
		this.month = item.month;
		this.year = item.year;
		this.hardwareType = item.hardwareType;
		this.name = item.name;
		this.location = item.location;
		this.description = item.description;
		this.channel = item.channel;
		this.branch = item.branch;
		this.checksum = item.checksum;
		this.selected = deviceType.selected;
		updateNames();
	}
	public UpdateInfo(String version, File sourceFile, File targetFile) {
		this.uid = version;
		// The _Internal suffix routes this update to UpdateInstaller's local-copy branch.
		this.releaseVersion = version + "_Internal";
		this.fileName = sourceFile.getName();
		this.category = "?";
		// The leading part of version picks the category; any other start leaves category "?" and
		// categoryCode empty.
		if (version.startsWith("0.")) {
			this.categoryCode = "0";
			this.category = "Firmware";
		} else if (version.startsWith("1.")) {
			this.categoryCode = "1";
			this.category = "Software";
		} else if (version.startsWith("2.")) {
			this.categoryCode = "2";
			this.category = "Documentation";
		}
		this.buildVersion = this.fileName;
		this.name = this.fileName;
		// Splits at the last 'v': "Shimmer3_Firmware_v1.2.3.bin" gives name "Shimmer3 Firmware",
		// dropping the character before 'v', and buildVersion "1.2.3" once the extension is cut.
		if (this.buildVersion.contains("v")) {
			this.name = this.name.substring(0, this.buildVersion.lastIndexOf("v") - 1);
			this.name = this.name.replace("_", " ");
			this.buildVersion = this.buildVersion.substring(this.buildVersion.lastIndexOf("v") + 1);
			if (this.buildVersion.contains(".")) {
				this.buildVersion = this.buildVersion.substring(0, this.buildVersion.lastIndexOf("."));
			}
		} 
		if (this.fileName.contains("Shimmer3")) {
			this.hardwareType = "Shimmer3";
		} else {
			this.hardwareType = "Unknown";
		}
		// Only a three-part build version fills major, minor and patch; anything else sets all
		// three to "?".
		String[] b = this.buildVersion.split("\\.");
		if (b.length == 3) {
			this.major = b[0];
			this.minor = b[1];
			this.patch = b[2];
		} else {
			this.major = "?";
			this.minor = "?";
			this.patch = "?";
		}
		try {
			BasicFileAttributes attr = Files.readAttributes(sourceFile.toPath(), BasicFileAttributes.class);
			Calendar cal = Calendar.getInstance();
			// The date comes from the file's creation time; Calendar months start at 0, hence the
			// +1, and no zero padding is added.
			cal.setTimeInMillis(attr.creationTime().toMillis());
			this.year = Integer.toString(cal.get(Calendar.YEAR));
			this.month = Integer.toString(cal.get(Calendar.MONTH) + 1);
			this.day = Integer.toString(cal.get(Calendar.DATE));
		} catch (IOException e1) {
			this.day = "?";
			this.month = "?";
			this.year = "?";
		}
		this.location = sourceFile.getAbsolutePath();
		this.localPath = targetFile.getAbsolutePath();
		this.selected = false;
		this.displayName = this.fileName.replace("_", " ");
		if (this.displayName.contains(".")) {
			this.displayName = this.displayName.substring(0, this.displayName.lastIndexOf("."));
		}
	}

	/**
	 * Update names
	 *
	 * @return true if names were updated
	 */
	private boolean updateNames() {
		// Unless location ends in '/', the text after the last '/' becomes fileName, or the whole
		// string if there is none: ".../Shimmer3_v1.2.3.bin" gives displayName "Shimmer3 v1.2.3",
		// while a dotless name uses name plus buildVersion. An empty location or trailing '/'
		// gives "Unknown" for both; constructors ignore the result.
		if (location.lastIndexOf("/") < location.length() - 1) {
			fileName = location.substring(location.lastIndexOf("/") + 1);
			displayName = fileName.replace("_", " ");
			if (displayName.contains(".")) {
				this.displayName = this.displayName.substring(0, this.displayName.lastIndexOf("."));
			} else {
				displayName = name + " " + buildVersion;
			}
		} else {
			fileName = "Unknown";
			displayName = "Unknown";
			return false;
		}
		return true;
	}
}
