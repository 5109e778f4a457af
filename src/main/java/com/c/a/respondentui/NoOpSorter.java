/*
 * Overrides the session filter step so that it returns the given list unchanged, with no sorting
 * or filtering.
 */
package com.c.a.respondentui;

import com.elvazo.gui.MainWindow;
import com.elvazo.gui.selectiontree.SelectionTreePanel;

import java.util.List;

public final class NoOpSorter extends SelectionTreePanel {
    public NoOpSorter(MainWindow mainWindow) {
        super(mainWindow);
    }

    @Override
    public final List filterSessions(List unsorted) {
        return unsorted;
    }
}
