/*
 * Reacts to selections in ExpansionPanel's combo by reading the selected label text and the
 * panel's model, without changing any state.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.consensysApi.Abstract.AbstractConsensysApi;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExpansionSelectionListener implements ActionListener {
    private ExpansionPanel panel;

    ExpansionSelectionListener(ExpansionPanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent e) {
        String s = (String) panel.expansionCombo.getSelectedItem();
        AbstractConsensysApi model = panel.model;
    }
}
