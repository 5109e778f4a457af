/*
 * Builds a tabbed editor for the ExG register settings of a BluetoothTrainingShimmer and keeps
 * each control in step with the device's per-chip setting maps. A fixed tree of OptionCategory,
 * OptionGroup and OptionItem objects names the settings. The constructor makes one tab per
 * category, splits it into chip 1 and chip 2 columns, and adds a combo box or check box for each
 * setting found in that chip's map. Each control is named with its chip digit followed by the
 * setting name, and applyDeviceValue and writeDeviceValue parse that name to find the map entry
 * and the ExgChipSettings descriptor. Device-to-control updates detach the first action listener
 * while setting the value, so the update is not written back.
 */
package com.elvazo.exgConfig.example;

import com.elvazo.advancePc.BluetoothTrainingShimmer;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.exgConfig.ExgChipSettings;
import com.elvazo.exgConfig.ExgChip;
import com.elvazo.exgConfig.ExgRegisterSetting;
import com.elvazo.exgConfig.ExgSetupMode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

public class PanelExGConfigOptions extends JPanel {
	private Font labelFont = new Font("Calibri", Font.PLAIN, 13);
	/**
	 * Static because applyDeviceValue and writeDeviceValue are static and read it, so all
	 * instances share the last device set by any constructor or refreshFromDevice call.
	 */
	private static ShimmerDevice device;
	private HashMap valueMap = new HashMap();
	/**
	 * Maps each control's name, a chip digit plus the setting name such as "1Data Rate", to the
	 * control; refreshFromDevice walks its values.
	 */
	private HashMap componentsByName = new HashMap();
	/**
	 * Each OptionItem carries a register title and setting names. A name gets a control only if it
	 * is also a key of the chip's setting map and of ExgChipSettings.settingsByName.
	 */
	private OptionItem configRegister1 = new OptionItem(this, "Configuration Register 1", new String[]{"Conversion Mode", "Data Rate"});
	private OptionItem configRegister2 = new OptionItem(this, "Configuration Register 2", new String[] { "Lead-off comparators", "Reference buffer", "Voltage reference", "Oscillator clock connection", "Test signal selection", "Test signal frequency" });
	private OptionItem leadOffControlRegister = new OptionItem(this, "Lead-Off Control Register", new String[] { "Comparator threshold", "Lead-off current", "Lead-off frequency" });
	private OptionItem channel1Settings = new OptionItem(this, "Channel 1 settings", new String[] { "Channel 1 power-down", "Channel 1 PGA Gain", "Channel 1 Input Selection" });
	private OptionItem channel2Settings = new OptionItem(this, "Channel 2 settings", new String[] { "Channel 2 power-down", "Channel 2 PGA Gain", "Channel 2 Input Selection" });
	private OptionGroup configRegisterGroup = new OptionGroup(this, "", new OptionItem[] { configRegister1, configRegister2, leadOffControlRegister });
	private OptionGroup channelSettingsGroup = new OptionGroup(this, "", new OptionItem[] { channel1Settings, channel2Settings });
	private OptionCategory channelRegisters = new OptionCategory(this, "Channel Registers", new OptionGroup[] { configRegisterGroup, channelSettingsGroup });
	private OptionItem rldPositiveInputs = new OptionItem(this, "", new String[] { "Channel 2 RLD positive inputs", "Channel 1 RLD positive inputs" });
	private OptionItem rldNegativeInputs = new OptionItem(this, "", new String[] { "Channel 2 RLD negative inputs", "Channel 1 RLD negative inputs" });
	private OptionItem flipCurrentDirection = new OptionItem(this, "", new String[] { "Flip current direction - channel 2", "Flip current direction - channel 1" });
	private OptionItem loffStatus = new OptionItem(this, "LOFF STAT", new String[] { "Clock divider selection" });
	private OptionItem leadOffPositiveDetection = new OptionItem(this, "", new String[] { "Channel 2 lead-off detection positive inputs", "Channel 1 lead-off detection positive inputs" });
	private OptionItem leadOffNegativeDetection = new OptionItem(this, "", new String[] { "Channel 2 lead-off detection negative inputs", "Channel 1 lead-off detection negative inputs" });
	private OptionItem rldSens = new OptionItem(this, "RLD SENS", new String[] { "PGA chop frequency", "RLD buffer power", "RLD lead-off sense function" });
	private OptionGroup loffDirectionRegisters = new OptionGroup(this, "Lead-Off Detection and Current Direction Control Registers", new OptionItem[] { rldPositiveInputs, rldNegativeInputs, flipCurrentDirection, loffStatus });
	private OptionGroup rldDerivationRegisters = new OptionGroup(this, "Right Leg Drive Derivation Control Registers", new OptionItem[] { leadOffPositiveDetection, leadOffNegativeDetection, rldSens });
	private OptionCategory loffAndRld = new OptionCategory(this, "LOFF and RLD", new OptionGroup[] { loffDirectionRegisters, rldDerivationRegisters });
	private OptionItem respirationControl1 = new OptionItem(this, "Respiration control register 1", new String[] { "Respiration demodulation circuitry", "Respiration modulation circuitry", "Respiration phase", "Respiration control" });
	private OptionItem respirationControl2 = new OptionItem(this, "Respiration control register 2", new String[] { "Respiration calibration on", "Respiration control frequency", "RLD reference signal" });
	private OptionGroup respirationControlRegisters = new OptionGroup(this, "Respiration Control Registers", new OptionItem[] { respirationControl1, respirationControl2 });
	private OptionCategory respirationRegisters = new OptionCategory(this, "Respiration Registers", new OptionGroup[] { respirationControlRegisters });
	/**
	 * One tab per entry, in this order.
	 */
	private OptionCategory[] topLevelGroups = new OptionCategory[] { channelRegisters, loffAndRld, respirationRegisters };
	/**
	 * Settings whose controls are shown but disabled: every respiration setting on chip 1, plus
	 * the RLD reference signal on both chips. isAvailableOnChip searches this list.
	 */
	private ConfigSetting[] disabledEntries = { 
		new ConfigSetting(this, ExgChip.CHIP1, "Respiration demodulation circuitry"), 
		new ConfigSetting(this, ExgChip.CHIP1, "Respiration modulation circuitry"), 
		new ConfigSetting(this, ExgChip.CHIP1, "Respiration phase"), 
		new ConfigSetting(this, ExgChip.CHIP1, "Respiration control"), 
		new ConfigSetting(this, ExgChip.CHIP1, "Respiration calibration on"), 
		new ConfigSetting(this, ExgChip.CHIP1, "Respiration control frequency"), 
		new ConfigSetting(this, ExgChip.CHIP1, "RLD reference signal"), 
		new ConfigSetting(this, ExgChip.CHIP2, "RLD reference signal") 
	};
	ConfigRefreshListener listener;

