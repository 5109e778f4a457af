/*
 * Builds and shows a 650 by 250 frame hosting the workspace chooser panel with its own icon and
 * title; closing that frame ends the process through ExitOnCloseListener.
 */
package com.elvazo.gui;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

final class ChooseWorkspaceLauncher implements Runnable {

        public void run() {

            DialogChooseWorkspace workspace = new DialogChooseWorkspace();
            
            //set the frame
            JFrame frame = new JFrame();
            frame.getContentPane().add(workspace);

            Image iconImage = new ImageIcon(getClass().getResource("/shimmer icon.png")).getImage();
            frame.setIconImage(iconImage);
            frame.setTitle("Select Workspace");
            frame.setSize(650, 250);
            frame.setVisible(true);
            frame.addWindowListener(new ExitOnCloseListener(this));         
        }
    }
