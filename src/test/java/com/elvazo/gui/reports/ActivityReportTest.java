package com.elvazo.gui.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.model.ChannelWindow;
import com.elvazo.model.DeviceConfig;
import com.elvazo.model.Recording;
import com.elvazo.model.Segment2;
import com.elvazo.model.Session;
import com.elvazo.treeTable.common.TreeTableMode;
import com.elvazo.treeTable.general.NodeType;
import com.elvazo.treeTable.general.TreeNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.StringWriter;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.xobject.PDXObjectImage;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The activity and gait reports of a trial's sessions: what they show, their DAT export and their
 * PDF export.
 */
class ActivityReportTest {

	private ActivityReportDialog report;

	@AfterEach
	void close() throws Exception {
		if (report != null) {
			SwingUtilities.invokeAndWait(report::dispose);
		}
	}

	/** A device node of one session, with the activity results the import stored for it. */
	private static TreeNode device(Session session, int sessionId, String start, ChannelWindow results) {
		Recording recording = new Recording(sessionId);
		Segment2 segment = new Segment2("Shimmer_" + sessionId, 51.2, new ArrayList(), DeviceConfig.SD, 0, "", "");
		segment.startTimeText = start;
		segment.spanTimeText = "00:20:00";
		segment.endTime = 1200000;
		segment.calibration = results;
		segment.cache.put(Double.valueOf(1), Integer.valueOf(2));
		return new TreeNode(TreeTableMode.EXPORT, NodeType.DEVICE, segment, recording, session, new HashMap(), null,
				DeviceConfig.SD, false);
	}

	/** The trial's node first, then its two sessions, as the trial tree hands them over. */
	private static List<TreeNode> sessions() {
		Session session = new Session("Walk", "1700000000_Walk", 0);
		TreeNode first = device(session, 1, "2023/11/14 22:13:20", new ChannelWindow("", 0, 1200, 30, 90, 3, 2, 1));
		TreeNode second = device(session, 2, "2023/11/15 09:00:00", new ChannelWindow("", 0, 800, 45, 75, 1, 1, 0));
		TreeNode trial = new TreeNode(TreeTableMode.EXPORT, NodeType.DATA_SOURCE, session, new HashMap(),
				Arrays.asList(first, second), false);
		return new ArrayList<TreeNode>(Arrays.asList(trial, first, second));
	}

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

	private static boolean shows(Container root, String text) {
		for (String label : labels(root)) {
			if (label.contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	void theActivityReportShowsAndExportsEachSession() throws Exception {
		List<TreeNode> sessions = sessions();
		SwingUtilities.invokeAndWait(() -> report = new DialogActivityReport(sessions));

		assertTrue(shows(report, "Total: 2000"));
		assertTrue(shows(report, "Active: 31%"));

		int row = report.sessions.indexOf(sessions.get(1));
		SwingUtilities.invokeAndWait(() -> report.sessionTable.setRowSelectionInterval(row, row));
		assertTrue(shows(report, ">1200<"));
		assertEquals("1", ((InfoEntry) report.sessionEntries.get("Session ID")).getValue());

		StringWriter text = new StringWriter();
		BufferedWriter writer = new BufferedWriter(text);
		report.writeContent(writer, true);
		writer.flush();
		String[] lines = text.toString().split("\\R");
		assertEquals(4, lines.length);
		assertTrue(lines[0].startsWith("Session Number\tStart Date/Time\tDuration\tStep Count\tActive\tSendentary\t"));
		assertEquals("1\t2023/11/14 22:13:20\t00:20:00\t1200\t30.0\t90.0\t3\t2\t1\t", lines[2]);
		assertEquals("2\t2023/11/15 09:00:00\t00:20:00\t800\t45.0\t75.0\t1\t1\t0\t", lines[3]);
	}

	@Test
	void thePdfHoldsTheReportAsShown(@TempDir Path folder) throws Exception {
		List<TreeNode> sessions = sessions();
		SwingUtilities.invokeAndWait(() -> report = new DialogActivityReport(sessions));
		SwingUtilities.invokeLater(() -> report.setVisible(true));
		for (int i = 0; i < 200 && !report.isShowing(); i++) {
			Thread.sleep(50);
		}
		File pdf = folder.resolve("report.pdf").toFile();
		BufferedImage[] shown = new BufferedImage[1];
		SwingUtilities.invokeAndWait(() -> {
			PDDocument document = new PDDocument();
			document.addPage(report.renderPage(document));
			JPanel content = (JPanel) report.getContentPane().getComponent(0);
			shown[0] = new BufferedImage(content.getWidth(), content.getHeight(), BufferedImage.TYPE_INT_RGB);
			content.paint(shown[0].getGraphics());
			try {
				report.saveDocument(pdf.getPath(), document);
			} catch (UnsupportedOperationException noDesktop) {
				// saved; this display has no desktop to open it with
			}
		});

		PDDocument saved = PDDocument.load(pdf);
		try {
			assertEquals(1, saved.getNumberOfPages());
			PDPage page = (PDPage) saved.getDocumentCatalog().getAllPages().get(0);
			assertEquals(1200f, page.getMediaBox().getWidth());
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
	}

	@Test
	void theGaitReportShowsItsSessionAndMetrics() throws Exception {
		List<TreeNode> sessions = sessions();
		List<TreeNode> one = new ArrayList<TreeNode>(sessions.subList(1, 2));
		SwingUtilities.invokeAndWait(() -> report = new GaitReport(one));

		assertTrue(shows(report, "Gait Metrics Overview"));
		assertTrue(shows(report, "Walk"));
		assertTrue(shows(report, "Shimmer_1"));
		assertEquals("00:20:00", ((InfoEntry) report.sessionEntries.get("Duration")).getValue());
	}
}
