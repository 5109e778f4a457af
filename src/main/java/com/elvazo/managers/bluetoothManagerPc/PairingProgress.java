/*
 * Aggregates per-device PairingState entries into one composite progress. The constructor seeds a
 * one-step state for each address and sets the total to the number of distinct keys. addEntry
 * replaces an entry and updates the failure and completion counts.
 */
package com.elvazo.managers.bluetoothManagerPc;

import com.elvazo.processing.CompositeTask;
import com.elvazo.processing.ProgressTask;
import com.elvazo.processing.SessionOutcome;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public final class PairingProgress extends CompositeTask {

	public PairingProgress(List<String> shimmerAdresses) {
		this.itemsByKey.clear();

		for (String key : shimmerAdresses) {
			this.itemsByKey.put(key, new PairingState(key, 1));
		}

		this.totalBytes = (double) this.itemsByKey.keySet().size();
	}

	public final void addEntry(String key, PairingState task) {
		this.itemsByKey.put(key, task);
		// An entry with any log message counts as failed.
		if (task.logEntries.size() > 0) {
			++this.failedCount;
		}

		// Each finished entry adds one completion, e.g. 1 of 4 gives 25 percent.
		if (((ProgressTask) this.itemsByKey.get(key)).bytesTransferred == ((ProgressTask) this.itemsByKey.get(key)).totalBytes) {
			++this.bytesTransferred;
			this.percent = (int) (this.bytesTransferred / this.totalBytes * 100.0D);
		}

	}

	/**
	 * Copies by a serialization round trip and returns null if that fails.
	 */
	public final PairingProgress deepCopy() {
		try {
			ByteArrayOutputStream byteOut;
			(new ObjectOutputStream(byteOut = new ByteArrayOutputStream())).writeObject(this);
			ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
			return (PairingProgress) (new ObjectInputStream(byteIn)).readObject();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public final SessionOutcome buildResult() {
		return null;
	}

	@Override
	public final ProgressTask copy() {
		return this.deepCopy();
	}
}
