package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static com.elvazo.gui.GuiTestSupport.answerNextOptionDialog;
import static com.elvazo.gui.GuiTestSupport.awaitShowing;
import static com.elvazo.gui.GuiTestSupport.button;
import static com.elvazo.gui.GuiTestSupport.closeProgram;
import static com.elvazo.gui.GuiTestSupport.find;
import static com.elvazo.gui.GuiTestSupport.startProgram;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.plot.PlotFrame;
import com.elvazo.settings.SettingEntry;
import com.elvazo.settings.SettingsXml;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/**
 * The settings of the basic edition, started as the program starts: read from the settings file
 * that names the workspace, changed in the settings dialog opened from the main window and written
 * back to that file, where HELP keeps them; the header at the smallest window size they allow;
 * and the edition an unsupported start argument leaves.
 */
@ExtendWith(GuiTestSupport.CloseProgram.class)
class MainWindowSettingsTest {

	@TempDir
	static Path home;

	@BeforeAll
	static void startTheProgram() throws Exception {
		Map<String, String> saved = new LinkedHashMap<String, String>();
		saved.put("cbxShowTooltips", "false");
		saved.put("comboPlotLengthInSeconds", "12.9");
		startProgram(home, ConsensysEdition.Consensys, saved, () -> LauncherConsensys.main(new String[0]));
	}

	@Test
	void settingsOfTheFileApplyAtStartAndTheSettingsDialogWritesChangesBack() throws Exception {
		assertFalse(ToolTipManager.sharedInstance().isEnabled(), "saved tooltip setting not applied");
		assertEquals(12, PlotFrame.plotSize);
		assertFalse(ApplicationSettingsDialog.showTooltipsBox.isSelected());

		MainWindow window = MainWindow.getInstance();
		// The settings dialog is modal: it is opened as the click opens it, and waited for.
		SwingUtilities.invokeLater(() -> {
			for (java.awt.event.MouseListener listener : window.settingsLabel.getMouseListeners()) {
				listener.mousePressed(new MouseEvent(window.settingsLabel, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
			}
		});
		awaitShowing(window.settingsDialog);
		SwingUtilities.invokeAndWait(() -> {
			ApplicationSettingsDialog.showTooltipsBox.doClick();
			ApplicationSettingsDialog.windowWidthField.setText("1200");
			ApplicationSettingsDialog.windowHeightField.setText("800");
			button(window.settingsDialog, "APPLY").doClick();
		});
		assertFalse(window.settingsDialog.isVisible());

		// HELP paged through to DONE applies the settings again, with the size applied
		HelpDialog before = window.helpDialog;
		SwingUtilities.invokeLater(() -> GuiTestSupport.pressNoButton(window.helpButton));
		GuiTestSupport.waitFor(() -> window.helpDialog != before && window.helpDialog.isShowing(), 10000);
		SwingUtilities.invokeAndWait(() -> {
			while (!window.helpDialog.doneButton.isVisible()) {
				window.helpDialog.nextButton.doClick();
			}
			window.helpDialog.doneButton.doClick();
		});

		LinkedHashMap written = SettingsXml.readXmlFile(AppConstants.settingsXmlPath);
		assertEquals("true", ((SettingEntry) written.get("cbxShowTooltips")).value);
		assertEquals("1200", ((SettingEntry) written.get("txtfDefaultWindowWidth")).value);
		assertEquals("800", ((SettingEntry) written.get("txtfDefaultWindowHeight")).value);
		assertTrue(((SettingEntry) written.get("txtfDefaultConsensysRoot")).value.endsWith("workspace"));
	}

	@Test
	void atTheSmallestSizeTheSettingsAllowEveryHeaderButtonShowsApart() throws Exception {
		SwingUtilities.invokeAndWait(() -> MainWindow.frame.setSize(AppConstants.minimumFrameSize));
		Container header = (Container) ((BorderLayout) MainWindow.getInstance().getContentPanel().getLayout())
				.getLayoutComponent(BorderLayout.NORTH);
		GuiTestSupport.waitFor(() -> buttonsApart(header), 5000);
	}

	/** Whether each button of the header's groups lies within the header and overlaps no other. */
	private static boolean buttonsApart(Container header) {
		List<Rectangle> placed = new ArrayList<Rectangle>();
		for (Component group : header.getComponents()) {
			for (Component button : ((Container) group).getComponents()) {
				Rectangle bounds = SwingUtilities.convertRectangle(group, button.getBounds(), header);
				if (!new Rectangle(header.getSize()).contains(bounds) || placed.stream().anyMatch(bounds::intersects)) {
					return false;
				}
				placed.add(bounds);
			}
		}
		return true;
	}

	@Test
	void anUnsupportedEditionArgumentKeepsTheDefaultEdition() {
		ConsensysEdition running = AppConstants.APP_TYPE;
		try {
			AppConstants.setEdition(ConsensysEdition.NeuroLynQ);
			LauncherConsensys.selectApplication(new String[] {"NoSuchEdition"});
			assertEquals(AppConstants.getDefaultEdition(), AppConstants.APP_TYPE);
		} finally {
			AppConstants.setEdition(running);
		}
	}
}
