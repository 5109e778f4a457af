package com.elvazo.gui;

import com.elvazo.consensys.common.LibraryInfo;
import com.elvazo.consensys.common.LinkedLibraries;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

/**
 * the mouse listener for launching web url's.
 */
final class LinkOpenListener extends MouseAdapter {
    /** parent instance. */
    private AboutAppDialog parent;

    /**
     * object initializer.
     * 
     * @param aboutdialog
     *            the parent instance.
     */
    LinkOpenListener(final AboutAppDialog aboutdialog) {
        super();
        this.parent = aboutdialog;
    }

    /**
     * Opens the website link (column 3) or the license link (column 4) of the library on the
     * selected row. Column 0 holds the key into LinkedLibraries.libraries. With no selected row,
     * any other column, or an unknown library, nothing happens. Because && binds tighter than ||,
     * the column test reads "neither 3 nor 4".
     */
    @Override
    public final void mousePressed(final MouseEvent e) {
        // row and column
        if (this.parent.libraryTable.getSelectedRow() < 0
                || this.parent.libraryTable
                        .getSelectedColumn() != 3 && this.parent.libraryTable
                                .getSelectedColumn() != 4
                || LinkedLibraries.libraries
                        .get(this.parent.libraryTable
                                .getValueAt(this.parent.libraryTable
                                        .getSelectedRow(),
                                        0)) == null) {
            return;
        }
        try {
            final String location;
            final Desktop desktop = Desktop.getDesktop();
            if (this.parent.libraryTable.getSelectedColumn() == 3) {
                location = ((LibraryInfo) LinkedLibraries.libraries
                        .get(
                                this.parent.libraryTable
                                        .getValueAt(this.parent.libraryTable
                                                .getSelectedRow(),
                                                0))).homepage;
            } else {
                location = ((LibraryInfo) LinkedLibraries.libraries
                        .get(
                                this.parent.libraryTable
                                        .getValueAt(this.parent.libraryTable
                                                .getSelectedRow(),
                                                0))).licence;
            }
            // An empty URL is skipped. A malformed URL, or a platform without desktop browse
            // support, ends in the catch, where the exception is only printed.
            if (!location.isEmpty()) {
                desktop.browse(new URI(location));
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }
}
