/*
 * Any mouse press on the component this is attached to closes and resets the help dialog through
 * closeAndReset.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MouseCloseAdapter extends MouseAdapter {
    private HelpDialog dialog;

    MouseCloseAdapter(HelpDialog helpDialog) {
        this.dialog = helpDialog;
    }

    public final void mousePressed(MouseEvent mouseEvent) {
        this.dialog.closeAndReset();
    }
}
