/*
 * On a mouse press, opens the user guide address from AppConstants in the system's default browser
 * through java.awt.Desktop; the stored dialog reference is not read.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

    final class ViewGuideMouseListener extends MouseAdapter {

        private AboutDockDialog dialog;
        
        ViewGuideMouseListener(AboutDockDialog dialog) {
            this.dialog = dialog;
        }
        
        public void mousePressed(MouseEvent me) {

            Desktop desktop;

            try {
                desktop = Desktop.getDesktop();

                desktop.browse(new URI(AppConstants.userGuideUrl));
            } catch (URISyntaxException ex) {
            } catch (IOException ex) {
            }
        }
    }
