/*
 * Keeps a BaseChartFrame's displayMode in step with its JFrame and, on show and resize events,
 * calls the frame's onComponentResized and then relayoutChildren; moves trigger neither.
 */
package com.elvazo.plot;

import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;

public final class WindowStateListener extends ComponentAdapter{
	
	private BaseChartFrame f;
	
	WindowStateListener(BaseChartFrame f){
		this.f = f;
	}
	
	@Override
	public final void componentMoved(ComponentEvent event) {
		super.componentMoved(event);
	}

	@Override
	public final void componentShown(ComponentEvent event) {
		super.componentShown(event);
		notifyChange(event);
	}
	
	@Override
	public final void componentResized(ComponentEvent event) {
		super.componentResized(event);
		
		// Sources that are not a JFrame skip the mode update but still notify.
		if(event.getSource() instanceof JFrame){
			JFrame frame = (JFrame) event.getSource();
			if(frame.getExtendedState() == Frame.MAXIMIZED_BOTH){
				f.displayMode = WindowState.MAXIMISED;
			}
			else if(f.displayMode.equals(WindowState.MAXIMISED)){
				f.displayMode = WindowState.MINIMISED;
			}
			else {
				f.displayMode = WindowState.NORMAL;
			}
		}
		
		//Notify the chart of the new size
		notifyChange(event);
	}
	
	private void notifyChange(ComponentEvent e){
		f.onComponentResized(e);
		f.relayoutChildren();
	} 
}
