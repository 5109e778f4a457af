/*
 * Drives the test bench GUI the way a user would: buttons and table cells are changed inside
 * SwingUtilities.invokeAndWait, and the test thread then polls for the outcome. Before each test,
 * system properties tell PlatformHwManager where the emulated Bluetooth sensor, basic dock and
 * six-slot base are. A workspace under the temporary folder is then chosen, the Doubler plugin is
 * written into its plugin folder, and a new LauncherConsensysApi is built. After each test,
 * connections are closed and awaited, windows disposed, properties cleared and emulators stopped,
 * since the managers are reached through static fields. Every wait gives up after ten seconds.
 */
package com.elvazo.consensysApi.GuiExample;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.binaryfile.SdLogWriter;
import com.elvazo.algorithmmanager.AlgorithmManagerTest;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensysApi.Abstract.AbstractConsensysApi;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.database.DatabaseManager;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.managerPlatformHw.PlatformHwManager;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;
import com.elvazo.model.RecordingSource;
import com.elvazo.plot.ChannelGroup;
import com.elvazo.plot.PlotFrame;
import com.elvazo.plot.TraceEntry;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import stubs.dock.EmulatedDock;
import stubs.sensor.BluetoothSensorEmulator;

/**
 * The test bench's windows for Bluetooth devices (stream and plot), trials, algorithms, SD card
 * scans and docked sensors' configuration, each opened from the bench's buttons and menus as a
 * user opens it, against an emulated Bluetooth sensor, an emulated basic dock and an emulated base
 * of six slots.
 */
class BenchWindowsTest {

	@TempDir
	File dir;

	/**
	 * Made fresh by startBench for each test and released by stopBench.
	 */
	private BluetoothSensorEmulator sensor;
	private EmulatedDock dock;
	private EmulatedDock base;
	private LauncherConsensysApi bench;

	@BeforeEach
	void startBench() throws Exception {
		sensor = BluetoothSensorEmulator.start(new File(dir, "tty").getPath());
		// a basic dock holding a device, whose SD card shows up as the folder "card", and a base
		// holding one in slot 1, whose active slot's card shows up as the folder "baseCard"
		dock = new EmulatedDock("BASICDOCK", dir + "/bsl", dir + "/uart", 1);
		base = new EmulatedDock("BASE6", dir + "/base", dir + "/baseSlot", 1);
		new File(dir, "card").mkdirs();
		new File(dir, "baseCard").mkdirs();
		// Each comma-separated entry reads TYPE:first port:second port:card folder and tells the
		// platform which folder holds that dock's SD card.
		System.setProperty(PlatformHwManager.DOCK_PORTS_PROPERTY, "BASICDOCK:" + dir + "/bsl:" + dir + "/uart:" + dir + "/card"
				+ ",BASE6:" + dir + "/base:" + dir + "/baseSlot:" + dir + "/baseCard");
		System.setProperty("consensys.updateServer", "http://127.0.0.1:9");
		// Entries read port=device name; this single entry makes the emulator the only Bluetooth
		// port the bench lists.
		System.setProperty(PlatformHwManager.BLUETOOTH_PORTS_PROPERTY, sensor.getPortName() + "=Shimmer3-E3A0");
		// The workspace must be set before pluginDirectory is read on the next line, since setting
		// it fixes the folders beneath it.
		AppConstants.setWorkspacePath(new File(dir, "workspace").getPath());
		AlgorithmManagerTest.writePlugin(new File(dir, "plugin").toPath(), Paths.get(AppConstants.pluginDirectory), "doubler.jar", "1.0");
		// Built on the event thread and stored in the static instance, so code that reaches the
		// bench through LauncherConsensysApi.instance finds this one.
		SwingUtilities.invokeAndWait(() -> bench = LauncherConsensysApi.instance = new LauncherConsensysApi());
	}

