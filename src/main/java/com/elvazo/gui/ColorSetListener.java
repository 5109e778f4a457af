/*
 * Applies the color in a ColorPickerPanel swatch when its Set button fires, choosing the target by
 * the type string given at construction. The target is every plot frame plus the chart background,
 * every channel of every plot, or one named channel; "Axis Color" changes nothing.
 */
package com.elvazo.gui;

import com.elvazo.managers.plotPanelManager.PlotOptionsPanel;
import com.elvazo.managers.plotPanelManager.PlotPanel;
import com.elvazo.plot.PlotFrame;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ColorSetListener implements ActionListener{

	private PlotPopupMenu panel;
	private String color;
	private ColorPickerPanel picker;
	
	ColorSetListener(ColorPickerPanel pickerPanel, PlotPopupMenu popupMenu, String type) {
		picker = pickerPanel;
		panel = popupMenu;
		color = type;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
			
		// Alpha is dropped: only red, green and blue reach the channel setters.
		int[] colorArray = {picker.colorLabel.getBackground().getRed(),picker.colorLabel.getBackground().getGreen(),picker.colorLabel.getBackground().getBlue()};

		if(color.equals("Axis Color")){
			
		} else if(color.equals("Plot Color")){
			for(PlotPanel plotPanel:picker.owner.plots){
				Color c = picker.colorLabel.getBackground();
				for(PlotFrame plot:plotPanel.getPlots()){ 
					plot.setPlotColor(c);
				}
			}
			// The chart background is set once, after every plot frame has taken the color.
			PlotOptionsPanel.chart.setBackground (picker.colorLabel.getBackground());
	
		} else if (color.equals("All Plot Channels")){
			for (PlotPanel plotPanel: picker.owner.plots){
				for (PlotFrame plot: plotPanel.getPlots()){
					plot.getPlotManager().setChannelColor(colorArray);
				}
			}
		} else if(color != null){
			// Any other type string is passed on as a channel name, so that channel takes the
			// color in every plot.
			for (PlotPanel plotPanel: picker.owner.plots){
				for (PlotFrame plot: plotPanel.getPlots()){
					plot.getPlotManager().setChannelColor(color, colorArray);
				}
			}
		}
	}
	

}
