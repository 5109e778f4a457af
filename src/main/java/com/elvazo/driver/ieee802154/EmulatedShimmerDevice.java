package com.elvazo.driver.ieee802154;

import com.elvazo.driver.commands.AmCommand;
import com.elvazo.driver.span.SpanParser;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * A sensor emulated in the network of an emulated SPAN. It samples a 1 Hz sine wave at its
 * sampling rate and answers the requests the SPAN passes on with radio messages it builds from
 * its state: the source address (its short address, 2 bytes), its retry count (2 bytes), the
 * response number, the data and the signal level byte, multi-byte values most significant first.
 * <ul>
 * <li>data: the samples taken since the last data response, 16 bits each (at most
 * {@link #MAX_SAMPLES});</li>
 * <li>status: flags (bit 0 docked, bit 1 logging, bit 2 SD card error, bit 3 LED on) and the
 * battery charge in percent;</li>
 * <li>sync: 1 once it took a time, else 0, then the time it took (8 bytes).</li>
 * </ul>
 */
public class EmulatedShimmerDevice extends Ieee802154Device {

	private static final long serialVersionUID = 1L;

	/** The most samples one data response carries. */
	public static final int MAX_SAMPLES = 40;
	/** Mid-scale and amplitude of the sine wave. */
	private static final int OFFSET = 2048;
	private static final int AMPLITUDE = 1000;

	/** Which requests are answered. */
	public final ResponseSettings config = new ResponseSettings();
	/** How often the sensor had to resend its answers. */
	public int retryCount = 0;
	/** The signal level the SPAN hears the sensor at, dBm. */
	public int linkLevelDbm = -50;
	/** Battery charge, percent. */
	public int batteryPercent = 100;

	private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
	private long sampleIndex = 0;
	private long lastSampleTime = System.currentTimeMillis();
	private boolean logging = false;
	private boolean synced = false;
	private long syncTicks = 0;

	/**
	 * A sensor with the given short address; its MAC id is the address as twelve hex digits.
	 */
	public EmulatedShimmerDevice(int shortAddr) {
		super();
		this.shortAddr = shortAddr;
		this.macAddress = String.format("%012X", shortAddr);
	}

	/**
	 * Takes the samples due since the last call (or since the sensor was made or started
	 * logging) at the sampling rate; at most {@link #MAX_SAMPLES} are kept.
	 */
	public synchronized void prepareData() {
		long now = System.currentTimeMillis();
		double rate = getSamplingRate();
		if (rate <= 0) {
			lastSampleTime = now;
			return;
		}
		long due = (long) ((now - lastSampleTime) * rate / 1000.0);
		if (due <= 0) {
			return;
		}
		lastSampleTime += (long) (due * 1000.0 / rate);
		for (long i = 0; i < due; i++) {
			if (pending.size() >= 2 * MAX_SAMPLES) {
				byte[] kept = pending.toByteArray();
				pending.reset();
				pending.write(kept, 2, kept.length - 2);
			}
			int value = OFFSET + (int) Math.round(AMPLITUDE * Math.sin(2 * Math.PI * sampleIndex / rate));
			pending.write(value >> 8);
			pending.write(value);
			sampleIndex++;
		}
	}

	/** @return whether samples wait to be sent */
	public synchronized boolean hasData() {
		return pending.size() > 0;
	}

	/** @return whether the sensor sends no data: it does not while docked */
	public boolean isDataBlocked() {
		return isDocked();
	}

	/** @return the data response with the samples waiting, which are then gone */
	public synchronized byte[] getDataResponse() {
		byte[] samples = pending.toByteArray();
		pending.reset();
		return message(AmCommand.SHIMMER_DATA_RESPONSE, samples);
	}

	public byte[] getStatusResponse() {
		int flags = (isDocked() ? 0x01 : 0) | (logging ? 0x02 : 0) | (hasSdCardError() ? 0x04 : 0) | (ledOn ? 0x08 : 0);
		return message(AmCommand.SHIMMER_STATUS_RESPONSE, new byte[] { (byte) flags, (byte) batteryPercent });
	}

	/**
	 * Takes the time of a sync request: 8 bytes, most significant first, in ticks of the 32.768
	 * kHz clock.
	 */
	public void applySync(byte[] payload) {
		if (payload != null && payload.length >= 8) {
			syncTicks = ByteBuffer.wrap(payload, 0, 8).getLong();
			synced = true;
		}
	}

	public byte[] getSyncResponse() {
		byte[] data = ByteBuffer.allocate(9).put((byte) (synced ? 1 : 0)).putLong(syncTicks).array();
		return message(AmCommand.SHIMMER_SD_SYNC, data);
	}

	/**
	 * Takes a start/stop logging request: 1 and the sampling rate (16 bits) starts logging at
	 * that rate, 0 stops it.
	 */
	public synchronized void applyLoggingCommand(byte[] payload) {
		if (payload == null || payload.length == 0) {
			return;
		}
		logging = payload[0] == 1;
		if (logging) {
			lastSampleTime = System.currentTimeMillis();
		}
		if (logging && payload.length >= 3) {
			int rate = ((payload[1] & 0xFF) << 8) | (payload[2] & 0xFF);
			if (rate > 0) {
				setSamplingRate(rate);
			}
		}
		setSdLogging(logging);
	}

	/**
	 * Takes an LED request: 1 switches the LED on, 0 off.
	 */
	public void applyLedCommand(byte[] payload) {
		if (payload != null && payload.length > 0) {
			ledOn = payload[0] != 0;
		}
	}

	/** @return the answer to an LED request: its code, then the status flags and battery charge */
	public byte[] getLedResponse() {
		int flags = (isDocked() ? 0x01 : 0) | (logging ? 0x02 : 0) | (hasSdCardError() ? 0x04 : 0) | (ledOn ? 0x08 : 0);
		return message(AmCommand.SHIMMER_SET_LED, new byte[] { (byte) flags, (byte) batteryPercent });
	}

	/** A radio message from this sensor. */
	private byte[] message(AmCommand response, byte[] data) {
		ByteBuffer message = ByteBuffer.allocate(6 + data.length);
		message.putShort((short) shortAddr);
		message.putShort((short) retryCount);
		message.put((byte) response.getCode());
		message.put(data);
		message.put((byte) (linkLevelDbm + SpanParser.RSSI_OFFSET));
		return message.array();
	}
}