	@AfterEach
	void stopBench() throws Exception {
		// The wait lets every disconnection finish before the static device map is cleared for the
		// next test.
		LauncherConsensysApi.connectionManager.disconnectAll();
		waitFor(() -> BluetoothConnectionManager.getConnectedDevices().isEmpty());
		BluetoothConnectionManager.getDeviceMap().clear();
		// plotSignalsPanel exists only if a test opened the plot window.
		if (bench.plotSignalsPanel != null) {
			SwingUtilities.invokeAndWait(() -> bench.plotSignalsPanel.plotFrame.dispose());
		}
		LauncherConsensysApi.dockManager.shutdown();
		SwingUtilities.invokeAndWait(() -> bench.mainFrame.dispose());
		System.clearProperty(PlatformHwManager.BLUETOOTH_PORTS_PROPERTY);
		System.clearProperty(PlatformHwManager.DOCK_PORTS_PROPERTY);
		System.clearProperty("consensys.updateServer");
		sensor.stop();
		dock.close();
		base.close();
	}

	/** Ticks the sensor's row of the Bluetooth table and connects it with the Connect button. */
	private ShimmerDevice connectSensor() throws Exception {
		// the table is drawn again once the docks are read, from the ports of the platform's last scan
		waitFor(() -> bench.btModel.getRowCount() == 1
				&& sensor.getPortName().equals(bench.btModel.getValueAt(0, AbstractConsensysApi.ColumnIndex.COM_PORT - 1)));
		// Ticking column 0 and clicking Connect in one event-thread task guarantees that the click
		// sees the tick.
		SwingUtilities.invokeAndWait(() -> {
			bench.btModel.setValueAt(Boolean.TRUE, 0, 0);
			click(bench.mainFrame.getContentPane(), "Connect");
		});
		// The device is polled until it both exists in the manager and reports itself initialised.
		waitFor(() -> BluetoothConnectionManager.getDevice(sensor.getPortName()) != null
				&& BluetoothConnectionManager.getDevice(sensor.getPortName()).isInitialised());
		return BluetoothConnectionManager.getDevice(sensor.getPortName());
	}

	@Test
	void streamsTheConnectedSensorIntoAPlotWindow() throws Exception {
		ShimmerDevice device = connectSensor();
		// Start streams the connected device; the wait confirms streaming before the plot window
		// is opened.
		SwingUtilities.invokeAndWait(() -> click(bench.mainFrame.getContentPane(), "Start"));
		waitFor(device::isStreaming);
		SwingUtilities.invokeAndWait(() -> {
			// Plot opens the signals panel. The first signal is ticked, and the three buttons
			// select it, create a plot and add it to the plot window, in that order.
			click(bench.mainFrame.getContentPane(), "Plot");
			PlotSignalsPanel plot = bench.plotSignalsPanel;
			assertTrue(plot.plotFrame.isVisible());
			assertTrue(plot.signalsModel.getRowCount() > 0);
			plot.signalsModel.setValueAt(Boolean.TRUE, 0, 0);
			Container window = plot.plotFrame.getContentPane();
			click(window, "Select Signals");
			click(window, "Create Plot");
			click(window, "Add Signals To Plot Window");
		});
		// Points reach the trace from the stream, so the test waits until the first plot holds any
		// point at all.
		PlotFrame plot = bench.plotSignalsPanel.plotManager.getPlots().get(0);
		waitFor(() -> points(plot) > 0);
	}

	@Test
	void createsATrialOfTheSelectedSensorInItsDatabase() throws Exception {
		ShimmerDevice device = connectSensor();
		SwingUtilities.invokeAndWait(() -> {
			bench.trialNameField.setText("Walk1");
			click(bench.mainFrame.getContentPane(), "Create Trial");
		});
		// The trial's database is opened by name under DATABASE_PATH; its device types are keyed
		// by the lower-case device name.
		DatabaseHandler trial = new DatabaseHandler("Walk1", AppConstants.DATABASE_PATH);
		trial.openDatabase();
		try {
			assertEquals("Walk1", trial.getTrialName());
			assertTrue(trial.getDeviceTypes().containsKey(device.getDeviceName().toLowerCase()), trial.getDeviceTypes().toString());
		} finally {
			trial.closeDatabase();
		}
		// End Trial closes the trial the test created.
		SwingUtilities.invokeAndWait(() -> click(bench.mainFrame.getContentPane(), "End Trial"));
	}

