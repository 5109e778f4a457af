package com.elvazo.gui.gqTab;

import static com.elvazo.gui.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.database.DatabaseManager;
import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.driver.shimmerGq.ShimmerGQ;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.gui.EventMarkerDialog;
import com.elvazo.gui.GuiTestSupport;
import com.elvazo.gui.LauncherConsensysGQ;
import com.elvazo.gui.MainWindow;
import com.elvazo.gui.PanelConfigure;
import com.elvazo.gui.TrialSessionPanel;
import com.elvazo.managerPlatformHw.PlatformHwManager;
import com.elvazo.managers.queue.DeviceMode;
import com.elvazo.managers.queue.InfoSpan;
import com.elvazo.managers.queue.SpanManager;
import com.elvazo.model.SignalMode;
import com.elvazo.treeTable.display.DeviceTreeItem;
import com.elvazo.treeTable.general.NodeType;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import stubs.dock.EmulatedDock;
import stubs.span.EmulatedSpan;

/**
 * The group session of the GQ edition, started as the program starts (LauncherConsensysGQ.main)
 * with an emulated base and the SPAN stand-in with two sensors, on pseudo-terminals named by
 * dock.ports: START takes a trial name and scans the spectrum, after which the SPAN streams on a
 * channel; the sensors paired to it are listed with their data, and REC records both into the
 * trial's database. After RESET, START pairs the GQ sensors docked in the base with the SPAN.
 */
