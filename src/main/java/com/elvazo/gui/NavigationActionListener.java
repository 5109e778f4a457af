/*
 * Steps the help dialog's card layout back one page and brings the rest of the dialog in line with
 * it. The new page index is the Z-order of the visible card, and it selects the matching radio
 * button. On pages other than 0 the previous button replaces the home action panel; on page 0 the
 * reverse happens. On page 0 the bottom bar's color also depends on whether the workspace dialog
 * was shown and whether the theme is on. updateTabPanelVisibility runs last so it sees the new
 * currentPage.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;

final class NavigationActionListener implements ActionListener {
    private HelpDialog dialog;

    NavigationActionListener(HelpDialog helpDialog) {
        this.dialog = helpDialog;
    }

    public final void actionPerformed(ActionEvent e) {
        ((CardLayout)this.dialog.pageCards.getLayout()).previous(this.dialog.pageCards);

        for(Component card : this.dialog.pageCards.getComponents()) {
            if (card.isVisible()) {
                // The Z-order index doubles as the radio button index, so cards and radio buttons
                // must be added in the same order.
                this.dialog.currentPage = this.dialog.pageCards.getComponentZOrder(card);
            }
        }

        HelpDialog.pageRadioButtons[this.dialog.currentPage].setSelected(true);
        if (this.dialog.currentPage != 0) {
            this.dialog.homeActionPanel.setVisible(false);
            this.dialog.previousButton.setVisible(true);
        } else if (this.dialog.currentPage == 0) {
            if (LauncherConsensys.workspaceDialogShown) {
                if (AppConstants.isThemeEnabled()) {
                    this.dialog.bottomBar.setBackground(this.dialog.backgroundColor);
                    this.dialog.bottomBar.setBorder(BorderFactory.createMatteBorder(15, 10, 20, 20, this.dialog.backgroundColor));
                } else {
                    this.dialog.bottomBar.setBackground(AppConstants.PANEL_BACKGROUND);
                    this.dialog.bottomBar.setBorder(BorderFactory.createMatteBorder(15, 10, 20, 20, AppConstants.PANEL_BACKGROUND));
                }
            } else {
                this.dialog.bottomBar.setBackground(Color.white);
                this.dialog.bottomBar.setBorder(BorderFactory.createMatteBorder(15, 10, 20, 20, Color.white));
            }

            this.dialog.previousButton.setVisible(false);
            this.dialog.homeActionPanel.setVisible(true);
        }

        this.dialog.updateTabPanelVisibility();
    }
}
