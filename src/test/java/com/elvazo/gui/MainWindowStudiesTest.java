package com.elvazo.gui;

import static com.elvazo.gui.GuiTestSupport.answerNextOptionDialog;
import static com.elvazo.gui.GuiTestSupport.button;
import static com.elvazo.gui.GuiTestSupport.closeProgram;
import static com.elvazo.gui.GuiTestSupport.dialog;
import static com.elvazo.gui.GuiTestSupport.find;
import static com.elvazo.gui.GuiTestSupport.recordTrial;
import static com.elvazo.gui.GuiTestSupport.startProgram;
import static com.elvazo.gui.GuiTestSupport.waitFor;
import static com.elvazo.gui.GuiTestSupport.waitForOptionPane;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.c.a.respondentui.RespondentPanel;
import com.c.a.respondentui.StudiesPanel;
import com.c.a.respondentui.StudyManagerPanel;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.database.analyticsmodule.Study;
import com.elvazo.treeTable.common.TreeTable;
import com.elvazo.treeTable.general.TreeNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/**
 * The studies job as the main window's Analytics button opens it, in the default edition, on two
 * trials recorded in the workspace: MANAGE STUDIES adds studies (an empty name is refused), renames
 * one, moves the ticked trials into and out of them, deletes one and saves them; the study's
 * demographics, respondent ids and answers are defined, its segment added and saved; after a
 * restart the study, its trial, the respondent's answers and the segment are read back.
 */
@ExtendWith(GuiTestSupport.CloseProgram.class)
class MainWindowStudiesTest {

	private static final String TRIAL = "1700000000_Walk";
	private static final String OTHER = "1700000100_Run";

	@TempDir
	static Path home;

	@BeforeAll
	static void startTheProgram() throws Exception {
		startProgram(home, ConsensysEdition.Consensys, () -> LauncherConsensys.main(new String[0]));
		recordTrial(TRIAL, 20);
		recordTrial(OTHER, 20);
	}

