package com.elvazo.exgConfig.example;

import com.elvazo.driver.ShimmerBluetoothDevice;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.exgConfig.ExgChipSettings;
import com.elvazo.exgConfig.ExgChip;
import com.elvazo.sensors.ExgSensor;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Editor of the raw register bytes of the two ExG chips: one field per register byte, shown in
 * hex or as a number, and a status line with the channel gains the bytes select.
 * <p>
 * A device with ExG chip settings (a {@link ShimmerBluetoothDevice}) keeps its registers as those
 * settings, so each edit is written to them and the bytes are read back from them. Any other
 * device has no register store: its bytes start at the chips' defaults, with every channel at the
 * device's ExG gain, live in this panel until {@link #resetState()} and set the device's ExG gain
 * when all four channels agree on one.
 * <p>
 * The device, the bytes and the display format are static, so only one byte panel works at a
 * time, as with the other ExG panels.
 */
public class PanelExGConfigBytes extends JPanel {

	private static final long serialVersionUID = 1L;

	/** The device's ExG gain setting (the gain code every channel uses). */
	private static final String EXG_GAIN = "Gain";

	/** The device the bytes belong to. */
	static ShimmerDevice device;

	/** Register bytes of chip 1 and chip 2, as last read or edited. */
	private static byte[][] registers;

	/** True while numbers are shown instead of hex; kept for the next byte panel. */
	static boolean intDisplay = false;

	/** Set while the panel writes the fields itself, so the edits are not parsed again. */
	boolean suppressEvents = false;

	/** True while a parse of a field is queued. */
	boolean refreshPending = false;

	/** Format of the fields, a {@link DisplayFormat} value. */
	int displayFormat = intDisplay ? DisplayFormat.INT : DisplayFormat.HEX;

	/** Refreshes the other ExG panels after an edit; may be null. */
	ConfigRefreshListener updateListener;

	/** Told when an edit has changed the device; may be null. */
	private ExgConfigListener configListener;

	private final JTextField[][] fields = new JTextField[2][ExgChipSettings.REGISTER_COUNT];
	private final JRadioButton hexButton = new JRadioButton("Hex");
	private final JRadioButton intButton = new JRadioButton("Int");
	private final JLabel statusLabel = new JLabel(" ");

	public PanelExGConfigBytes(ShimmerDevice device) {
		setLayout(new BorderLayout(5, 5));
		setBorder(BorderFactory.createTitledBorder("ExG register bytes"));
		Font font = new Font("Calibri", Font.PLAIN, 13);

		JPanel grid = new JPanel(new GridLayout(3, ExgChipSettings.REGISTER_COUNT + 1, 4, 2));
		grid.add(new JLabel(""));
		for (String name : ExgChipSettings.REGISTER_NAMES) {
			JLabel label = new JLabel(name, JLabel.CENTER);
			label.setFont(font);
			grid.add(label);
		}
		for (int chip = 0; chip < 2; chip++) {
			JLabel chipLabel = new JLabel("Chip " + (chip + 1));
			chipLabel.setFont(font);
			grid.add(chipLabel);
			for (int register = 0; register < ExgChipSettings.REGISTER_COUNT; register++) {
				JTextField field = new JTextField(3);
				field.setName((chip + 1) + ExgChipSettings.REGISTER_NAMES[register]);
				field.setHorizontalAlignment(JTextField.CENTER);
				field.setFont(font);
				field.getDocument().addDocumentListener(new BytesTextListener(this, field));
				fields[chip][register] = field;
				grid.add(field);
			}
		}
		add(grid, BorderLayout.CENTER);

		JPanel formatPanel = new JPanel();
		ButtonGroup formatGroup = new ButtonGroup();
		hexButton.setActionCommand("setToHex");
		hexButton.addActionListener(new SetToHexListener(this));
		intButton.setActionCommand("setToInt");
		intButton.addActionListener(new SetToIntListener(this));
		formatGroup.add(hexButton);
		formatGroup.add(intButton);
		formatPanel.add(hexButton);
		formatPanel.add(intButton);
		add(formatPanel, BorderLayout.EAST);

		statusLabel.setFont(font);
		add(statusLabel, BorderLayout.SOUTH);

		setDevice(device);
	}

	/** Forgets the device and its bytes, so the next {@link #setDevice} reads them again. */
	public static void resetState() {
		device = null;
		registers = null;
	}

	/**
	 * Shows the bytes of a device: read from it when it is another device than the one shown or
	 * the bytes were reset, else the bytes as they are.
	 */
	public final void setDevice(ShimmerDevice device) {
		if (device != PanelExGConfigBytes.device || registers == null) {
			refreshFromDevice(device);
		} else {
			refreshDisplay();
		}
	}

	/** Same as {@link #setDevice}. */
	public final void setShimmerDevice(ShimmerDevice device) {
		setDevice(device);
	}

	/** Reads the bytes from the device again and shows them. */
	public final void refreshFromDevice(ShimmerDevice device) {
		PanelExGConfigBytes.device = device;
		registers = readRegisters(device);
		refreshDisplay();
	}

