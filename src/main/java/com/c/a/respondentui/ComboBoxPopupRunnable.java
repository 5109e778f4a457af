package com.c.a.respondentui;

/**
 * Shows the combo-box popup list as soon as it is ready.
 */
final class ComboBoxPopupRunnable implements Runnable {

    private ComboBoxAncestorListener listener;

    /**
     * Creates a runnable to show the combo-box to the user for edit.
     * @param demographicComboboxAncestorListener the listener holding the combo-box
     */
    ComboBoxPopupRunnable(final ComboBoxAncestorListener demographicComboboxAncestorListener) {
        this.listener = demographicComboboxAncestorListener;
    }

    @Override
    public void run() {
        // Runs on the event dispatch thread through EventQueue.invokeLater.
        listener.comboBox.showPopup();
    }
}
