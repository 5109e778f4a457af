/*
 * Moves the shared NeuhomeController one index forward, without the gating or group skipping of
 * the continue listener.
 */
package com.elvazo.neuhome;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NextStepListener implements ActionListener {
    private NeuhomeController wizard;
    
    NextStepListener(NeuhomeController wizard){
        this.wizard = wizard;
    }
    
	@Override
	public final void actionPerformed(ActionEvent arg0) {
		wizard.goToStep(wizard.stepIndex + 1);
	}	
}