@ExtendWith(GuiTestSupport.CloseProgram.class)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GqGroupSessionTest {

	@TempDir
	static Path home;
	private static EmulatedSpan emulatedSpan;
	private static EmulatedDock base;

	@BeforeAll
	static void startTheGqEdition() throws Exception {
		emulatedSpan = new EmulatedSpan(home.resolve("span").toString(), SpanManager.sampleRate, 1, 2);
		base = new EmulatedDock("BASE15", home + "/base", home + "/baseSlot");
		System.setProperty(PlatformHwManager.DOCK_PORTS_PROPERTY,
				"BASE15:" + home + "/base:" + home + "/baseSlot:" + Files.createDirectory(home.resolve("sd")) + ",SPAN:" + emulatedSpan.getPort());

		startProgram(home, ConsensysEdition.ConsensysGQ, () -> LauncherConsensysGQ.main(new String[0]));
	}

	@AfterAll
	static void close() throws Exception {
		System.clearProperty(PlatformHwManager.DOCK_PORTS_PROPERTY);
		for (InfoSpan span : SpanManager.getAllSpans()) {
			SpanManager.removeSpan(span.spanId);
			span.close();
		}
		emulatedSpan.close();
		base.close();
		AppConstants.setEdition(ConsensysEdition.Consensys);
	}

	@Test
	@Order(1)
	void startPairsTheSpanAndRecRecordsBothSensorsToTheTrialDatabase() throws Exception {
		waitFor(() -> SpanManager.getSpanInfo(emulatedSpan.getPort()) != null && SpanManager.getSpanInfo(emulatedSpan.getPort()).isOperational(), 15000);
		InfoSpan span = SpanManager.getSpanInfo(emulatedSpan.getPort());

		// The base is found by a refresh of the devices, as the live data card's refresh button does
		Component refresh = find(MainWindow.frame, c -> hasListener(c, "RefreshButtonListener"));
		assertNotNull(refresh, "no refresh button");
		SwingUtilities.invokeAndWait(() -> press(refresh));
		waitFor(() -> MainWindow.getBases().size() == 1, 10000);
		SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.SETUP_CARD));
		waitFor(() -> find(MainWindow.frame, c -> c instanceof JLabel && "START".equals(((JLabel) c).getText()) && c.isShowing()) != null, 10000);
		JLabel start = label(MainWindow.frame, "START");
		SwingUtilities.invokeLater(() -> press(start));
		waitFor(() -> dialog("Enter trial name") != null, 10000);
		// an empty name is refused and the name is asked again
		JDialog empty = dialog("Enter trial name");
		Future<String> refused = answerNextOptionDialog("OK");
		SwingUtilities.invokeLater(() -> {
			find(empty, JTextField.class).setText("");
			button(empty, "   Ok   ").doClick();
		});
		assertEquals("The trial name can not be empty. The new trial has not been started.", refused.get(10, TimeUnit.SECONDS));
		waitFor(() -> dialog("Enter trial name") != null && dialog("Enter trial name") != empty, 10000);
		JDialog dialog = dialog("Enter trial name");
		SwingUtilities.invokeAndWait(() -> {
			find(dialog, JTextField.class).setText("Group1");
			button(dialog, "   Ok   ").doClick();
		});

		waitFor(() -> MainWindow.isTrialActive() && MainWindow.currentTrialName.equals("Group1"), 10000);
		// The scan of the spectrum gives the SPAN a channel, on which it streams; the status bar says so
		waitFor(() -> span.mode == DeviceMode.STREAMING, 15000);
		assertTrue(span.channel >= 11 && span.channel <= 26);
		waitFor(() -> hasLabel(MainWindow.frame, span.spanId + ": channel " + span.channel), 10000);

		// REC with no sensor paired records no sensor
		String trial = MainWindow.currentTrialUuid;
		String url = "jdbc:sqlite:" + Path.of(DatabaseManager.getInstance().getDatabasePath(trial), trial + ".db");
		SwingUtilities.invokeLater(() -> MainWindow.recButton.doClick());
		waitFor(() -> dialog("Add Respondent ID(s)") != null, 10000);
		SwingUtilities.invokeAndWait(() -> button(dialog("Add Respondent ID(s)"), "SKIP").doClick());
		SwingUtilities.invokeAndWait(() -> MainWindow.recButton.doClick());
		waitFor(() -> !MainWindow.isRecording(), 10000);
		assertEquals(0, count(url, "SELECT COUNT(*) FROM Devices WHERE Version = " + ShimmerGQ.HARDWARE_VERSION));

		// The two sensors paired to the SPAN (as "Add Emulated Shimmers" does) are listed on the GQ card with their data
		MainWindow.getInstance().applySpanSetting(span, SpanManager.sampleRate);
		MainWindow.getInstance().applySpanSetting(span, SpanManager.sampleRate);
		SwingUtilities.invokeAndWait(() -> MainWindow.openGqPanel());
		for (String mac : new String[] { "000000000001", "000000000002" }) {
			waitFor(() -> GqHardwarePanel.shimmerNodes.containsKey(mac), 10000);
			assertEquals(span.spanId, ((Ieee802154Device) MainWindow.getDevice(mac)).spanId);
			DeviceTreeItem node = GqHardwarePanel.shimmerNodes.get(mac);
			waitFor(() -> !"N/A".equals(node.getTimeText()) && hasLabel(MainWindow.frame, node.getTimeText()), 10000);
		}

		// REC records to a new session and asks for the respondent ids of the sensors ticked in the list
		Component selectAll = find(MainWindow.frame, c -> c instanceof JCheckBox && ((JCheckBox) c).getActionListeners().length > 0
				&& ((JCheckBox) c).getActionListeners()[0] instanceof SelectAllActionListener);
		SwingUtilities.invokeAndWait(() -> ((JCheckBox) selectAll).doClick());
		// the dashboard shows each ticked sensor's streamed skin conductance (µS)
		SwingUtilities.invokeAndWait(() -> button(MainWindow.frame, "Dashboard").doClick());
		waitFor(() -> values(find(MainWindow.frame, c -> c instanceof PanelGQShimmerGrid && c.isShowing())) == 2, 10000);
		SwingUtilities.invokeLater(() -> MainWindow.recButton.doClick());
		waitFor(() -> dialog("Add Respondent ID(s)") != null, 10000);
		JDialog ids = dialog("Add Respondent ID(s)");
		JTable table = find(ids, JTable.class);
		assertEquals(2, table.getRowCount());
		SwingUtilities.invokeAndWait(() -> {
			table.setValueAt("R1", 0, 2);
			table.setValueAt("R2", 1, 2);
			button(ids, "DONE").doClick();
		});
		waitFor(() -> !ids.isShowing(), 10000);
		assertEquals("R1", MainWindow.getDevice("000000000001").respondentId);
		Thread.sleep(3000);
		SwingUtilities.invokeAndWait(() -> MainWindow.recButton.doClick());
		waitFor(() -> !MainWindow.isRecording(), 10000);

		// Each sensor's session, its device and channels, and its samples are in the trial's database
		waitFor(() -> count(url, "SELECT COUNT(*) FROM Sessions WHERE Name LIKE 'shimmer_%' AND End_Index > 1") == 2, 15000);
		assertEquals(2, count(url, "SELECT COUNT(*) FROM Devices WHERE Version = " + ShimmerGQ.HARDWARE_VERSION + " AND Channel = " + span.channel));
		assertEquals(3, count(url, "SELECT COUNT(*) FROM Channels WHERE Name IN ('Timestamp', 'GSR_Skin_Conductance', 'PPGtoHR')"));
		assertTrue(count(url, "SELECT COUNT(*) FROM shimmer_1_BT_CAL WHERE GSR_Skin_Conductance > 0") > 10);
		assertTrue(count(url, "SELECT COUNT(*) FROM shimmer_2_BT_CAL WHERE GSR_Skin_Conductance > 0") > 10);
	}

	@Test
	@Order(2)
	void theManageDataCardExportsTheSensorsSessionsWithTheValuesOfTheDatabase(@TempDir Path out) throws Exception {
		String trial = MainWindow.currentTrialUuid;
		String url = "jdbc:sqlite:" + Path.of(DatabaseManager.getInstance().getDatabasePath(trial), trial + ".db");
		SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.MANAGE_DATA_CARD));
		Component panel = find(MainWindow.frame, c -> c instanceof TrialSessionPanel);
		TrialSessionPanel export = (TrialSessionPanel) panel;
		SwingUtilities.invokeAndWait(() -> {
			export.sessionView.refresh();
			find(export, JFileChooser.class).setCurrentDirectory(out.toFile());
			((JTextField) find(export, c -> c instanceof JTextField && "Export".equals(((JTextField) c).getText()))).setText("Out");
			export.sessionView.treeTable.tree.addSelectionPath(new TreePath(export.sessionView.treeTable.tree.getModel().getRoot()));
		});
		SwingUtilities.invokeLater(() -> button(export, "EXPORT").doClick());

		// each sensor's file holds its samples as the database has them
		for (String sensor : new String[] { "shimmer_1", "shimmer_2" }) {
			File csv = out.resolve("Out").resolve(trial + "_PC_BT_S1_" + sensor + ".csv").toFile();
			int samples = count(url, "SELECT COUNT(*) FROM " + sensor + "_BT_CAL");
			waitFor(() -> csv.exists() && lines(csv) == samples + 3, 15000);
			List<String> rows = Files.readAllLines(csv.toPath());
			List<String> columns = Arrays.asList(rows.get(1).split(","));
			int gsr = columns.indexOf(sensor + "_GSR_Skin_Conductance_CAL");
			assertTrue(gsr >= 0, rows.get(1));
			try (Connection c = DriverManager.getConnection(url); Statement s = c.createStatement();
					ResultSet rs = s.executeQuery("SELECT GSR_Skin_Conductance FROM " + sensor + "_BT_CAL ORDER BY Id")) {
				for (int row = 3; rs.next(); row++) {
					assertEquals(rs.getDouble(1), Double.parseDouble(rows.get(row).split(",")[gsr]), 1e-6);
				}
			}
		}
	}

	/**
	 * Manage Data › TRIALS, REFRESH, EXPAND ALL, then CONFIG on the sensors' session: the configure
	 * card reviews its two sensors as the database stores them (AVAILABLE SHIMMERS, sampling rate,
	 * the sensors whose channels they recorded); BACK returns to Manage Data, where CONFIG on a
	 * channel of one sensor reviews that sensor.
	 */
	@Test
	@Order(3)
	void configOnTheSessionReviewsItsSensorsAndOnAChannelItsSensor() throws Exception {
		String trial = MainWindow.currentTrialUuid;
		SwingUtilities.invokeAndWait(() -> {
			MainWindow.showCard(MainWindow.MANAGE_DATA_CARD);
			JTabbedPane tabs = (JTabbedPane) MainWindow.dataManagerPanel.getParent();
			tabs.setSelectedIndex(tabs.indexOfTab("TRIALS"));
			button(MainWindow.dataManagerPanel, "REFRESH").doClick();
			button(MainWindow.dataManagerPanel, "EXPAND ALL").doClick();
			pressConfig(n -> n.nodeType == NodeType.IMPORTED_SESSION && trial.equals(n.databaseName));
		});
		assertEquals(MainWindow.CONFIGURE_CARD, MainWindow.activeCardName);
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(hasLabel(MainWindow.frame, "<html>Database review only<br></html>"));
			// each sensor's row as AVAILABLE SHIMMERS draws it: its name in review, hardware and name
			JTable shimmers = (JTable) find(find(MainWindow.frame, PanelConfigure.class), c -> c instanceof JTable && c.isShowing());
			List<String> rows = new ArrayList<String>();
			for (int r = 0; r < shimmers.getRowCount(); r++) {
				String row = "";
				for (int column : new int[] { 0, 2, 3 }) {
					row += " " + ((JLabel) shimmers.prepareRenderer(shimmers.getCellRenderer(r, column), r, column)).getText();
				}
				rows.add(row.trim());
			}
			assertEquals(Arrays.asList("Playback_0001 None (57) shimmer_1", "Playback_0002 None (57) shimmer_2"), rows);
			assertEquals(String.format("%.2f", (double) SpanManager.sampleRate),
					((JTextField) find(MainWindow.frame, c -> "Sampling Rate".equals(c.getName()))).getText());
			// its Config row stores no sensors: those enabled are the ones whose channels it recorded, GSR and PPG (heart rate)
			assertEquals(Arrays.asList(19, 105), configuredDevice().getEnabledSensors());
			press(button(MainWindow.frame, "BACK"));
		});
		assertEquals(MainWindow.MANAGE_DATA_CARD, MainWindow.activeCardName);

		SwingUtilities.invokeAndWait(() -> pressConfig(n -> n.nodeType == NodeType.CHANNEL && "shimmer_1".equals(n.code) && "Timestamp".equals(n.channelName)));
		assertEquals(MainWindow.CONFIGURE_CARD, MainWindow.activeCardName);
		assertEquals("shimmer_1", configuredDevice().getDeviceName());
		SwingUtilities.invokeAndWait(() -> press(button(MainWindow.frame, "BACK")));
	}

	@Test
	@Order(4)
	void aMarkerPulsedDuringRecIsStoredWithTheSession() throws Exception {
		String trial = MainWindow.currentTrialUuid;
		String url = "jdbc:sqlite:" + Path.of(DatabaseManager.getInstance().getDatabasePath(trial), trial + ".db");
		SwingUtilities.invokeAndWait(() -> MainWindow.openGqPanel());
		// a marker of the trial, added in the marker dialog
		Component edit = find(MainWindow.frame, c -> c instanceof JLabel && "Add/Edit Event Markers".equals(c.getName()));
		SwingUtilities.invokeLater(() -> press(edit));
		waitFor(() -> dialog("Event Markers") != null || showingMarkerDialog() != null, 10000);
		JDialog markers = showingMarkerDialog();
		SwingUtilities.invokeAndWait(() -> press(label(markers, "Add new:")));
		SwingUtilities.invokeAndWait(() -> button(markers.getContentPane(), "DONE").doClick());
		waitFor(() -> !markers.isShowing(), 10000);
		SwingUtilities.invokeAndWait(() -> press(label(MainWindow.frame, "Edit Event Markers")));

		SwingUtilities.invokeLater(() -> MainWindow.recButton.doClick());
		waitFor(() -> dialog("Add Respondent ID(s)") != null, 10000);
		SwingUtilities.invokeAndWait(() -> button(dialog("Add Respondent ID(s)"), "DONE").doClick());
		// the new marker is a pulse: pressed during REC, its time is stored with the session
		AbstractButton marker = button(MainWindow.frame, "New Event");
		assertNotNull(marker, "no marker");
		Thread.sleep(1000);
		SwingUtilities.invokeAndWait(marker::doClick);
		Thread.sleep(1000);
		SwingUtilities.invokeAndWait(() -> MainWindow.recButton.doClick());
		waitFor(() -> !MainWindow.isRecording(), 10000);

		assertEquals(1, count(url, "SELECT COUNT(*) FROM Signal_Intervals WHERE Mode = " + SignalMode.PULSE.getCode()
				+ " AND Start = End AND Iteration = (SELECT MAX(Iteration) FROM Sessions)"));
	}

	private static JDialog showingMarkerDialog() {
		for (java.awt.Window w : java.awt.Window.getWindows()) {
			if (w instanceof EventMarkerDialog && w.isShowing()) {
				return (JDialog) w;
			}
		}
		return null;
	}

	@Test
	@Order(5)
	void afterResetRecoverLoadsTheTrialAndRecRecordsItsNextSession() throws Exception {
		String trial = MainWindow.currentTrialUuid;
		String url = "jdbc:sqlite:" + Path.of(DatabaseManager.getInstance().getDatabasePath(trial), trial + ".db");
		int sessions = count(url, "SELECT MAX(Iteration) FROM Sessions");
		// RECOVER loads the trial of the database that ran with the SPAN, to record a new session
		resetAndRecover();
		waitFor(() -> MainWindow.isTrialActive() && trial.equals(MainWindow.currentTrialUuid), 10000);

		recordThreeSecondsFromTheGqCard();
		waitFor(() -> count(url, "SELECT COUNT(*) FROM Sessions WHERE Name LIKE 'shimmer_%' AND Iteration = " + (sessions + 1) + " AND End_Index > Start_Index") == 2, 15000);
	}

	@Test
	@Order(6)
	void startPairsTheGqSensorsDockedInTheBaseWithTheSpan() throws Exception {
		InfoSpan span = SpanManager.getSpanInfo(emulatedSpan.getPort());
		SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.SETUP_CARD));
		AbstractButton reset = button(MainWindow.frame, "RESET");
		waitFor(reset::isEnabled, 10000);
		Future<String> asked = answerNextOptionDialog("Yes");
		SwingUtilities.invokeLater(reset::doClick);
		asked.get(10, TimeUnit.SECONDS);
		waitFor(() -> !MainWindow.isTrialActive() && label(MainWindow.frame, "START") != null && label(MainWindow.frame, "START").isShowing(), 15000);

		// the SPAN's earlier sensors are gone from its network; two GQ sensors docked in the base are read over its slot UART
		emulatedSpan.getEmulator().assignedDevices.clear();
		base.dock(3, true);
		base.dock(4, true);
		Component refresh = find(MainWindow.frame, c -> hasListener(c, "RefreshButtonListener"));
		SwingUtilities.invokeAndWait(() -> press(refresh));
		waitFor(() -> MainWindow.getDockedDevices().stream().filter(d -> d.isInitialised() && d.deviceVersion.isIeee802154()).count() == 2, 15000);

		// START gives the SPAN its channel and pairs them: each gets the SPAN's channel, group and a free radio id, written through the base
		JLabel start = label(MainWindow.frame, "START");
		SwingUtilities.invokeLater(() -> press(start));
		waitFor(() -> dialog("Enter trial name") != null, 10000);
		JDialog dialog = dialog("Enter trial name");
		SwingUtilities.invokeAndWait(() -> {
			find(dialog, JTextField.class).setText("Group2");
			button(dialog, "   Ok   ").doClick();
		});
		for (int slot : new int[] { 3, 4 }) {
			String mac = String.format("000666D00F%02X", slot);
			waitFor(() -> MainWindow.getDevice(mac) instanceof Ieee802154Device, 20000);
			Ieee802154Device sensor = (Ieee802154Device) MainWindow.getDevice(mac);
			assertEquals(span.spanId, sensor.spanId);
			assertEquals(String.format("Slot%02d", slot), sensor.getDeviceName());
			waitFor(() -> base.getRadioSettings(slot).length == 7, 10000);
			assertTrue(Arrays.equals(DebugLogger.toRadioConfigBytes(span.channel, span.group, sensor.shortAddr, 8),
					base.getRadioSettings(slot)));
			// out of the base, the sensor joins the SPAN's network by that radio id, and its data comes in
			emulatedSpan.pair(sensor.shortAddr);
			SwingUtilities.invokeAndWait(() -> MainWindow.openGqPanel());
			waitFor(() -> GqHardwarePanel.shimmerNodes.containsKey(mac) && !"N/A".equals(GqHardwarePanel.shimmerNodes.get(mac).getTimeText()), 15000);
		}

		// REC records both sensors' data into the new trial's database
		String trial = MainWindow.currentTrialUuid;
		String url = "jdbc:sqlite:" + Path.of(DatabaseManager.getInstance().getDatabasePath(trial), trial + ".db");
		recordThreeSecondsFromTheGqCard();
		waitFor(() -> count(url, "SELECT COUNT(*) FROM slot03_BT_CAL WHERE GSR_Skin_Conductance > 0") > 10
				&& count(url, "SELECT COUNT(*) FROM slot04_BT_CAL WHERE GSR_Skin_Conductance > 0") > 10, 15000);
	}

	@Test
	@Order(7)
	void afterTwoTrialsRecoverLoadsTheLaterOne() throws Exception {
		String later = MainWindow.currentTrialUuid;
		resetAndRecover();
		waitFor(MainWindow::isTrialActive, 10000);
		assertEquals(later, MainWindow.currentTrialUuid);
	}

	/** RESET, then RECOVER, answering No to resuming the last session. */
	private static void resetAndRecover() throws Exception {
		SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.SETUP_CARD));
		AbstractButton reset = button(MainWindow.frame, "RESET");
		waitFor(reset::isEnabled, 10000);
		Future<String> asked = answerNextOptionDialog("Yes");
		SwingUtilities.invokeLater(reset::doClick);
		assertEquals("Are you sure you want to reset?", asked.get(10, TimeUnit.SECONDS));
		waitFor(() -> !MainWindow.isTrialActive() && label(MainWindow.frame, "RECOVER") != null && label(MainWindow.frame, "RECOVER").isShowing(), 15000);
		asked = answerNextOptionDialog("No");
		JLabel recover = label(MainWindow.frame, "RECOVER");
		SwingUtilities.invokeLater(() -> press(recover));
		assertEquals("Would you like to resume recording to last session?", asked.get(10, TimeUnit.SECONDS));
	}

	/** The labels showing a value with two decimals (as the dashboard shows µS) below the component. */
	private static long values(Component c) {
		if (c instanceof JLabel) {
			return c.isShowing() && String.valueOf(((JLabel) c).getText()).matches("\\d+\\.\\d\\d") ? 1 : 0;
		}
		return c instanceof Container ? Arrays.stream(((Container) c).getComponents()).mapToLong(GqGroupSessionTest::values).sum() : 0;
	}

	/** REC on the GQ card, with the respondent ids skipped, and REC again 3 s later. */
	private static void recordThreeSecondsFromTheGqCard() throws Exception {
		SwingUtilities.invokeAndWait(() -> MainWindow.openGqPanel());
		SwingUtilities.invokeLater(() -> MainWindow.recButton.doClick());
		waitFor(() -> dialog("Add Respondent ID(s)") != null, 10000);
		SwingUtilities.invokeAndWait(() -> button(dialog("Add Respondent ID(s)"), "SKIP").doClick());
		Thread.sleep(3000);
		SwingUtilities.invokeAndWait(() -> MainWindow.recButton.doClick());
	}

	private static long lines(File file) {
		try {
			return Files.readAllLines(file.toPath()).size();
		} catch (Exception e) {
			return -1;
		}
	}

	/** The count a query of the database gives, -1 while it cannot be read. */
	private static int count(String url, String sql) {
		try (Connection c = DriverManager.getConnection(url); Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
			return rs.next() ? rs.getInt(1) : -1;
		} catch (Exception e) {
			return -1;
		}
	}
}
