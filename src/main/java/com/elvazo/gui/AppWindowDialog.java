/*
 * Base dialog that carries the application icon, an 800 by 600 minimum and starting size, and
 * disposal on close; it stays hidden until a caller shows it.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;

import java.awt.Dimension;

import javax.swing.JDialog;

public final class AppWindowDialog extends JDialog {
    public AppWindowDialog() {
        this.setIconImage(AppConstants.APP_ICON);
        this.setLocationRelativeTo(null);
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setMinimumSize(new Dimension(800, 600));
        this.setSize(800, 600);
        this.setVisible(false);
    }
}
