/*
 * Sorts a session list in place by one table column and returns that same list. The inherited
 * pendingCount picks the sort field, and the inherited active flag picks ascending or reversed
 * order.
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

public final class DemographicColumnSorter extends SelectionTreePanel {
    public DemographicColumnSorter(MainWindow mainWindow) {
        super(mainWindow);
    }

    @Override
    public final List filterSessions(List unsorted) {
        SessionComparator mapComparator = new SessionComparator();
        // pendingCount is compared with each TableColumns constant minus one, so it acts as a
        // zero-based column index. If none matches, setSortField is never called and the
        // comparator keeps its initial field.
        if (this.pendingCount == TableColumns.NAME - 1) {
            mapComparator.setSortField(SortField.NAME);
        } else if (this.pendingCount == TableColumns.DATE - 1) {
            mapComparator.setSortField(SortField.DATE);
        } else if (this.pendingCount == TableColumns.DURATION - 1) {
            mapComparator.setSortField(SortField.DURATION);
        } else if (this.pendingCount == TableColumns.SIZE - 1) {
            mapComparator.setSortField(SortField.SIZE);
        }
        // When active is false, the comparator is wrapped with Collections.reverseOrder, which
        // gives descending order. Collections.sort is stable, so equal sessions keep their
        // relative order either way.
        if (this.active) {
            Collections.sort(unsorted, mapComparator);
        } else {
            Comparator rev_mapComparator = Collections.reverseOrder(mapComparator);
            Collections.sort(unsorted, rev_mapComparator);
        }
        return unsorted;
    }
}
