package com.elvazo.algorithms.gsr;

import com.elvazo.algorithms.Algorithm;
import com.elvazo.algorithms.AlgorithmEntry;
import com.elvazo.algorithms.AlgorithmResult;
import com.elvazo.algorithms.gsr.processing.GsrProcessing;
import com.elvazo.algorithms.util.SlopeResult;
import com.elvazo.algorithms.util.SlopeWindowProcessor;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;

import java.util.Arrays;

/**
 * The GSR trend of one sensor, a continuous algorithm on each of its data sets: the skin
 * conductance against the timestamp in seconds goes through a {@link SlopeWindowProcessor}, and
 * the set gets the latest state as {@link #GSR_TREND} (2 steep rise, 1 mild rise, 3 a fall with
 * the last sample above the line, 0 otherwise; -1 until the first result). A set without skin
 * conductance is passed on as it came.
 */
public final class GsrTrendAlgorithm extends Algorithm {

	private static final long serialVersionUID = 1L;

	/** Channel of the trend state. */
	public static final String GSR_TREND = "GSR_Trend";

	private static final ConfigValue trendChannel = new ConfigValue(GSR_TREND, GSR_TREND, "no_units",
			Arrays.asList(CalibrationMode.CAL), true, true);

	/** The algorithm's entry: skin conductance in, the trend out. */
	public static final AlgorithmEntry trendInfo = new AlgorithmEntry(GSR_TREND, GSR_TREND,
			Arrays.asList(GsrProcessing.gsrChannelName), 0L, Arrays.asList(), "no_units", Arrays.asList(trendChannel));

	private transient SlopeWindowProcessor trend;
	private double state = -1;

	/** The trend of a sensor sampled at the given rate, in Hz. */
	public GsrTrendAlgorithm(double samplingRate) {
		super(trendInfo);
		this.samplingRate = samplingRate;
		this.trend = new SlopeWindowProcessor(5.0, samplingRate, true, 11);
	}

	@Override
	public synchronized AlgorithmResult processDataSet(DataSet dataSet) {
		double conductance = dataSet.getValue(GsrProcessing.gsrChannelName, CalibrationMode.CAL);
		if (!Double.isNaN(conductance)) {
			double seconds = dataSet.getValue(timestampChannelName, timestampCalibrationMode) / 1000.0;
			if (trend == null) {
				trend = new SlopeWindowProcessor(5.0, samplingRate, true, 11);
			}
			Object result = trend.process(seconds, conductance);
			if (result != null) {
				state = ((SlopeResult) result).state;
			}
			dataSet.addData(GSR_TREND, CalibrationMode.CAL, "no_units", state);
		}
		return new AlgorithmResult(algorithmKey, dataSet, resultType);
	}
}