	@Test
	void studiesManagedAndDefinedOnTheAnalyticsCardAreReadBackAfterARestart() throws Exception {
		StudiesPanel studies = showStudies();
		AbstractButton manage = button(studies, "Manage Studies");
		SwingUtilities.invokeAndWait(() -> manage.doClick());
		StudyManagerPanel manager = find(studies, StudyManagerPanel.class);
		waitFor(manager::isShowing, 5000);

		// an empty name is refused and asked again
		answerStudyDialog(button(manager, "Add Study"), "Add a Study", "");
		JOptionPane empty = waitForOptionPane("Study name cannot be empty!");
		SwingUtilities.invokeAndWait(() -> button(empty, "OK").doClick());
		answerStudyDialog(null, "Add a Study", "Walks");
		answerStudyDialog(button(manager, "Add a Study"), "Add a Study", "Runs");
		answerStudyDialog(button(manager, "Edit a Study"), "Edit a Study", "Jogs");
		assertEquals(List.of("Jogs", "Walks"), rowNames(tables(manager).get(1)));

		// the ticked trials go into the selected study, and one comes out again
		moveTicked(manager, OTHER, "Add To Study");
		selectStudy(manager, "Walks");
		moveTicked(manager, TRIAL, "Add To Study");
		assertEquals(List.of("Jogs", OTHER, "Walks", TRIAL), rowNames(expanded(tables(manager).get(1))));
		assertTrue(showsName(tables(manager).get(1), 3), "trial name not shown");
		TreeTable studyTree = tables(manager).get(1);
		SwingUtilities.invokeAndWait(() -> studyTree.tree.setSelectionRow(rowNames(studyTree).indexOf(OTHER)));
		press(manager, "Remove From Study");
		assertEquals(List.of("Jogs", "Walks", TRIAL), rowNames(expanded(tables(manager).get(1))));
		selectStudy(manager, "Jogs");
		answerNextOptionDialog("OK");
		SwingUtilities.invokeLater(() -> button(manager, "Delete a Study").doClick());
		waitFor(() -> !rowNames(tables(manager).get(1)).contains("Jogs"), 10000);
		assertEquals(List.of("Walks", TRIAL), rowNames(expanded(tables(manager).get(1))));

		selectStudy(manager, "Walks");
		press(manager, "Save Studies");
		List<Study> saved = storedStudies();
		assertEquals(1, saved.size());
		assertEquals("Walks", saved.get(0).getName());
		assertEquals(List.of(TRIAL), new ArrayList<Object>(saved.get(0).dataSources.keySet()));

		// the study's demographics: one added, one added and deleted, the first edited; the sensor's respondent id and answer
		SwingUtilities.invokeLater(() -> button(manager, "Define Demographics").doClick());
		waitFor(() -> dialog("Define Demographics - Walks") != null, 10000);
		JDialog demographics = dialog("Define Demographics - Walks");
		answerDemographicDialog(demographics, "Add a Demographic", null, "Group", "A", "B");
		answerDemographicDialog(demographics, "Add a Demographic", null, "Age", "Young");
		chooseDemographic(demographics, "Delete a Demographic", "Age");
		JOptionPane delete = waitForOptionPane("Are you sure you want to delete the demographic \"Age\" and its answers?");
		SwingUtilities.invokeAndWait(() -> button(delete, "OK").doClick());
		chooseDemographic(demographics, "Edit a Demographic", "Group");
		answerDemographicDialog(demographics, null, "Edit a Demographic", "Group", "C");
		JTable respondents = find(find(demographics.getContentPane(), RespondentPanel.class), JTable.class);
		assertEquals(List.of("Sensor Name", "Respondent ID", "Group"), columnNames(respondents));
		SwingUtilities.invokeAndWait(() -> {
			respondents.setValueAt("P01", 0, 1);
			respondents.setValueAt("C", 0, 2);
			button(demographics.getContentPane(), "APPLY").doClick();
			button(demographics.getContentPane(), "CLOSE").doClick();
		});

		// a segment of the respondents of group C, saved
		waitFor(() -> dialog("Define Demographics - Walks") == null, 10000);
		answerSegmentDialog(studies, "C");
		JTable segments = segmentTable(studies);
		assertEquals("1", segments.getValueAt(0, 3));
		SwingUtilities.invokeAndWait(() -> mousePress(button(studies, "Save Segments")));

		// the restart reads it all back
		closeProgram();
		startProgram(home, ConsensysEdition.Consensys, () -> LauncherConsensys.main(new String[0]));
		StudiesPanel again = showStudies();
		JTable studyTable = find(again, JTable.class);
		assertEquals(1, studyTable.getRowCount());
		assertEquals("Walks", studyTable.getValueAt(0, 0));
		SwingUtilities.invokeAndWait(() -> {
			studyTable.setRowSelectionInterval(0, 0);
			mousePress(studyTable);
		});
		JTable segmentsAgain = segmentTable(again);
		assertEquals(1, segmentsAgain.getRowCount());
		assertEquals("GroupC", segmentsAgain.getValueAt(0, 0));
		assertEquals("Group: C", segmentsAgain.getValueAt(0, 2));
		assertEquals("1", segmentsAgain.getValueAt(0, 3));
		SwingUtilities.invokeLater(() -> button(again, "Define Demographics").doClick());
		waitFor(() -> dialog("Define Demographics - Walks") != null, 10000);
		JDialog reopened = dialog("Define Demographics - Walks");
		JTable answers = find(find(reopened.getContentPane(), RespondentPanel.class), JTable.class);
		assertEquals("P01", answers.getValueAt(0, 1));
		assertEquals("C", answers.getValueAt(0, 2));
		SwingUtilities.invokeAndWait(() -> reopened.dispose());
	}

