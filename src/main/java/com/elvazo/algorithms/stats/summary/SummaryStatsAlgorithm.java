package com.elvazo.algorithms.stats.summary;

import com.elvazo.algorithms.Algorithm;
import com.elvazo.algorithms.AlgorithmResult;
import com.elvazo.algorithms.details.AlgorithmDetails;
import com.elvazo.driver.ConfigParameter;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Summary statistics of a device's session: for each calibrated channel of the data sets it sees,
 * the number of samples, the mean, the standard deviation, the lowest and the highest value. It
 * adds no channel to the data; its result is the summary by channel, as
 * {count, mean, standard deviation, minimum, maximum}.
 */
public class SummaryStatsAlgorithm extends Algorithm {

	private static final long serialVersionUID = 1L;

	/** Name and description of the summary statistics. */
	public static final AlgorithmDetails ALGORITHM_DETAILS = new AlgorithmDetails("Summary Statistics",
			"Number of samples, mean, standard deviation, minimum and maximum of each calibrated channel",
			new ArrayList<Integer>());

	/** Running sums by channel: count, mean, sum of squared deviations, minimum, maximum. */
	private final LinkedHashMap<String, double[]> sums = new LinkedHashMap<String, double[]>();

	public SummaryStatsAlgorithm() {
		super();
		name = ALGORITHM_DETAILS.algorithmName;
		algorithmName = ALGORITHM_DETAILS.algorithmName;
		displayName = ALGORITHM_DETAILS.algorithmName;
		algorithmDetails = ALGORITHM_DETAILS;
		info = ALGORITHM_DETAILS;
		enabled = true;
	}

	/** Adds the calibrated values of the data set to the sums of their channels. */
	@Override
	public synchronized AlgorithmResult process(DataSet dataSet) {
		String cal = CalibrationMode.CAL.toString();
		for (Map.Entry<String, ConfigParameter> entry : dataSet.configs.entries()) {
			ConfigParameter parameter = entry.getValue();
			if (!cal.equals(parameter.name) || Double.isNaN(parameter.value)) {
				continue;
			}
			double[] s = sums.get(entry.getKey());
			if (s == null) {
				s = new double[] { 0, 0, 0, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY };
				sums.put(entry.getKey(), s);
			}
			double value = parameter.value;
			s[0]++;
			double delta = value - s[1];
			s[1] += delta / s[0];
			s[2] += delta * (value - s[1]);
			s[3] = Math.min(s[3], value);
			s[4] = Math.max(s[4], value);
		}
		return new AlgorithmResult(resultType, dataSet, createResultData());
	}

	/** The summary by channel: {count, mean, standard deviation, minimum, maximum}. */
	@Override
	public synchronized Object createResultData() {
		LinkedHashMap<String, double[]> summary = new LinkedHashMap<String, double[]>();
		for (Map.Entry<String, double[]> entry : sums.entrySet()) {
			double[] s = entry.getValue();
			double std = s[0] > 1 ? Math.sqrt(s[2] / (s[0] - 1)) : 0;
			summary.put(entry.getKey(), new double[] { s[0], s[1], std, s[3], s[4] });
		}
		return summary;
	}

	/** Forgets the samples seen. */
	@Override
	public synchronized void onReset() {
		sums.clear();
	}

	@Override
	public String[] getNames() {
		return new String[0];
	}
}
