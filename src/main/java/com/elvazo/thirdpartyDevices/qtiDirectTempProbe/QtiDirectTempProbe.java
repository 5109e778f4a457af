package com.elvazo.thirdpartyDevices.qtiDirectTempProbe;

import com.codeminders.hidapi.ClassPathLibraryLoader;
import com.codeminders.hidapi.HIDDevice;
import com.codeminders.hidapi.HIDDeviceInfo;
import com.elvazo.connection.ConnectionState;
import com.elvazo.core.ShimmerException;
import com.elvazo.driver.CommType;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.DeviceDescriptor;
import com.elvazo.driverUtilities.DeviceType;

import java.io.IOException;

/**
 * A QTI DirectTemp thermometer on a USB HID port: each input report it sends is passed on as a
 * data set of its bytes.
 */
public class QtiDirectTempProbe extends ShimmerDevice {

	private static final long serialVersionUID = 1L;

	public static final DeviceDescriptor descriptor = new DeviceDescriptor(DeviceType.QTI_DIRECTTEMP,
			"QTI DirectTemp USB thermometer");

	/** Longest input report read. */
	private static final int REPORT_SIZE = 64;

	/** How long one read waits for a report, in ms. */
	private static final int READ_TIMEOUT_MS = 500;

	private final transient HIDDeviceInfo deviceInfo;
	private transient HIDDevice device;
	private transient Thread reader;

	public QtiDirectTempProbe(HIDDeviceInfo deviceInfo) {
		super();
		this.deviceInfo = deviceInfo;
		String serial = deviceInfo.getSerial_number();
		deviceType = DeviceType.QTI_DIRECTTEMP;
		uniqueId = deviceType.getLabel();
		deviceId = serial == null || serial.isEmpty() ? deviceInfo.getPath() : serial;
		setDeviceName(DeviceType.QTI_DIRECTTEMP.toString());
		setComPort(deviceInfo.getPath());
		setCommType(CommType.HID);
	}

	/**
	 * Opens the HID device and starts reading its reports on a thread of their own.
	 */
	@Override
	public synchronized void connect() throws ShimmerException {
		if (device != null) {
			return;
		}
		try {
			ClassPathLibraryLoader.loadNativeHIDLibrary();
			device = deviceInfo.open();
		} catch (IOException | UnsatisfiedLinkError e) {
			setConnectionState(ConnectionState.CONNECTION_FAILED);
			throw new ShimmerException("Cannot open " + deviceInfo.getPath() + ": " + e.getMessage());
		}
		final HIDDevice opened = device;
		reader = new Thread(new Runnable() {
			@Override
			public void run() {
				readReports(opened);
			}
		}, "QtiDirectTemp-" + deviceId);
		reader.setDaemon(true);
		reader.start();
		setConnectionState(ConnectionState.STREAMING);
	}

	@Override
	public synchronized void disconnect() throws ShimmerException {
		if (device != null) {
			reader.interrupt();
			try {
				// the read in progress ends within its timeout; the device is closed after it
				reader.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			try {
				device.close();
			} catch (IOException e) {
				logErrorMessage("Closing " + deviceInfo.getPath() + ": " + e.getMessage());
			}
			device = null;
			reader = null;
		}
		super.disconnect();
	}

	private void readReports(HIDDevice opened) {
		byte[] report = new byte[REPORT_SIZE];
		while (!Thread.currentThread().isInterrupted()) {
			int length = opened.readTimeout(report, READ_TIMEOUT_MS);
			if (length < 0) {
				setConnectionState(ConnectionState.CONNECTION_LOST);
				return;
			}
			if (length > 0) {
				sendCallBackMsg(MSG_ID_DATA_PACKET, toDataSet(report, length));
			}
		}
	}

	/** One report as a data set: its bytes as channels Report_0, Report_1 and so on. */
	DataSet toDataSet(byte[] report, int length) {
		long now = getSystemTimestamp();
		DataSet dataSet = new DataSet(deviceId, deviceName);
		dataSet.setSystemTime(now);
		dataSet.addData(SensorChannel.SYSTEM_TIMESTAMP, CalibrationMode.CAL, "ms", now);
		for (int i = 0; i < length; i++) {
			dataSet.addData("Report_" + i, CalibrationMode.UNCAL, "", report[i] & 0xFF);
		}
		return dataSet;
	}
}