	/** Shows the Analytics card and returns its studies area. */
	private static StudiesPanel showStudies() throws Exception {
		MainWindow window = MainWindow.getInstance();
		SwingUtilities.invokeAndWait(() -> window.analyticsButton.doClick());
		waitFor(() -> MainWindow.ANALYTICS_CARD.equals(MainWindow.currentCardName), 5000);
		StudiesPanel studies = find(MainWindow.getCard(MainWindow.ANALYTICS_CARD), StudiesPanel.class);
		assertNotNull(studies, "no studies area on the Analytics card");
		waitFor(studies::isShowing, 5000);
		return studies;
	}

	/** The study list of the overview's segments (its second table, after the studies). */
	private static JTable segmentTable(Container studies) {
		List<JTable> tables = new ArrayList<JTable>();
		collect(studies, JTable.class, tables);
		return tables.get(1);
	}

	/** Presses the button (or opens its dialog with no button) and answers the study dialog with the name. */
	private static void answerStudyDialog(AbstractButton opener, String title, String name) throws Exception {
		if (opener != null) {
			SwingUtilities.invokeLater(() -> opener.doClick());
		}
		waitFor(() -> dialog(title) != null, 10000);
		JDialog shown = dialog(title);
		SwingUtilities.invokeAndWait(() -> {
			find(shown.getContentPane(), JTextField.class).setText(name);
			button(shown.getContentPane(), "OK").doClick();
		});
		waitFor(() -> !shown.isShowing(), 5000);
		// the press that opened the dialog goes on once it is closed
		SwingUtilities.invokeAndWait(() -> { });
	}

