package com.elvazo.thirdpartyDevices.cpu;

import com.elvazo.connection.ConnectionState;
import com.elvazo.core.ShimmerException;
import com.elvazo.driver.CommType;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.DeviceDescriptor;
import com.elvazo.driverUtilities.DeviceType;

import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Records how busy this computer's processors are, read from the operating system at the
 * device's sampling rate.
 */
public class HostCpuUsageProbe extends ShimmerDevice {

	private static final long serialVersionUID = 1L;

	public static final DeviceDescriptor descriptor = new DeviceDescriptor(DeviceType.HOST_CPU_USAGE,
			"Processor load of this computer");

	/** Channel of the processor load, in percent of all processors. */
	public static final String CPU_USAGE = "CPU_Usage";

	/** Readings per second of a new probe. */
	public static final double DEFAULT_RATE = 1.0;

	private transient ScheduledExecutorService timer;
	private transient ScheduledFuture<?> task;

	public HostCpuUsageProbe() {
		super();
		deviceType = DeviceType.HOST_CPU_USAGE;
		uniqueId = deviceType.getLabel();
		deviceId = uniqueId;
		setDeviceName(DeviceType.HOST_CPU_USAGE.toString());
		setCommType(CommType.HID);
		setSamplingRate(DEFAULT_RATE);
	}

	/**
	 * Starts reading the processor load; each reading is sent as a data set.
	 */
	@Override
	public synchronized void connect() throws ShimmerException {
		if (task != null) {
			return;
		}
		timer = Executors.newSingleThreadScheduledExecutor();
		long periodMicros = Math.max(1, Math.round(1000000.0 / getSamplingRate()));
		task = timer.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				sendCallBackMsg(MSG_ID_DATA_PACKET, readCpuUsage());
			}
		}, 0, periodMicros, TimeUnit.MICROSECONDS);
		setConnectionState(ConnectionState.STREAMING);
	}

	@Override
	public synchronized void disconnect() throws ShimmerException {
		if (task != null) {
			task.cancel(false);
			timer.shutdown();
			task = null;
			timer = null;
		}
		super.disconnect();
	}

	/**
	 * One reading: the load of all processors in percent (NaN while the system cannot tell) and
	 * the time it was taken.
	 */
	DataSet readCpuUsage() {
		OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
		double load = Double.NaN;
		if (os instanceof com.sun.management.OperatingSystemMXBean) {
			load = ((com.sun.management.OperatingSystemMXBean) os).getCpuLoad();
		}
		long now = getSystemTimestamp();
		DataSet dataSet = new DataSet(uniqueId, deviceName);
		dataSet.setSystemTime(now);
		dataSet.addData(SensorChannel.SYSTEM_TIMESTAMP, CalibrationMode.CAL, "ms", now);
		dataSet.addData(CPU_USAGE, CalibrationMode.CAL, "%", load < 0 ? Double.NaN : load * 100.0);
		return dataSet;
	}
}
