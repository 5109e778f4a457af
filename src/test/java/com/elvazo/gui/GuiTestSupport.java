package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.elvazo.advancePc.BluetoothTrainingShimmer;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.database.DatabaseManager;
import com.elvazo.database.SingleTrialShimmerBTDatabase;
import com.elvazo.driver.CommType;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.VersionInfo;
import com.elvazo.driverUtilitiesClosed.AccessLevel;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;
import com.elvazo.model.DbEvent;
import com.elvazo.settings.SettingEntry;
import com.elvazo.settings.SettingsXml;
import com.elvazo.treeTable.common.TreeTable;
import com.elvazo.treeTable.general.TreeNode;
import com.elvazo.treeTable.general.TreeTableColumns;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

import stubs.licensing.RefusingLicenseServer;
import stubs.sensor.BluetoothSensorEmulator;

/**
 * Helpers of the GUI tests: the program started behind its licence check with a workspace chosen
 * at an earlier start, waits, the search of components below a container, presses, option
 * dialogs answered, and the close.
 */
public final class GuiTestSupport {

	/** The user's home from before any start, which {@link #closeProgram()} puts back. */
	private static final String USER_HOME = System.getProperty("user.home");

	private GuiTestSupport() {
	}

	/**
	 * Makes the given home the user's home, selects the edition, and writes the settings file of an
	 * earlier start: the workspace dialog's defaults for a workspace below the home, with the given
	 * settings and the update check off. Returns the workspace.
	 */
	public static Path writeSettings(Path home, ConsensysEdition edition, Map<String, String> saved) throws Exception {
		System.setProperty("user.home", home.toString());
		AppConstants.setEdition(edition);
		AppConstants.initDirectories();
		Path workspace = Files.createDirectories(home.resolve("workspace"));
		File settingsFile = new File(AppConstants.settingsXmlPath);
		// the settings the workspace dialog writes for a new user on OK
		DialogChooseWorkspace[] chooser = new DialogChooseWorkspace[1];
		SwingUtilities.invokeAndWait(() -> chooser[0] = new DialogChooseWorkspace());
		chooser[0].workspaceField.setText(workspace.toString());
		chooser[0].loadDefaultSettings();
		SwingUtilities.invokeAndWait(() -> chooser[0].dispose());
		LinkedHashMap settings = chooser[0].defaultSettings;
		settings.put("cbxAutoCheckUpdates", new SettingEntry("JCheckBox", "false", null));
		for (Map.Entry<String, String> e : saved.entrySet()) {
			String type = e.getKey().startsWith("cbx") ? "JCheckBox" : e.getKey().startsWith("rbtn") ? "JRadioButton" : "JComboBox";
			settings.put(e.getKey(), new SettingEntry(type, e.getValue(), null));
		}
		SettingsXml.addDefaultConsensysRoot(settings, settingsFile.getParent(), settingsFile.getName(), workspace.toString());
		return workspace;
	}

	/** Runs the given main on a daemon thread, as the program starts; returns the main window's frame from before. */
	public static Window launch(Runnable main) {
		Window earlier = MainWindow.frame;
		Thread start = new Thread(main::run);
		start.setDaemon(true);
		start.start();
		return earlier;
	}

