/*
 * Handles the edit toggle buttons of DialogAddTrialDescription. Each button's name is the key it
 * shares in editToggleButtons and descriptionPanes, so a pressed button finds its text pane by
 * name. Selecting a button makes its pane editable and focused, and deselects every other button
 * and locks its pane. Deselecting a button locks only its own pane. Icons switch between
 * editActiveIcon and editIcon to match each button's state.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractButton;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;

final class TrialToggleListener
implements ActionListener {
    private DialogAddTrialDescription dialog;
    
    TrialToggleListener(DialogAddTrialDescription dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        boolean selected;
        final AbstractButton abstractButton = (AbstractButton)actionEvent.getSource();
        if (selected = abstractButton.getModel().isSelected()) {
            abstractButton.setIcon(dialog.editActiveIcon);
            final JTextPane jTextPane = (JTextPane)dialog.descriptionPanes.get(abstractButton.getName());
            jTextPane.setEditable(true);
            jTextPane.setFocusable(true);
            // The pane is made focusable first because a non-focusable component cannot take
            // focus.
            jTextPane.grabFocus();
            // Only one description pane may be editable at a time
            for (String string: (ConcurrentHashMap.KeySetView<String, ?>)dialog.editToggleButtons.keySet()) {
                // Skips the pressed button so that the state it has just been given is not undone.
                if (string.equals(abstractButton.getName())) continue;
                final JToggleButton jToggleButton = (JToggleButton)dialog.editToggleButtons.get(string);
                jToggleButton.setSelected(false);
                jToggleButton.setIcon(dialog.editIcon);
                final JTextPane jTextPane2 = (JTextPane)dialog.descriptionPanes.get(string);
                jTextPane2.setEditable(false);
                jTextPane2.setFocusable(false);
            }
        } else {
            String string;
            string = abstractButton.getName();
            abstractButton.setIcon(dialog.editIcon);
            final JTextPane pane = (JTextPane)dialog.descriptionPanes.get(string);
            pane.setEditable(false);
            pane.setFocusable(false);
        }
        // Re-applies the state read at the start of the handler. The loop changed only the other
        // buttons, so the pressed button keeps the state the user gave it.
        abstractButton.setSelected(selected);
    }
}
