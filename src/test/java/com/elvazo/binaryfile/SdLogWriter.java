package com.elvazo.binaryfile;

import com.elvazo.driver.CommType;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.trial.TrialDevice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Writes SD logs in the layout {@link ShimmerSDLog} reads, for tests: a Shimmer3 with firmware
 * 2.0.14, low-noise accelerometer on (three channels) at 51.2 Hz.
 */
public final class SdLogWriter {

	public static final byte[] MAC = {0x00, 0x06, 0x66, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF};

	/** Ticks per sample at 51.2 Hz. */
	public static final int TICKS_PER_SAMPLE = 640;

	private SdLogWriter() {
	}

	/** The configuration of the logging device. */
	public static ShimmerDevice device(String name, String trial, int configTime) {
		ShimmerDevice device = new TrialDevice("", -1, CommType.SD);
		device.setDeviceName(name);
		device.setConfigValue(ShimmerDevice.SHIMMER_NAME, name);
		device.setTrialName(trial);
		device.setConfigValue(ShimmerDevice.CONFIG_TIME, Integer.valueOf(configTime));
		device.setSamplingRate(51.2);
		device.setSensorEnabled(2, true);
		return device;
	}

	/**
	 * Writes a log of n samples, one every TICKS_PER_SAMPLE ticks from firstTimestamp, with the
	 * channel values 1000 + i, 2000 + i and 3000 + i for sample i; with offsets, sample i carries
	 * offsets[i] (format 1), else the log has no offsets (format 0).
	 */
	public static File write(File file, ShimmerDevice device, long rtc, long firstTimestamp, int n, int[] offsets) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] header = new byte[ShimmerSDLog.HEADER_SIZE];
		System.arraycopy(device.getConfigBytes(), 0, header, 0, ShimmerDevice.CONFIG_BYTES_SIZE);
		put(header, 384, 3, 2);
		put(header, 386, 2, 2);
		put(header, 388, 2, 2);
		header[390] = 0;
		header[391] = 14;
		header[392] = 31;
		header[393] = 2;
		header[394] = 1;
		System.arraycopy(MAC, 0, header, 395, 6);
		header[401] = (byte) (offsets == null ? 0 : 1);
		put(header, 402, rtc, 8);
		put(header, 410, firstTimestamp, 8);
		out.write(header);
		for (int i = 0; i < n; i++) {
			byte[] record = new byte[3 + (offsets == null ? 0 : 4) + 6];
			put(record, 0, (firstTimestamp + (long) i * TICKS_PER_SAMPLE) & 0xFFFFFF, 3);
			int at = 3;
			if (offsets != null) {
				put(record, 3, offsets[i], 4);
				at = 7;
			}
			for (int c = 0; c < 3; c++) {
				put(record, at + 2 * c, 1000 * (c + 1) + i, 2);
			}
			out.write(record);
		}
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), out.toByteArray());
		return file;
	}

	private static void put(byte[] b, int offset, long value, int length) {
		for (int i = 0; i < length; i++) {
			b[offset + i] = (byte) (value >> (8 * i));
		}
	}
}
