package org.freixas.jcalendar;

import java.util.EventListener;

/**
 * Stand-in for the JCalendar library's date listener (org.freixas.jcalendar), which no package
 * registry serves: told when the date chosen in a {@link JCalendarCombo} changes.
 */
public interface DateListener extends EventListener {

	/**
	 * Called after the chosen date changed.
	 *
	 * @param event the event, holding the new date
	 */
	void dateChanged(DateEvent event);
}
