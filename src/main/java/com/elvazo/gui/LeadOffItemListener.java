/*
 * Item listener that the options panel registers on its lead-off detection checkbox, holding a
 * reference back to that panel.
 */
package com.elvazo.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class LeadOffItemListener
implements ItemListener {
    private AlgorithmOptionsPanel owner;

    LeadOffItemListener(AlgorithmOptionsPanel parent) {
        this.owner = parent;
    }

    @Override
    public final void itemStateChanged(ItemEvent itemEvent) {
    }
}
