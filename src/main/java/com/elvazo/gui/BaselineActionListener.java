/*
 * Action listener that the options panel registers on every baseline radio button; the chosen
 * window is later read from button state.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BaselineActionListener
implements ActionListener {
    private AlgorithmOptionsPanel owner;

    BaselineActionListener(AlgorithmOptionsPanel parent) {
        this.owner = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
    }
}
