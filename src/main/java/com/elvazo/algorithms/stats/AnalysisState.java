package com.elvazo.algorithms.stats;

import com.elvazo.algorithms.details.AlgorithmDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * State of the GSR metrics analysis of one signal.
 * <p>
 * It carries what one {@link MetricsRunner} pass hands to the next (the decay of the previous
 * response, its exponential fit, the rise segments) and the metric results by name.
 * <p>
 * It also finds skin conductance responses (peaks) in a stream of (value, timestamp) pairs, as
 * the GSR peak count does over a session: a peak is confirmed when the signal falls by at least
 * {@link #MIN_AMPLITUDE} from its highest value since the last trough, and rose by at least that
 * much from the trough before it. After a peak, no further peak is counted for the peak hold
 * duration.
 */
public class AnalysisState {

	/** Smallest rise and fall of a response, in the signal's unit (microsiemens). */
	public static final double MIN_AMPLITUDE = 0.05;

	/** Name and description of the GSR metrics algorithm. */
	public static final AlgorithmDetails ALGORITHM_DETAILS = new AlgorithmDetails(MetricsConstants.label,
			"GSR metrics: mean, area under the curve, standard deviation, rise time, amplitude and decay constant of the skin conductance responses",
			new ArrayList<Integer>());

	/** Seconds after a peak during which no further peak is counted. */
	private static double peakHoldDuration = 0;

	/** True when the analysis runs over a live window rather than a whole recording. */
	public boolean realtime;
	/** Scale of the signal the metrics are computed on. */
	public double scaleFactor = 1.0;
	/** Decay of the previous response: values and times. */
	public ArrayList decayValues = new ArrayList();
	public ArrayList decayTimes = new ArrayList();
	/** Exponential fit (offset, amplitude, rate) of the previous response. */
	public List pastFit = new ArrayList();
	/** True when the previous pass found a response whose tail is still to be subtracted. */
	public boolean hasPeaks;
	/** Rise segments: values and times. */
	public ArrayList riseValues = new ArrayList();
	public ArrayList riseTimes = new ArrayList();
	/** Metric results by name. */
	public Map<String, Object> results = new LinkedHashMap<String, Object>();

	private final double sampleRate;
	private boolean lookingForPeak = true;
	private double highest = Double.NEGATIVE_INFINITY;
	private double highestTime = Double.NaN;
	private double lowest = Double.POSITIVE_INFINITY;
	private boolean riseSeen;
	private long samplesSincePeak = Long.MAX_VALUE;
	private long highestSample;
	private long sampleIndex;
	private PairResult pending;

	/**
	 * @param sampleRate sampling rate of the signal, in Hz; turns the peak hold duration into a
	 *            number of samples
	 */
	public AnalysisState(double sampleRate) {
		this.sampleRate = sampleRate;
	}

	/** The peak hold duration, in seconds. */
	public static double getPeakHoldDuration() {
		return peakHoldDuration;
	}

	/** Sets the peak hold duration, in seconds, for every analysis made afterwards and now. */
	public static void setPeakHoldDuration(double seconds) {
		peakHoldDuration = seconds;
	}

	/**
	 * Takes the next sample of the stream.
	 */
	public void update(double value, double timestamp) {
		if (Double.isNaN(value)) {
			return;
		}
		sampleIndex++;
		if (samplesSincePeak != Long.MAX_VALUE) {
			samplesSincePeak++;
		}
		if (value < lowest) {
			lowest = value;
		}
		if (value - lowest >= MIN_AMPLITUDE) {
			riseSeen = true;
		}
		if (lookingForPeak) {
			if (value > highest) {
				highest = value;
				highestTime = timestamp;
				highestSample = sampleIndex;
			}
			if (riseSeen && highest - value >= MIN_AMPLITUDE) {
				long sinceLast = samplesSincePeak == Long.MAX_VALUE ? Long.MAX_VALUE
						: samplesSincePeak - (sampleIndex - highestSample);
				if (sinceLast >= peakHoldDuration * sampleRate) {
					pending = new PairResult(1, highest, highestTime);
					samplesSincePeak = sampleIndex - highestSample;
				}
				lookingForPeak = false;
				lowest = value;
				riseSeen = false;
			}
		} else if (value - lowest >= MIN_AMPLITUDE) {
			lookingForPeak = true;
			highest = value;
			highestTime = timestamp;
			highestSample = sampleIndex;
		}
	}

	/**
	 * Whether a peak was confirmed by the samples taken since the last evaluation; the value and
	 * timestamp given are those of the latest sample.
	 */
	public PairResult evaluate(double value, double timestamp, Object context) {
		PairResult result = pending != null ? pending : new PairResult(0, Double.NaN, Double.NaN);
		pending = null;
		return result;
	}
}
