/*
 * Refreshes the current wizard step whenever the watched component is resized; hide, move and show
 * events do nothing.
 */
package com.elvazo.neuhome;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

final class ResizeListener implements ComponentListener {
	private NeuhomeController wizard;

	ResizeListener(NeuhomeController wizard) {
		this.wizard = wizard;
	}

	@Override
	public final void componentHidden(ComponentEvent arg0) {
	}

	@Override
	public final void componentMoved(ComponentEvent arg0) {
	}

	@Override
	public final void componentResized(ComponentEvent arg0) {
		wizard.view.updateButtonIcons(wizard.steps.get(wizard.stepIndex));
		// Button icons are updated for the current step first; the step is then shown again
		// through goToStep with an unchanged index.
		wizard.goToStep(wizard.stepIndex);
	}

	@Override
	public final void componentShown(ComponentEvent arg0) {
	}
}
