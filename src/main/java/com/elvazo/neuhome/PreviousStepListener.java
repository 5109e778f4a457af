/*
 * Moves the shared NeuhomeController one index back, without the order-group jump that the back
 * listener applies to image steps.
 */
package com.elvazo.neuhome;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PreviousStepListener implements ActionListener {
    private NeuhomeController wizard;
    
    PreviousStepListener(NeuhomeController wizard){
        this.wizard = wizard;
    }
    
	@Override
	public final void actionPerformed(ActionEvent arg0) {
		wizard.goToStep(wizard.stepIndex - 1);
	}	
}