	/**
	 * The algorithm window is found as the visible frame with a "Remove Algo" button. Its first
	 * table must list Doubler, the plugin written in startBench, and enabling it must add an
	 * algorithm of that name to the device.
	 */
	@Test
	void enablesALoadedAlgorithmOnTheSelectedSensor() throws Exception {
		ShimmerDevice device = connectSensor();
		SwingUtilities.invokeAndWait(() -> click(bench.mainFrame.getContentPane(), "Algorithms"));
		JFrame window = waitForWindow("Remove Algo");
		SwingUtilities.invokeAndWait(() -> {
			JTable available = (JTable) find(window.getContentPane(), JTable.class);
			assertEquals("Doubler", available.getValueAt(0, 0));
			available.setRowSelectionInterval(0, 0);
			click(window.getContentPane(), "Enable Algorithm");
		});
		assertTrue(device.getAlgorithmMap().values().stream().anyMatch(a -> "Doubler".equals(a.name)), device.getAlgorithmMap().toString());
		SwingUtilities.invokeAndWait(window::dispose);
	}

	@Test
	void runsAnAlgorithmCreatedInTheAlgorithmManagerOnTheSensorsData() throws Exception {
		connectSensor();
		LinkedBlockingQueue<DataSet> received = new LinkedBlockingQueue<DataSet>();
		// An anonymous handler registered on the bench collects every data set the bench passes on
		// while streaming.
		new CallbackHandler() {
			@Override
			protected void processMsgFromCallback(CallbackEnvelope msg) {
				if (msg.payload instanceof DataSet) {
					received.add((DataSet) msg.payload);
				}
			}
		}.setWaitForData(bench);
		SwingUtilities.invokeAndWait(() -> {
			click(bench.mainFrame.getContentPane(), "Algorithm Manager");
			AlgoManagerFrame manager = bench.algoManagerFrame;
			// The Algorithm Manager loads the plugin folder; the Doubler row is selected, and
			// Refresh and Create Algorithm build an algorithm from it before Start streams.
			manager.pathField.setText(AppConstants.pluginDirectory);
			click(manager.getContentPane(), "Load Algo Manager");
			assertEquals("Doubler", manager.moduleTable.getValueAt(0, 0));
			manager.moduleTable.setRowSelectionInterval(0, 0);
			click(manager.getContentPane(), "Refresh");
			click(manager.getContentPane(), "Create Algorithm");
			click(bench.mainFrame.getContentPane(), "Start");
		});
		long deadline = System.currentTimeMillis() + 10000;
		DataSet dataSet;
		// Reads data sets until one carries the "Doubled" channel. It fails if a single poll waits
		// ten seconds or the whole search passes ten seconds.
		do {
			dataSet = received.poll(10, TimeUnit.SECONDS);
			assertNotNull(dataSet, "no data from the sensor");
			assertTrue(System.currentTimeMillis() < deadline, "no data set went through the algorithm");
		} while (!hasChannel(dataSet, "Doubled"));
		SwingUtilities.invokeAndWait(bench.algoManagerFrame::dispose);
	}

	@Test
	void scanningTheSelectedSdCardShowsItsProgressAndOpensTheCopyWindow() throws Exception {
		scanTheDockedCard("bsl");
		JFrame copy = waitForWindow("Copy files");
		// With one sensor scanned, the overall progress bar reads one of one with value 1, and the
		// copy window opens.
		assertEquals("1 of 1 Shimmers", bench.overallProgress.getString());
		assertEquals(1, bench.overallProgress.getValue());
		SwingUtilities.invokeAndWait(copy::dispose);
	}

