package com.elvazo.database;

import com.elvazo.consensys.common.SampleBatch;
import com.elvazo.consensys.common.SampleBuffer;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.model.RecordingSource;

import java.util.List;

/**
 * Writes the samples a {@link SingleTrialShimmerBTDatabase} buffers into its trial database, on a
 * thread of its own. The thread sleeps until it is woken (a buffer has a full batch) and then
 * writes every full batch. When the owner stops streaming it writes what is left in the buffers,
 * stores each device's activity results ({@link DatabaseHandler#storeActivity}), closes the
 * database and reports the end (message 170); a failed write is reported with message
 * 172. It reports its start with message 173.
 */
public class InsertionThread implements Runnable {

	/** How long the thread sleeps at most before it looks at the buffers again. */
	private static final long IDLE_MILLIS = 200;

	public final Thread thread;
	private final SingleTrialShimmerBTDatabase owner;
	private final Object lock = new Object();
	private boolean woken = false;
	private final DebugLogger log = new DebugLogger(getClass().getSimpleName(), true);

	public InsertionThread(SingleTrialShimmerBTDatabase owner, String name) {
		this.owner = owner;
		this.thread = new Thread(this, name);
	}

	public void start() {
		thread.start();
	}

	/** Makes the thread look at the buffers now. */
	public void wake() {
		synchronized (lock) {
			woken = true;
			lock.notifyAll();
		}
	}

	@Override
	public void run() {
		owner.sendStreamingStarted();
		try {
			while (!owner.streaming) {
				synchronized (lock) {
					if (!woken && !owner.hasWork()) {
						lock.wait(IDLE_MILLIS);
					}
					woken = false;
				}
				writeBuffers(false);
			}
			writeBuffers(true);
			for (SampleBuffer buffer : owner.dataMap.values()) {
				owner.api.storeActivity(buffer.name, owner.iteration, owner.connType);
			}
			owner.api.closeDatabase();
			owner.sendStreamingStopped();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			owner.sendInsertionFailed();
		} catch (RuntimeException e) {
			log.logError("Writing samples failed: " + e);
			e.printStackTrace();
			try {
				owner.api.closeDatabase();
			} catch (RuntimeException closing) {
				closing.printStackTrace();
			}
			owner.sendInsertionFailed();
		}
	}

	/**
	 * Writes each buffer's full batches, or, when {@code all}, every sample it holds.
	 */
	private void writeBuffers(boolean all) {
		owner.pending.clear();
		for (SampleBuffer buffer : owner.dataMap.values()) {
			while (buffer.getQueueSize() > 0 && (all || buffer.isBatchReady())) {
				int count = all ? Math.min(buffer.getQueueSize(), buffer.batchSize) : buffer.batchSize;
				write(buffer, buffer.dequeueBatch(count));
			}
		}
	}

	/**
	 * Writes a batch into the buffer's segment: for Bluetooth data the calibrated and the
	 * uncalibrated values, for SD data the calibrated ones.
	 */
	private void write(SampleBuffer buffer, SampleBatch batch) {
		List<String> names = buffer.channelNames;
		String[] channels = names.toArray(new String[names.size()]);
		DatabaseHandler api = owner.api;
		if (owner.connType == RecordingSource.SD) {
			api.updateIterationSd(buffer.name, buffer.versionId, owner.iteration, buffer.minSamples);
			api.writeMatrixSd(buffer.name, channels, batch.calibrated);
		} else {
			api.updateIteration(buffer.name, buffer.versionId, owner.iteration, buffer.minSamples);
			api.writeMatrixPc(buffer.name, channels, batch.calibrated);
			api.writeMatrixUncal(buffer.name, channels, batch.uncalibrated);
		}
	}
}
