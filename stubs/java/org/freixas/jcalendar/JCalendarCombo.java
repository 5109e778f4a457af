package org.freixas.jcalendar;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Stand-in for the JCalendar library's date and time chooser (org.freixas.jcalendar), which no
 * package registry serves. It keeps the members the program calls: a calendar set to now, date
 * listeners told of each change, and the fonts of its parts. The chooser itself is a spinner over
 * the date and time (a title label above it shows the month), instead of a drop-down month grid.
 */
public class JCalendarCombo extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Style flag: show the date. */
	public static final int DISPLAY_DATE = 1;
	/** Style flag: show the time. */
	public static final int DISPLAY_TIME = 2;

	private final Calendar calendar = Calendar.getInstance();
	private final JSpinner spinner;
	private final JLabel titleLabel = new JLabel(" ", JLabel.CENTER);

	/**
	 * @param style {@link #DISPLAY_DATE}, {@link #DISPLAY_TIME} or both
	 * @param isEditable whether the text can be typed (the spinner always accepts typing)
	 */
	public JCalendarCombo(int style, boolean isEditable) {
		super(new BorderLayout());
		String pattern;
		if ((style & DISPLAY_DATE) != 0 && (style & DISPLAY_TIME) != 0) {
			pattern = "dd/MM/yyyy HH:mm:ss";
		} else if ((style & DISPLAY_TIME) != 0) {
			pattern = "HH:mm:ss";
		} else {
			pattern = "dd/MM/yyyy";
		}
		spinner = new JSpinner(new SpinnerDateModel(calendar.getTime(), null, null, Calendar.MINUTE));
		spinner.setEditor(new JSpinner.DateEditor(spinner, pattern));
		spinner.addChangeListener(new SpinnerChange());
		add(titleLabel, BorderLayout.NORTH);
		add(spinner, BorderLayout.CENTER);
		updateTitle();
	}

	/**
	 * @param listener told of each change of the chosen date
	 */
	public void addDateListener(DateListener listener) {
		listenerList.add(DateListener.class, listener);
	}

	/**
	 * @return a copy of the chosen date and time
	 */
	public Calendar getCalendar() {
		return (Calendar) calendar.clone();
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		if (spinner != null) {
			spinner.setFont(font);
		}
	}

	/** @param font the font of the month title */
	public void setTitleFont(Font font) {
		titleLabel.setFont(font);
	}

	/** @param font the font of the day-of-week names (not shown by this stand-in) */
	public void setDayOfWeekFont(Font font) {
	}

	/** @param font the font of the days (the spinner's text) */
	public void setDayFont(Font font) {
		spinner.getEditor().setFont(font);
	}

	/** @param font the font of the time (the spinner's text field) */
	public void setTimeFont(Font font) {
		((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setFont(font);
	}

	/** @param font the font of the today button (not shown by this stand-in) */
	public void setTodayFont(Font font) {
	}

	private void updateTitle() {
		titleLabel.setText(String.format("%1$tB %1$tY", calendar));
	}

	/** Copies the spinner's value into the calendar and tells the listeners. */
	private final class SpinnerChange implements ChangeListener {
		@Override
		public void stateChanged(ChangeEvent e) {
			calendar.setTime((Date) spinner.getValue());
			updateTitle();
			DateEvent event = new DateEvent(JCalendarCombo.this, getCalendar());
			for (DateListener l : listenerList.getListeners(DateListener.class)) {
				l.dateChanged(event);
			}
		}
	}
}