	/** Through the basic dock (its bootloader port "bsl") and through the base (its controller's port "base"). */
	@ParameterizedTest
	@CsvSource({ "bsl, card", "base, baseCard" })
	void copiesTheScannedCardsSessionsAndParsesEachIntoItsTrialDatabase(String dockPort, String card) throws Exception {
		// the card: two sessions of trial "walk", of 250 and 320 samples, each in a log named 000
		int configTime = 1_700_000_000;
		// Start times are configTime scaled by 32768, and the second session begins 32768 × 60
		// later. Both logs are named 000 but differ in content, which copiesOf uses to tell them
		// apart.
		File log = SdLogWriter.write(new File(dir, card + "/data/dockA_walk/Session1/000"), SdLogWriter.device("Shimmer_A1", "walk", configTime),
				(long) configTime * 32768, 0, 250, null);
		File log2 = SdLogWriter.write(new File(dir, card + "/data/dockA_walk/Session2/000"), SdLogWriter.device("Shimmer_A1", "walk", configTime),
				(long) configTime * 32768 + 32768 * 60, 0, 320, null);
		scanTheDockedCard(dockPort);

		// the copy window lists the trial's sessions; Copy files copies their logs into an import folder of the data folder
		JFrame copy = waitForWindow("Copy files");
		SwingUtilities.invokeAndWait(() -> {
			JTable devices = (JTable) find(copy.getContentPane(), JTable.class);
			// Each session is a row of the copy window, and column 3 holds its trial name.
			assertEquals(2, devices.getRowCount());
			for (int row = 0; row < 2; row++) {
				assertEquals("walk", devices.getValueAt(row, 3));
				devices.setValueAt(Boolean.TRUE, row, 0);
			}
			click(copy.getContentPane(), "Copy files");
		});
		File data = new File(AppConstants.dataDirectory);
		// Waits until each log has exactly one copy, with the same name and bytes, somewhere in
		// the data folder.
		waitFor(() -> copiesOf(log, data) == 1 && copiesOf(log2, data) == 1);

		// the import window lists the import folder; Scan copies its logs again and opens the parse window with the trial
		SwingUtilities.invokeAndWait(() -> click(bench.mainFrame.getContentPane(), "Recover"));
		SwingUtilities.invokeAndWait(() -> {
			// The import window's first row must name the data folder's first entry, the import
			// folder made by the copy.
			assertEquals(data.list()[0], bench.listWindow.fileModel.getValueAt(0, 1));
			bench.listWindow.fileModel.setValueAt(Boolean.TRUE, 0, 0);
			click(bench.listWindow.fileTable.getTopLevelAncestor(), "Scan");
		});
		JFrame parse = waitForWindow("Parse");
		SwingUtilities.invokeAndWait(() -> {
			JTable trials = (JTable) find(parse.getContentPane(), JTable.class);
			assertEquals("walk", trials.getValueAt(0, 1));
			trials.setValueAt(Boolean.TRUE, 0, 0);
			click(parse.getContentPane(), "Parse");
		});
		// Parsing copies the logs again into the log folder, where exactly one copy of the second
		// log must appear.
		assertEquals(1, copiesOf(log2, new File(AppConstants.logDirectory)));
		// The trial database is named after configTime as a decimal string.
		DatabaseHandler trial = new DatabaseHandler(Integer.toString(configTime), DatabaseManager.getInstance().getDatabasePath(Integer.toString(configTime)));
		trial.openDatabase();
		try {
			assertEquals("walk", trial.getTrialName());
			// each session holds its own log's samples
			for (int session = 1; session <= 2; session++) {
				List indices = trial.getIntervalIndices("000666ABCDEF", session, RecordingSource.SD);
				// Each session's interval runs from its first to its last sample index, so the
				// difference is samples minus one: 250 gives 249 and 320 gives 319.
				assertEquals(session == 1 ? 249 : 319, (Integer) ((List) indices.get(1)).get(0) - (Integer) ((List) indices.get(0)).get(0));
			}
		} finally {
			trial.closeDatabase();
		}
		SwingUtilities.invokeAndWait(() -> {
			parse.dispose();
			((Window) bench.listWindow.fileTable.getTopLevelAncestor()).dispose();
			copy.dispose();
		});
	}

