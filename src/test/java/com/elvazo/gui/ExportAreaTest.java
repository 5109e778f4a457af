package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.gui.gqTab.VideoOverlayPanel;

import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/**
 * The data export area of the Manage Data card, as the internal-mode edition opens it: its tab
 * buttons switch the export, aggregate and video assistant cards, and the database tabs wait for a
 * trial in the workspace.
 */
@ExtendWith(GuiTestSupport.CloseProgram.class)
class ExportAreaTest {

	private static final String TRIAL = "1700000000_Export";

	@TempDir
	static Path home;

	@Test
	void theManageDataCardsExportTabSwitchesToAggregateOnceATrialIsRecordedAndToTheVideoAssistant() throws Exception {
		GuiTestSupport.startProgram(home, ConsensysEdition.ConsensysPro, () -> LauncherConsensysFactory.main(new String[0]));
		SwingUtilities.invokeAndWait(() -> {
			MainWindow.showCard(MainWindow.MANAGE_DATA_CARD);
			JTabbedPane tabs = GuiTestSupport.find(MainWindow.frame.getContentPane(), JTabbedPane.class);
			tabs.setSelectedIndex(tabs.indexOfTab("EXPORT"));
		});
		ExportTabPanel area = GuiTestSupport.find(MainWindow.frame.getContentPane(), ExportTabPanel.class);
		assertNotNull(area, "no export area on the Manage Data card");
		assertTrue(MainWindow.trialSessionPanel.isShowing());

		// no trial database yet: the aggregate tab shows the placeholder in its place
		SwingUtilities.invokeAndWait(() -> tab(area, "AGGREGATE").doClick());
		assertFalse(area.aggregatePanel.isShowing());
		assertTrue(GuiTestSupport.label(area, "No database(s) found!").isShowing());

		// the video assistant picked again after the placeholder took its place shows again
		SwingUtilities.invokeAndWait(() -> tab(area, "VIDEO ASSISTANT").doClick());
		SwingUtilities.invokeAndWait(() -> tab(area, "AGGREGATE").doClick());
		assertTrue(GuiTestSupport.label(area, "No database(s) found!").isShowing());
		SwingUtilities.invokeAndWait(() -> tab(area, "VIDEO ASSISTANT").doClick());
		assertTrue(GuiTestSupport.find(area, VideoOverlayPanel.class).isShowing());

		GuiTestSupport.recordTrial(TRIAL, 20);
		SwingUtilities.invokeAndWait(() -> MainWindow.refreshManageDataPanel());
		SwingUtilities.invokeAndWait(() -> tab(area, "AGGREGATE").doClick());
		assertTrue(area.aggregatePanel.isShowing());
		assertTrue(area.aggregatePanel.trialSelection.getTrials().containsKey(TRIAL), "trial not offered to aggregate");

		SwingUtilities.invokeAndWait(() -> tab(area, "VIDEO ASSISTANT").doClick());
		assertTrue(GuiTestSupport.find(area, VideoOverlayPanel.class).isShowing());
		assertFalse(area.aggregatePanel.isShowing());
	}

	/** The tab button of the given text in the export area's left column. */
	private static AbstractButton tab(ExportTabPanel area, String text) {
		return (AbstractButton) GuiTestSupport.find(area, c -> c instanceof JToggleButton && text.equals(((JToggleButton) c).getText()));
	}
}
