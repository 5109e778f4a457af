package com.elvazo.treeTable.general;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.elvazo.consensys.common.DeviceInfo2;
import com.elvazo.consensys.common.TrialGroup;
import com.elvazo.treeTable.common.TreeTable;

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
		List<DeviceInfo2> sessions = new ArrayList<DeviceInfo2>();
		sessions.add(new DeviceInfo2("ShimmerA-000", 3892, 16520978, "1", 1, "B676", 1421251460633.0, 1.0, ""));
		sessions.add(new DeviceInfo2("ShimmerB-000", 1200, 16520978, "1", 1, "00:06:66:a1:b6:78", 1421251460633.0, 1.0, ""));
		trial.sessions = sessions;
		List<TrialGroup> trials = new ArrayList<TrialGroup>();
		trials.add(trial);

		List<Object[]> rows = new ArrayList<Object[]>();
		SwingUtilities.invokeAndWait(() -> {
			ExampleTreeTableMain frame = new ExampleTreeTableMain(trials);
			TreeTable table = findTable(frame.getContentPane());
			rows.add(new Object[] { table.getRowCount() });
			table.expandAll();
			for (int r = 0; r < table.getRowCount(); r++) {
				Object[] row = new Object[table.getColumnCount()];
				for (int c = 0; c < row.length; c++) {
					row[c] = table.getValueAt(r, c);
				}
				rows.add(row);
			}
			frame.dispose();
		});

		assertEquals(1, rows.get(0)[0], "one trial row while collapsed");
		assertEquals(4, rows.size(), "the trial and its two sessions once expanded");
		assertEquals("TrialTest", rows.get(1)[0]);
		assertTrue(((String) rows.get(1)[4]).startsWith("14/01/2015"), "a trial shows its time");
		assertEquals("B676", rows.get(2)[1]);
		assertEquals("3892", rows.get(2)[2]);
		assertEquals("B678", rows.get(3)[1], "the radio id is the last four digits of the MAC");
		assertTrue(((String) rows.get(3)[4]).startsWith("14/01/2015"), "a session shows its start time");
	}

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
