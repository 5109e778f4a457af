package com.elvazo.gui.gqTab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.gui.ExportTabPanel;
import com.elvazo.gui.GuiTestSupport;
import com.elvazo.gui.LauncherConsensysFactory;
import com.elvazo.gui.MainWindow;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/**
 * What the aggregate tab of the export area does with an aggregation the database hands back: each
 * output becomes a channel set of the cross-session card, named after the aggregation, which EXPORT
 * writes to CSV files, and BACK returns to the aggregate tab.
 */
@ExtendWith(GuiTestSupport.CloseProgram.class)
class AggregateResultTest {

	@TempDir
	static Path home;

	@Test
	void anAggregationShowsItsOutputsUnderDistinctNamesExportsThemAndBackReturnsToTheAggregateTab(@TempDir Path out) throws Exception {
		GuiTestSupport.startProgram(home, ConsensysEdition.ConsensysPro, () -> LauncherConsensysFactory.main(new String[0]));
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
				Arrays.asList(new double[] {0, 2, 10}, new double[] {500, 2, 30})});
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
		assertEquals(Arrays.asList("Timestamp\tHigh_Response", "0.0\t10.0", "500.0\t30.0"),
				Files.readAllLines(new File(folder, "Out_Stim_GSR_Peak_Hold.csv").toPath()));
		List<String> metrics = Files.readAllLines(new File(folder, "Out_BasicMetrics.csv").toPath());
		assertEquals("Stim\t60.00\t50.00", metrics.get(2));

		SwingUtilities.invokeAndWait(() -> GuiTestSupport.button(view, "BACK").doClick());
		assertTrue(aggregate.isShowing());
		assertFalse(view.isShowing());
	}

	private static ConfigValue channel(String name) {
		return new ConfigValue(name, name, name, "%", Arrays.asList(CalibrationMode.CAL), true, false);
	}
}