	/**
	 * Presses the dialog's button (or, with none, waits for the demographic form of the given title)
	 * and fills the form: the name and the values.
	 */
	private static void answerDemographicDialog(JDialog owner, String buttonName, String title, String name, String... values)
			throws Exception {
		String formTitle = buttonName != null ? buttonName : title;
		if (buttonName != null) {
			SwingUtilities.invokeLater(() -> button(owner.getContentPane(), buttonName).doClick());
		}
		waitFor(() -> dialog(formTitle) != null, 10000);
		JDialog form = dialog(formTitle);
		SwingUtilities.invokeAndWait(() -> {
			find(form.getContentPane(), JTextField.class).setText(name);
			JTable valueTable = find(form.getContentPane(), JTable.class);
			while (valueTable.getRowCount() > 0) {
				((javax.swing.table.DefaultTableModel) valueTable.getModel()).removeRow(0);
			}
			for (String value : values) {
				button(form.getContentPane(), "Add Value").doClick();
				valueTable.setValueAt(value, valueTable.getRowCount() - 1, 0);
			}
			button(form.getContentPane(), "OK").doClick();
		});
		waitFor(() -> !form.isShowing(), 5000);
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** Presses the dialog's edit or delete button and picks the demographic. */
	private static void chooseDemographic(JDialog owner, String buttonName, String name) throws Exception {
		String question = buttonName.startsWith("Edit") ? "Edit which demographic?" : "Delete which demographic?";
		SwingUtilities.invokeLater(() -> button(owner.getContentPane(), buttonName).doClick());
		waitFor(() -> dialog(question) != null, 10000);
		JDialog chooser = dialog(question);
		SwingUtilities.invokeAndWait(() -> {
			find(chooser.getContentPane(), javax.swing.JComboBox.class).setSelectedItem(name);
			button(chooser.getContentPane(), "OK").doClick();
		});
	}

	/** Adds a segment named after the value, of the respondents who gave it, to the selected study. */
	private static void answerSegmentDialog(StudiesPanel studies, String value) throws Exception {
		SwingUtilities.invokeLater(() -> button(studies, "Add a Segment").doClick());
		waitFor(() -> dialog("Add a Segment") != null, 10000);
		JDialog form = dialog("Add a Segment");
		SwingUtilities.invokeAndWait(() -> {
			find(form.getContentPane(), JTextField.class).setText("Group" + value);
			((JCheckBox) find(form.getContentPane(), c -> c instanceof JCheckBox && value.equals(((JCheckBox) c).getText()))).setSelected(true);
			button(form.getContentPane(), "OK").doClick();
		});
		waitFor(() -> !form.isShowing(), 5000);
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** The trials table (0) and the studies table (1) of Manage Studies, collected on the event thread, which rebuilds them. */
	private static List<TreeTable> tables(StudyManagerPanel manager) {
		List<TreeTable> tables = new ArrayList<TreeTable>();
		try {
			SwingUtilities.invokeAndWait(() -> collect(manager, TreeTable.class, tables));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return tables;
	}

	private static <T> void collect(Container root, Class<T> type, List<T> found) {
		for (Component child : root.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				collect((Container) child, type, found);
			}
		}
	}

	/** The names of the table's rows. */
	private static List<String> rowNames(TreeTable table) {
		List<String> names = new ArrayList<String>();
		for (int row = 0; row < table.tree.getRowCount(); row++) {
			names.add(((TreeNode) table.tree.getPathForRow(row).getLastPathComponent()).name);
		}
		return names;
	}

	/** Opens the studies and the trials below them. */
	private static TreeTable expanded(TreeTable table) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (int row = 0; row < table.tree.getRowCount(); row++) {
				if (((TreeNode) table.tree.getPathForRow(row).getLastPathComponent()).nodeType == com.elvazo.treeTable.general.NodeType.STUDY) {
					table.tree.expandRow(row);
				}
			}
		});
		return table;
	}

	/**
	 * Whether the row's name is drawn in a colour of its own over the table's background (asked on
	 * the event thread, whose painting shares the renderer).
	 */
	private static boolean showsName(TreeTable table, int row) throws Exception {
		boolean[] shows = new boolean[1];
		SwingUtilities.invokeAndWait(() -> {
			Container cell = (Container) table.tree.getCellRenderer().getTreeCellRendererComponent(table.tree, table.tree.getPathForRow(row)
					.getLastPathComponent(), false, false, true, row, false);
			javax.swing.JLabel name = find(cell, javax.swing.JLabel.class);
			shows[0] = name.getText().equals(rowNames(table).get(row)) && (!name.isOpaque() || !name.getBackground().equals(name.getForeground()));
		});
		return shows[0];
	}

	private static List<String> columnNames(JTable table) {
		List<String> names = new ArrayList<String>();
		for (int col = 0; col < table.getColumnCount(); col++) {
			names.add(table.getColumnName(col));
		}
		return names;
	}

	/** Selects the study's row in the studies table, as a click on it does. */
	private static void selectStudy(StudyManagerPanel manager, String name) throws Exception {
		TreeTable studyTree = tables(manager).get(1);
		SwingUtilities.invokeAndWait(() -> {
			studyTree.tree.setSelectionRow(rowNames(studyTree).indexOf(name));
			mousePress(studyTree);
		});
	}

	/** Ticks the trial in the trials table and presses the button. */
	private static void moveTicked(StudyManagerPanel manager, String trial, String buttonName) throws Exception {
		TreeTable trials = tables(manager).get(0);
		SwingUtilities.invokeAndWait(() -> {
			trials.tree.clearSelection();
			trials.tree.addSelectionRow(rowNames(trials).indexOf(trial));
			mousePress(trials);
		});
		press(manager, buttonName);
	}

	private static void press(Container container, String buttonName) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			AbstractButton button = button(container, buttonName);
			assertTrue(button.isEnabled(), buttonName + " not enabled");
			button.doClick();
		});
	}

	/** Presses the first mouse button on the component, as a click does, for its press listeners. */
	private static void mousePress(Component c) {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1));
	}

	/** The studies stored in the workspace's analytics database. */
	private static List<Study> storedStudies() {
		List<Study> studies = new ArrayList<Study>();
		for (Object id : MainWindow.getSessionManager().getStudyIds()) {
			studies.add(MainWindow.getSessionManager().getStudy(((Long) id).longValue()));
		}
		return studies;
	}
}
