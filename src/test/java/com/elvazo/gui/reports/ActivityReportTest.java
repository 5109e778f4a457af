/*
 * Starts the Pro edition once for every test, records two sessions of one trial, and checks the
 * activity report against the results stored on the trials table's DEVICE rows. The report is
 * opened by a synthetic mouse press on a row's REPORTS cell. Its EXPORT writes a DAT file and a
 * PDF into the Desktop folder under the temporary home, and the PDF's image is compared pixel by
 * pixel with the dialog's own painting. Every test disposes its report so that a later lookup by
 * title finds a fresh one. The gait report is built directly from a hand-made tree node.
 */
package com.elvazo.gui.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.gui.GuiTestSupport;
import com.elvazo.gui.LauncherConsensysFactory;
import com.elvazo.gui.MainWindow;
import com.elvazo.model.ActivityResults;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.Recording;
import com.elvazo.model.RecordingSegment;
import com.elvazo.model.Session;
import com.elvazo.treeTable.common.TreeTable;
import com.elvazo.treeTable.common.TreeTableMode;
import com.elvazo.treeTable.general.NodeType;
import com.elvazo.treeTable.general.TreeNode;
import com.elvazo.treeTable.general.TreeTableColumns;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.xobject.PDXObjectImage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/**
 * The activity report of the Manage Data card's REPORTS column, in the edition whose trials table
 * has it, on two sessions of a trial recorded in the program: one of 90 s walked for its first
 * 60 s, a step a second, one of 70 s walked throughout. Their activity results are computed when
 * the recording ends; the report shows them, and its EXPORT writes them to a DAT file and the
 * report as shown to a PDF. The gait report is shown on a session given to it.
 */
@ExtendWith(GuiTestSupport.CloseProgram.class)
class ActivityReportTest {

	private static final String TRIAL = "1700000000_Walk";

	@TempDir
	static Path home;

	@BeforeAll
	static void recordTwoSessions() throws Exception {
		GuiTestSupport.startProgram(home, ConsensysEdition.ConsensysPro, () -> LauncherConsensysFactory.main(new String[0]));
		GuiTestSupport.recordTrial(TRIAL, 4500, 3000);
		// Both recordings go to the same trial, so its sessions 1 and 2 appear in this order as
		// the table's DEVICE rows.
		GuiTestSupport.recordTrial(TRIAL, 3500, 3500);
	}

	/**
	 * Walks the component tree depth first and collects the text of every JLabel, skipping labels
	 * whose text is null. A JLabel is itself a Container, so its children are searched too.
	 */
	private static List<String> labels(Container root) {
		List<String> texts = new ArrayList<String>();
		for (Component child : root.getComponents()) {
			if (child instanceof JLabel && ((JLabel) child).getText() != null) {
				texts.add(((JLabel) child).getText());
			}
			if (child instanceof Container) {
				texts.addAll(labels((Container) child));
			}
		}
		return texts;
	}

