package com.elvazo.gui;

import static com.elvazo.gui.GuiTestSupport.button;
import static com.elvazo.gui.GuiTestSupport.closeProgram;
import static com.elvazo.gui.GuiTestSupport.dialog;
import static com.elvazo.gui.GuiTestSupport.find;
import static com.elvazo.gui.GuiTestSupport.recordTrial;
import static com.elvazo.gui.GuiTestSupport.startProgram;
import static com.elvazo.gui.GuiTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.c.a.respondentui.StudyGroupModel;
import com.c.a.respondentui.StudyManagerPanel;
import com.elvazo.consensys.common.ConsensysEdition;

import java.awt.Component;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/**
 * The studies job as the main window opens it: its Analytics button shows the studies area, whose
 * MANAGE STUDIES view adds a study for the trials of the workspace. The program starts behind its
 * licence check, in the default edition, which needs no licence. 
 */
@ExtendWith(GuiTestSupport.CloseProgram.class)
class MainWindowStudiesTest {

	private static final String TRIAL = "1700000000_Walk";

	@TempDir
	static Path home;

	@BeforeAll
	static void startTheProgram() throws Exception {
		startProgram(home, ConsensysEdition.Consensys, () -> LauncherConsensys.main(new String[0]));
		recordTrial(TRIAL, 20);
	}

	@Test
	void theAnalyticsButtonOpensTheStudiesWhereManageStudiesAddsAStudy() throws Exception {
		MainWindow window = MainWindow.getInstance();
		SwingUtilities.invokeAndWait(() -> window.analyticsButton.doClick());
		waitFor(() -> MainWindow.ANALYTICS_CARD.equals(MainWindow.currentCardName), 5000);
		StudyGroupModel studies = find(MainWindow.getCard(MainWindow.ANALYTICS_CARD), StudyGroupModel.class);
		assertNotNull(studies, "no studies area on the Analytics card");
		waitFor(studies::isShowing, 5000);

		AbstractButton manage = button(studies, "Manage Studies");
		SwingUtilities.invokeAndWait(() -> manage.doClick());
		StudyManagerPanel manager = find(studies, StudyManagerPanel.class);
		assertNotNull(manager);
		waitFor(manager::isShowing, 5000);

		AbstractButton add = button(manager, "Add Study");
		SwingUtilities.invokeLater(() -> add.doClick());
		waitFor(() -> dialog("Add a Study") != null, 10000);
		JDialog addDialog = dialog("Add a Study");
		SwingUtilities.invokeAndWait(() -> {
			find(addDialog.getContentPane(), JTextField.class).setText("Study1");
			button(addDialog.getContentPane(), "OK").doClick();
		});
		waitFor(() -> !addDialog.isShowing() && !add.isShowing(), 5000);
		assertTrue(find(manager, c -> c.isShowing() && listsStudy(c, "Study1")) != null, "added study not listed");
	}

	/** Whether the component is a table that holds the given value in a cell. */
	private static boolean listsStudy(Component c, String name) {
		if (!(c instanceof JTable)) {
			return false;
		}
		JTable table = (JTable) c;
		for (int row = 0; row < table.getRowCount(); row++) {
			for (int col = 0; col < table.getColumnCount(); col++) {
				if (String.valueOf(table.getValueAt(row, col)).contains(name)) {
					return true;
				}
			}
		}
		return false;
	}
}
