/*
 * Starts the program once and opens help, about and the FAQ from the main window, each by a
 * synthetic press posted with invokeLater so that a modal dialog does not block the test thread.
 * await polls all windows for a showing dialog of a given type. hasText searches a dialog's
 * component tree for a label or text component containing a string. After each test every help,
 * about or FAQ window is disposed, so the next await cannot find a leftover one.
 */
package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.settings.SettingEntry;
import com.elvazo.settings.SettingsXml;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Path;
import java.util.LinkedHashMap;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/**
 * Help, about and the FAQ, opened from the header of the main window of the basic edition (started
 * as the program starts).
 */
@ExtendWith(GuiTestSupport.CloseProgram.class)
class MainWindowHelpTest {

	@TempDir
	static Path home;
	private static MainWindow window;

	@BeforeAll
	static void startTheProgram() throws Exception {
		window = GuiTestSupport.startProgram(home, ConsensysEdition.Consensys,
				() -> LauncherConsensys.main(new String[0]));
	}

	@AfterEach
	void closeDialogs() throws Exception {
		// Runs on the event thread and checks every window, so dialogs left open by a failed test
		// are disposed too.
		SwingUtilities.invokeAndWait(() -> {
			for (Window shown : Window.getWindows()) {
				if (shown instanceof HelpDialog || shown instanceof AboutAppDialog || shown instanceof FaqDialog) {
					shown.dispose();
				}
			}
		});
	}

	@Test
	void helpOpensTheGuideWhoseNextButtonTurnsThePage() throws Exception {
		press(window.helpButton);
		HelpDialog help = await(HelpDialog.class);
		// Identity check: the dialog shown must be the same instance the window keeps in
		// helpDialog.
		assertTrue(window.helpDialog == help);
		// Compared relative to the starting page, so the test holds whatever page the guide opens
		// on; next followed by previous must return to it.
		int page = help.currentPage;
		SwingUtilities.invokeAndWait(() -> help.nextButton.doClick());
		assertEquals(page + 1, help.currentPage);
		SwingUtilities.invokeAndWait(() -> help.previousButton.doClick());
		assertEquals(page, help.currentPage);
	}

	@Test
	void aboutNamesTheApplication() throws Exception {
		press(window.aboutButton);
		AboutAppDialog about = await(AboutAppDialog.class);
		assertTrue(hasText(about.getContentPane(), AppConstants.appName), "about dialog does not name " + AppConstants.appName);
	}

	@Test
	void theFaqListsTheQuestionsOfTheLatestFaqFile() throws Exception {
		// A raw LinkedHashMap holding one entry whose key is the question the dialog must list.
		LinkedHashMap faq = new LinkedHashMap();
		faq.put("Where is my data?", new SettingEntry("FAQ", "In the Data folder of the workspace.", null));
		SettingsXml.writeXmlFile(faq, home.toString(), "faq.xml");
		// Saved and restored in finally, because AppConstants is static and shared with every test
		// of the run.
		String latest = AppConstants.latestFaqFile;
		AppConstants.latestFaqFile = home.resolve("faq.xml").toString();
		try {
			assertNotNull(window.faqLabel, "no FAQ label in the main window");
			press(window.faqLabel);
			FaqDialog dialog = await(FaqDialog.class);
			assertTrue(hasText(dialog.getContentPane(), "Where is my data?"));
		} finally {
			AppConstants.latestFaqFile = latest;
		}
	}

	/** Presses the component as a click does; a modal dialog it opens does not hold the test. */
	private static void press(Component component) {
		// invokeLater rather than invokeAndWait: invokeAndWait would block until a modal dialog
		// opened by the press was closed.
		SwingUtilities.invokeLater(() -> GuiTestSupport.pressNoButton(component));
	}

	/**
	 * Polls every 50 ms for up to 10 s and returns the first showing window of the type, or fails
	 * with the type's simple name.
	 */
	private static <T extends Window> T await(Class<T> type) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			for (Window shown : Window.getWindows()) {
				if (type.isInstance(shown) && shown.isShowing()) {
					return type.cast(shown);
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError(type.getSimpleName() + " not shown");
	}

	/**
	 * Depth-first over the tree: a JLabel or JTextComponent matches when its text contains the
	 * string, and containers are searched further.
	 */
	private static boolean hasText(Container container, String text) {
		for (Component component : container.getComponents()) {
			String shown = component instanceof JLabel ? ((JLabel) component).getText()
					: component instanceof JTextComponent ? ((JTextComponent) component).getText() : null;
			if (shown != null && shown.contains(text)) {
				return true;
			}
			if (component instanceof Container && hasText((Container) component, text)) {
				return true;
			}
		}
		return false;
	}
}
