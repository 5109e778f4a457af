/*
 * Tests the calibration review panel against a dock device whose calibration sets are all marked
 * KNOWN. The panel shows one offset table per sensor in the calibration map. An edit to the offset
 * table of the current range is written to that CalibrationSet and redrawn, and the reset label
 * restores the defaults. East arrows cycle the sensor's title through its ranges and wrap around,
 * and a device named "Playback_1" keeps a disabled reset that changes nothing. Helpers search the
 * component tree recursively by type and name, find a sensor's panel through its reset label and
 * call mouse listeners directly. Panels are built and changed inside invokeAndWait.
 */
package com.elvazo.gui.calibration;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.advancePc.BluetoothTrainingShimmer;
import com.elvazo.driver.CommType;
import com.elvazo.driver.calibration.CalibrationSet;
import com.elvazo.driverUtilities.VersionInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicArrowButton;

import org.junit.jupiter.api.Test;

/**
 * Reviewing and editing a device's calibration in the review panel: one sensor panel per sensor
 * with ranges, edits written to the set shown, resets to the defaults and cycling through ranges.
 */
class CalibrationReviewPanelTest {

	/**
	 * Sensor id every test works on; it keys both getCalibrationMap() and getConfigValue(...,
	 * "Range").
	 */
	private static final int GYRO = 30;

	/**
	 * Builds the device from a fixed version and the given name, and marks every range KNOWN
	 * before any panel is built from it.
	 */
	private static BluetoothTrainingShimmer device(String name) {
		BluetoothTrainingShimmer device = new BluetoothTrainingShimmer("Dock.01", 1, CommType.DOCK);
		device.setVersionInfo(new VersionInfo(3, 3, 0, 11, 0));
		device.setDeviceName(name);
		// the driver marks the ranges it has read from the device
		for (TreeMap<Integer, CalibrationSet> byRange : device.getCalibrationMap().values()) {
			for (CalibrationSet set : byRange.values()) {
				set.rangeState = CalibrationSet.RangeState.KNOWN;
			}
		}
		return device;
	}

