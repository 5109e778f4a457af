/*
 * Renders LiveDataShimmerDetailsPanelRenderer for single device nodes built around an
 * Ieee802154Device with a fixed name and MAC, then finds labels by exact text to check their
 * colours and visibility. One test covers a streaming device at 95 % reception; the other covers a
 * failed connection and a streaming device at 60 %, each on a fresh panel.
 */
package com.elvazo.treeTable.liveData;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.connection.ConnectionState;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driver.ieee802154.Ieee802154Device;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/**
 * The live data details panel drawn for one device row.
 */
class LiveDataShimmerDetailsPanelRendererTest {

	/**
	 * Name and MAC are fixed so the tests can find their labels by text; only the connection state
	 * differs between callers.
	 */
	private static Ieee802154Device device(ConnectionState state) {
		Ieee802154Device device = new Ieee802154Device();
		device.deviceName = "Shimmer_A1B2";
		device.macAddress = "00:06:66:A1:B2:C3";
		device.connectionState = state;
		return device;
	}

	@Test
	void showsTheDeviceRowWithItsReceptionColour() {
		LiveDataNode node = new LiveDataNode(NodeKind.SHIMMER_DEVICE, "Shimmer_A1B2", device(ConnectionState.STREAMING), null);
		// The reception rate is set on the node, not on the device, and appears as the label text
		// 95%.
		node.packetReceptionRate = 95;
		LiveDataShimmerDetailsPanelRenderer panel = new LiveDataShimmerDetailsPanelRenderer().setDevice(node);

		assertEquals("Shimmer_A1B2", label(panel, "Shimmer_A1B2").getText());
		// The MAC label's grandparent is the port row; its visibility, not the label's own, is
		// what follows the connection state.
		assertTrue(label(panel, "00:06:66:A1:B2:C3").getParent().getParent().isVisible(), "a connected device shows its port row");
		JLabel state = label(panel, "STREAMING");
		assertEquals(Color.gray, state.getForeground());
		assertEquals(AppConstants.COLOR_GOOD, label(panel, "95%").getForeground());
	}

	@Test
	void marksFailedAndPoorConnections() {
		LiveDataNode failed = new LiveDataNode(NodeKind.SHIMMER_DEVICE, "Shimmer_A1B2", device(ConnectionState.CONNECTION_FAILED), null);
		LiveDataShimmerDetailsPanelRenderer panel = new LiveDataShimmerDetailsPanelRenderer().setDevice(failed);
		assertEquals(AppConstants.COLOR_FAILED, label(panel, "CONNECTION_FAILED").getForeground());
		assertFalse(label(panel, "00:06:66:A1:B2:C3").getParent().getParent().isVisible(), "a disconnected device hides its port row");

		LiveDataNode poor = new LiveDataNode(NodeKind.SHIMMER_DEVICE, "Shimmer_A1B2", device(ConnectionState.STREAMING), null);
		poor.packetReceptionRate = 60;
		panel = new LiveDataShimmerDetailsPanelRenderer().setDevice(poor);
		assertEquals(AppConstants.COLOR_POOR, label(panel, "60%").getForeground());
	}

	/**
	 * Fails unless exactly one label in the whole tree carries that text, so a text shown twice is
	 * caught as well as a missing one.
	 */
	private static JLabel label(Container container, String text) {
		List<JLabel> found = new ArrayList<JLabel>();
		collect(container, text, found);
		assertEquals(1, found.size(), "one label reads " + text);
		return found.get(0);
	}

	/**
	 * Collects every JLabel whose text matches exactly, descending into every child container;
	 * JLabel is itself a Container, so labels are walked too.
	 */
	private static void collect(Container container, String text, List<JLabel> found) {
		for (Component c : container.getComponents()) {
			if (c instanceof JLabel && text.equals(((JLabel) c).getText())) {
				found.add((JLabel) c);
			}
			if (c instanceof Container) {
				collect((Container) c, text, found);
			}
		}
	}
}
