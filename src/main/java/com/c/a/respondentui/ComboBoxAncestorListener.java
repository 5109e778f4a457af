package com.c.a.respondentui;

import java.awt.EventQueue;

import javax.swing.JComboBox;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Opens the popup of a demographic combo-box as soon as it is shown.
 */
final class ComboBoxAncestorListener implements AncestorListener {

    /** The combo-box whose popup is opened. */
    final JComboBox comboBox;
    private RespondentPanel panel;

    /**
     * Creates the demographic combo-box ancestor listener.
     * @param respondentPanel the panel owning the combo-box
     * @param demographicICombobox the combo-box to open
     */
    ComboBoxAncestorListener(final RespondentPanel respondentPanel, final JComboBox demographicICombobox) {
        super();
        panel = respondentPanel;
        comboBox = demographicICombobox;
    }

    /**
     * Shows the popup immediately when the combo-box is added to the screen.
     */
    @Override
    public void ancestorAdded(final AncestorEvent e) {
        // Deferred with invokeLater so the popup opens after the combo-box has been placed in the
        // table.
        final ComboBoxPopupRunnable runnable;
        runnable = new ComboBoxPopupRunnable(this);
        EventQueue.invokeLater(runnable);
    }

    /**
     * Required by AncestorListener. Only ancestorAdded has work to do.
     */
    @Override
    public void ancestorRemoved(final AncestorEvent e) {
    }

    @Override
    public void ancestorMoved(final AncestorEvent e) {
    }
}
