/*
 * Drives a BluetoothManager against an emulated sensor whose serial device is mapped to the name
 * COM11 through a system property. The Client handler reacts to the manager's callbacks in turn:
 * on CONNECTED it enables sensor 31 and hands the device to configureDevice, on the
 * fully-initialised response it starts streaming, and each data packet goes onto a queue that the
 * test thread drains. The test then checks the device name, the connected-device map, the peak of
 * each sensor's UNCAL channel, the timestamp step between packets and that one channel's CAL and
 * UNCAL values agree.
 */
package com.elvazo.tools.bluetooth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.connection.ConnectionState;
import com.elvazo.core.ShimmerException;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.CallbackPayload;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.pcDriver.PcShimmerDevice;
import com.elvazo.sensors.gyroscope.GyroAxisLabels;
import com.elvazo.sensors.lnAccel.LnAccelAxisLabels;
import com.elvazo.sensors.wrAccel.WrAccelAxisLabels;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import stubs.sensor.BluetoothSensorEmulator;

/**
 * The Bluetooth streaming job, as the examples run it: connect a sensor by its COM port name,
 * configure it once it is connected, start streaming when it reports itself initialised, and
 * receive its data sets.
 */
class BluetoothManagerTest {

	/** Configures the device on CONNECTED and streams on the initialised response, as the examples do. */
	private static final class Client extends CallbackHandler {
		final BluetoothManager manager;
		final LinkedBlockingQueue<DataSet> dataSets = new LinkedBlockingQueue<DataSet>();

		Client(BluetoothManager manager) {
			this.manager = manager;
		}

		@Override
		protected void processMsgFromCallback(CallbackEnvelope msg) {
			// The device is looked up again on every callback; the data-packet branch never uses
			// it, so it is only needed by the first two branches.
			PcShimmerDevice device = (PcShimmerDevice) manager.getDevice("COM11");
			if (msg.msgId == ShimmerDevice.MSG_ID_STATE_CHANGE
					&& ((CallbackPayload) msg.payload).connectionState == ConnectionState.CONNECTED) {
				device.setSensorEnabled(31, true);
				manager.configureDevice(device.getShimmerDevice());
			} else if (msg.msgId == ShimmerDevice.MSG_ID_INSTRUCTION_RESPONSE
					&& ((CallbackPayload) msg.payload).code == PcShimmerDevice.MSG_CODE_FULLY_INITIALISED) {
				try {
					device.startStreaming();
				} catch (ShimmerException e) {
					// processMsgFromCallback declares no checked exceptions, so the streaming
					// failure is rethrown unchecked.
					throw new IllegalStateException(e);
				}
			} else if (msg.msgId == ShimmerDevice.MSG_ID_DATA_PACKET) {
				// Added on the callback's thread and taken by the test thread; the blocking queue
				// carries the hand-over between them.
				dataSets.add((DataSet) msg.payload);
			}
		}
	}

	@Test
	void aSensorOnAMappedComPortIsReadConfiguredAndStreamsItsWaveformAsDataSets() throws Exception {
		BluetoothSensorEmulator sensor = BluetoothSensorEmulator.start(
				Files.createTempDirectory("bt").resolve("tty").toString(), "--name", "EmuSensor");
		System.setProperty("serial.port.COM11", sensor.getPortName());
		BluetoothManager manager = new BluetoothManager();
		try {
			Client client = new Client(manager);
			// Registered before connect so that the CONNECTED state change, which starts the whole
			// configure-then-stream sequence, has a handler to reach.
			client.setWaitForData(manager.callbackObject);
			manager.connect("COM11");

			List<DataSet> received = new ArrayList<DataSet>();
			// Collects 70 packets; each poll waits at most 5 seconds, so a stall that long fails
			// the test with the count reached so far.
			while (received.size() < 70) {
				DataSet dataSet = client.dataSets.poll(5, TimeUnit.SECONDS);
				assertNotNull(dataSet, "data sets stopped after " + received.size());
				received.add(dataSet);
			}

			ShimmerDevice device = manager.getDevice("COM11");
			assertEquals("EmuSensor", device.getDeviceName());
			assertTrue(BluetoothManager.getConnectedDevices().containsKey("COM11"));
			// the device's own sensors (2, 30) and the one configured here (31), each a 1 Hz sine
			assertEquals(2000, peak(received, LnAccelAxisLabels.lnAccelX), 100);
			assertEquals(1500, peak(received, GyroAxisLabels.gyroX), 100);
			assertEquals(1000, peak(received, WrAccelAxisLabels.wrAccelX), 100);
			for (int i = 1; i < received.size(); i++) {
				// Consecutive packets must be exactly 640 ticks apart, so a dropped packet (a gap
				// of 1280) or a repeated one (a gap of 0) fails here.
				assertEquals(640, ticks(received.get(i)) - ticks(received.get(i - 1)));
			}
			assertEquals(received.get(5).getValue(LnAccelAxisLabels.lnAccelX, "UNCAL"),
					received.get(5).getValue(LnAccelAxisLabels.lnAccelX, "CAL"), 1e-9);
		} finally {
			// Runs even on failure: the devices are cleared first, then the COM11 mapping is
			// removed so later tests do not see it, then the emulator stops.
			manager.clearDevices();
			System.clearProperty("serial.port.COM11");
			sensor.stop();
		}
	}

	/**
	 * Largest UNCAL value of the channel over all data sets; it starts at 0, so a channel that
	 * never goes above 0 reports 0.
	 */
	private static double peak(List<DataSet> dataSets, String channel) {
		double peak = 0;
		for (DataSet dataSet : dataSets) {
			peak = Math.max(peak, dataSet.getValue(channel, "UNCAL"));
		}
		return peak;
	}

	private static double ticks(DataSet dataSet) {
		// Timestamp of a data set in the sensor's raw ticks.
		return dataSet.getValue(SensorChannel.TIMESTAMP, "UNCAL");
	}
}