	/**
	 * Depth-first search: a match is added before its own descendants, so get(0) is the first
	 * match in tree order. A null name matches any name.
	 */
	private static <T extends Component> List<T> all(Container root, Class<T> type, String name) {
		List<T> found = new ArrayList<T>();
		for (Component child : root.getComponents()) {
			if (type.isInstance(child) && (name == null || name.equals(child.getName()))) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(all((Container) child, type, name));
			}
		}
		return found;
	}

	/** The panel of one sensor: the container the review panel refills for it. */
	private static Container sensorPanel(CalibrationReviewPanel review, int sensorId) {
		// A sensor's panel is found through the one label named by its id that carries a
		// ResetCalibrationListener; its grandparent is the panel. Tests call this again after each
		// change rather than keeping the container.
		for (JLabel label : all(review, JLabel.class, Integer.toString(sensorId))) {
			for (MouseListener listener : label.getMouseListeners()) {
				if (listener instanceof ResetCalibrationListener) {
					return label.getParent().getParent();
				}
			}
		}
		return null;
	}

	/**
	 * Calls mousePressed on every listener directly, without the event queue, so a disabled
	 * component still receives the press.
	 */
	private static void press(Component component) {
		MouseEvent press = new MouseEvent(component, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false);
		for (MouseListener listener : component.getMouseListeners()) {
			listener.mousePressed(press);
		}
	}

	private static JLabel resetLabel(CalibrationReviewPanel review, int sensorId) {
		for (JLabel label : all(review, JLabel.class, Integer.toString(sensorId))) {
			for (MouseListener listener : label.getMouseListeners()) {
				if (listener instanceof ResetCalibrationListener) {
					return label;
				}
			}
		}
		return null;
	}

	/**
	 * The title is the first label of the sensor panel in depth-first order.
	 */
	private static String title(Container sensorPanel) {
		return all(sensorPanel, JLabel.class, null).get(0).getText();
	}

	@Test
	void anEditIsWrittenToTheSetShownAndAResetUndoesIt() throws Exception {
		BluetoothTrainingShimmer device = device("Shimmer_1234");
		CalibrationReviewPanel[] review = new CalibrationReviewPanel[1];
		SwingUtilities.invokeAndWait(() -> review[0] = new CalibrationReviewPanel(device));
		// One offset table for each sensor entry in the calibration map.
		assertEquals(device.getCalibrationMap().size(), all(review[0], JTable.class, "OffsetTable").size());

		// The call is static, so it is made on the class rather than on this review panel.
		CalibrationPanel.unlock(true);
		Object range = device.getConfigValue(GYRO, "Range");
		CalibrationSet shown = device.getCalibrationMap().get(GYRO).get(range);
		SwingUtilities.invokeAndWait(() -> {
			JTable offsets = all(sensorPanel(review[0], GYRO), JTable.class, "OffsetTable").get(0);
			// Row 1, column 0 is the middle entry of the 3×1 offset matrix; the other two entries
			// keep their default 0.
			offsets.getModel().setValueAt(Double.valueOf(12.5), 1, 0);
		});

		assertArrayEquals(new double[][] { { 0 }, { 12.5 }, { 0 } }, shown.getOffsetMatrix());
		assertFalse(shown.isDefaultCalibration());
		assertTrue(shown.updateTime > 0);
		// Fetched again after the edit, so the table read is the one drawn after the change.
		JTable redrawn = all(sensorPanel(review[0], GYRO), JTable.class, "OffsetTable").get(0);
		assertEquals(Double.valueOf(12.5), redrawn.getValueAt(1, 0));

		SwingUtilities.invokeAndWait(() -> press(resetLabel(review[0], GYRO)));

		assertTrue(shown.isDefaultCalibration());
		assertEquals(Double.valueOf(0), all(sensorPanel(review[0], GYRO), JTable.class, "OffsetTable").get(0).getValueAt(1, 0));
	}

	@Test
	void theArrowsCycleThroughTheRangesAndWrap() throws Exception {
		BluetoothTrainingShimmer device = device("Shimmer_1234");
		CalibrationReviewPanel[] review = new CalibrationReviewPanel[1];
		SwingUtilities.invokeAndWait(() -> review[0] = new CalibrationReviewPanel(device));
		TreeMap<Integer, CalibrationSet> ranges = device.getCalibrationMap().get(GYRO);
		int current = (Integer) device.getConfigValue(GYRO, "Range");
		assertTrue(title(sensorPanel(review[0], GYRO)).contains(ranges.get(current).rangeDescription));

		// With 4 ranges and current 2, the steps expect 3, 0, 1, 2, so the last step returns to
		// the start. The expected key assumes ranges are keyed 0 to size−1.
		for (int step = 1; step <= ranges.size(); step++) {
			SwingUtilities.invokeAndWait(() -> {
				// Presses every east-pointing arrow in the sensor panel, found again at each step.
				for (BasicArrowButton arrow : all(sensorPanel(review[0], GYRO), BasicArrowButton.class, null)) {
					if (arrow.getDirection() == BasicArrowButton.EAST) {
						press(arrow);
					}
				}
			});
			int expected = (current + step) % ranges.size();
			assertTrue(title(sensorPanel(review[0], GYRO)).contains(ranges.get(expected).rangeDescription));
		}
	}

	@Test
	void aPlaybackDeviceIsReadOnly() throws Exception {
		BluetoothTrainingShimmer device = device("Playback_1");
		CalibrationReviewPanel[] review = new CalibrationReviewPanel[1];
		SwingUtilities.invokeAndWait(() -> review[0] = new CalibrationReviewPanel(device));
		Object range = device.getConfigValue(GYRO, "Range");
		CalibrationSet shown = device.getCalibrationMap().get(GYRO).get(range);
		// Makes the shown set non-default directly, without the panel.
		shown.setOffset(1, 2, 3);

		JLabel reset = resetLabel(review[0], GYRO);
		assertNotNull(reset);
		assertFalse(reset.isEnabled());
		// press reaches the listener even though the label is disabled, so the assertion below
		// shows that the listener itself leaves the set unchanged.
		SwingUtilities.invokeAndWait(() -> press(reset));

		assertFalse(shown.isDefaultCalibration());
	}
}
