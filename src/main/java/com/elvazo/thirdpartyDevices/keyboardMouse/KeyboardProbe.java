package com.elvazo.thirdpartyDevices.keyboardMouse;

import com.elvazo.connection.ConnectionState;
import com.elvazo.core.ShimmerException;
import com.elvazo.driver.CommType;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.DeviceDescriptor;
import com.elvazo.driverUtilities.DeviceType;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;

/**
 * Records the keys pressed in this program's windows: each key press is sent as a data set with
 * the key code and the time it was pressed.
 */
public class KeyboardProbe extends ShimmerDevice {

	private static final long serialVersionUID = 1L;

	public static final DeviceDescriptor descriptor = new DeviceDescriptor(DeviceType.KEYBOARD,
			"Key presses in this program's windows");

	/** Channel of the code of the key pressed. */
	public static final String KEY_CODE = "Key_Code";

	private transient AWTEventListener listener;

	public KeyboardProbe() {
		this(DeviceType.KEYBOARD);
	}

	protected KeyboardProbe(DeviceType deviceType) {
		super();
		this.deviceType = deviceType;
		uniqueId = deviceType.getLabel();
		deviceId = uniqueId;
		setDeviceName(deviceType.toString());
		setCommType(CommType.HID);
	}

	/** The events listened to. */
	protected long eventMask() {
		return AWTEvent.KEY_EVENT_MASK;
	}

	/**
	 * Starts listening to the program's key events.
	 */
	@Override
	public synchronized void connect() throws ShimmerException {
		if (listener != null) {
			return;
		}
		listener = new AWTEventListener() {
			@Override
			public void eventDispatched(AWTEvent event) {
				DataSet dataSet = toDataSet(event);
				if (dataSet != null) {
					sendCallBackMsg(MSG_ID_DATA_PACKET, dataSet);
				}
			}
		};
		try {
			Toolkit.getDefaultToolkit().addAWTEventListener(listener, eventMask());
		} catch (RuntimeException | Error e) {
			listener = null;
			setConnectionState(ConnectionState.CONNECTION_FAILED);
			throw new ShimmerException("No window system to listen to: " + e);
		}
		setConnectionState(ConnectionState.STREAMING);
	}

	@Override
	public synchronized void disconnect() throws ShimmerException {
		if (listener != null) {
			Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
			listener = null;
		}
		super.disconnect();
	}

	/**
	 * The data set of one event, or null for an event that is not recorded: a key press gives
	 * its key code.
	 */
	protected DataSet toDataSet(AWTEvent event) {
		if (event.getID() != KeyEvent.KEY_PRESSED) {
			return null;
		}
		DataSet dataSet = newDataSet(((KeyEvent) event).getWhen());
		dataSet.addData(KEY_CODE, CalibrationMode.CAL, "", ((KeyEvent) event).getKeyCode());
		return dataSet;
	}

	/** A data set of this probe stamped with the event time. */
	protected final DataSet newDataSet(long when) {
		DataSet dataSet = new DataSet(uniqueId, deviceType.toString());
		dataSet.setSystemTime(when);
		dataSet.addData(SensorChannel.SYSTEM_TIMESTAMP, CalibrationMode.CAL, "ms", when);
		return dataSet;
	}
}
