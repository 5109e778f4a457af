/*
 * Holds the two ExpansionItem entries for adding and removing signals, each bound to the owning
 * panel. Each item gets a grey and an orange icon scaled to 36 by 21 and its own descriptive text.
 */
package com.elvazo.gui;

import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * List containing the 'Add signal' and 'remove signal" buttons.
 *
 */
final class SignalButtonList extends ArrayList {
    
    // The SignalProcessingConfigPanel object to own this list.
    private SignalProcessingConfigPanel owner;

    /**
     * Construct object.
     *
     * @param panel The object which owns this list.
     */
    SignalButtonList(SignalProcessingConfigPanel panel) {
        // owner has to be set first, because both ExpansionItem constructors below receive it.
        this.owner = panel;
        ExpansionItem item1 = new ExpansionItem(owner, "Add Signals", new ImageIcon(new ImageIcon(getClass().getResource("/add session grey.png")).getImage()
                        .getScaledInstance(36, 21, java.awt.Image.SCALE_SMOOTH)), new ImageIcon(new ImageIcon(getClass().getResource("/add session orange.png")).getImage()
                        .getScaledInstance(36, 21, java.awt.Image.SCALE_SMOOTH)), "Add signals to output box for signal processing");
        // The order of the add calls fixes index 0 as Add Signals and index 1 as Remove Signals.
        this.add(item1);
        ExpansionItem item2 = new ExpansionItem(owner, "Remove Signals", new ImageIcon(new ImageIcon(getClass().getResource("/remove session grey.png")).getImage()
                .getScaledInstance(36, 21, java.awt.Image.SCALE_SMOOTH)), new ImageIcon(new ImageIcon(getClass().getResource("/remove session orange.png")).getImage()
                .getScaledInstance(36, 21, java.awt.Image.SCALE_SMOOTH)), "Remove signals from output box");
        this.add(item2);
    }
}