	/**
	 * The slot id is the base's smart dock id plus ".01". A press inside the slot's cell is sent
	 * straight to the table's mouse listeners to pick its sensor. A new popup menu for the bench
	 * is then built and its Configure Shimmer item clicked. The window must list the slot, show
	 * hardware version 3 and include an Advanced ExG tab.
	 */
	@Test
	void configureShimmerOnABasesSlotShowsItsSensorsConfigurationWithItsExgTab() throws Exception {
		String slot = PlatformHwManager.mMapOfSmartDockIds.get(dir + "/base") + ".01";
		waitForTheDockedSensors();
		SwingUtilities.invokeAndWait(() -> {
			// a press on the slot's row picks its sensor; Configure Shimmer of its menu opens the configure window
			java.awt.Rectangle cell = bench.shimmerTable.getCellRect(rowOf(slot), 1, true);
			MouseEvent press = new MouseEvent(bench.shimmerTable, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, cell.x + 1, cell.y + 1, 1, false, MouseEvent.BUTTON1);
			for (MouseListener listener : bench.shimmerTable.getMouseListeners()) {
				listener.mousePressed(press);
			}
			for (Component item : new ShimmerPopupMenu(bench).getComponents()) {
				if ("Configure Shimmer".equals(((JMenuItem) item).getText())) {
					((JMenuItem) item).doClick();
				}
			}
			ConfigureFrame configure = bench.dockConfigDialog;
			assertTrue(configure.isVisible());
			assertEquals(slot, configure.deviceTable.getValueAt(0, 0));
			assertEquals(3, configure.selectedDevice.versionInfo.hardwareVersion);
			assertTrue(((JTabbedPane) find(configure.getContentPane(), JTabbedPane.class)).indexOfTab("Advanced ExG") >= 0);
			configure.setVisible(false);
		});
	}

	/**
	 * Docking a GQ sensor in slot 2 of the base brings the table to three rows. Both the GQ sensor
	 * and the basic dock's sensor are ticked, and picking the basic dock sensor's row in the
	 * configure window must make it the selected device.
	 */
	@Test
	void configureSelectedShimmersEditsTheSensorOfTheRowPicked() throws Exception {
		// a GQ sensor docked in the base's slot 2, listed ahead of the basic dock's sensor
		base.dock(2, true);
		String gq = PlatformHwManager.mMapOfSmartDockIds.get(dir + "/base") + ".02";
		String sensor = PlatformHwManager.mMapOfBasicDockIds.get(dir + "/bsl") + ".01";
		waitFor(() -> bench.shimmerTable.getRowCount() == 3
				&& LauncherConsensysApi.dockManager.getDevices().values().stream().allMatch(ShimmerDevice::isInitialised));
		SwingUtilities.invokeAndWait(() -> {
			bench.shimmerTable.setValueAt(Boolean.TRUE, rowOf(gq), 0);
			bench.shimmerTable.setValueAt(Boolean.TRUE, rowOf(sensor), 0);
			click(bench.mainFrame.getContentPane(), "Configure selected Shimmers");
			ConfigureFrame configure = bench.dockConfigDialog;
			for (int row = 0; row < configure.deviceTable.getRowCount(); row++) {
				if (sensor.equals(configure.deviceTable.getValueAt(row, 0))) {
					configure.deviceTable.setRowSelectionInterval(row, row);
				}
			}
			assertEquals(sensor, configure.selectedDevice.uniqueId);
			configure.setVisible(false);
		});
	}

