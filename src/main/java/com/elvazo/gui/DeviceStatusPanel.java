package com.elvazo.gui;

import com.elvazo.driverUtilitiesClosed.BootstrapFile;

import java.awt.Color;
import java.awt.Font;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The quick ("Simple Firmware Card") tab of the firmware window: one choice per enabled firmware
 * file of the shown hardware id, newest version first. The chosen file name is passed to the
 * repository as its selected firmware.
 */
public class DeviceStatusPanel extends JPanel {

	private static final Font ITEM_FONT = new Font("Calibri", Font.PLAIN, 14);

	private BootstrapRepository repository;
	private int hardwareId = -1;
	private String selectedName = "";

	public DeviceStatusPanel() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBackground(Color.white);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

	/** Sets the firmware window whose files are listed and which is told of the choice. */
	public void setListener(BootstrapRepository repository) {
		this.repository = repository;
	}

	/** Lists the firmware files of the given hardware id. */
	public void showDevice(int hardwareId) {
		this.hardwareId = hardwareId;
		refreshStatuses();
	}

	/**
	 * Lists the repository's enabled files for the shown hardware id again. The previous choice is
	 * kept while its file is still listed; otherwise the newest version is chosen.
	 */
	public void refreshStatuses() {
		removeAll();
		TreeMap<Integer, String> byVersion = new TreeMap<Integer, String>();
		Map<?, ?> files = repository == null ? null : repository.getFirmwareFiles();
		if (files != null) {
			for (Map.Entry<?, ?> entry : files.entrySet()) {
				BootstrapFile file = (BootstrapFile) entry.getValue();
				if (file != null && file.enabled && file.deviceType == hardwareId) {
					byVersion.put(Integer.valueOf(file.version), entry.getKey().toString());
				}
			}
		}
		if (!byVersion.containsValue(selectedName)) {
			selectedName = byVersion.isEmpty() ? "" : byVersion.lastEntry().getValue();
		}
		if (byVersion.isEmpty()) {
			JLabel none = new JLabel("No firmware available for this device");
			none.setFont(ITEM_FONT);
			add(none);
		}
		ButtonGroup group = new ButtonGroup();
		for (String name : byVersion.descendingMap().values()) {
			JRadioButton choice = new JRadioButton(name, name.equals(selectedName));
			choice.setName(name);
			choice.setFont(ITEM_FONT);
			choice.setBackground(Color.white);
			choice.setFocusable(false);
			choice.addActionListener(e -> choose(name));
			group.add(choice);
			add(choice);
		}
		if (repository != null && !selectedName.isEmpty()) {
			repository.setSelectedFirmware(selectedName);
		}
		revalidate();
		repaint();
	}

	/** @return the chosen firmware file name, or "" when none is listed */
	public String getSelectedDevice() {
		return selectedName;
	}

	private void choose(String name) {
		selectedName = name;
		if (repository != null) {
			repository.setSelectedFirmware(name);
		}
	}
}
