/*
 * Builds a Bluetooth device at 512 Hz with a chosen expansion-card id and four registrars. It
 * checks which algorithms each card gets and how enabling by name and by id behaves across a
 * second setAlgorithms. It also checks that the EMG filter removes a DC offset while passing a 50
 * Hz tone.
 */
package com.elvazo.driver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.algorithms.Algorithm;
import com.elvazo.algorithms.AlgorithmResult;
import com.elvazo.algorithms.calibration2.CalibrationRegistrar;
import com.elvazo.algorithms.emg.BluetoothEmgRegistrar;
import com.elvazo.algorithms.gait.GaitAlgorithmFactory;
import com.elvazo.algorithms.hrv.HrvAlgorithm;
import com.elvazo.algorithms.hrv.HrvAlgorithmRegistrar;
import com.elvazo.driver.generic.ShimmerDeviceDriver;
import com.elvazo.driverUtilities.AlgorithmDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A device's algorithms set up through the registrars, and run on its samples.
 */
class ShimmerDeviceAlgorithmsTest {

	private static ShimmerDevice device(int daughterCard) {
		ShimmerDevice device = new ShimmerDeviceDriver();
		device.setCommType(CommType.BLUETOOTH);
		device.setSamplingRate(512);
		// The card id decides what the registrars add: 37 yields the two EMG channels and gyro
		// calibration, 14 only HRV.
		device.daughterCardId.id = daughterCard;
		device.setAlgorithms(Arrays.asList(new BluetoothEmgRegistrar(), new HrvAlgorithmRegistrar(),
				new CalibrationRegistrar(), new GaitAlgorithmFactory()), CommType.BLUETOOTH);
		return device;
	}

	@Test
	void registrarsAddTheAlgorithmsTheBoardSupports() {
		ShimmerDevice emgBoard = device(37);
		assertEquals(Arrays.asList("EMG_CH1", "EMG_CH2", AlgorithmType.GYRO_ON_THE_FLY_CAL.getName()),
				new ArrayList<>(emgBoard.getAlgorithms().keySet()));
		AlgorithmDescriptor emg = emgBoard.getAlgorithmDescriptors().get(AlgorithmGroup.EMG.ordinal());
		assertEquals(2, emg.algorithms.size());

		ShimmerDevice heartBoard = device(14);
		assertEquals(Arrays.asList(HrvAlgorithm.hrvInfo.name), new ArrayList<>(heartBoard.getAlgorithms().keySet()));
		// The HRV module takes its sampling rate from the device's 512 Hz.
		assertEquals(512, heartBoard.getAlgorithms().get(HrvAlgorithm.hrvInfo.name).getSamplingRate(), 0);
	}

	@Test
	void switchesAlgorithmsByNameAndIdAndKeepsTheirStateWhenSetAgain() {
		ShimmerDevice device = device(37);
		// Id 101 switches both EMG channels at once, as the next assertion shows.
		device.setAlgorithmEnabled(101, true);
		assertTrue(device.isAlgorithmEnabled("EMG_CH1") && device.isAlgorithmEnabled("EMG_CH2"));
		device.setAlgorithmEnabled("EMG_CH2", false);
		// Registering again with the EMG registrar keeps each channel's enabled flag: CH1 stays
		// on, CH2 stays off.
		device.setAlgorithms(Arrays.asList(new BluetoothEmgRegistrar()), CommType.BLUETOOTH);
		assertTrue(device.isAlgorithmEnabled("EMG_CH1"));
		assertFalse(device.isAlgorithmEnabled("EMG_CH2"));
		device.disableAllAlgorithms();
		assertFalse(device.isAlgorithmEnabled(101));
	}

	@Test
	void emgAlgorithmBandPassesItsChannel() {
		Algorithm emg = device(37).getAlgorithmModule("EMG_CH1");
		List<Double> output = new ArrayList<>();
		// 1024 samples at 512 Hz make two seconds of input.
		for (int i = 0; i < 1024; i++) {
			DataSet sample = new DataSet("Shimmer_A");
			// Timestamps are in ms: sample i is at i * 1000 / 512, about 1.95 ms apart.
			sample.addSample(SensorChannel.TIMESTAMP, "CAL", "ms", i * 1000.0 / 512);
			// a 50 Hz signal inside the band on a 3 mV offset below it
			sample.addSample(SensorChannel.EMG_CH1, "CAL", "mV", 3 + Math.sin(2 * Math.PI * 50 * i / 512));
			AlgorithmResult result = emg.run(sample);
			output.add(result.dataSet.getValue("EMG_CH1_BandPass_Filter", "CAL"));
		}
		double peak = 0;
		double mean = 0;
		// Only the second second is judged, which leaves the first for the filter to settle. 512
		// samples hold exactly 50 cycles of the 50 Hz tone, so the tone itself averages to 0 and
		// the mean measures what is left of the 3 mV offset.
		for (double value : output.subList(512, 1024)) {
			peak = Math.max(peak, Math.abs(value));
			mean += value / 512;
		}
		// A peak near 1 means the tone passes with about unit gain.
		assertEquals(1, peak, 0.05);
		assertEquals(0, mean, 0.05);
	}
}
