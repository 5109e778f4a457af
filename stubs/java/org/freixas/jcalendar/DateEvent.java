package org.freixas.jcalendar;

import java.util.Calendar;
import java.util.EventObject;

/**
 * Stand-in for the JCalendar library's date event (org.freixas.jcalendar), which no package
 * registry serves: the date a {@link JCalendarCombo} changed to.
 */
public class DateEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final Calendar selectedDate;

	/**
	 * @param source the component whose date changed
	 * @param selectedDate the new date, or null when no date is chosen
	 */
	public DateEvent(Object source, Calendar selectedDate) {
		super(source);
		this.selectedDate = selectedDate;
	}

	/**
	 * @return the new date, or null when no date is chosen
	 */
	public Calendar getSelectedDate() {
		return selectedDate;
	}
}