	public final void setUpdateListener(ConfigRefreshListener listener) {
		this.updateListener = listener;
	}

	public final void setConfigListener(ExgConfigListener listener) {
		this.configListener = listener;
	}

	/** Shows the bytes in the fields, in the current format, and the status. */
	final void refreshBytes() {
		if (registers == null) {
			return;
		}
		suppressEvents = true;
		try {
			for (int chip = 0; chip < 2; chip++) {
				for (int register = 0; register < ExgChipSettings.REGISTER_COUNT; register++) {
					fields[chip][register].setText(format(registers[chip][register]));
				}
			}
		} finally {
			suppressEvents = false;
		}
		refreshStatus();
	}

	/** Shows the bytes after a change of format, with the format's button selected. */
	final void refreshDisplay() {
		hexButton.setSelected(displayFormat == DisplayFormat.HEX);
		intButton.setSelected(displayFormat == DisplayFormat.INT);
		refreshBytes();
	}

	/** Shows the gain each channel's bytes select, and whether they differ. */
	final void refreshStatus() {
		if (registers == null) {
			statusLabel.setText(" ");
			return;
		}
		ExgSensor gains = gains();
		String text = "Chip 1 gains: " + gains.getChip1Channel1Gain() + " / " + gains.getChip1Channel2Gain()
				+ "    Chip 2 gains: " + gains.getChip2Channel1Gain() + " / " + gains.getChip2Channel2Gain();
		statusLabel.setText(gainsEqual() ? text : text + "    (gains differ)");
	}

	/** True when all four channels select the same gain. */
	final boolean gainsEqual() {
		ExgSensor gains = gains();
		int gain = gains.getChip1Channel1Gain();
		return gain == gains.getChip1Channel2Gain() && gain == gains.getChip2Channel1Gain()
				&& gain == gains.getChip2Channel2Gain();
	}

	private static ExgSensor gains() {
		return new ExgSensor(null, registers[0], registers[1]);
	}

	/**
	 * Takes the parsed text of a field: shows it when the parse changed it, and when it holds a
	 * byte, sets that register and applies the bytes to the device. Empty text sets nothing, so a
	 * field can be cleared before typing.
	 */
	final void applyTextValue(JTextField field, String text) {
		if (!text.equals(field.getText())) {
			suppressEvents = true;
			try {
				field.setText(text);
			} finally {
				suppressEvents = false;
			}
		}
		if (text.isEmpty() || registers == null) {
			return;
		}
		int value = Integer.parseInt(text, displayFormat == DisplayFormat.HEX ? 16 : 10);
		for (int chip = 0; chip < 2; chip++) {
			for (int register = 0; register < ExgChipSettings.REGISTER_COUNT; register++) {
				if (fields[chip][register] == field) {
					if ((registers[chip][register] & 0xFF) == value) {
						return;
					}
					registers[chip][register] = (byte) value;
					writeRegisters();
					if (configListener != null) {
						configListener.onConfigChanged();
					}
					return;
				}
			}
		}
	}

	private String format(byte value) {
		int unsigned = value & 0xFF;
		return displayFormat == DisplayFormat.INT ? Integer.toString(unsigned) : String.format("%02X", unsigned);
	}

	private static byte[][] readRegisters(ShimmerDevice device) {
		if (device instanceof ShimmerBluetoothDevice) {
			ShimmerBluetoothDevice bluetoothDevice = (ShimmerBluetoothDevice) device;
			return new byte[][] { ExgChipSettings.toRegisters(bluetoothDevice.getChip1Settings()),
					ExgChipSettings.toRegisters(bluetoothDevice.getChip2Settings()) };
		}
		Map<String, Integer> defaults = new LinkedHashMap<String, Integer>();
		Object gain = device == null ? null : device.getConfigValue(EXG_GAIN);
		if (gain instanceof Integer) {
			defaults.put(ExgChipSettings.CH1_GAIN, (Integer) gain);
			defaults.put(ExgChipSettings.CH2_GAIN, (Integer) gain);
		}
		byte[] chipRegisters = ExgChipSettings.toRegisters(defaults);
		return new byte[][] { chipRegisters, chipRegisters.clone() };
	}

	private void writeRegisters() {
		if (device instanceof ShimmerBluetoothDevice) {
			ShimmerBluetoothDevice bluetoothDevice = (ShimmerBluetoothDevice) device;
			writeSettings(bluetoothDevice, ExgChip.CHIP1, ExgChipSettings.fromRegisters(registers[0]));
			writeSettings(bluetoothDevice, ExgChip.CHIP2, ExgChipSettings.fromRegisters(registers[1]));
		} else if (device != null && gainsEqual()) {
			device.setConfigValue(EXG_GAIN, ExgChipSettings.fromRegisters(registers[0]).get(ExgChipSettings.CH1_GAIN));
		}
	}

	private static void writeSettings(ShimmerBluetoothDevice device, ExgChip chip, Map<String, Integer> settings) {
		for (Map.Entry<String, Integer> entry : settings.entrySet()) {
			device.setExgSetting(chip, entry.getKey(), entry.getValue().intValue());
		}
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new BytesDemoLauncher());
	}
}
