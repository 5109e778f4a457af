package com.elvazo.algorithms.calibration2;

import com.elvazo.algorithms.AlgorithmEntry;
import com.elvazo.algorithms.AlgorithmResult;
import com.elvazo.algorithms.base.AbstractAlgorithm;
import com.elvazo.driver.AlgorithmType;
import com.elvazo.driver.CommType;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driver.ShimmerDevice;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * On-the-fly gyroscope calibration: whenever the device has been still for a second (every axis's
 * standard deviation below {@link #STILL_THRESHOLD}), the mean reading of each axis becomes its
 * offset, and from then on the offsets are subtracted from the calibrated gyroscope values of
 * each sample.
 */
public class DeviceAlgorithm extends AbstractAlgorithm {

	private static final long serialVersionUID = 1L;

	/** Largest standard deviation of a still axis, in degrees per second. */
	public static final double STILL_THRESHOLD = 1.2;
	/** How long the device must be still, in seconds. */
	public static final double STILL_SECONDS = 1.0;

	private static final String[] AXES = { SensorChannel.GYRO_X, SensorChannel.GYRO_Y, SensorChannel.GYRO_Z };

	/** The entry of the gyroscope calibration. */
	public static final AlgorithmEntry GYRO_ENTRY = new AlgorithmEntry(AlgorithmType.GYRO_ON_THE_FLY_CAL.getName(),
			AlgorithmType.GYRO_ON_THE_FLY_CAL.getName(), Arrays.asList(AXES), 1L << 26, Arrays.asList(30), "deg/s");
	/** The entry used for data logged to the SD card: the same calibration. */
	public static final AlgorithmEntry SD_ENTRY = GYRO_ENTRY;
	/** Every entry of the algorithm, by key. */
	public static final Map<String, AlgorithmEntry> ALL_ENTRIES;

	static {
		LinkedHashMap<String, AlgorithmEntry> entries = new LinkedHashMap<String, AlgorithmEntry>();
		entries.put(GYRO_ENTRY.key, GYRO_ENTRY);
		ALL_ENTRIES = Collections.unmodifiableMap(entries);
	}

	private final double[] offsets = new double[3];
	private transient Deque<double[]> window;

	public DeviceAlgorithm(ShimmerDevice device, AlgorithmEntry entry) {
		super(device, entry, device.getSamplingRate());
	}

	/** Marks the algorithm's data as logged to the SD card, else as streamed over Bluetooth. */
	public void setSdMode(boolean sdMode) {
		setCommType(sdMode ? CommType.SD : CommType.BLUETOOTH);
	}

	@Override
	public AlgorithmResult process(DataSet dataSet) {
		double[] reading = new double[3];
		for (int axis = 0; axis < 3; axis++) {
			reading[axis] = dataSet.getValue(AXES[axis], signalFormat);
			if (Double.isNaN(reading[axis])) {
				return new AlgorithmResult(algorithmKey, dataSet, resultType);
			}
		}
		if (window == null) {
			window = new ArrayDeque<double[]>();
		}
		int length = (int) Math.max(2, Math.round(samplingRate * STILL_SECONDS));
		window.addLast(reading);
		while (window.size() > length) {
			window.removeFirst();
		}
		if (window.size() == length) {
			double[] mean = new double[3];
			double[] squares = new double[3];
			for (double[] sample : window) {
				for (int axis = 0; axis < 3; axis++) {
					mean[axis] += sample[axis] / length;
					squares[axis] += sample[axis] * sample[axis] / length;
				}
			}
			boolean still = true;
			for (int axis = 0; axis < 3; axis++) {
				still &= Math.sqrt(Math.max(0, squares[axis] - mean[axis] * mean[axis])) < STILL_THRESHOLD;
			}
			if (still) {
				System.arraycopy(mean, 0, offsets, 0, 3);
			}
		}
		for (int axis = 0; axis < 3; axis++) {
			dataSet.addValue(AXES[axis], signalFormat, "deg/s", reading[axis] - offsets[axis]);
		}
		return new AlgorithmResult(algorithmKey, dataSet, resultType);
	}
}
