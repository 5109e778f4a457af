/*
 * Tests the ExG register editor by building an ExGConfigPanel, or a bare PanelExGConfigBytes, on
 * the Swing event thread around a device from device(). Each test then drives combo boxes and
 * register text fields and reads back both the device's chip settings and the other view. Each
 * edit is followed by flush(), so any work the edit queues on the event thread has run before the
 * assertions. Static display state on PanelExGConfigBytes is reset before each test, and any frame
 * a test opened is disposed after it. Two tests skip the GUI and check the ExgChipSettings
 * conversions and mode detection directly.
 */
package com.elvazo.exgConfig.example;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.advancePc.BluetoothTrainingShimmer;
import com.elvazo.driver.CommType;
import com.elvazo.driverUtilities.DaughterCardId;
import com.elvazo.driverUtilities.VersionInfo;
import com.elvazo.exgConfig.ExgChipSettings;
import com.elvazo.exgConfig.ExgChip;
import com.elvazo.sensors.ExgSensor;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The ExG register editor: registers edited as options and as bytes, through the panels the demo
 * launchers open, and the rules that join the bytes to the options.
 */
class ExgConfigPanelsTest {

	/**
	 * Set by the GUI tests so that close() can dispose the window; it stays null in the tests that
	 * build no frame.
	 */
	private JFrame frame;

	@BeforeEach
	void reset() {
		// PanelExGConfigBytes keeps static state that would otherwise carry over between tests;
		// intDisplay false is the hex view, which is why the tests expect "40" and not "64".
		PanelExGConfigBytes.resetState();
		PanelExGConfigBytes.intDisplay = false;
	}

