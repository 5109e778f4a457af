package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.connection.ConnectionState;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.database.DatabaseManager;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.managerPlatformHw.PlatformHwManager;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;
import com.elvazo.plot.ChannelGroup;
import com.elvazo.plot.PlotFrame;
import com.elvazo.plot.TraceEntry;
import com.elvazo.treeTable.liveData.LiveDataColumn;
import com.elvazo.treeTable.liveData.LiveDataNode;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.sensor.BluetoothSensorEmulator;

/**
 * The live data card's job, in the program started as it starts (basic edition, behind its
 * licence check) with the Bluetooth ports of the {@code bluetooth.ports} setting: REFRESH lists
 * them, and the card connects, plots, streams and records the ticked sensor (an emulated one) to a
 * trial database of the workspace, from its own buttons and menus; a port with no sensor behind it
 * does not connect.
 */
class MainWindowLiveDataTest {

	private BluetoothSensorEmulator sensor;
	private BluetoothSensorEmulator second;

	@AfterEach
	void stopTheSensorAndCloseTheWindow() throws Exception {
		if (MainWindow.isRecording()) {
			MainWindow.getInstance().toggleRecording();
		}
		MainWindow.stopStreaming();
		System.clearProperty(PlatformHwManager.BLUETOOTH_PORTS_PROPERTY);
		GuiTestSupport.stopEmulatedSensor(sensor, "");
		if (second != null) {
			second.stop();
		}
		GuiTestSupport.closeProgram();
	}

	@Test
	void theCardListsTheScannedSensorsAndConnectsStreamsRecordsAndPlotsTheTickedOne(@TempDir Path home) throws Exception {
		sensor = BluetoothSensorEmulator.start(home.resolve("tty").toString());
		String port = sensor.getPortName();
		String noSensor = home.resolve("ttyNone").toString();
		LiveDataPanel card = refresh(home, port + "=Shimmer3-EMU0," + noSensor + "=Shimmer3-NONE", 2);
		tick(card, port);
		click(card, "Connection");
		click(card, "Connect");
		waitFor(() -> !card.recordingDevices.isEmpty());
		assertFalse(BluetoothConnectionManager.getDevice(noSensor).isConnected(), "only the ticked sensor connects");

		press(card.plotMenuLabel);
		press(menuItem("Plot per Channel"));
		waitFor(() -> !traces(card).isEmpty());

		click(card, "Stream");
		click(card, "Start");
		waitFor(card::hasStreamingDevices);
		click(card, "Record");
		click(card, "Start to PC");
		assertTrue(MainWindow.isRecording());
		waitFor(() -> traces(card).stream().anyMatch(trace -> trace.trace.getSize() > 10));
		click(card, "Stop to PC");
		assertFalse(MainWindow.isRecording());

		File database = DatabaseManager.getInstance().getTrials().get(MainWindow.currentTrialUuid);
		assertNotNull(database, "no trial database");
		assertTrue(database.getPath().startsWith(home.resolve("workspace").toString()), database.getPath());
		String table = "\"" + BluetoothConnectionManager.getDevice(port).getDeviceName().toLowerCase() + "_BT_CAL\"";
		waitFor(() -> rows(database, table) > 0);
		// the recording stopped is listed in the Manage Data card's EXPORT tab
		waitFor(() -> MainWindow.trialSessionPanel.sessionView.trialSelection.getTrials().containsKey(MainWindow.currentTrialUuid));

		// Configure opens the configure card on the ticked sensor
		SwingUtilities.invokeAndWait(() -> GuiTestSupport.button(card, "Configure").doClick());
		assertEquals(BluetoothConnectionManager.getDevice(port).getMacId(), MainWindow.getInstance().configurePanel.selectedDevice.getMacId());
	}

	@Test
	void twoSensorsRecordIntoTwoDevicesEachWithItsOwnSamplesAndPlot(@TempDir Path home) throws Exception {
		sensor = BluetoothSensorEmulator.start(home.resolve("ttyA").toString());
		second = BluetoothSensorEmulator.start(home.resolve("ttyB").toString());
		LiveDataPanel card = refresh(home, sensor.getPortName() + "=Shimmer3-A0A1," + second.getPortName() + "=Shimmer3-B0B1", 2);
		// with no sensor ticked the toolbar acts on both
		click(card, "Connection");
		click(card, "Connect");
		waitFor(() -> card.recordingDevices.size() == 2);
		List<String> names = new ArrayList<String>();
		for (ShimmerDevice device : card.recordingDevices) {
			names.add(device.getDeviceName());
		}
		assertEquals(2, names.stream().distinct().count(), names.toString());
		press(card.plotMenuLabel);
		press(menuItem("Plot per Channel"));
		click(card, "Stream");
		click(card, "Start");
		waitFor(() -> BluetoothConnectionManager.getDevices().stream().allMatch(ShimmerDevice::isStreaming));
		click(card, "Record");
		click(card, "Start to PC");
		waitFor(() -> names.stream().allMatch(name -> traces(card).stream().anyMatch(t -> t.label.equals(name) && t.trace.getSize() > 10)));
		click(card, "Stop to PC");

		File database = DatabaseManager.getInstance().getTrials().get(MainWindow.currentTrialUuid);
		for (String name : names) {
			String table = name.toLowerCase() + "_BT_CAL";
			waitFor(() -> rows(database, "\"" + table + "\"") > 0);
			// each table holds one sensor's samples: no sensor time twice
			assertEquals(0, rows(database, "(SELECT Timestamp FROM \"" + table + "\" GROUP BY Timestamp HAVING COUNT(*) > 1)"), table);
		}
	}

