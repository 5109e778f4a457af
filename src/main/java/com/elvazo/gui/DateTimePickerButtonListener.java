/*
 * Handles the picker's two buttons by matching each button's name against
 * DialogDateAndTimePicker.buttonLabels: the first sets confirmed to false, the second to true, and
 * both then dispose the picker; any other name does nothing.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class DateTimePickerButtonListener implements ActionListener {

    private DialogDateAndTimePicker dateAndTimePicker;

    DateTimePickerButtonListener(DialogDateAndTimePicker picker) {
        this.dateAndTimePicker = picker;
    }

    public void actionPerformed(ActionEvent ae) {

        JButton button = (JButton) ae.getSource();

        // Each button must have a name set, since equals is called on it.
        if (button.getName().equals(DialogDateAndTimePicker.buttonLabels[0])) {
            dateAndTimePicker.confirmed = false;
            dateAndTimePicker.dispose();
        }
        else if (button.getName().equals(DialogDateAndTimePicker.buttonLabels[1])) {
            dateAndTimePicker.confirmed = true;
            dateAndTimePicker.dispose();
        }
    }
}
