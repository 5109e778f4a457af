/*
 * Drives the live data table's header popup with synthetic Swing events against the running
 * program, with one emulated sensor connected for the whole class. The start waits until a sensor
 * row appears, so every test sees at least one row. openSelectColumnMenu must run before press,
 * because press only searches the popup that webcamPopupMenu holds at that moment. Every UI read
 * and event goes through invokeAndWait, so it runs on the event thread. The tests share one
 * program and one sensor, so the first test shows the details again and hides its menu before it
 * ends.
 */
package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;
import com.elvazo.treeTable.liveData.LiveDataColumn;
import com.elvazo.treeTable.liveData.LiveDataNode;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import stubs.sensor.BluetoothSensorEmulator;

/**
 * The right-click menu of the live data table's header, in the program started as it starts
 * (default edition, behind its licence check) with an emulated Bluetooth sensor connected.
 */
@ExtendWith(GuiTestSupport.CloseProgram.class)
class LiveDataTableMenusTest {

	/**
	 * Key under which the sensor is connected, stopped and looked up in
	 * BluetoothConnectionManager; all three must use the same value.
	 */
	private static final String PORT = "COM41";
	@TempDir
	static Path home;
	private static BluetoothSensorEmulator sensor;

	@BeforeAll
	static void startTheProgramWithASensorConnected() throws Exception {
		GuiTestSupport.startProgram(home, ConsensysEdition.Consensys, () -> LauncherConsensys.main(new String[0]));
		sensor = GuiTestSupport.connectEmulatedSensor(home, PORT);
		// Blocks for up to 15 s until the connected sensor appears as a row, so no test runs
		// against an empty table.
		waitFor(() -> !rows().isEmpty());
	}

	@AfterAll
	static void stopTheSensor() throws Exception {
		// Stops the sensor under the same port it was connected on.
		GuiTestSupport.stopEmulatedSensor(sensor, PORT);
	}

	@Test
	void theSelectColumnMenuHidesAndShowsTheAdvancedDetailsOfTheRowsAndOffersNoSelectAllInTheBasicEdition() throws Exception {
		// The rows start with their details shown, so only the hide entry is offered; the hide and
		// show entries swap as the state changes.
		List<String> items = openSelectColumnMenu();
		assertTrue(items.contains("Hide Advanced All"), items.toString());
		assertTrue(items.contains("Toggle LED All"), "the connected sensor's LED: " + items);
		assertFalse(items.contains("Show Advanced All"), items.toString());
		assertFalse(items.contains("Select All"), "selecting is left out of the basic edition: " + items);

		// After hiding, every sensor row must report its advanced details hidden; rows() reads the
		// table again each time it is called.
		press("Hide Advanced All");
		for (LiveDataNode row : rows()) {
			assertFalse(row.isAdvancedVisible(), row.deviceName);
		}

		items = openSelectColumnMenu();
		assertTrue(items.contains("Show Advanced All"), items.toString());
		assertFalse(items.contains("Hide Advanced All"), items.toString());
		press("Show Advanced All");
		for (LiveDataNode row : rows()) {
			assertTrue(row.isAdvancedVisible(), row.deviceName);
		}
		// Hides the menu this test left open, so the class's state is as it found it.
		SwingUtilities.invokeAndWait(() -> MainWindow.liveDataPanel.webcamPopupMenu.setVisible(false));
	}

	@Test
	void toggleLedAllTogglesTheLedOfTheConnectedSensor() throws Exception {
		// Reads the emulator's LED before the press, so the wait below detects a change in either
		// direction.
		boolean wasOn = ledOn();
		openSelectColumnMenu();
		press("Toggle LED All");
		SwingUtilities.invokeAndWait(() -> MainWindow.liveDataPanel.webcamPopupMenu.setVisible(false));
		// The command reaches the sensor asynchronously, so the emulator is polled for up to 15 s;
		// the connection must survive the command.
		waitFor(() -> ledOn() != wasOn);
		assertTrue(BluetoothConnectionManager.getDevice(PORT).isConnected());
	}

	/** The LED state of the emulated sensor, which it keeps to itself. */
	private static boolean ledOn() {
		try {
			// Reflection reads the emulator's private ledOn field; if that field is renamed, this
			// throws IllegalStateException instead of failing quietly.
			java.lang.reflect.Field ledOn = BluetoothSensorEmulator.class.getDeclaredField("ledOn");
			ledOn.setAccessible(true);
			return ledOn.getBoolean(sensor);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Right-clicks the header of the select column; returns the texts of the menu it opens. */
	private static List<String> openSelectColumnMenu() throws Exception {
		List<String> texts = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			LiveDataPanel panel = MainWindow.liveDataPanel;
			if (panel.webcamPopupMenu != null) {
				panel.webcamPopupMenu.setVisible(false);
			}
			JTableHeader header = panel.liveDataTable.getTableHeader();
			// The column's ordinal is used as a view index, so this finds the right cell only
			// while the DEVICE_SELECT column keeps its position.
			Rectangle cell = header.getHeaderRect(LiveDataColumn.DEVICE_SELECT.ordinal());
			// A right-button press at the cell's centre, marked as a popup trigger, is what makes
			// the header open its menu.
			header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON3_DOWN_MASK, cell.x + cell.width / 2, cell.y + cell.height / 2, 1, true, MouseEvent.BUTTON3));
			// These assertions run on the event thread, so a failure reaches the test wrapped in
			// the exception invokeAndWait throws.
			assertNotNull(panel.webcamPopupMenu, "no menu opened");
			assertTrue(panel.webcamPopupMenu.isVisible());
			for (Component item : panel.webcamPopupMenu.getComponents()) {
				// Each child is cast to JMenuItem, so a separator or any other kind of component
				// in the menu would throw ClassCastException.
				texts.add(((JMenuItem) item).getText());
			}
		});
		return texts;
	}

	/** Presses the item of the open menu with the given text. */
	private static void press(String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Component component : MainWindow.liveDataPanel.webcamPopupMenu.getComponents()) {
				JMenuItem item = (JMenuItem) component;
				// Every item whose text matches gets a left-button press; a text that no item has
				// presses nothing and raises no error here.
				if (item.getText().equals(text)) {
					item.dispatchEvent(new MouseEvent(item, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
							InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
				}
			}
		});
	}

	/** The device rows of the live data table. */
	private static List<LiveDataNode> rows() {
		List<LiveDataNode> rows = new ArrayList<LiveDataNode>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				LiveDataTable table = MainWindow.liveDataPanel.liveDataTable;
				for (int row = 0; row < table.getRowCount(); row++) {
					// Each view row is converted to a model index before its tree path is looked
					// up; rows whose node holds no ShimmerDevice are left out.
					TreePath path = table.getPathAtRow(table.convertRowIndexToModel(row));
					if (path != null && ((LiveDataNode) path.getLastPathComponent()).device instanceof ShimmerDevice) {
						rows.add((LiveDataNode) path.getLastPathComponent());
					}
				}
			});
		} catch (Exception e) {
			// Wraps the checked exceptions of invokeAndWait so that rows() can be called inside
			// BooleanSupplier lambdas.
			throw new IllegalStateException(e);
		}
		return rows;
	}

	private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// One 15 s timeout for every wait in this class.
		GuiTestSupport.waitFor(condition, 15000);
	}
}
