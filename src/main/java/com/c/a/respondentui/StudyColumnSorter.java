/*
 * Sorts sessions in place by one column and returns the same list. The inherited pendingCount
 * decides the field, and the inherited active flag decides whether the order is reversed.
 */
package com.c.a.respondentui;

import com.elvazo.gui.MainWindow;
import com.elvazo.gui.selectiontree.SelectionTreePanel;
import com.elvazo.model.SessionComparator;
import com.elvazo.model.SortField;
import com.elvazo.treeTable.general.TableColumns;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class StudyColumnSorter extends SelectionTreePanel {
    public StudyColumnSorter(MainWindow mainWindow) {
        super(mainWindow);
    }

    @Override
    public final List filterSessions(List unsorted) {
        SessionComparator mapComparator = new SessionComparator();
        // Comparing pendingCount with each TableColumns constant minus one treats it as a
        // zero-based column index. When nothing matches, the comparator's field is never set.
        if (this.pendingCount == TableColumns.NAME - 1) {
            mapComparator.setSortField(SortField.NAME);
        } else if (this.pendingCount == TableColumns.DATE - 1) {
            mapComparator.setSortField(SortField.DATE);
        } else if (this.pendingCount == TableColumns.DURATION - 1) {
            mapComparator.setSortField(SortField.DURATION);
        } else if (this.pendingCount == TableColumns.SIZE - 1) {
            mapComparator.setSortField(SortField.SIZE);
        }
        // An inactive flag wraps the comparator in Collections.reverseOrder, giving descending
        // order. Collections.sort is stable, so ties are not shuffled.
        if (this.active) {
            Collections.sort(unsorted, mapComparator);
        } else {
            Comparator rev_mapComparator = Collections.reverseOrder(mapComparator);
            Collections.sort(unsorted, rev_mapComparator);
        }
        return unsorted;
    }
}