	@AfterEach
	void close() throws Exception {
		if (frame != null) {
			// Disposal runs on the event thread, like every other Swing call in these tests.
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}

	/** A device set up as OptionsDemoLauncher sets it up: docked, 100 Hz, ExG defaults. */
	private static BluetoothTrainingShimmer device() {
		// The device is left initialised with default ExG settings, so both chips start in ECG
		// mode (see modesSetTheChipsAndAreReadBack).
		BluetoothTrainingShimmer device = new BluetoothTrainingShimmer("Temp.01", 1, CommType.DOCK);
		device.setVersionInfo(new VersionInfo(3, 2, 0, 11, 0));
		device.daughterCardId = new DaughterCardId(47, 2, 0);
		device.setInitialised(true);
		device.configureSampling(100, true);
		device.applyDefaultSettings();
		return device;
	}

	/**
	 * Depth-first search by component name that returns the first match, or null. The register
	 * fields are named with the chip number and then the register, as in "1CH1SET", and the option
	 * boxes with the chip number and then the setting, as in "1Channel 1 PGA Gain".
	 */
	private static Component find(Container root, String name) {
		for (Component child : root.getComponents()) {
			if (name.equals(child.getName())) {
				return child;
			}
			if (child instanceof Container) {
				Component found = find((Container) child, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Lets the event queue run everything queued so far, twice over for tasks that queue more. */
	private static void flush() throws Exception {
		// Each invokeAndWait returns only once everything queued before it has run, so repeated
		// rounds also cover tasks queued by those tasks.
		for (int i = 0; i < 4; i++) {
			SwingUtilities.invokeAndWait(() -> { });
		}
	}

	@Test
	void editingAnOptionSetsTheChipSettingAndTheBytes() throws Exception {
		BluetoothTrainingShimmer device = device();
		// A one-element array, because a lambda can only assign through an effectively final
		// reference and the panel must be built on the event thread.
		ExGConfigPanel[] panel = new ExGConfigPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame();
			panel[0] = new ExGConfigPanel(frame, device);
			frame.getContentPane().add(panel[0]);
			frame.pack();
		});
		JComboBox gain = (JComboBox) find(panel[0], "1Channel 1 PGA Gain");
		JTextField ch1set = (JTextField) find(panel[0], "1CH1SET");
		assertNotNull(gain);
		assertEquals("4", gain.getSelectedItem());
		assertEquals("40", ch1set.getText());

		// Choosing gain "12" is expected to store the code 6 in the chip settings and to turn the
		// CH1SET byte from 40 into 60.
		SwingUtilities.invokeAndWait(() -> gain.setSelectedItem("12"));
		flush();

		assertEquals(Integer.valueOf(6), device.getChip1Settings().get("Channel 1 PGA Gain"));
		assertEquals(12, device.getExgChip1Channel1Gain());
		assertEquals("60", ch1set.getText());
		// Editing one option by hand leaves no named mode matching, so the device reports custom
		// mode.
		assertEquals(ExgChipSettings.MODE_CUSTOM, device.getMode());
	}

	@Test
	void typingARegisterByteSetsTheChipSettingsAndTheOptions() throws Exception {
		BluetoothTrainingShimmer device = device();
		ExGConfigPanel[] panel = new ExGConfigPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame();
			panel[0] = new ExGConfigPanel(frame, device);
			frame.getContentPane().add(panel[0]);
			frame.pack();
		});
		JTextField ch2set = (JTextField) find(panel[0], "2CH2SET");
		JComboBox power = (JComboBox) find(panel[0], "2Channel 2 power-down");

		// The text change alone drives the update, with no action event posted, so the field
		// reacts to document edits.
		SwingUtilities.invokeAndWait(() -> ch2set.setText("0xd5"));
		flush();

		// "0xd5" filters to the first two hex digits, "0D": power-down off, gain 6, test signal
		assertEquals("0D", ch2set.getText());
		assertEquals(Integer.valueOf(0), device.getChip2Settings().get("Channel 2 power-down"));
		assertEquals(Integer.valueOf(0), device.getChip2Settings().get("Channel 2 PGA Gain"));
		assertEquals(Integer.valueOf(13), device.getChip2Settings().get("Channel 2 Input Selection"));

		// "C0" is expected to set power-down to 1 and the gain back to 4, and the power-down box
		// follows the byte.
		SwingUtilities.invokeAndWait(() -> ch2set.setText("C0"));
		flush();

		assertEquals(Integer.valueOf(1), device.getChip2Settings().get("Channel 2 power-down"));
		assertEquals(4, device.getExgChip2Channel2Gain());
		assertEquals("Power-down", power.getSelectedItem());
	}

	@Test
	void choosingAModeInTheGeneralPanelSetsBothChips() throws Exception {
		BluetoothTrainingShimmer device = device();
		ExGConfigPanel[] panel = new ExGConfigPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame();
			panel[0] = new ExGConfigPanel(frame, device);
			frame.getContentPane().add(panel[0]);
			frame.pack();
		});
		JComboBox mode = (JComboBox) find(panel[0], "ExG Mode");
		JComboBox gain = (JComboBox) find(panel[0], "Gain");
		assertEquals("4", gain.getSelectedItem());

		// A mode chosen in the general panel reaches both chips at once. Chip 1's channel gains
		// become 12, and chip 2's channel 1 is powered down.
		SwingUtilities.invokeAndWait(() -> mode.setSelectedItem("EMG"));
		flush();

