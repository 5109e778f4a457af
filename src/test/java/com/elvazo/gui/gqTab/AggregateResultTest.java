package com.elvazo.gui.gqTab;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.database.DatabaseManager;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.gui.ExportTabPanel;
import com.elvazo.gui.GuiTestSupport;
import com.elvazo.gui.LauncherConsensysFactory;
import com.elvazo.gui.MainWindow;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.SignalInterval;
import com.elvazo.model.SignalMode;
import com.elvazo.treeTable.common.TreeTableRenderer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/**
 * What the aggregate tab of the export area does with an aggregation the database hands back: each
 * output becomes a channel set of the cross-session card, named after the aggregation, which EXPORT
 * writes to CSV files, and BACK returns to the aggregate tab.
 */
@ExtendWith(GuiTestSupport.CloseProgram.class)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AggregateResultTest {

	@TempDir
	static Path home;

	@BeforeAll
	static void start() throws Exception {
		GuiTestSupport.startProgram(home, ConsensysEdition.ConsensysPro, () -> LauncherConsensysFactory.main(new String[0]));
	}

	@Test
	@Order(1)
	void anAggregationShowsItsOutputsUnderDistinctNamesExportsThemAndBackReturnsToTheAggregateTab(@TempDir Path out) throws Exception {
		GuiTestSupport.recordTrial("1700000000_Result", 5);
		ExportTabPanel area = GuiTestSupport.find(MainWindow.frame.getContentPane(), ExportTabPanel.class);
		AggregatePanel aggregate = area.aggregatePanel;
		GqTabPanel view = GuiTestSupport.find(area, GqTabPanel.class);
		SwingUtilities.invokeAndWait(() -> {
			MainWindow.showCard(MainWindow.MANAGE_DATA_CARD);
			JTabbedPane tabs = (JTabbedPane) area.getParent();
			tabs.setSelectedComponent(area);
			area.showTab("AGGREGATE");
		});

		// two outputs of the marker "Stim"; rows are {time, devices, value per channel}
		HashMap outputs = new HashMap();
		outputs.put("GSR_Trend", new Object[] {Arrays.asList(channel("Any_Response")),
				Arrays.asList(new double[] {0, 2, 40}, new double[] {500, 2, 60})});
		outputs.put("GSR_Peak_Hold", new Object[] {Arrays.asList(channel("High_Response")),
				Arrays.asList(new double[] {0, 2, -10}, new double[] {500, 2, -30})});
		SwingUtilities.invokeAndWait(() -> aggregate.addAggregatedSeries("Stim", outputs));

		assertTrue(view.isShowing(), "cross-session card not shown");
		assertEquals(2, view.channelsBySignal.size());
		// the peak-hold output gets a name of its own, so it does not replace the plain one
		assertEquals(1, ((LinkedHashMap) view.channelsBySignal.get("Stim")).size());
		assertEquals(1, ((LinkedHashMap) view.channelsBySignal.get("Stim_GSR_Peak_Hold")).size());

		// EXPORT writes a file per output and the metrics of the selected channels into the folder chosen
		SwingUtilities.invokeLater(() -> GuiTestSupport.button(view, "EXPORT").doClick());
		GuiTestSupport.waitFor(() -> GuiTestSupport.dialog("Export") != null, 10000);
		JFileChooser chooser = GuiTestSupport.find(GuiTestSupport.dialog("Export"), JFileChooser.class);
		Future<String> opened = GuiTestSupport.answerNextOptionDialog("No");
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(out.resolve("Out").toFile());
			chooser.approveSelection();
		});
		assertTrue(opened.get(10, TimeUnit.SECONDS).startsWith("File(s) successfully exported"));
		File folder = out.resolve("Out").toFile();
		// a row's values follow its time and device count
		assertEquals(Arrays.asList("Timestamp\tAny_Response", "0.0\t40.0", "500.0\t60.0"),
				Files.readAllLines(new File(folder, "Out_Stim.csv").toPath()));
		assertEquals(Arrays.asList("Timestamp\tHigh_Response", "0.0\t-10.0", "500.0\t-30.0"),
				Files.readAllLines(new File(folder, "Out_Stim_GSR_Peak_Hold.csv").toPath()));
		List<String> metrics = Files.readAllLines(new File(folder, "Out_BasicMetrics.csv").toPath());
		assertEquals("Stim\t60.00\t50.00", metrics.get(2));
		// the maximum of values all below zero is the highest of them
		assertEquals("Stim_GSR_Peak_Hold\t-10.00\t-20.00", metrics.get(3));

		SwingUtilities.invokeAndWait(() -> GuiTestSupport.button(view, "BACK").doClick());
		assertTrue(aggregate.isShowing());
		assertFalse(view.isShowing());
	}

	/**
	 * AGGREGATE with a marker ticked and two trials picked: the database reads each trial's samples
	 * while the marker was on and hands back their mean sample by sample from the marker's start,
	 * with the number of trials that had a sample there.
	 */
	@Test
	@Order(2)
	void aggregatingATickedMarkerAveragesThePickedTrialsSampleBySampleFromTheMarkersStart() throws Exception {
		// Accel_WR_X is 100 + i at 1000 + 20 i ms: the marker is on for samples 2..5 in one trial, 3..5 in the other
		markTrial("1700000100_A", 1040);
		markTrial("1700000200_B", 1060);
		ExportTabPanel area = GuiTestSupport.find(MainWindow.frame.getContentPane(), ExportTabPanel.class);
		GqTabPanel view = GuiTestSupport.find(area, GqTabPanel.class);
		AbstractButton button = pick(area, area.aggregatePanel, "AGGREGATE", "1700000100_A", "1700000200_B");
		Future<String> named = GuiTestSupport.answerNextOptionDialog("OK");
		SwingUtilities.invokeLater(() -> button.doClick());
		assertEquals("Enter a name for the aggregation", named.get(10, TimeUnit.SECONDS));
		GuiTestSupport.waitFor(() -> view.channelsBySignal.containsKey("Tone"), 10000);

		DeviceChannel channel = (DeviceChannel) ((LinkedHashMap) view.channelsBySignal.get("Tone")).values().iterator().next();
		assertEquals("Accel_WR_X", channel.getChannelInfo().name);
		double[] means = new double[channel.getDeviceCount()];
		for (int k = 0; k < means.length; k++) {
			means[k] = DataSet.findEntry(channel.getDevices()[k].getEntries("Accel_WR_X"), "CAL").value;
		}
		assertArrayEquals(new double[] {102.5, 103.5, 104.5, 105}, means, 1e-9);
	}

	/**
	 * PLOT with a marker ticked and a trial picked: the database reads the trial's samples while
	 * the marker was on, and each becomes a channel set of its own, timed from the marker's start.
	 */
	@Test
	@Order(3)
	void plottingATickedMarkerShowsEachPickedTrialsSamplesWhileTheMarkerWasOn() throws Exception {
		ExportTabPanel area = GuiTestSupport.find(MainWindow.frame.getContentPane(), ExportTabPanel.class);
		GqTabPanel view = GuiTestSupport.find(area, GqTabPanel.class);
		AbstractButton button = pick(area, area.plotPanel, "PLOT", "1700000200_B");
		Future<String> aligned = GuiTestSupport.answerNextOptionDialog("Align Left");
		SwingUtilities.invokeLater(() -> button.doClick());
		assertEquals("How would you like to plot the Data?", aligned.get(10, TimeUnit.SECONDS));
		GuiTestSupport.waitFor(() -> view.channelsBySignal.containsKey("1700000200_B_S1_Tone"), 10000);

		DeviceChannel channel = (DeviceChannel) ((LinkedHashMap) view.channelsBySignal.get("1700000200_B_S1_Tone")).values().iterator().next();
		double[] values = new double[channel.getDeviceCount()];
		for (int k = 0; k < values.length; k++) {
			values[k] = DataSet.findEntry(channel.getDevices()[k].getEntries("Accel_WR_X"), "CAL").value;
		}
		assertArrayEquals(new double[] {103, 104, 105}, values, 1e-9);
	}

	/**
	 * Opens the tab of the export area, picks the rows of the given trials, ticks the marker
	 * "Tone" and the channel Accel_WR_X as a click on the table does, and returns the panel's
	 * (enabled) button.
	 */
	private static AbstractButton pick(ExportTabPanel area, AggregatePanel panel, String tab, String... trials) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			MainWindow.refreshManageDataPanel();
			((AbstractButton) GuiTestSupport.find(area, c -> c instanceof JToggleButton && tab.equals(((JToggleButton) c).getText()))).doClick();
			// a trials-per-event table lists trials once a marker is ticked; an events-per-trial one offers the markers of the picked rows
			for (int pass = 0; pass < 2; pass++) {
				TreeTableRenderer tree = panel.treeTable.tree;
				for (int row = tree.getRowCount() - 1; row >= 0; row--) {
					if (Arrays.asList(trials).contains(String.valueOf(tree.getPathForRow(row).getLastPathComponent()))) {
						tree.getSelectionModel().addSelectionPath(tree.getPathForRow(row));
					}
				}
				panel.isManageStudiesTrial();
				JCheckBox marker = (JCheckBox) GuiTestSupport.find(panel, c -> c instanceof JCheckBox && "Tone".equals(c.getName()));
				if (marker != null && !marker.isSelected()) {
					marker.doClick();
				}
			}
			panel.isManageStudiesStudy();
			((JCheckBox) GuiTestSupport.find(panel, c -> c instanceof JCheckBox && "Accel_WR_X".equals(c.getName()))).doClick();
		});
		AbstractButton button = GuiTestSupport.button(panel, "PLOT");
		assertTrue(button.isEnabled());
		return button;
	}

	/**
	 * Records a trial with the marker "Tone" on from the given time to 1100 ms; its stream is kept
	 * as an aggregator's output (version 2000), which is what the aggregate tab lists.
	 */
	private static void markTrial(String name, double start) throws Exception {
		GuiTestSupport.recordTrial(name, 10);
		DatabaseHandler handler = new DatabaseHandler(name, DatabaseManager.getInstance().getDatabasePath(name));
		handler.openDatabase();
		handler.updateRow("Shimmer C3D4", "C3D4", DatabaseHandler.AGGREGATOR_VERSION);
		handler.insertEvent(7, "Tone", "", 0, SignalMode.TOGGLE.getCode());
		handler.storeEvents(Arrays.asList(new SignalInterval(0, 7L, start, 1100, SignalMode.TOGGLE)), 1, RecordingSource.PC_BT);
		handler.closeDatabase();
	}

	private static ConfigValue channel(String name) {
		return new ConfigValue(name, name, name, "%", Arrays.asList(CalibrationMode.CAL), true, false);
	}
}
