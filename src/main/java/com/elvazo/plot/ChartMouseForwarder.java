/*
 * Relays click, enter and exit events, and releases of non-left buttons, to every mouse listener
 * registered on the owner's frame, so window handlers also fire over the chart.
 */
package com.elvazo.plot;

import info.monitorenter.gui.chart.ZoomableChart;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * This class forwards mouse events to the enclosing frame.
 */
final class ChartMouseForwarder extends ZoomableChart{
	
	private PlotFrame f;
	
	ChartMouseForwarder(PlotFrame frame){
		f = frame;
	}
	
	public final void mouseClicked(MouseEvent event) {
		for(MouseListener l: f.frame.getMouseListeners()){
			l.mouseClicked(event);
		}
	}
	
	public final void mouseEntered(MouseEvent event) {
		for(MouseListener l: f.frame.getMouseListeners()){
			l.mouseEntered(event);
		}
	}
	
	public final void mouseExited(MouseEvent event) {
		for(MouseListener l: f.frame.getMouseListeners()){
			l.mouseExited(event);
		}
	}
	
	@Override
	public final void mouseReleased(MouseEvent event) {
		// A left release runs the zoomable chart's own handling first and only then calls
		// sendAxisBounds, so the owner sees the bounds left by that handling.
		if(event.getButton() == MouseEvent.BUTTON1){
			super.mouseReleased(event);
			f.sendAxisBounds();
		}else{
			for(MouseListener l: f.frame.getMouseListeners()){
				l.mouseReleased(event);
			}
		}
	}
}
