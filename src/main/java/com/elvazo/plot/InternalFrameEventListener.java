/*
 * Keeps a PlotFrame in step with its internal frame. Activation marks it active and lays out its
 * children again, and opening also lays them out. Closing resets the plot. Deactivation marks it
 * inactive and takes the frame out of maximized state. Iconify, deiconify and closing events are
 * ignored.
 */
package com.elvazo.plot;

import java.beans.PropertyVetoException;

import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

final class InternalFrameEventListener implements InternalFrameListener {
	private PlotFrame owner;
	
	InternalFrameEventListener(PlotFrame owner) {
		this.owner = owner;
	}
	
	@Override
	public final void internalFrameActivated(InternalFrameEvent event) {
		owner.markActive();
		owner.relayoutChildren();
	}

	@Override
	public final void internalFrameClosed(InternalFrameEvent event) {
		owner.resetPlot();
	}

	@Override
	public final void internalFrameClosing(InternalFrameEvent event) {
	}

	@Override
	public final void internalFrameDeactivated(InternalFrameEvent event) {
		owner.markInactive();
		try {
			// If un-maximizing is vetoed, the exception is only printed and the frame keeps its
			// size.
			event.getInternalFrame().setMaximum(false);
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void internalFrameDeiconified(InternalFrameEvent event) {
	}

	@Override
	public final void internalFrameIconified(InternalFrameEvent event) {
	}

	@Override
	public final void internalFrameOpened(InternalFrameEvent event) {
		owner.relayoutChildren();
	}
}
