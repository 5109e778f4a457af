/*
 * Hides the given about-dock dialog as soon as a mouse button is pressed on the component this
 * listener is attached to.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

    final class AboutCloseMouseListener extends MouseAdapter {
        
        private AboutDockDialog dialog;
        
        AboutCloseMouseListener(AboutDockDialog dialog) {
            this.dialog = dialog;
        }
        
        public void mousePressed(MouseEvent me) {
            dialog.setVisible(false);
        }
    }
