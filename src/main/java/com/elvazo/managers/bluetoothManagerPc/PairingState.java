/*
 * Tracks the progress of one device's pairing or unpairing run: totalBytes holds the step count
 * and bytesTransferred the steps done. Workers change a shared instance and send serialized copies
 * in callbacks, so listeners keep the values as they were when sent.
 */
package com.elvazo.managers.bluetoothManagerPc;

import com.elvazo.processing.ProgressTask;
import com.elvazo.processing.TaskStatus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class PairingState extends ProgressTask {
	private String originalName;
	public String statusText;
	public String deviceId;
	private int step;

	public PairingState(String name, int total) {
		this.statusText = "";
		this.name = name;
		this.originalName = name;
		this.deviceId = name;
		this.totalBytes = total;
		this.status = TaskStatus.PENDING;
	}

	/**
	 * index counts the steps still to run, and done = total - index + 1, kept between 0 and total;
	 * e.g. total 3 and index 2 give 2 steps done and 66 percent.
	 */
	public final void updateProgress(int index, int step) {
		this.bytesTransferred = this.totalBytes - (double) index + 1.0D;
		this.step = step;
		if (this.bytesTransferred < 0.0D) {
			this.bytesTransferred = 0.0D;
		}

		if (this.bytesTransferred > this.totalBytes) {
			this.bytesTransferred = this.totalBytes;
		}

		// With a zero total, the previous percent is kept instead of dividing by zero.
		if (this.totalBytes != 0.0D) {
			this.percent = (int) (this.bytesTransferred / this.totalBytes * 100.0D);
		}

	}

	/**
	 * Failure is decided only by whether any log message was added.
	 */
	public final void finish() {
		this.bytesTransferred = this.totalBytes;
		this.percent = 100.0D;
		if (this.logEntries.size() > 0) {
			this.status = TaskStatus.FAIL_OUTRIGHT;
		} else {
			this.status = TaskStatus.SUCCESS;
		}

	}

	public final PairingState deepCopy() {
		try {
			ByteArrayOutputStream byteOut;
			(new ObjectOutputStream(byteOut = new ByteArrayOutputStream())).writeObject(this);
			ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
			return (PairingState) (new ObjectInputStream(byteIn)).readObject();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public final ProgressTask copy() {
		return this.deepCopy();
	}
}