		assertEquals(ExgChipSettings.MODE_EMG, device.getMode());
		assertEquals("60", ((JTextField) find(panel[0], "1CH1SET")).getText());
		assertEquals("12", ((JComboBox) find(panel[0], "1Channel 2 PGA Gain")).getSelectedItem());
		assertEquals("Power-down", ((JComboBox) find(panel[0], "2Channel 1 power-down")).getSelectedItem());
	}

	@Test
	void numbersAreClampedToAByteInIntDisplay() throws Exception {
		BluetoothTrainingShimmer device = device();
		PanelExGConfigBytes[] panel = new PanelExGConfigBytes[1];
		SwingUtilities.invokeAndWait(() -> {
			panel[0] = new PanelExGConfigBytes(device);
			// The listener is called directly with a synthetic event to switch the byte fields to
			// decimal, so the hex 40 now reads "64".
			new SetToIntListener(panel[0]).actionPerformed(
					new java.awt.event.ActionEvent(panel[0], 0, "setToInt"));
		});
		JTextField ch1set = (JTextField) find(panel[0], "1CH1SET");
		assertEquals("64", ch1set.getText());

		// Any value over a byte is clamped, so 300 becomes 255. The test expects the gain getter
		// to return -1 for that byte, with power-down on.
		SwingUtilities.invokeAndWait(() -> ch1set.setText("300"));
		flush();

		assertEquals("255", ch1set.getText());
		assertEquals(-1, device.getExgChip1Channel1Gain());
		assertEquals(Integer.valueOf(1), device.getChip1Settings().get("Channel 1 power-down"));
	}

	@Test
	void registerBytesAndSettingsConvertBothWays() {
		byte[] registers = { (byte) 0x86, (byte) 0xF3, (byte) 0xF5, 0x4A, 0x15, (byte) 0xED, 0x3F, 0x40, (byte) 0xEB,
				(byte) 0x87 };
		// fromRegisters followed by toRegisters must give back the very same bytes, so every bit
		// of this sample is kept in the settings map.
		assertArrayEquals(registers, ExgChipSettings.toRegisters(ExgChipSettings.fromRegisters(registers)));

		assertEquals(Integer.valueOf(10), ExgChipSettings.fromRegisters(registers).get("Respiration phase"));
		assertEquals(Integer.valueOf(3), ExgChipSettings.fromRegisters(registers).get("PGA chop frequency"));

		// bits the chip requires are set, the read-only lead-off status bits are dropped
		byte[] bare = ExgChipSettings.toRegisters(ExgChipSettings.fromRegisters(new byte[] { 0, 0, 0, 0, 0, 0,
				0, 0x1F, 0, 0 }));
		// An all-zero input plus one lead-off status byte shows which bits toRegisters adds and
		// which it clears.
		assertArrayEquals(new byte[] { 0, (byte) 0x80, 0x10, 0, 0, 0, 0, 0, 0x02, 0x01 }, bare);
	}

	@Test
	void modesSetTheChipsAndAreReadBack() {
		BluetoothTrainingShimmer device = device();
		// These are the default chip 1 registers that device() leaves, and the device reports them
		// as ECG.
		assertArrayEquals(new byte[] { 0, (byte) 0xA0, 0x10, 0x40, 0x40, 0x2D, 0, 0, 0x02, 0x01 },
				ExgChipSettings.toRegisters(device.getChip1Settings()));
		assertEquals(ExgChipSettings.MODE_ECG, device.getMode());

		device.setMode(ExgChipSettings.MODE_RESPIRATION);
		// The mode is read back from the chip settings, so setting respiration must both change
		// chip 2's register 8 and be detected as respiration.
		assertEquals((byte) 0xEA, ExgChipSettings.toRegisters(device.getChip2Settings())[8]);
		assertEquals(ExgChipSettings.MODE_RESPIRATION, device.getMode());

		// lead-off detection is not part of a mode
		for (java.util.Map.Entry<String, Integer> entry : ExgChipSettings.leadOffSettings(1, true).entrySet()) {
			// The lead-off settings are applied one key at a time through the same setter the
			// panels use.
			device.setExgSetting(ExgChip.CHIP1, entry.getKey(), entry.getValue());
		}
		assertEquals(ExgChipSettings.MODE_RESPIRATION, device.getMode());

		device.setMode(ExgChipSettings.MODE_EMG);
		// ExgSensor parses the raw register bytes independently of the device, and its gains must
		// agree with the device's getters.
		ExgSensor sensor = new ExgSensor(null, ExgChipSettings.toRegisters(device.getChip1Settings()),
				ExgChipSettings.toRegisters(device.getChip2Settings()));
		assertEquals(12, sensor.getChip1Channel1Gain());
		assertEquals(device.getExgChip1Channel2Gain(), sensor.getChip1Channel2Gain());
		assertTrue(device.getChip2Settings().get("Channel 1 power-down") == 1);
		assertFalse(ExgChipSettings.isLeadOffDetectionOn(device.getChip1Settings()));
	}
}
