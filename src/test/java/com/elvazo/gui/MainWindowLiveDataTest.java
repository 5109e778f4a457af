package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.database.DatabaseManager;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;
import com.elvazo.plot.ChannelGroup;
import com.elvazo.plot.PlotFrame;
import com.elvazo.plot.TraceEntry;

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

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.sensor.BluetoothSensorEmulator;

/**
 * The live data card's job, in the program started as it starts (basic edition, behind its
 * licence check) with an emulated Bluetooth sensor: connect, plot its channels, stream and record
 * it to a trial database of the workspace, from the card's own buttons and menus.
 */
class MainWindowLiveDataTest {

	private static final String PORT = "COM43";
	private BluetoothSensorEmulator sensor;

	@AfterEach
	void stopTheSensorAndCloseTheWindow() throws Exception {
		if (MainWindow.isRecording()) {
			MainWindow.getInstance().toggleRecording();
		}
		MainWindow.stopStreaming();
		GuiTestSupport.stopEmulatedSensor(sensor, PORT);
		GuiTestSupport.closeProgram();
	}

	@Test
	void theCardConnectsStreamsRecordsAndPlotsAnEmulatedSensor(@TempDir Path home) throws Exception {
		GuiTestSupport.startProgram(home, ConsensysEdition.Consensys, () -> LauncherConsensys.main(new String[0]));
		// The pairing the host's Bluetooth tools do lists the sensor; the card connects it again.
		sensor = GuiTestSupport.connectEmulatedSensor(home, PORT);
		LiveDataPanel card = MainWindow.liveDataPanel;
		click(card, "Connection");
		click(card, "Disconnect");
		// the card follows the sensor's connection
		waitFor(() -> card.recordingDevices.isEmpty());
		click(card, "Connect");
		waitFor(() -> !card.recordingDevices.isEmpty());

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
		String table = BluetoothConnectionManager.getDevice(PORT).getDeviceName().toLowerCase() + "_BT_CAL";
		waitFor(() -> rows(database, table) > 0);

		// Configure opens the configure card on the connected sensor
		SwingUtilities.invokeAndWait(() -> GuiTestSupport.button(card, "Configure").doClick());
		assertEquals(BluetoothConnectionManager.getDevice(PORT).getMacId(), MainWindow.getInstance().configurePanel.selectedDevice.getMacId());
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

	/** The number of rows in the given table of the database file; 0 while it cannot be read. */
	private static long rows(File database, String table) {
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + database);
				Statement statement = connection.createStatement();
				ResultSet result = statement.executeQuery("SELECT COUNT(*) FROM \"" + table + "\"")) {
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
