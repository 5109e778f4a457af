/*
 * Action listener behind the Set button of a colour preview panel. It reads the swatch's current
 * background colour and applies it according to the panel's title. Plot Color recolours the shared
 * chart and its parent container, and All Plot Channels recolours every channel. Any other title
 * is taken as a single channel name, while Axis Color changes nothing.
 */
package com.elvazo.managers.plotPanelManager;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ColorSetListener implements ActionListener {
    
    private ColorPreviewPanel colorPreviewPanel;
    private PlotOptionsPanel selfRef;
    private String title;
    
    ColorSetListener(ColorPreviewPanel colorPreviewPanel, PlotOptionsPanel selfRef, String title) {
        this.colorPreviewPanel = colorPreviewPanel;
        this.selfRef = selfRef;
        this.title = title;
        
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        
        // The colour is split into an int array of red, green and blue for the channel setters;
        // for example, orange becomes {255, 200, 0}.
        final int[] rgb = {colorPreviewPanel.swatch.getBackground().getRed(),colorPreviewPanel.swatch.getBackground().getGreen(),colorPreviewPanel.swatch.getBackground().getBlue()};

        if(title.equals("Axis Color")){
          //axis colour is not changed from this panel
      } else if(title.equals("Plot Color")){
        PlotOptionsPanel.chart.setBackground(colorPreviewPanel.swatch.getBackground());
        Container parent = PlotOptionsPanel.chart.getParent();
        parent.setBackground(colorPreviewPanel.swatch.getBackground());
      } else {
        if(title.equals("All Plot Channels")) {
              colorPreviewPanel.owner.selfRef.setAllChannelColors(rgb);
			} else {
				if (title != null)
					 colorPreviewPanel.owner.selfRef.setChannelColor(title,rgb);
			}
        }
        
      }

    
}
