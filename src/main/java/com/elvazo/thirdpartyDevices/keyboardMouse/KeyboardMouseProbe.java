/*
 * Extends the key-press probe so it also records mouse presses. eventMask adds mouse events to the
 * key events the parent listens for. toDataSet handles a mouse press itself and hands every other
 * event to the parent, which records key presses and returns null for the rest. A mouse press
 * gives a data set stamped with its event time, holding the screen x, y and button number.
 */
package com.elvazo.thirdpartyDevices.keyboardMouse;

import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.DeviceDescriptor;
import com.elvazo.driverUtilities.DeviceType;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;

/**
 * Records the keys pressed and the mouse presses in this program's windows: a mouse press gives
 * its screen position and button.
 */
public class KeyboardMouseProbe extends KeyboardProbe {

	private static final long serialVersionUID = 1L;

	public static final DeviceDescriptor descriptor = new DeviceDescriptor(DeviceType.KEYBOARD_AND_MOUSE,
			"Key and mouse presses in this program's windows");

	public static final String MOUSE_X = "Mouse_X";
	public static final String MOUSE_Y = "Mouse_Y";
	public static final String MOUSE_BUTTON = "Mouse_Button";

	public KeyboardMouseProbe() {
		super(DeviceType.KEYBOARD_AND_MOUSE);
	}

	@Override
	protected long eventMask() {
		return super.eventMask() | AWTEvent.MOUSE_EVENT_MASK;
	}

	@Override
	protected DataSet toDataSet(AWTEvent event) {
		// Releases, clicks and other mouse events go to the parent, which returns null for them,
		// so no data set is sent.
		if (event.getID() != MouseEvent.MOUSE_PRESSED) {
			return super.toDataSet(event);
		}
		MouseEvent mouse = (MouseEvent) event;
		DataSet dataSet = newDataSet(mouse.getWhen());
		// Screen coordinates rather than window-relative ones, so presses in different windows can
		// be compared.
		dataSet.addData(MOUSE_X, CalibrationMode.CAL, "pixels", mouse.getXOnScreen());
		dataSet.addData(MOUSE_Y, CalibrationMode.CAL, "pixels", mouse.getYOnScreen());
		dataSet.addData(MOUSE_BUTTON, CalibrationMode.CAL, "", mouse.getButton());
		return dataSet;
	}
}
