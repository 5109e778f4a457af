/*
 * Mouse listener that swaps the help label's icon on hover. Entering shows the orange info image
 * and exiting restores the grey one, each scaled to 12 by 12 pixels.
 */
package com.elvazo.managers.plotPanelManager;

import com.elvazo.plot.PlotFrame;

import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

final class HelpIconHoverListener extends MouseAdapter {
    
    private JLabel helpLabel;
    private PlotOptionsPanel selfRef;
    
    HelpIconHoverListener(PlotOptionsPanel selfRef, JLabel helpLabel) {
        
        this.selfRef = selfRef;
        this.helpLabel = helpLabel;
    }

    @Override
    public final void mouseExited(MouseEvent e) {
        // A fresh scaled image is built on every event instead of being reused.
        helpLabel.setIcon(new ImageIcon(PlotFrame.infoGreyImage.getScaledInstance(12, 12, Image.SCALE_SMOOTH)));
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
        helpLabel.setIcon(new ImageIcon(PlotFrame.infoOrangeImage.getScaledInstance(12, 12, Image.SCALE_SMOOTH)));
    }
}
