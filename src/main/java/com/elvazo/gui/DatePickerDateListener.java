/*
 * Copies each date chosen in the calendar widget into the picker's calendar field; a null
 * selection is ignored, so the last chosen date is kept.
 */
package com.elvazo.gui;

import java.util.Calendar;

import org.freixas.jcalendar.DateEvent;
import org.freixas.jcalendar.DateListener;

final class DatePickerDateListener implements DateListener {

    private DialogDateAndTimePicker dateAndTimePicker;

    DatePickerDateListener(DialogDateAndTimePicker picker) {

        dateAndTimePicker = picker;
    }

    public void dateChanged(DateEvent event) {

        Calendar date = event.getSelectedDate();
        if (date != null) {
            dateAndTimePicker.calendar = date;
        }
    }
}
