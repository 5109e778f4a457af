/*
 * Action listener for the Set button in the Custom y-axis submenu. It reads the Min and Max text
 * fields and passes whichever are filled to the panel as a CUSTOM range. The missing bound is sent
 * as null, and the popup menu is hidden afterwards.
 */
package com.elvazo.managers.plotPanelManager;

import com.elvazo.guiComponents.LimitedTextField;
import com.elvazo.guiUtilities.plot.PlotDefaults;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FixedRangeSetListener implements ActionListener {
    
    private PlotOptionsPanel selfRef;
    private LimitedTextField yMaxValueTbx;
    private LimitedTextField yMinValueTbx;
    FixedRangeSetListener(PlotOptionsPanel selfRef, LimitedTextField yMaxValueTbx, LimitedTextField yMinValueTbx) {
        this.selfRef = selfRef;
        this.yMaxValueTbx = yMaxValueTbx;
        this.yMinValueTbx = yMinValueTbx;
        
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {

        // When both fields are empty, no setting is changed, but the popup is still hidden below.
        if (!yMaxValueTbx.getText().isEmpty() || !yMinValueTbx.getText().isEmpty()){
            if (yMaxValueTbx.getText().isEmpty() && !yMinValueTbx.getText().isEmpty()){
                // Only Min is filled here; for example, Min "-250" with an empty Max sends
                // (-250.0, null).
                Double minValue = Double.parseDouble(yMinValueTbx.getText());

                selfRef.selfRef.updateSetting(true, PlotDefaults.CUSTOM, minValue, null);
                
            } else if ((!yMaxValueTbx.getText().isEmpty() && yMinValueTbx.getText().isEmpty())) {
                Double maxValue = Double.parseDouble(yMaxValueTbx.getText());
                
                selfRef.selfRef.updateSetting(true, PlotDefaults.CUSTOM, null, maxValue);
                
            } else if ((!yMaxValueTbx.getText().isEmpty() && !yMinValueTbx.getText().isEmpty())) {
                // Both fields are filled here; for example, Min "0.001" and Max "3e4" send (0.001,
                // 30000.0). Double.parseDouble accepts the exponent forms as well. Text that is
                // not a number throws NumberFormatException, which leaves the method before the
                // popup is hidden.
                Double minValue = Double.parseDouble(yMinValueTbx.getText());
                Double maxValue = Double.parseDouble(yMaxValueTbx.getText());
                
                selfRef.selfRef.updateSetting(true, PlotDefaults.CUSTOM, minValue, maxValue);
            }
            
        }

        selfRef.popupMenu.setVisible(false);
       
    }
}
