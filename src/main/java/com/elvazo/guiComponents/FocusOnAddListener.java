/*
 * Requests keyboard focus for a component the first time it is added to a displayed hierarchy,
 * then unregisters itself, since removeAfterFocus keeps its initial true value under both
 * constructors.
 */
package com.elvazo.guiComponents;

import javax.swing.JComponent;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public final class FocusOnAddListener implements AncestorListener {
	
	private boolean removeAfterFocus = true;
	
	public FocusOnAddListener() {
		this(true);
	}
	
	private FocusOnAddListener(boolean removeAfterFocus) {
	}
	
	public final void ancestorAdded(AncestorEvent event) {
		JComponent component = event.getComponent();
		component.requestFocusInWindow();
		// Removing the listener means a later re-add of the same component does not take focus
		// again.
		if (removeAfterFocus) component.removeAncestorListener(this);
	}
	
	public final void ancestorMoved(AncestorEvent event){
	}
	
	public final void ancestorRemoved(AncestorEvent event){
	}
}
