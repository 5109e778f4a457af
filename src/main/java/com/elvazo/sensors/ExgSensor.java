package com.elvazo.sensors;

import com.elvazo.driverUtilities.SensorDetails;

/**
 * The ExG sensor: two ADS1292R chips of two channels each. Its settings are the chips' register
 * bytes, from CONFIG1 (register 1) on, so CH1SET is byte 3 and CH2SET byte 4; bits 6 to 4 of a
 * channel's CHnSET select its programmable gain.
 */
public class ExgSensor extends AbstractSensor {

	private static final long serialVersionUID = 1L;

	/** Gain for each gain code, as {@link ExgSensorOptions#optionLabels} lists them. */
	private static final int[] GAINS = { 6, 1, 2, 3, 4, 8, 12 };
	private static final int CH1SET = 3;
	private static final int CH2SET = 4;

	private final byte[] chip1Registers;
	private final byte[] chip2Registers;

	public ExgSensor(SensorDetails reference, byte[] chip1Registers, byte[] chip2Registers) {
		super(reference);
		this.chip1Registers = chip1Registers.clone();
		this.chip2Registers = chip2Registers.clone();
	}

	public int getChip1Channel1Gain() {
		return gain(chip1Registers[CH1SET]);
	}

	public int getChip1Channel2Gain() {
		return gain(chip1Registers[CH2SET]);
	}

	public int getChip2Channel1Gain() {
		return gain(chip2Registers[CH1SET]);
	}

	public int getChip2Channel2Gain() {
		return gain(chip2Registers[CH2SET]);
	}

	/** The gain a CHnSET register selects; code 7 is not defined by the chip and reads -1. */
	static int gain(byte channelSettings) {
		int code = (channelSettings >> 4) & 0x07;
		return code < GAINS.length ? GAINS[code] : -1;
	}
}
