/*
 * Turns the next-step highlight on as the mouse enters the watched component and off as it leaves,
 * each time passing the controller's current step to the view. Clicks, presses and releases do
 * nothing.
 */
package com.elvazo.neuhome;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class StepHintHoverListener implements MouseListener {
    private NeuhomeController wizard;
    
    StepHintHoverListener(NeuhomeController wizard){
        this.wizard = wizard;
    }
    
	@Override
	public final void mouseClicked(MouseEvent arg0) {
	}

	@Override
	public final void mouseEntered(MouseEvent arg0) {
		wizard.view.setNextHighlighted(true, wizard.steps.get(wizard.stepIndex));		
	}

	@Override
	public final void mouseExited(MouseEvent arg0) {
		wizard.view.setNextHighlighted(false, wizard.steps.get(wizard.stepIndex));	
	}

	@Override
	public final void mousePressed(MouseEvent arg0) {		
	}

	@Override
	public final void mouseReleased(MouseEvent arg0) {		
	}
}
