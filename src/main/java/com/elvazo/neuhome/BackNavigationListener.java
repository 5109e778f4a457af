/*
 * Moves the shared NeuhomeController back a step: from an image step it skips back past the whole
 * order group, and from any other step it goes back one index.
 */
package com.elvazo.neuhome;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BackNavigationListener implements ActionListener {
    private NeuhomeController wizard;
    
    BackNavigationListener(NeuhomeController wizard){
        this.wizard = wizard;
    }
    
	@Override
	public final void actionPerformed(ActionEvent arg0) {
		if (wizard.steps.get(wizard.stepIndex).hasImage) {
			// Go back to the nearest earlier step whose order differs from the current one
			int previousIndex = -1;
			// The scan starts at the current index, which always matches its own order. Example:
			// orders [1,1,2,2] at index 3 check 3 and 2, then stop at 1, the last step of order 1.
			// With no match, goToStep gets -1.
			for (int index = wizard.stepIndex; index >= 0; index--) {
				if (wizard.steps.get(index).order != wizard.steps.get(wizard.stepIndex).order) {
					previousIndex = index;
					break;
				}
			}
			wizard.goToStep(previousIndex);
		} else {
			wizard.goToStep(wizard.stepIndex - 1);
		}
	}
}
