package com.elvazo.gui;

import com.elvazo.managers.plotPanelManager.PlotPanel;
import com.elvazo.plot.PlotFrame;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/** 
 * Shows a color swatch and a "Set" button that applies the color to the plots.
 */
@SuppressWarnings("serial")
public final class ColorPickerPanel extends JPanel{
	
	JLabel colorLabel = new JLabel();
	private JButton setButton;
	/**
	 * Java runs an overridden method called from the superclass constructor before field
	 * initializers, when colorLabel is null and this flag is still false. The first call after
	 * construction only clears the flag. Later calls copy the color into the swatch.
	 */
	private boolean initialized = true;
	final PlotPopupMenu owner;
	
	public ColorPickerPanel(PlotPopupMenu parent, String type){
		
		super(new FlowLayout());
		
		this.setButton = new JButton("Set");
		this.owner = parent;
		
		colorLabel.setOpaque(true);
		colorLabel.setVerticalAlignment(SwingConstants.CENTER);
		colorLabel.setMinimumSize(new Dimension(60,30));
		colorLabel.setMaximumSize(new Dimension(60,30));
		colorLabel.setPreferredSize(new Dimension(60,30));
		colorLabel.setBorder(BorderFactory.createLineBorder(Color.black));
		
		// Only these two types are matched here, and type must not be null. Any other type leaves
		// the swatch at its default background.
		if(type.equals("Axis Color")){ //axis color: nothing to preset
			
		} else if (type.equals("Plot Color")){
			
			for(PlotPanel plotPanel:parent.plots){ //cycle through all plots
				for(PlotFrame plot:plotPanel.getPlots()) { //set color of label to color of the first plot's background
					colorLabel.setBackground(plot.frame.getBackground());
					// The break leaves only the inner loop. Each panel with plots overwrites the
					// swatch, so the last such panel's first plot wins.
					break;
				}
			}

		}
		
		colorLabel.repaint();
		colorLabel.revalidate();

		// The listener reads the swatch background at click time, so the applied color is whatever
		// colorLabel shows then.
		setButton.addActionListener(new ColorSetListener(this, parent, type));
		
		add(colorLabel);
		add(setButton);
	}
	
	@Override
	public final void setForeground(Color color){
		super.setForeground(color);
		if(!initialized){
			if(colorLabel != null){
				colorLabel.setBackground(color); 
			}
		} else{
			initialized = false;
		}
	}
}