	@Test
	void aListedPortWithNoSensorBehindItDoesNotConnectAndTheCardGoesOn(@TempDir Path home) throws Exception {
		String noSensor = home.resolve("ttyNone").toString();
		LiveDataPanel card = refresh(home, noSensor + "=Shimmer3-NONE", 1);
		click(card, "Connection");
		click(card, "Connect");
		waitFor(() -> BluetoothConnectionManager.getDevice(noSensor).connectionState == ConnectionState.CONNECTION_FAILED);
		assertTrue(card.recordingDevices.isEmpty());
		// the card goes on: a second refresh lists the port again
		press(card.refreshButton);
		waitFor(() -> !MainWindow.isBusy() && card.liveDataTable.getRowCount() == 1);
	}

	/**
	 * Starts the program with the given Bluetooth ports setting, shows the live data card and
	 * presses REFRESH; returns the card once it lists the given number of rows.
	 */
	private static LiveDataPanel refresh(Path home, String ports, int rows) throws Exception {
		System.setProperty(PlatformHwManager.BLUETOOTH_PORTS_PROPERTY, ports);
		GuiTestSupport.startProgram(home, ConsensysEdition.Consensys, () -> LauncherConsensys.main(new String[0]));
		SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.LIVE_DATA_CARD));
		LiveDataPanel card = MainWindow.liveDataPanel;
		press(card.refreshButton);
		waitFor(() -> card.liveDataTable.getRowCount() == rows);
		return card;
	}

	/** Ticks the box of the row of the device of the given port with the mouse, as a user does. */
	private static void tick(LiveDataPanel card, String port) throws Exception {
		Point box = new Point();
		SwingUtilities.invokeAndWait(() -> {
			LiveDataTable table = card.liveDataTable;
			for (int row = 0; row < table.getRowCount(); row++) {
				TreePath path = table.getPathAtRow(row);
				if (((LiveDataNode) path.getLastPathComponent()).deviceKey.equals(port)) {
					Rectangle cell = table.getCellRect(row, LiveDataColumn.TREE.ordinal(), false);
					box.setLocation(table.getLocationOnScreen());
					box.translate(cell.x + table.tree.getPathBounds(path).x + 8, cell.y + cell.height / 2);
				}
			}
		});
		Robot robot = new Robot();
		robot.mouseMove(box.x, box.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		waitFor(() -> card.getSelectedDevices().size() == 1);
		assertEquals(port, card.getSelectedDevices().get(0).deviceKey);
	}

	/** Clicks the card's toolbar button of the given name. */
	private static void click(LiveDataPanel card, String name) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			AbstractButton button = GuiTestSupport.button(card.actionToolbar, name);
			assertNotNull(button, name);
			assertTrue(button.isVisible(), name);
			button.doClick();
		});
	}

	/** Presses a label or menu item with the left mouse button. */
	private static void press(JComponent component) throws Exception {
		SwingUtilities.invokeAndWait(() -> component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1)));
	}

	/** The showing menu item of the given text. */
	private static AbstractButton menuItem(String text) throws Exception {
		List<AbstractButton> found = new ArrayList<AbstractButton>();
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows()) {
				AbstractButton item = GuiTestSupport.button(window, text);
				if (item != null && item.isShowing()) {
					found.add(item);
				}
			}
		});
		assertFalse(found.isEmpty(), text);
		return found.get(0);
	}

	/** The traces of the card's plots. */
	private static List<TraceEntry> traces(LiveDataPanel card) {
		List<TraceEntry> traces = new ArrayList<TraceEntry>();
		for (PlotFrame plot : card.plotPanelManager.getPlots()) {
			for (Object group : plot.channelMap.values()) {
				for (Object entry : ((ChannelGroup) group).entries) {
					if (((TraceEntry) entry).trace != null) {
						traces.add((TraceEntry) entry);
					}
				}
			}
		}
		return traces;
	}

	/** The number of rows of the given table (quoted) or query of the database file; 0 while it cannot be read. */
	private static long rows(File database, String table) {
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + database);
				Statement statement = connection.createStatement();
				ResultSet result = statement.executeQuery("SELECT COUNT(*) FROM " + table)) {
			return result.getLong(1);
		} catch (java.sql.SQLException e) {
			return 0;
		}
	}

	private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < deadline, "timed out");
			Thread.sleep(50);
		}
	}
}