	public PanelExGConfigOptions(ShimmerDevice device) {
		// Any other device type leaves the panel empty and the static device unchanged.
		if (device instanceof BluetoothTrainingShimmer) {
			PanelExGConfigOptions.device = device;
			setLayout(new GridLayout(0, 1, 0, 0));
			
			// Tabs sit on the left edge.
			JTabbedPane tabPane = new JTabbedPane(JTabbedPane.LEFT);
			add(tabPane);

			for (int i = 0; i < topLevelGroups.length; i++) {
				OptionCategory currentCategory = topLevelGroups[i];
				JPanel groupPanel = new JPanel();
				tabPane.addTab(currentCategory.name, null, groupPanel, null);
				// Two columns, one per chip.
				groupPanel.setLayout(new GridLayout(0, 2, 0, 0));

				// j is the chip number, 1 or 2; it also becomes the leading character of each
				// control name.
				for (int j = 1; j <= 2; j++) {
					JPanel chipPanel = new JPanel();
					chipPanel.setLayout(new GridLayout(0, 1, 0, 0));
					chipPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
					chipPanel.setBorder(BorderFactory.createTitledBorder("Chip " + j));

					// The chip 1 map is used by default and swapped for chip 2 on the second pass.
					// Only its keys are consulted here; values are loaded later by
					// applyDeviceValue.
					HashMap settingsSource = ((BluetoothTrainingShimmer) PanelExGConfigOptions.device).getChip1Settings();
					if (j == 2) {
						settingsSource = ((BluetoothTrainingShimmer) PanelExGConfigOptions.device).getChip2Settings();
					}
					OptionGroup[] groups = currentCategory.groups;
					for (int k = 0; k < groups.length; k++) {
						OptionGroup currentGroup = groups[k];
						JPanel innerGroupPanel = new JPanel();
						innerGroupPanel.setBorder(BorderFactory.createTitledBorder(currentGroup.name));

						OptionItem[] items = currentGroup.items;
						for (int l = 0; l < items.length; l++) {
							OptionItem currentItem = items[l];
							JPanel registerPanel = new JPanel();
							registerPanel.setLayout(new GridLayout(0, 1, 0, 0));
							registerPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
							registerPanel.setBorder(BorderFactory.createTitledBorder(currentItem.name));

							String[] settingNames = currentItem.values;
							for (int m = 0; m < settingNames.length; m++) {
								String currentSetting = settingNames[m];
								// Settings absent from this chip's map get no control, so the two
								// columns can differ.
								if (settingsSource.containsKey(currentSetting)) {
									// The setting must also be registered by name in
									// ExgChipSettings. Its mode picks the control, and other
									// modes get none.
									ExgRegisterSetting matchingSetting = ExgChipSettings.settingsByName.get(currentSetting);
									if (matchingSetting.mode == ExgSetupMode.COMBO_BOX) {
										JPanel settingPanel = new JPanel(new BorderLayout());
										settingPanel.setBackground(null);
										JLabel label = new JLabel(currentSetting);
										label.setFont(labelFont);
										label.setBackground(null);
										String labelPlacement = BorderLayout.NORTH;
										JComboBox comboBox = new JComboBox(matchingSetting.optionNames);
										// The name, for example "2Data Rate", is how
										// applyDeviceValue, writeDeviceValue and componentsByName
										// identify chip and setting. Splitting it after one
										// character works because j is a single digit.
										comboBox.setName(j + currentSetting);
										comboBox.setToolTipText(currentSetting);
										comboBox.setFont(labelFont);
										comboBox.setBackground(null);
										comboBox.setFocusable(false);
										
										// The value is loaded before the action listener is
										// attached, so the initial selection writes nothing back
										// to the device.
										applyDeviceValue(comboBox);
										
										comboBox.addActionListener(new OptionsComboBoxListener(this));
										// Registering the control lets refreshFromDevice reach it
										// later.
										componentsByName.put(comboBox.getName(), comboBox);
										settingPanel.add(label, labelPlacement);
										settingPanel.add(comboBox);

										// A disabled control still shows the device value, but the
										// user cannot change it.
										if (!isAvailableOnChip(j, currentSetting)) {
											comboBox.setEnabled(false);
										}
										registerPanel.add(settingPanel);

									} else if (matchingSetting.mode == ExgSetupMode.CHECKBOX) {
										JCheckBox checkBox = new JCheckBox(currentSetting);
										checkBox.setFont(labelFont);
										checkBox.setBackground(null);
										checkBox.setFocusable(false);
										checkBox.setName(j + currentSetting);
										checkBox.setToolTipText(currentSetting);
										
										applyDeviceValue(checkBox);
										
										checkBox.addActionListener(new OptionsCheckBoxListener(this));
										// The box is enabled first, then disabled again below if
										// the setting is listed in disabledEntries for this chip.
										checkBox.setEnabled(true);

										componentsByName.put(checkBox.getName(), checkBox);

										registerPanel.add(checkBox);
										
										if (!isAvailableOnChip(j, currentSetting)) {
											checkBox.setEnabled(false);
										}
									}

									innerGroupPanel.add(registerPanel);
								}
							}
							chipPanel.add(innerGroupPanel);
						}
						groupPanel.add(chipPanel);
					}
				}
			}
		}
	}

