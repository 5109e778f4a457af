package com.elvazo.exgConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The register settings of an ExG chip (ADS1292R), by name, and the rules that join them to the
 * chip's register bytes.
 * <p>
 * A chip's registers are ten bytes, from CONFIG1 (register 1) to RESP2 (register 10); byte 3 is
 * CH1SET and byte 4 CH2SET, as {@link com.elvazo.sensors.ExgSensor} reads them. Each setting is a
 * field of one register byte: {@link ExgRegisterSetting#register} is the byte's index and
 * {@link ExgRegisterSetting#bitCount} the field's width. Bits the chip requires set are set in
 * every byte made here; the lead-off status bits of LOFF_STAT are read-only and never set.
 * <p>
 * The ExG modes are presets of the settings that decide what the chips measure.
 */
public abstract class ExgChipSettings {

	/** Number of register bytes of one chip. */
	public static final int REGISTER_COUNT = 10;

	/** Names of the register bytes, in order. */
	public static final String[] REGISTER_NAMES = { "CONFIG1", "CONFIG2", "LOFF", "CH1SET", "CH2SET", "RLD_SENS",
			"LOFF_SENS", "LOFF_STAT", "RESP1", "RESP2" };

	/** Bits of each register that the chip requires set. */
	private static final int[] FIXED_BITS = { 0x00, 0x80, 0x10, 0x00, 0x00, 0x00, 0x00, 0x00, 0x02, 0x01 };

	public static final int MODE_ECG = 0;
	public static final int MODE_EMG = 1;
	public static final int MODE_TEST_SIGNAL = 2;
	public static final int MODE_RESPIRATION = 3;
	/** Settings that match no preset. */
	public static final int MODE_CUSTOM = 4;

	/** Names of the modes, by mode. */
	public static final String[] MODE_NAMES = { "ECG", "EMG", "Test Signal", "Respiration", "Custom" };

	/** Output rates of the chip (samples per second), by Data Rate code. */
	private static final int[] DATA_RATES = { 125, 250, 500, 1000, 2000, 4000, 8000 };

	public static final String DATA_RATE = "Data Rate";
	public static final String LEAD_OFF_COMPARATORS = "Lead-off comparators";
	public static final String REFERENCE_BUFFER = "Reference buffer";
	public static final String TEST_SIGNAL = "Test signal selection";
	public static final String TEST_SIGNAL_FREQUENCY = "Test signal frequency";
	public static final String CH1_POWER_DOWN = "Channel 1 power-down";
	public static final String CH2_POWER_DOWN = "Channel 2 power-down";
	public static final String CH1_GAIN = "Channel 1 PGA Gain";
	public static final String CH2_GAIN = "Channel 2 PGA Gain";
	public static final String CH1_INPUT = "Channel 1 Input Selection";
	public static final String CH2_INPUT = "Channel 2 Input Selection";
	public static final String RLD_BUFFER = "RLD buffer power";
	public static final String RLD_LEAD_OFF_SENSE = "RLD lead-off sense function";
	public static final String CH1_RLD_POSITIVE = "Channel 1 RLD positive inputs";
	public static final String CH2_RLD_POSITIVE = "Channel 2 RLD positive inputs";
	public static final String CH2_RLD_NEGATIVE = "Channel 2 RLD negative inputs";
	public static final String CH1_LEAD_OFF_POSITIVE = "Channel 1 lead-off detection positive inputs";
	public static final String CH1_LEAD_OFF_NEGATIVE = "Channel 1 lead-off detection negative inputs";
	public static final String CH2_LEAD_OFF_POSITIVE = "Channel 2 lead-off detection positive inputs";
	public static final String CH2_LEAD_OFF_NEGATIVE = "Channel 2 lead-off detection negative inputs";
	public static final String RESP_DEMODULATION = "Respiration demodulation circuitry";
	public static final String RESP_MODULATION = "Respiration modulation circuitry";
	public static final String RESP_PHASE = "Respiration phase";
	public static final String RESP_FREQUENCY = "Respiration control frequency";

	/** Input selection code that routes the internal test signal to a channel. */
	private static final int INPUT_TEST_SIGNAL = 5;

	/** Every setting of a chip, by name, in register order. */
	public static final LinkedHashMap<String, ExgRegisterSetting> settingsByName = new LinkedHashMap<String, ExgRegisterSetting>();

	/** Position of each setting's lowest bit in its register byte. */
	private static final Map<String, Integer> SHIFTS = new HashMap<String, Integer>();

	/** The settings each mode decides; the rest are left to the user. */
	private static final List<String> MODE_SETTINGS = Arrays.asList(REFERENCE_BUFFER, TEST_SIGNAL,
			TEST_SIGNAL_FREQUENCY, CH1_POWER_DOWN, CH2_POWER_DOWN, CH1_GAIN, CH2_GAIN, CH1_INPUT, CH2_INPUT, RLD_BUFFER,
			CH1_RLD_POSITIVE, CH2_RLD_POSITIVE, CH2_RLD_NEGATIVE, RESP_DEMODULATION, RESP_MODULATION, RESP_PHASE,
			RESP_FREQUENCY);

	/** The settings lead-off detection switches, on both chips. */
	private static final List<String> LEAD_OFF_SETTINGS = Arrays.asList(LEAD_OFF_COMPARATORS, CH1_LEAD_OFF_POSITIVE,
			CH1_LEAD_OFF_NEGATIVE, CH2_LEAD_OFF_POSITIVE, CH2_LEAD_OFF_NEGATIVE);

	static {
		// CONFIG1
		options(0, 7, 1, "Conversion Mode", 0, "Continuous conversion mode", "Single-shot mode");
		options(0, 0, 3, DATA_RATE, 2, "125 SPS", "250 SPS", "500 SPS", "1 kSPS", "2 kSPS", "4 kSPS", "8 kSPS");
		// CONFIG2
		bit(1, 6, LEAD_OFF_COMPARATORS);
		bit(1, 5, REFERENCE_BUFFER);
		options(1, 4, 1, "Voltage reference", 0, "2.42-V reference", "4.033-V reference");
		bit(1, 3, "Oscillator clock connection");
		bit(1, 1, TEST_SIGNAL);
		options(1, 0, 1, TEST_SIGNAL_FREQUENCY, 0, "At dc", "Square wave at 1 Hz");
		// LOFF
		options(2, 5, 3, "Comparator threshold", 0, "95% / 5%", "92.5% / 7.5%", "90% / 10%", "87.5% / 12.5%",
				"85% / 15%", "80% / 20%", "75% / 25%", "70% / 30%");
		options(2, 2, 2, "Lead-off current", 0, "6 nA", "22 nA", "6 \u00b5A", "22 \u00b5A");
		options(2, 0, 1, "Lead-off frequency", 0, "DC lead-off detect", "AC lead-off detect at fDR / 4");
		// CH1SET and CH2SET: the gain and power-down choices are the same for both channels
		ExgOption[] inputs = options("Input Selection", "Normal electrode input", "Input shorted", "RLD measure",
				"MVDD supply", "Temperature sensor", "Test signal", "RLD_DRP", "RLD_DRM", "RLD_DRPM",
				"Route IN3P and IN3N");
		table(3, 7, 1, CH1_POWER_DOWN, Ch2PowerDown.class);
		table(3, 4, 3, CH1_GAIN, Ch2PgaGain.class);
		add(CH1_INPUT, 0, new ExgRegisterSetting(ExgChip.CHIP1, 3, CH1_INPUT, inputs, 0, 4));
		table(4, 7, 1, CH2_POWER_DOWN, Ch2PowerDown.class);
		table(4, 4, 3, CH2_GAIN, Ch2PgaGain.class);
		add(CH2_INPUT, 0, new ExgRegisterSetting(ExgChip.CHIP1, 4, CH2_INPUT, inputs, 0, 4));
		// RLD_SENS
		table(5, 6, 2, "PGA chop frequency", PgaChopFrequency.class);
		table(5, 5, 1, RLD_BUFFER, RldBufferPower.class);
		table(5, 4, 1, RLD_LEAD_OFF_SENSE, RldLeadOffSense.class);
		table(5, 3, 1, CH2_RLD_NEGATIVE, Ch2RldNegativeInputs.class);
		table(5, 2, 1, CH2_RLD_POSITIVE, Ch2RldPositiveInputs.class);
		table(5, 1, 1, "Channel 1 RLD negative inputs", Ch1RldNegativeInputs.class);
		table(5, 0, 1, CH1_RLD_POSITIVE, Ch1RldPositiveInputs.class);
		// LOFF_SENS
		bit(6, 5, "Flip current direction - channel 2");
		bit(6, 4, "Flip current direction - channel 1");
		table(6, 3, 1, CH2_LEAD_OFF_NEGATIVE, Ch2LeadOffNegative.class);
		table(6, 2, 1, CH2_LEAD_OFF_POSITIVE, Ch2LeadOffPositive.class);
		table(6, 1, 1, CH1_LEAD_OFF_NEGATIVE, Ch1LeadOffNegative.class);
		table(6, 0, 1, CH1_LEAD_OFF_POSITIVE, Ch1LeadOffPositive.class);
		// LOFF_STAT: the fMOD choices are the clock divider's
		table(7, 6, 1, "Clock divider selection", LeadOffFrequency.class);
		// RESP1
		table(8, 7, 1, RESP_DEMODULATION, RespirationDemodulation.class);
		table(8, 6, 1, RESP_MODULATION, RespirationModulation.class);
		table(8, 2, 4, RESP_PHASE, RespirationPhase16.class);
		table(8, 0, 1, "Respiration control", RespirationClockSource.class);
		// RESP2
		bit(9, 7, "Respiration calibration on");
		options(9, 2, 1, RESP_FREQUENCY, 0, "32 kHz", "64 kHz");
		options(9, 1, 1, "RLD reference signal", 0, "Fed externally", "(AVDD - AVSS) / 2 generated internally");
	}

	private static ExgOption[] options(String group, String... labels) {
		ExgOption[] options = new ExgOption[labels.length];
		for (int i = 0; i < labels.length; i++) {
			options[i] = new ExgOption(group, labels[i], i);
		}
		return options;
	}

	private static void options(int register, int shift, int bits, String name, int defaultValue, String... labels) {
		add(name, shift, new ExgRegisterSetting(ExgChip.CHIP1, register, name, options(name, labels), defaultValue, bits));
	}

	private static void table(int register, int shift, int bits, String name, Class<?> table) {
		add(name, shift, new ExgRegisterSetting(ExgChip.CHIP1, register, name, ExgOption.optionsOf(table), 0, bits));
	}

	private static void bit(int register, int shift, String name) {
		add(name, shift, new ExgRegisterSetting(ExgChip.CHIP1, register, name, 0));
	}

	private static void add(String name, int shift, ExgRegisterSetting setting) {
		settingsByName.put(name, setting);
		SHIFTS.put(name, Integer.valueOf(shift));
	}

	private static int mask(ExgRegisterSetting setting) {
		return (1 << setting.bitCount) - 1;
	}

	/**
	 * The register bytes of a chip whose settings are given by name; a setting not given takes
	 * its default.
	 */
	public static byte[] toRegisters(Map<String, Integer> settings) {
		int[] registers = FIXED_BITS.clone();
		for (Map.Entry<String, ExgRegisterSetting> entry : settingsByName.entrySet()) {
			ExgRegisterSetting setting = entry.getValue();
			Integer given = settings.get(entry.getKey());
			int value = given == null ? setting.defaultValue : given.intValue();
			registers[setting.register] |= (value & mask(setting)) << SHIFTS.get(entry.getKey()).intValue();
		}
		byte[] bytes = new byte[REGISTER_COUNT];
		for (int i = 0; i < REGISTER_COUNT; i++) {
			bytes[i] = (byte) registers[i];
		}
		return bytes;
	}

	/** Every setting of a chip, by name, as its register bytes hold it. */
	public static LinkedHashMap<String, Integer> fromRegisters(byte[] registers) {
		LinkedHashMap<String, Integer> settings = new LinkedHashMap<String, Integer>();
		for (Map.Entry<String, ExgRegisterSetting> entry : settingsByName.entrySet()) {
			ExgRegisterSetting setting = entry.getValue();
			int value = ((registers[setting.register] & 0xFF) >> SHIFTS.get(entry.getKey()).intValue()) & mask(setting);
			settings.put(entry.getKey(), Integer.valueOf(value));
		}
		return settings;
	}

	/** The Data Rate code of the lowest output rate that covers the sampling rate (Hz). */
	public static int dataRateFor(double samplingRate) {
		for (int code = 0; code < DATA_RATES.length; code++) {
			if (DATA_RATES[code] >= samplingRate) {
				return code;
			}
		}
		return DATA_RATES.length - 1;
	}

	/**
	 * Every setting of one chip (1 or 2) in a mode, at a sampling rate (Hz): the mode's settings
	 * over the defaults, with the data rate that covers the sampling rate. Chip 2 carries the
	 * respiration circuit and chip 1 the right-leg drive.
	 */
	public static LinkedHashMap<String, Integer> modeSettings(int mode, int chip, double samplingRate) {
		LinkedHashMap<String, Integer> settings = new LinkedHashMap<String, Integer>();
		for (Map.Entry<String, ExgRegisterSetting> entry : settingsByName.entrySet()) {
			settings.put(entry.getKey(), Integer.valueOf(entry.getValue().defaultValue));
		}
		settings.put(DATA_RATE, Integer.valueOf(dataRateFor(samplingRate)));
		settings.put(REFERENCE_BUFFER, Integer.valueOf(1));
		settings.put(CH1_POWER_DOWN, Integer.valueOf(Ch2PowerDown.normal.value));
		settings.put(CH2_POWER_DOWN, Integer.valueOf(Ch2PowerDown.normal.value));
		switch (mode) {
		case MODE_EMG:
			setGains(settings, Ch2PgaGain.gain12);
			if (chip == 2) {
				settings.put(CH1_POWER_DOWN, Integer.valueOf(Ch2PowerDown.powerDown.value));
				settings.put(CH2_POWER_DOWN, Integer.valueOf(Ch2PowerDown.powerDown.value));
			} else {
				settings.put(RLD_BUFFER, Integer.valueOf(RldBufferPower.enabled.value));
				settings.put(CH1_RLD_POSITIVE, Integer.valueOf(Ch1RldPositiveInputs.connected.value));
			}
			break;
		case MODE_TEST_SIGNAL:
			settings.put(TEST_SIGNAL, Integer.valueOf(1));
			settings.put(TEST_SIGNAL_FREQUENCY, Integer.valueOf(1));
			settings.put(CH1_INPUT, Integer.valueOf(INPUT_TEST_SIGNAL));
			settings.put(CH2_INPUT, Integer.valueOf(INPUT_TEST_SIGNAL));
			break;
		case MODE_ECG:
		case MODE_RESPIRATION:
			setGains(settings, Ch2PgaGain.gain4);
			if (chip == 1) {
				settings.put(RLD_BUFFER, Integer.valueOf(RldBufferPower.enabled.value));
				settings.put(CH1_RLD_POSITIVE, Integer.valueOf(Ch1RldPositiveInputs.connected.value));
				settings.put(CH2_RLD_POSITIVE, Integer.valueOf(Ch2RldPositiveInputs.connected.value));
				settings.put(CH2_RLD_NEGATIVE, Integer.valueOf(Ch2RldNegativeInputs.connected.value));
			} else if (mode == MODE_RESPIRATION) {
				settings.put(RESP_DEMODULATION, Integer.valueOf(RespirationDemodulation.on.value));
				settings.put(RESP_MODULATION, Integer.valueOf(RespirationModulation.on.value));
				settings.put(RESP_PHASE, Integer.valueOf(RespirationPhase16.phase112Point5.value));
			}
			break;
		default:
			throw new IllegalArgumentException("No settings for ExG mode " + mode);
		}
		return settings;
	}

	private static void setGains(Map<String, Integer> settings, ExgOption gain) {
		settings.put(CH1_GAIN, Integer.valueOf(gain.value));
		settings.put(CH2_GAIN, Integer.valueOf(gain.value));
	}

	/**
	 * The mode whose settings both chips hold, comparing only the settings a mode decides;
	 * {@link #MODE_CUSTOM} when none does. The preferred mode is tried first.
	 */
	public static int modeOf(Map<String, Integer> chip1, Map<String, Integer> chip2, int preferred) {
		if (preferred != MODE_CUSTOM && isMode(preferred, chip1, chip2)) {
			return preferred;
		}
		for (int mode = 0; mode < MODE_CUSTOM; mode++) {
			if (isMode(mode, chip1, chip2)) {
				return mode;
			}
		}
		return MODE_CUSTOM;
	}

	private static boolean isMode(int mode, Map<String, Integer> chip1, Map<String, Integer> chip2) {
		return decides(modeSettings(mode, 1, 0), chip1) && decides(modeSettings(mode, 2, 0), chip2);
	}

	private static boolean decides(Map<String, Integer> preset, Map<String, Integer> settings) {
		for (String name : MODE_SETTINGS) {
			if (!preset.get(name).equals(settings.get(name))) {
				return false;
			}
		}
		return true;
	}

	/** True when lead-off detection is on: every lead-off setting of the chip is on. */
	public static boolean isLeadOffDetectionOn(Map<String, Integer> settings) {
		for (String name : LEAD_OFF_SETTINGS) {
			Integer value = settings.get(name);
			if (value == null || value.intValue() == 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Lead-off detection on or off for one chip (1 or 2): the comparators and the detection of
	 * each input; on chip 1 also the right-leg drive's lead-off sense. Each value is given as the
	 * setting's name and code.
	 */
	public static LinkedHashMap<String, Integer> leadOffSettings(int chip, boolean on) {
		LinkedHashMap<String, Integer> settings = new LinkedHashMap<String, Integer>();
		settings.put(LEAD_OFF_COMPARATORS, Integer.valueOf(on ? 1 : 0));
		settings.put(CH1_LEAD_OFF_POSITIVE, Integer.valueOf((on ? Ch1LeadOffPositive.on : Ch1LeadOffPositive.off).value));
		settings.put(CH1_LEAD_OFF_NEGATIVE, Integer.valueOf((on ? Ch1LeadOffNegative.on : Ch1LeadOffNegative.off).value));
		settings.put(CH2_LEAD_OFF_POSITIVE, Integer.valueOf((on ? Ch2LeadOffPositive.on : Ch2LeadOffPositive.off).value));
		settings.put(CH2_LEAD_OFF_NEGATIVE, Integer.valueOf((on ? Ch2LeadOffNegative.on : Ch2LeadOffNegative.off).value));
		if (chip == 1) {
			settings.put(RLD_LEAD_OFF_SENSE, Integer.valueOf((on ? RldLeadOffSense.on : RldLeadOffSense.off).value));
		}
		return settings;
	}
}
