/*
 * Moves the help wizard forward one page per action and brings the bottom bar, radio buttons and
 * navigation buttons in line with the new page.
 */
package com.elvazo.gui;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;

final class WizardNextListener implements ActionListener {
	final HelpDialog panel;
	private boolean lastCardListenersAdded;

	WizardNextListener(HelpDialog panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {

		panel.bottomBar.setBackground(Color.white);
		panel.bottomBar.setBorder(BorderFactory.createMatteBorder(15, 10, 20, 20, Color.white));


		CardLayout cl = (CardLayout) (panel.pageCards.getLayout());
		// CardLayout.next wraps from the last card to the first, so the page index is worked out
		// afresh from the visible card rather than counted up.
		cl.next(panel.pageCards);

		panel.currentPage = 0;
        for (Component component : panel.pageCards.getComponents()) {
            if (component.isVisible()) {
                // A container's z-order index equals the component's position, so with three cards
                // and the third one visible, currentPage becomes 2, the last page.
                panel.currentPage = panel.pageCards.getComponentZOrder(component);
            }
        }

		// pageRadioButtons needs at least as many entries as there are cards.
		HelpDialog.pageRadioButtons[panel.currentPage].setSelected(true);

		if (panel.currentPage != 0) {
			panel.homeActionPanel.setVisible(false);
			panel.previousButton.setVisible(true);
		} else if (panel.currentPage == 0) {
			panel.homeActionPanel.setVisible(true);
			panel.previousButton.setVisible(false);
		}

		if (panel.currentPage == panel.pageCards.getComponentCount() - 1) {
			panel.nextButton.setVisible(false);
			panel.doneButton.setVisible(true);
			// The flag stops repeated visits to the last page from stacking duplicate done and
			// previous listeners.
			if (!lastCardListenersAdded) {
				lastCardListenersAdded = true;
				panel.doneButton.addActionListener(new WizardCompleteListener(this));
				panel.previousButton.addActionListener(new WizardBackListener(this));
			}
		}

		panel.updateTabPanelVisibility();
	}
}
