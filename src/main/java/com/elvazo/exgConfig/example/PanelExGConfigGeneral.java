package com.elvazo.exgConfig.example;

import com.elvazo.advancePc.BluetoothTrainingShimmer;
import com.elvazo.driver.ShimmerBluetoothDevice;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.exgConfig.ExgChipSettings;
import com.elvazo.exgConfig.ExgChip;
import com.elvazo.sensors.ExgSensorOptions;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The general ExG settings of a device: its ExG mode, the gain of all four channels, the
 * resolution and lead-off detection. The mode and lead-off detection are settings of the chips,
 * so only a device with chip settings offers them; the gain is the chips' gain on such a device
 * and the device's ExG gain on any other.
 * <p>
 * After an edit the status shows the loader icon while the other panels refresh, then a tick.
 */
public class PanelExGConfigGeneral extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Shown while an edit is being applied. */
	static final Icon loaderIcon = new ImageIcon(PanelExGConfigGeneral.class.getResource("/loader.gif"));

	/** Shown once the panels show the device's settings. */
	private static final Icon tickIcon = new ImageIcon(new ImageIcon(PanelExGConfigGeneral.class.getResource("/tick green.png"))
			.getImage().getScaledInstance(16, 16, java.awt.Image.SCALE_SMOOTH));

	private static final String MODE = "ExG Mode";
	private static final String GAIN = "Gain";
	private static final String RESOLUTION = "Resolution";
	private static final String LEAD_OFF = "Lead-off detection";
	private static final String[] RESOLUTIONS = { "16 bit", "24 bit" };

	/** Refreshes the other ExG panels after an edit; may be null. */
	ConfigRefreshListener updateListener;

	private final JFrame frame;
	private ShimmerDevice device;
	private final JComboBox modeBox = new JComboBox(ExgChipSettings.MODE_NAMES);
	private final JComboBox gainBox = new JComboBox(ExgSensorOptions.optionLabels);
	private final JComboBox resolutionBox = new JComboBox(RESOLUTIONS);
	private final JCheckBox leadOffBox = new JCheckBox(LEAD_OFF);
	private final JLabel statusLabel = new JLabel();

	public PanelExGConfigGeneral(JFrame frame, ShimmerDevice device) {
		this.frame = frame;
		this.device = device;
		setLayout(new FlowLayout(FlowLayout.LEFT, 15, 5));
		setBorder(BorderFactory.createTitledBorder("General"));
		Font font = new Font("Calibri", Font.PLAIN, 13);

		addBox(MODE, modeBox, font);
		addBox(GAIN, gainBox, font);
		addBox(RESOLUTION, resolutionBox, font);
		leadOffBox.setName(LEAD_OFF);
		leadOffBox.setFont(font);
		leadOffBox.setFocusable(false);
		leadOffBox.addActionListener(new GeneralCheckBoxListener(this));
		add(leadOffBox);
		add(statusLabel);

		refreshFromDevice(device);
	}

	private void addBox(String name, JComboBox box, Font font) {
		JLabel label = new JLabel(name + ":");
		label.setFont(font);
		box.setName(name);
		box.setFont(font);
		box.setFocusable(false);
		box.addActionListener(new GeneralComboBoxListener(this));
		add(label);
		add(box);
	}

	public final void setUpdateListener(ConfigRefreshListener listener) {
		this.updateListener = listener;
	}

	/**
	 * Shows an icon in the status. The loader icon gives way to the tick once the events queued
	 * so far, the refresh of the other panels among them, have run.
	 */
	final void setStatusIcon(Icon icon) {
		statusLabel.setIcon(icon);
		if (icon == loaderIcon) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					statusLabel.setIcon(tickIcon);
				}
			});
		}
	}

	/** Shows the device's settings; the device becomes the one edited. */
	public final void refreshFromDevice(ShimmerDevice device) {
		this.device = device;
		boolean chips = device instanceof ShimmerBluetoothDevice;
		modeBox.setEnabled(device instanceof BluetoothTrainingShimmer);
		leadOffBox.setEnabled(chips);
		if (device instanceof BluetoothTrainingShimmer) {
			select(modeBox, ((BluetoothTrainingShimmer) device).getMode());
		} else {
			select(modeBox, -1);
		}
		if (chips) {
			ShimmerBluetoothDevice bluetoothDevice = (ShimmerBluetoothDevice) device;
			// settings the chips have not been given yet read as their defaults, as in the bytes
			Map<String, Integer> chip1 = ExgChipSettings.fromRegisters(ExgChipSettings.toRegisters(bluetoothDevice.getChip1Settings()));
			Map<String, Integer> chip2 = ExgChipSettings.fromRegisters(ExgChipSettings.toRegisters(bluetoothDevice.getChip2Settings()));
			Integer gain = chip1.get(ExgChipSettings.CH1_GAIN);
			boolean equal = gain.equals(chip1.get(ExgChipSettings.CH2_GAIN))
					&& gain.equals(chip2.get(ExgChipSettings.CH1_GAIN))
					&& gain.equals(chip2.get(ExgChipSettings.CH2_GAIN));
			select(gainBox, equal ? gain.intValue() : -1);
			setSelected(leadOffBox, ExgChipSettings.isLeadOffDetectionOn(chip1)
					&& ExgChipSettings.isLeadOffDetectionOn(chip2));
		} else {
			select(gainBox, codeOf(device.getConfigValue(GAIN)));
			setSelected(leadOffBox, false);
		}
		select(resolutionBox, codeOf(device.getConfigValue(RESOLUTION)));
		statusLabel.setIcon(tickIcon);
	}

	/** The code of a device setting: a number as it is, a flag as 1 or 0; -1 when not set. */
	private static int codeOf(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue() ? 1 : 0;
		}
		return value instanceof Integer ? ((Integer) value).intValue() : -1;
	}

	/** Selects an item without the box's listener seeing it; an index out of range clears it. */
	private static void select(JComboBox box, int index) {
		ActionListener[] listeners = box.getActionListeners();
		for (ActionListener listener : listeners) {
			box.removeActionListener(listener);
		}
		box.setSelectedIndex(index >= 0 && index < box.getItemCount() ? index : -1);
		for (ActionListener listener : listeners) {
			box.addActionListener(listener);
		}
	}

	private static void setSelected(JCheckBox box, boolean selected) {
		ActionListener[] listeners = box.getActionListeners();
		for (ActionListener listener : listeners) {
			box.removeActionListener(listener);
		}
		box.setSelected(selected);
		for (ActionListener listener : listeners) {
			box.addActionListener(listener);
		}
	}

	/** Writes one control's value to the device. */
	final void writeDeviceValue(Component component) {
		String name = component.getName();
		if (LEAD_OFF.equals(name)) {
			if (device instanceof ShimmerBluetoothDevice) {
				boolean on = ((JCheckBox) component).isSelected();
				writeChip(ExgChip.CHIP1, ExgChipSettings.leadOffSettings(1, on));
				writeChip(ExgChip.CHIP2, ExgChipSettings.leadOffSettings(2, on));
			}
			return;
		}
		int index = ((JComboBox) component).getSelectedIndex();
		if (index < 0) {
			return;
		}
		if (MODE.equals(name)) {
			if (device instanceof BluetoothTrainingShimmer) {
				((BluetoothTrainingShimmer) device).setMode(index);
			}
		} else if (GAIN.equals(name)) {
			if (device instanceof ShimmerBluetoothDevice) {
				for (ExgChip chip : ExgChip.values()) {
					((ShimmerBluetoothDevice) device).setExgSetting(chip, ExgChipSettings.CH1_GAIN, index);
					((ShimmerBluetoothDevice) device).setExgSetting(chip, ExgChipSettings.CH2_GAIN, index);
				}
			} else {
				device.setConfigValue(GAIN, Integer.valueOf(index));
			}
		} else if (RESOLUTION.equals(name)) {
			device.setConfigValue(RESOLUTION, Integer.valueOf(index));
		}
	}

	private void writeChip(ExgChip chip, Map<String, Integer> settings) {
		for (Map.Entry<String, Integer> entry : settings.entrySet()) {
			((ShimmerBluetoothDevice) device).setExgSetting(chip, entry.getKey(), entry.getValue().intValue());
		}
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new GeneralPanelLauncher());
	}
}
