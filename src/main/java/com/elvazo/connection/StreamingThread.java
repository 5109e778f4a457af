package com.elvazo.connection;

import com.elvazo.driver.DataSet;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.pcDriver.PcShimmerDevice;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Turns a streaming device's data packets into data sets on a thread of its own, so the thread
 * that reads the port is not held up: the IO thread hands each packet over with
 * {@link #addPacket(byte[], long)}, and this thread sends the data set of each, in order, to the
 * handlers waiting for the device's data (message {@link ShimmerDevice#MSG_ID_DATA_PACKET}).
 */
public class StreamingThread extends Thread {

	/** A data packet with the host time it arrived at. */
	private static final class Packet {
		final byte[] bytes;
		final long systemTime;

		Packet(byte[] bytes, long systemTime) {
			this.bytes = bytes;
			this.systemTime = systemTime;
		}
	}

	private final PcShimmerDevice device;
	private final LinkedBlockingQueue<Packet> packets = new LinkedBlockingQueue<Packet>();

	public StreamingThread(PcShimmerDevice device) {
		this.device = device;
		setName(StreamingThread.class.getSimpleName() + "-" + device.getUniqueId());
		setDaemon(true);
	}

	/** Queues a data packet (without its CRC bytes) that arrived at systemTime (ms). */
	public void addPacket(byte[] packet, long systemTime) {
		packets.add(new Packet(packet, systemTime));
	}

	/** Number of packets waiting to be turned into data sets. */
	public int getQueueSize() {
		return packets.size();
	}

	@Override
	public void run() {
		try {
			while (!isInterrupted()) {
				Packet packet = packets.take();
				DataSet dataSet = device.buildDataSet(packet.bytes, packet.systemTime);
				device.sendCallBackMsg(ShimmerDevice.MSG_ID_DATA_PACKET, dataSet);
			}
		} catch (InterruptedException e) {
			// stopped by the device
		}
	}
}
