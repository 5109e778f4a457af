/*
 * Mouse listener for each Fixed x-axis window menu item. It reads the item's label, converts it to
 * seconds and passes the result to setWindowLength on the options panel.
 */
package com.elvazo.managers.plotPanelManager;

import com.elvazo.plot.PlotFrame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

final class XWindowListener extends MouseAdapter {
    
    private PlotOptionsPanel selfRef;
    
    XWindowListener(PlotOptionsPanel selfRef) {
        this.selfRef = selfRef;
    }
    
    @Override
    public final void mousePressed(MouseEvent e) {

        //local variables
        String jMenuItem;
        double timeValue;
        String formattedTimeValue;
        
        jMenuItem = ((JMenuItem)e.getComponent()).getText();
        formattedTimeValue = PlotFrame.formatName(jMenuItem);
        // Minute labels are converted back into seconds; for example, "2 min" gives 2 × 60 =
        // 120.0. Otherwise the " s" suffix is dropped, so "10 s" gives 10.0.
        if (formattedTimeValue.contains(" min")) {
            timeValue = Double.parseDouble(formattedTimeValue.replace(" min", "")) * 60.0;
        } else {
            timeValue = Double.parseDouble(formattedTimeValue.replace(" s", ""));
        }

        selfRef.setWindowLength(timeValue);      
    }
    
}