	/**
	 * Uses a substring match, so a label may carry more text around the expected value.
	 */
	private static boolean shows(Container root, String text) {
		for (String label : labels(root)) {
			if (label.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** Presses the report's EXPORT and, in its export dialog, the given format and button. */
	private static void export(ActivityReportDialog report, String format, String option) throws Exception {
		AbstractButton exportButton = GuiTestSupport.button(report, "EXPORT");
		// The click is sent as a MOUSE_CLICKED event 5 px inside the button and queued with
		// invokeLater, so a dialog it shows modally cannot block this thread. This thread waits
		// for the dialog below instead.
		SwingUtilities.invokeLater(() -> exportButton.dispatchEvent(new MouseEvent(exportButton, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		GuiTestSupport.waitFor(() -> GuiTestSupport.dialog("Export Activity Report") != null, 10000);
		JOptionPane pane = GuiTestSupport.find(GuiTestSupport.dialog("Export Activity Report"), JOptionPane.class);
		// The format button is pressed before the option button, so the export runs with that
		// format already chosen.
		SwingUtilities.invokeAndWait(() -> {
			GuiTestSupport.button(pane, format).doClick();
			GuiTestSupport.button(pane, option).doClick();
		});
	}

	@Test
	void reportsOpensTheActivityReportOfTheRecordedSessionsWhoseExportWritesWhatItShows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			MainWindow.showCard(MainWindow.MANAGE_DATA_CARD);
			MainWindow.dataManagerPanel.refresh();
			GuiTestSupport.button(MainWindow.dataManagerPanel, "EXPAND ALL").doClick();
		});
		TreeTable trials = GuiTestSupport.find(MainWindow.dataManagerPanel, TreeTable.class);
		List<ActivityResults> results = new ArrayList<ActivityResults>();
		// After EXPAND ALL every session's DEVICE row is visible. Each one carries its segment's
		// activity results, collected in table order: session 1 first, then session 2.
		for (int row = 0; row < trials.tree.getRowCount(); row++) {
			TreeNode node = (TreeNode) trials.tree.getPathForRow(row).getLastPathComponent();
			if (node.nodeType == NodeType.DEVICE) {
				results.add(node.segment.activityResults);
			}
		}
		assertEquals(2, results.size());
		// a step a second while walking; active while walking, in windows of 4 s
		assertEquals(60, results.get(0).steps, 3);
		assertEquals(70, results.get(1).steps, 3);
		// 60 s walked out of 90 s gives 66.7 % active. The second session was walked throughout,
		// so 100 %. Active and sedentary split each session between them.
		assertEquals(66.7, results.get(0).active, 5);
		assertEquals(100, results.get(1).active, 5);
		assertEquals(100, results.get(0).active + results.get(0).sedentary, 1e-9);

		// the trial's source row is pressed in the table as it stands when the press runs
		pressReportOf(NodeType.DATA_SOURCE);
		GuiTestSupport.waitFor(() -> GuiTestSupport.dialog("Activity Report") != null, 10000);
		ActivityReportDialog report = (ActivityReportDialog) GuiTestSupport.dialog("Activity Report");
		try {
			// Across both sessions, for example 60 + 70 = 130 steps.
			int steps = results.get(0).steps + results.get(1).steps;
			assertTrue(shows(report, "Total: " + steps), labels(report).toString());
			// the average is over the two devices, not over the list that also holds the source row
			assertTrue(shows(report, "Average: " + steps / 2), labels(report).toString());
			// This is the mean of the two percentages, truncated: (66.7 + 100) * 100 / 200 =
			// 83.35, shown as 83.
			int active = (int) ((results.get(0).active + results.get(1).active) * 100 / 200);
			assertTrue(shows(report, "Active: " + active + "%"), labels(report).toString());

			export(report, "dat", "Export All Sessions");
			// Answers the message box with OK and checks the start of the message text it showed.
			assertTrue(GuiTestSupport.answerNextOptionDialog("OK").get(10, TimeUnit.SECONDS).startsWith("File succesfully exported!"));
			File desktop = home.resolve("Desktop").toFile();
			// The Desktop folder holds only this DAT file at this point, so the first entry is the
			// export.
			List<String> lines = Files.readAllLines(desktop.listFiles()[0].toPath());
			// Four lines are expected: the header, one more line, then one line for each session
			// at indexes 2 and 3.
			assertEquals(4, lines.size(), lines.toString());
			assertTrue(lines.get(0).startsWith("Session Number\tStart Date/Time\tDuration\tStep Count\tActive\tSendentary\t"));
			for (int i = 0; i < 2; i++) {
				ActivityResults r = results.get(i);
				assertTrue(lines.get(2 + i).startsWith((i + 1) + "\t"), lines.get(2 + i));
				// Each session line ends with steps, active, sedentary and the three bout counts,
				// each followed by a tab, in the header's order.
				assertTrue(lines.get(2 + i).endsWith("\t" + r.steps + "\t" + r.active + "\t" + r.sedentary + "\t" + r.shortBouts + "\t"
						+ r.mediumBouts + "\t" + r.longBouts + "\t"), lines.get(2 + i));
			}

			export(report, "pdf", "Export Current Session");
			// The PDF becomes the second file in the folder and is picked out by its extension.
			GuiTestSupport.waitFor(() -> desktop.list().length == 2, 10000);
			File pdf = Arrays.stream(desktop.listFiles()).filter(f -> f.getName().endsWith(".pdf")).findFirst().get();
			BufferedImage[] shown = new BufferedImage[1];
			SwingUtilities.invokeAndWait(() -> {
				// renderPage runs on a new, unsaved document, then the content panel is painted
				// into an image of its own size. That image is the reference the PDF's image must
				// match.
				report.renderPage(new PDDocument());
				JPanel content = (JPanel) report.getContentPane().getComponent(0);
				shown[0] = new BufferedImage(content.getWidth(), content.getHeight(), BufferedImage.TYPE_INT_RGB);
				content.paint(shown[0].getGraphics());
			});
			PDDocument saved = PDDocument.load(pdf);
			try {
				// Exactly one page with one image is expected. The image must have the same size
				// and the same value at every pixel, so any scaling or lossy compression would
				// fail here.
				assertEquals(1, saved.getNumberOfPages());
				PDPage page = (PDPage) saved.getDocumentCatalog().getAllPages().get(0);
				Map<String, PDXObjectImage> images = page.getResources().getImages();
				assertEquals(1, images.size());
				BufferedImage inPdf = images.values().iterator().next().getRGBImage();
				assertEquals(shown[0].getWidth(), inPdf.getWidth());
				assertEquals(shown[0].getHeight(), inPdf.getHeight());
				for (int y = 0; y < inPdf.getHeight(); y++) {
					for (int x = 0; x < inPdf.getWidth(); x++) {
						assertEquals(shown[0].getRGB(x, y), inPdf.getRGB(x, y), "pixel " + x + "," + y);
					}
				}
			} finally {
				saved.close();
			}
		} finally {
			// Disposing even when an assertion fails means a later test's dialog("Activity
			// Report") cannot find this stale window.
			SwingUtilities.invokeAndWait(report::dispose);
		}
	}

	@Test
	void aSessionsReportShowsTheFirmwareStoredWithTheSession() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			MainWindow.showCard(MainWindow.MANAGE_DATA_CARD);
			MainWindow.dataManagerPanel.refresh();
			GuiTestSupport.button(MainWindow.dataManagerPanel, "EXPAND ALL").doClick();
		});
		pressReportOf(NodeType.IMPORTED_SESSION);
		GuiTestSupport.waitFor(() -> GuiTestSupport.dialog("Activity Report") != null, 10000);
		ActivityReportDialog report = (ActivityReportDialog) GuiTestSupport.dialog("Activity Report");
		try {
			// the firmware the sensor ran (GuiTestSupport.recordTrial) as the session's Config row stores it
			assertTrue(shows(report, "v0.16.0"), labels(report).toString());
		} finally {
			SwingUtilities.invokeAndWait(report::dispose);
		}
	}

