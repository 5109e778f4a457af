/*
 * Hands one connected PcShimmerDevice, with hardware version info and Gyro Range set to 0, to a
 * ConfigureFrame and drives the frame on the event thread. The Gyro Range combo box is found by
 * component name through the recursive findAll walk, which BenchWindowsTest also uses for its
 * buttons and tables. The original device's value is compared with the frame's selected device to
 * show that editing touches only the copy.
 */
package com.elvazo.consensysApi.GuiExample;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.elvazo.connection.ConnectionState;
import com.elvazo.driverUtilities.VersionInfo;
import com.elvazo.pcDriver.PcShimmerDevice;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The test bench's configure frame: it lists the connected device, edits a copy of it through
 * the option controls, and the Reset button drops the edits.
 */
class ConfigureFrameTest {

	/**
	 * Everything runs inside invokeAndWait because it builds and changes Swing components.
	 */
	@Test
	void editsACopyOfTheSelectedDeviceAndResetsIt() throws Exception {
		PcShimmerDevice device = new PcShimmerDevice("Shimmer_7C21");
		device.setVersionInfo(new VersionInfo(3, 3, 0, 16, 0));
		device.setConfigValue("Gyro Range", Integer.valueOf(0));
		device.setConnectionState(ConnectionState.CONNECTED);
		List devices = new ArrayList();
		devices.add(device);

		SwingUtilities.invokeAndWait(() -> {
			// Both constructor arguments are null; the test gives the frame only its device list.
			ConfigureFrame frame = new ConfigureFrame(null, null);
			frame.setDevices(devices);
			assertEquals(1, frame.deviceTable.getRowCount());
			assertEquals("Shimmer_7C21", frame.deviceTable.getValueAt(0, 0));

			JComboBox gyroRange = (JComboBox) find(frame.getContentPane(), "Gyro Range");
			assertNotNull(gyroRange);
			// Here the option index and the stored value coincide, so index 2 stores 2.
			gyroRange.setSelectedIndex(2);
			assertEquals(Integer.valueOf(2), frame.selectedDevice.getConfigValue("Gyro Range"));
			// The original still reads 0, so the combo box wrote to the frame's copy.
			assertEquals(Integer.valueOf(0), device.getConfigValue("Gyro Range"));

			for (Component button : findAll(frame.getContentPane(), new ArrayList<Component>())) {
				if (button instanceof AbstractButton && "Reset".equals(((AbstractButton) button).getText())) {
					((AbstractButton) button).doClick();
				}
			}
			// Reset returns the copy and the combo box to the original value.
			assertEquals(Integer.valueOf(0), frame.selectedDevice.getConfigValue("Gyro Range"));
			assertEquals(0, ((JComboBox) find(frame.getContentPane(), "Gyro Range")).getSelectedIndex());
			frame.dispose();
		});
	}

	/**
	 * Matches Component.getName, not the visible text, and returns null when no component matches.
	 */
	private static Component find(Container container, String name) {
		for (Component component : findAll(container, new ArrayList<Component>())) {
			if (name.equals(component.getName())) {
				return component;
			}
		}
		return null;
	}

	/**
	 * Walks depth-first in pre-order, adding each component before its children, so the outermost
	 * match comes first for find and click.
	 */
	static List<Component> findAll(Container container, List<Component> found) {
		for (Component component : container.getComponents()) {
			found.add(component);
			if (component instanceof Container) {
				findAll((Container) component, found);
			}
		}
		return found;
	}
}