	/** The number of files under the folder with the name and contents of the log. */
	private static long copiesOf(File log, File folder) {
		// IO errors count as no copy: a candidate that cannot be read is skipped, and a failure to
		// walk the folder or read the log gives 0.
		try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(folder.toPath())) {
			byte[] bytes = Files.readAllBytes(log.toPath());
			return files.filter(f -> f.getFileName().toString().equals(log.getName())).filter(f -> {
				try {
					return Arrays.equals(bytes, Files.readAllBytes(f));
				} catch (java.io.IOException e) {
					return false;
				}
			}).count();
		} catch (java.io.IOException e) {
			return 0;
		}
	}

	private static boolean hasChannel(DataSet dataSet, String channel) {
		for (Object key : dataSet.getChannelKeys()) {
			// Channel keys are String arrays whose element 1 is the channel name.
			if (channel.equals(((String[]) key)[1])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks every visible JFrame each 50 ms until one holds buttons with all the given texts, and
	 * fails after ten seconds.
	 */
	private JFrame waitForWindow(String... buttons) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JFrame && window.isVisible() && hasButtons((JFrame) window, buttons)) {
					return (JFrame) window;
				}
			}
			assertTrue(System.currentTimeMillis() < deadline, "no window with " + Arrays.toString(buttons));
			Thread.sleep(50);
		}
	}

	private static boolean hasButtons(JFrame frame, String... texts) {
		List<String> found = new ArrayList<String>();
		for (Component component : ConfigureFrameTest.findAll(frame.getContentPane(), new ArrayList<Component>())) {
			if (component instanceof AbstractButton) {
				found.add(((AbstractButton) component).getText());
			}
		}
		// containsAll ignores order and extra buttons, so a window matches if it has at least
		// these texts.
		return found.containsAll(Arrays.asList(texts));
	}

	/**
	 * Returns the first match in findAll's depth-first order, or null if there is none.
	 */
	private static Component find(Container container, Class<?> type) {
		for (Component component : ConfigureFrameTest.findAll(container, new ArrayList<Component>())) {
			if (type.isInstance(component)) {
				return component;
			}
		}
		return null;
	}

	/**
	 * Ticks the sensor in slot 1 of the dock on the port, once the docked sensors are read, and
	 * scans its SD card from the bench.
	 */
	private void scanTheDockedCard(String dockPort) throws Exception {
		String slot = (dockPort.equals("base") ? PlatformHwManager.mMapOfSmartDockIds : PlatformHwManager.mMapOfBasicDockIds).get(dir + "/" + dockPort) + ".01";
		waitForTheDockedSensors();
		SwingUtilities.invokeAndWait(() -> {
			bench.shimmerTable.setValueAt(Boolean.TRUE, rowOf(slot), 0);
			assertEquals(Arrays.asList(slot), bench.getSelectedShimmerIds());
			click(bench.mainFrame.getContentPane(), "Scan selected SD cards");
		});
	}

	/** Waits until the bench lists the docked sensors, each read. */
	private void waitForTheDockedSensors() throws InterruptedException {
		waitFor(() -> bench.shimmerTable.getRowCount() == 2
				&& LauncherConsensysApi.dockManager.getDevices().values().stream().allMatch(ShimmerDevice::isInitialised));
	}

	/** The row of the sensors' table listing the slot's sensor. */
	private int rowOf(String slot) {
		for (int row = 0; row < bench.shimmerTable.getRowCount(); row++) {
			// Column 1 holds each row's slot id.
			if (slot.equals(bench.shimmerTable.getValueAt(row, 1))) {
				return row;
			}
		}
		// Throws rather than returning -1, so a missing sensor fails with its slot named.
		throw new AssertionError("no row " + slot);
	}

	/**
	 * Adds up the sizes of every trace in the plot's channel groups, skipping entries that have no
	 * trace yet.
	 */
	private static int points(PlotFrame plot) {
		int points = 0;
		for (Object group : plot.channelMap.values()) {
			for (Object entry : ((ChannelGroup) group).entries) {
				if (((TraceEntry) entry).trace != null) {
					points += ((TraceEntry) entry).trace.getSize();
				}
			}
		}
		return points;
	}

	/**
	 * Clicks only the first button with that text, in findAll's order, and fails if there is none.
	 */
	private static void click(Container container, String text) {
		for (Component component : ConfigureFrameTest.findAll(container, new ArrayList<Component>())) {
			if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
				((AbstractButton) component).doClick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/**
	 * Rechecks every 50 ms and fails the test after ten seconds.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < deadline, "timed out");
			Thread.sleep(50);
		}
	}
}
