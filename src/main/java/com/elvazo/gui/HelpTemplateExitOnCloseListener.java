/*
 * Window listener that ends the whole process with exit status 1 when the user closes the
 * help-template frame.
 */
package com.elvazo.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class HelpTemplateExitOnCloseListener
extends WindowAdapter {
    private HelpTemplateLauncher launcher;

    HelpTemplateExitOnCloseListener(HelpTemplateLauncher parent) {
        this.launcher = parent;
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        System.exit(1);
    }
}