	/**
	 * Starts the program with the given main, in the given edition, with the settings of
	 * {@link #writeSettings}; returns once the main window shows and is ready.
	 */
	public static MainWindow startProgram(Path home, ConsensysEdition edition, Map<String, String> saved, Runnable main)
			throws Exception {
		RefusingLicenseServer.shared();
		writeSettings(home, edition, saved);
		MainWindow earlier = MainWindow.getInstance();
		launch(main);
		long deadline = System.currentTimeMillis() + 20000;
		while ((MainWindow.getInstance() == earlier || MainWindow.frame == null || !MainWindow.frame.isVisible()
				|| !MainWindow.getInstance().startupReady) && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		assertTrue(MainWindow.getInstance() != earlier && MainWindow.frame.isVisible(), "main window not shown");
		return MainWindow.getInstance();
	}

	/** Starts the program as {@link #startProgram(Path, ConsensysEdition, Map, Runnable)} does, with no saved settings. */
	public static MainWindow startProgram(Path home, ConsensysEdition edition, Runnable main) throws Exception {
		return startProgram(home, edition, Collections.<String, String>emptyMap(), main);
	}

	/** Closes the main window as {@link #closeProgram(String)} does, putting back the user's home from before any start. */
	public static void closeProgram() throws Exception {
		closeProgram(USER_HOME);
	}

	/** Closes the program with {@link #closeProgram()} after the tests of a class that names it in {@code @ExtendWith}. */
	public static final class CloseProgram implements AfterAllCallback {
		@Override
		public void afterAll(ExtensionContext context) throws Exception {
			closeProgram();
		}
	}

	/** Closes the main window without ending the JVM and puts back what the start changed. */
	public static void closeProgram(String userHome) throws Exception {
		if (MainWindow.frame != null) {
			SwingUtilities.invokeAndWait(() -> MainWindow.frame.dispose());
		}
		System.setProperty("user.home", userHome);
		AppUtils.accessLevel = AccessLevel.PUBLIC;
		AppUtils.updateAccessFlags();
		ToolTipManager.sharedInstance().setEnabled(true);
	}

	/** Disposes the main window's frame if it is not the given one from before the start. */
	public static void disposeFrameSince(Window earlier) throws Exception {
		if (MainWindow.frame != null && MainWindow.frame != earlier) {
			SwingUtilities.invokeAndWait(() -> MainWindow.frame.dispose());
		}
	}

	/** Deletes the folder; the program's log may still be written to while it goes. */
	public static void deleteSlowly(Path folder) throws InterruptedException {
		for (int i = 0; i < 20 && folder.toFile().exists(); i++) {
			FileUtils.deleteQuietly(folder.toFile());
			Thread.sleep(100);
		}
	}

	/** Waits up to ms milliseconds for the condition; fails if it does not come. */
	public static void waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
		long deadline = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < deadline, "timed out");
			Thread.sleep(50);
		}
	}

	/** Waits for the given window to show. */
	public static void awaitShowing(Window window) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 5000;
		while (!window.isShowing() && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		assertTrue(window.isShowing(), "window not shown");
	}

	/** Fails if a licence dialog shows. */
	public static void assertNoLicenceDialog() {
		for (Window shown : Window.getWindows()) {
			assertFalse(shown instanceof LicenseActivationDialog && shown.isShowing(), "licence dialog shown");
		}
	}

	/** The showing dialog of the given title, or null. */
	public static JDialog dialog(String title) {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
				return (JDialog) w;
			}
		}
		return null;
	}

	/** Waits up to ten seconds for a showing option dialog of the given message and returns its pane. */
	public static JOptionPane waitForOptionPane(String message) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane pane = find((JDialog) w, JOptionPane.class);
					if (pane != null && message.equals(String.valueOf(pane.getMessage()))) {
						return pane;
					}
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no message " + message);
	}

	/**
	 * Answers the next option dialog that shows with the button of the given text, and returns
	 * the dialog's message.
	 */
	public static Future<String> answerNextOptionDialog(String buttonText) {
		CompletableFuture<String> message = new CompletableFuture<String>();
		// a dialog already showing (e.g. one answered a moment ago, still closing) is not the next
		Set<Window> earlier = new HashSet<Window>();
		for (Window window : Window.getWindows()) {
			if (window.isShowing()) {
				earlier.add(window);
			}
		}
		Thread answer = new Thread(() -> {
			long deadline = System.currentTimeMillis() + 10000;
			while (System.currentTimeMillis() < deadline && !message.isDone()) {
				for (Window window : Window.getWindows()) {
					JOptionPane pane = window instanceof JDialog && window.isShowing() && !earlier.contains(window)
							? find(((JDialog) window).getContentPane(), JOptionPane.class) : null;
					if (pane != null) {
						AbstractButton button = button(pane, buttonText);
						message.complete(String.valueOf(pane.getMessage()));
						SwingUtilities.invokeLater(() -> button.doClick());
						return;
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		answer.setDaemon(true);
		answer.start();
		return message;
	}

	/**
	 * Records a trial of the given name in the workspace's database folder with the program's own
	 * database code: one Bluetooth sensor, "Shimmer C3D4", with the given number of samples 20 ms
	 * apart from 1000 ms on, its own clock from 0 (a few ms off, as a varying transport delay
	 * makes it), the i-th with Accel_WR_X = 100 + i.
	 */
	public static void recordTrial(String name, int samples) throws Exception {
		recordTrial(name, samples, -1);
	}

	/**
	 * Records as {@link #recordTrial(String, int)} does (a second time under one name: its next
	 * session), with the sensor's low-noise accelerometer (m/s²) worn at the waist too: walking, a
	 * step a second, for the first {@code walking} samples, and standing after.
	 */
	public static void recordTrial(String name, int samples, int walking) throws Exception {
		DatabaseManager.setDatabasePath(null);
		DatabaseManager manager = DatabaseManager.getInstance();
		String folder = manager.getDatabasePath(name);
		BluetoothTrainingShimmer device = new BluetoothTrainingShimmer("C3D4", -1, CommType.BLUETOOTH);
		device.setDeviceName("Shimmer C3D4");
		device.setVersionInfo(new VersionInfo(3, 3, 0, 16, 0));
		device.setSensorEnabled(31, true);
		device.setSensorEnabled(2, walking >= 0);
		SingleTrialShimmerBTDatabase trial = new SingleTrialShimmerBTDatabase(new DatabaseHandler(name, folder), folder, name,
				Arrays.<ShimmerDevice>asList(device), new LinkedHashMap<Long, DbEvent>());
		manager.trialDatabases.put(name, trial);
		manager.activateDataSet(name);
		trial.startRecording(device);
		for (int i = 0; i < samples; i++) {
			DataSet sample = new DataSet(device.deviceId, device.getDeviceName());
			sample.addData("Timestamp", CalibrationMode.CAL, "ms", i * 20.0 + (i * 7) % 5);
			sample.addData("System_Timestamp", CalibrationMode.CAL, "ms", 1000 + i * 20.0);
			sample.addData("Accel_WR_X", CalibrationMode.CAL, "m/(s^2)", 100.0 + i);
			if (walking >= 0) {
				sample.addData("Accel_LN_X", CalibrationMode.CAL, "m/(s^2)", 0.0);
				sample.addData("Accel_LN_Y", CalibrationMode.CAL, "m/(s^2)", 9.81 + (i < walking ? 2 * Math.sin(2 * Math.PI * i * 0.02) : 0));
				sample.addData("Accel_LN_Z", CalibrationMode.CAL, "m/(s^2)", 0.0);
			}
			// a sensor's samples come at its rate, which the writing keeps up with
			waitFor(() -> manager.insertDataSet(sample), 5000);
		}
		manager.closeAllConnections();
	}

	/**
	 * Starts an emulated Bluetooth sensor on a pseudo-terminal below the home and connects it under
	 * the given port, as the host's pairing lists it, then shows the live data card.
	 */
	public static BluetoothSensorEmulator connectEmulatedSensor(Path home, String port) throws Exception {
		BluetoothSensorEmulator sensor = BluetoothSensorEmulator.start(home.resolve("tty").toString());
		System.setProperty("serial.port." + port, sensor.getPortName());
		MainWindow.getBluetoothManager().connectDevice(port);
		waitFor(() -> BluetoothConnectionManager.getDevice(port).isConnected(), 15000);
		SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.LIVE_DATA_CARD));
		return sensor;
	}

	/** Forgets the Bluetooth devices and stops the emulated sensor connected under the port. */
	public static void stopEmulatedSensor(BluetoothSensorEmulator sensor, String port) {
		MainWindow.getBluetoothManager().clearDevices();
		System.clearProperty("serial.port." + port);
		if (sensor != null) {
			sensor.stop();
		}
	}

	/** The device the configure card shows. */
	public static ShimmerDevice configuredDevice() {
		return MainWindow.getInstance().configurePanel.selectedDevice;
	}

	/** Presses the CONFIG cell of the first row of Manage Data's trials table that matches, as shown. */
	public static void pressConfig(Predicate<TreeNode> row) {
		TreeTable table = find(MainWindow.dataManagerPanel, TreeTable.class);
		for (int r = 0; r < table.tree.getRowCount(); r++) {
			if (row.test((TreeNode) table.tree.getPathForRow(r).getLastPathComponent())) {
				Rectangle cell = table.getCellRect(r, TreeTableColumns.CONFIG_COLUMN - 1, true);
				MouseEvent e = new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, cell.x + 5, cell.y + 5, 1, false,
						MouseEvent.BUTTON1);
				for (MouseListener l : table.getMouseListeners()) {
					if (l instanceof TreeTableMouseListener) {
						l.mousePressed(e);
					}
				}
				return;
			}
		}
		fail("no such row in the trials table");
	}

	/** Presses the first mouse button on the component as a click does, on the calling thread. */
	public static void press(Component c) {
		MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1);
		for (MouseListener l : c.getMouseListeners()) {
			l.mousePressed(e);
		}
	}

	/** Presses the component with an event that names no button, on the calling thread. */
	public static void pressNoButton(Component c) {
		for (MouseListener l : c.getMouseListeners()) {
			l.mousePressed(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1, false));
		}
	}

	/** Whether a mouse listener of the given simple class name listens to the component. */
	public static boolean hasListener(Component c, String name) {
		for (MouseListener l : c.getMouseListeners()) {
			if (l.getClass().getSimpleName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	/** The button of the given name or text below the container, or null. */
	public static AbstractButton button(Container container, String nameOrText) {
		return (AbstractButton) find(container, c -> c instanceof AbstractButton
				&& (nameOrText.equals(c.getName()) || nameOrText.equals(((AbstractButton) c).getText())));
	}

	/** The label of the given text below the container, or null. */
	public static JLabel label(Container container, String text) {
		return (JLabel) find(container, c -> c instanceof JLabel && text.equals(((JLabel) c).getText()));
	}

	/** Whether a label of the given text is below the container. */
	public static boolean hasLabel(Container container, String text) {
		return label(container, text) != null;
	}

	/** The first component of the given type below the container, or null. */
	public static <T> T find(Container container, Class<T> type) {
		return type.cast(find(container, type::isInstance));
	}

	/** The first component below the container that matches, or null. */
	public static Component find(Container root, Predicate<Component> match) {
		for (Component c : root.getComponents()) {
			if (match.test(c)) {
				return c;
			}
			if (c instanceof Container) {
				Component found = find((Container) c, match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