	/**
	* @param chip
	* @param matchString
	* @return if it is available on the given chip
	*/
	private boolean isAvailableOnChip(int chip, String matchString) {
		// Linear scan, where any chip number other than 1 counts as chip 2. For example, chip 1
		// with "Respiration phase" matches an entry and returns false, while chip 2 with the same
		// name returns true.
		for (ConfigSetting current : disabledEntries) {
			if (current.chip == (chip == 1 ? ExgChip.CHIP1 : ExgChip.CHIP2) &&
					current.settingName.equals(matchString)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Swaps in the new device and reloads every registered control from it. No controls are added
	 * or removed, so the layout built by the constructor stays as it is.
	 */
	public final void refreshFromDevice(ShimmerDevice device) {
		PanelExGConfigOptions.device = device;
		Collection componentSet = componentsByName.values();
		Iterator it = componentSet.iterator();
		while (it.hasNext()) {
			Component current = (Component) it.next();
			applyDeviceValue(current);
		}
	}

	/**
	 * Copies the device's stored value for the control's setting into the control. Does nothing
	 * unless the static device is a BluetoothTrainingShimmer.
	 */
	private static void applyDeviceValue(Component component) {
		if (device instanceof BluetoothTrainingShimmer) {
			String name = component.getName();
			// The name is one chip digit followed by the setting name, as built in the
			// constructor; "1Data Rate" gives chip 1 and "Data Rate".
			int chip = Integer.parseInt(name.substring(0, 1));
			String settingName = name.substring(1);
			HashMap settings = ((BluetoothTrainingShimmer) device).getChip1Settings();
			if (chip == 2) {
				settings = ((BluetoothTrainingShimmer) device).getChip2Settings();
			}
			
			if (component instanceof JCheckBox) {
				JCheckBox cb = (JCheckBox) component;
				// A positive stored value checks the box; zero or a negative value clears it.
				Boolean cbValue = ((Integer) settings.get(settingName)).intValue() > 0;

				if (cbValue != null) {
					boolean updatedValue = cbValue;
					ActionListener[] listeners = cb.getActionListeners();
					// The constructor attaches one listener per control. Detaching the first one
					// around setSelected keeps this change from being written straight back to the
					// device.
					if (listeners.length > 0) {
						cb.removeActionListener(listeners[0]);
					}

					cb.setSelected(updatedValue);
					if (listeners.length > 0) {
						cb.addActionListener(listeners[0]);
					}
				}
			} else if (component instanceof JComboBox) {
				JComboBox cb = (JComboBox) component;
				Object box = settings.get(settingName);
				if (box != null) {
					int value = (Integer) box;

					// A negative stored value leaves the current selection untouched.
					if (value >= 0) {
						// Finds the stored value's position in optionValues, takes the optionNames
						// entry at that position, and looks that name up in the combo model. For
						// example, if optionValues were {0, 1, 2} and the map held 2, the third
						// name is chosen. A value missing from optionValues, or a name missing
						// from the model, selects index 0.
						int index = Arrays.asList(ExgChipSettings.settingsByName.get(settingName).optionValues).indexOf(value);
						int selectedIndex = index < 0 ? 0 : ((DefaultComboBoxModel) cb.getModel()).getIndexOf(Arrays.asList(ExgChipSettings.settingsByName.get(settingName).optionNames).get(index));
						if (selectedIndex < 0) {
							selectedIndex = 0;
						}

						ActionListener[] contents = cb.getActionListeners();
						if (contents.length > 0) {
							cb.removeActionListener(contents[0]);
						}

						cb.setSelectedIndex(selectedIndex);
						if (contents.length > 0) {
							cb.addActionListener(contents[0]);
						}
					}
				}
			}
		}

	}

	/**
	 * Reverse of applyDeviceValue: reads the control and stores its value through setExgSetting on
	 * the chip named by the control's leading digit.
	 */
	static void writeDeviceValue(Component component) {
		if (device instanceof BluetoothTrainingShimmer) {
			String name = component.getName();
			int chip = Integer.parseInt(name.substring(0, 1));
			String settingName = name.substring(1);
			// Chip 1 is the default; only a leading "2" selects chip 2.
			ExgChip exgChip = ExgChip.CHIP1;
			((BluetoothTrainingShimmer) device).getChip1Settings();
			if (chip == 2) {
				exgChip = ExgChip.CHIP2;
				((BluetoothTrainingShimmer) device).getChip2Settings();
			}

			if (component instanceof JCheckBox) {
				JCheckBox cb = (JCheckBox) component;
				// A check box stores 1 when selected and 0 when not.
				int value = cb.isSelected() ? 1 : 0;
				((BluetoothTrainingShimmer) device).setExgSetting(exgChip, settingName, value);
			} else if (component instanceof JComboBox) {
				JComboBox cb = (JComboBox) component;
				int value = 0;
				// The selected name's position in optionNames picks the optionValues entry to
				// write; a selection not found there writes the first optionValues entry.
				int index = Arrays.asList(ExgChipSettings.settingsByName.get(settingName).optionNames).indexOf(cb.getSelectedItem());
				if (index == -1) {
					value = ExgChipSettings.settingsByName.get(settingName).optionValues[0];
				} else {
					value = ExgChipSettings.settingsByName.get(settingName).optionValues[index];
				}

				((BluetoothTrainingShimmer) device).setExgSetting(exgChip, settingName, value);
			}
		}

	}

	/**
	 * ExGConfigPanel calls this after construction, so listener is still null while the
	 * constructor runs.
	 */
	public final void setUpdateListener(PanelRefreshHandler listener) {
		this.listener = listener;
	}

	/**
	 * Runs an OptionsPanelLauncher on the Swing event thread, where Swing components are meant to
	 * be created.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new OptionsPanelLauncher());
	}
}
