/*
 * Builds ExampleTreeTableMain frames from hand-made trials and inspects their TreeTable on the
 * event dispatch thread. The first test reads every cell after expandAll and checks the trial and
 * session columns; the second saves row texts, collapses, restores them with
 * TreeTableUtils.expandRowsMatching, and checks that only the matching trial reopens and that the
 * check boxes' selection model is not left suspended. Values are gathered into lists inside
 * invokeAndWait and asserted afterwards on the test thread, so assertion failures are not thrown
 * on the event thread.
 */
package com.elvazo.treeTable.general;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.elvazo.consensys.common.DeviceSessionInfo;
import com.elvazo.consensys.common.TrialGroup;
import com.elvazo.treeTable.common.CheckBoxTreeSelectionModel;
import com.elvazo.treeTable.common.TreeTable;
import com.elvazo.treeTable.common.TreeTableUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The trial tree demo: trials with their device sessions in a tree table, opened by expanding.
 */
class ExampleTreeTableMainTest {

	@Test
	void showsTrialsAndTheirSessionsWhenExpanded() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		TrialGroup trial = new TrialGroup();
		trial.name = "TrialTest";
		trial.setTimestamp("1421251303000");
		List<DeviceSessionInfo> sessions = new ArrayList<DeviceSessionInfo>();
		// The two sessions differ in their id field: a bare four-character id and a
		// colon-separated MAC whose lower-case hex shows up in upper case in the table (B678).
		sessions.add(new DeviceSessionInfo("ShimmerA-000", 3892, 16520978, "1", 1, "B676", 1421251460633.0, 1.0, ""));
		sessions.add(new DeviceSessionInfo("ShimmerB-000", 1200, 16520978, "1", 1, "00:06:66:a1:b6:78", 1421251460633.0, 1.0, ""));
		trial.sessions = sessions;
		List<TrialGroup> trials = new ArrayList<TrialGroup>();
		trials.add(trial);

		List<Object[]> rows = new ArrayList<Object[]>();
		SwingUtilities.invokeAndWait(() -> {
			ExampleTreeTableMain frame = new ExampleTreeTableMain(trials);
			TreeTable table = findTable(frame.getContentPane());
			// rows[0] holds only the collapsed row count; every later entry is one expanded table
			// row, so rows.size() is one more than the expanded row count.
			rows.add(new Object[] { table.getRowCount() });
			table.expandAll();
			for (int r = 0; r < table.getRowCount(); r++) {
				Object[] row = new Object[table.getColumnCount()];
				for (int c = 0; c < row.length; c++) {
					row[c] = table.getValueAt(r, c);
				}
				rows.add(row);
			}
			// Disposed inside the same task so the frame does not outlive the test.
			frame.dispose();
		});

		assertEquals(1, rows.get(0)[0], "one trial row while collapsed");
		assertEquals(4, rows.size(), "the trial and its two sessions once expanded");
		assertEquals("TrialTest", rows.get(1)[0]);
		// Column 4 holds the formatted time; only its date prefix is checked, not the hour.
		assertTrue(((String) rows.get(1)[4]).startsWith("14/01/2015"), "a trial shows its time");
		assertEquals("B676", rows.get(2)[1]);
		assertEquals("3892", rows.get(2)[2]);
		assertEquals("B678", rows.get(3)[1], "the radio id is the last four digits of the MAC");
		assertTrue(((String) rows.get(3)[4]).startsWith("14/01/2015"), "a session shows its start time");
	}

	@Test
	void restoringExpandedRowsOpensOnlyTheSavedTrialAndLeavesTicksWorking() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		List<TrialGroup> trials = new ArrayList<TrialGroup>();
		for (String name : new String[] { "Trial", "Trial1" }) {
			TrialGroup trial = new TrialGroup();
			trial.name = name;
			trial.setTimestamp("1421251303000");
			List<DeviceSessionInfo> sessions = new ArrayList<DeviceSessionInfo>();
			sessions.add(new DeviceSessionInfo("ShimmerA-000", 3892, 16520978, "1", 1, "B676", 1421251460633.0, 1.0, ""));
			trial.sessions = sessions;
			trials.add(trial);
		}

		// Filled in order: the row count after the restore, whether row 0 is expanded, then the
		// suspended flag after the restore into an empty tree.
		List<Object> results = new ArrayList<Object>();
		SwingUtilities.invokeAndWait(() -> {
			ExampleTreeTableMain frame = new ExampleTreeTableMain(trials);
			TreeTable table = findTable(frame.getContentPane());
			// Rows: Trial, Trial1. Opening Trial1 alone gives Trial, Trial1, its session.
			table.expandRowAt(1);
			// Taken while only Trial1 is open; the same list is used for the restore here and
			// again on the empty tree after this frame is disposed.
			List saved = TreeTableUtils.getRowTexts(table);
			table.collapseAll(false);
			TreeTableUtils.expandRowsMatching(table, saved);
			results.add(table.getRowCount());
			results.add(table.isPathExpanded(table.getPathAtRow(0)));
			frame.dispose();
			// A tree with no rows: the restore has nothing to open.
			ExampleTreeTableMain empty = new ExampleTreeTableMain(new ArrayList<TrialGroup>());
			TreeTableUtils.expandRowsMatching(findTable(empty.getContentPane()), saved);
			// Read straight after the empty-tree restore within the same event-thread task, so no
			// other event can change the static flag in between.
			results.add(CheckBoxTreeSelectionModel.suspended);
			empty.dispose();
		});

		assertEquals(3, results.get(0), "only Trial1 is open again");
		assertEquals(Boolean.FALSE, results.get(1), "Trial, whose name begins Trial1's, stays closed");
		assertFalse((Boolean) results.get(2), "the restore leaves the check boxes' selection model running");
	}

	/**
	 * Depth-first search of the component tree for the first TreeTable; it returns null when there
	 * is none, and the callers would then fail with a NullPointerException.
	 */
	private static TreeTable findTable(Container container) {
		for (Component c : container.getComponents()) {
			if (c instanceof TreeTable) {
				return (TreeTable) c;
			}
			if (c instanceof Container) {
				TreeTable t = findTable((Container) c);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