	@Test
	void theGaitReportShowsItsSessionAndMetrics() throws Exception {
		// Built by hand with no database behind it. The assertions expect the report to show the
		// session's name, the segment's device name, and spanTimeText as the duration.
		Session session = new Session("Walk", TRIAL, 0);
		RecordingSegment segment = new RecordingSegment("Shimmer_1", 51.2, new ArrayList(), RecordingSource.SD, 0, "", "");
		segment.startTimeText = "2023/11/14 22:13:20";
		segment.spanTimeText = "00:20:00";
		TreeNode device = new TreeNode(TreeTableMode.EXPORT, NodeType.DEVICE, segment, new Recording(1), session, new HashMap(), null,
				RecordingSource.SD, false);
		ActivityReportDialog[] report = new ActivityReportDialog[1];
		// The dialog is built on the event thread, like any Swing component, and handed out
		// through the array.
		SwingUtilities.invokeAndWait(() -> report[0] = new GaitReport(new ArrayList<TreeNode>(Arrays.asList(device))));
		try {
			assertTrue(shows(report[0], "Gait Metrics Overview"));
			assertTrue(shows(report[0], "Walk"));
			assertTrue(shows(report[0], "Shimmer_1"));
			// sessionEntries is keyed by row label; the Duration entry holds spanTimeText as
			// given.
			assertEquals("00:20:00", ((InfoEntry) report[0].sessionEntries.get("Duration")).getValue());
		} finally {
			SwingUtilities.invokeAndWait(report[0]::dispose);
		}
	}

	/** Presses the REPORTS cell of the first row of the kind, in the trials table as it stands when the press runs. */
	private static void pressReportOf(NodeType kind) {
		// Runs on the event thread after any refresh and expansion already queued, so the row
		// search sees the table as it stands then. Queuing also keeps a modal report from blocking
		// the caller.
		SwingUtilities.invokeLater(() -> {
			TreeTable table = GuiTestSupport.find(MainWindow.dataManagerPanel, TreeTable.class);
			for (int row = 0; row < table.tree.getRowCount(); row++) {
				if (((TreeNode) table.tree.getPathForRow(row).getLastPathComponent()).nodeType == kind) {
					// The press lands 5 px inside the top left corner of the cell in column
					// ACTIVITY_COLUMN - 1 on the first row of that kind. It is a MOUSE_PRESSED
					// event, not a click, and the search stops after that row.
					Rectangle cell = table.getCellRect(row, TreeTableColumns.ACTIVITY_COLUMN - 1, true);
					table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, cell.x + 5, cell.y + 5, 1,
							false, MouseEvent.BUTTON1));
					return;
				}
			}
		});
	}
}
