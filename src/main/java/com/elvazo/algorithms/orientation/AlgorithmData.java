package com.elvazo.algorithms.orientation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The output channels of an orientation algorithm: for each option (e.g. 6 or 9 degrees of
 * freedom) the four quaternion channels, as ConfigValues in the order w, x, y, z. One option is
 * selected at a time, the first one to begin with.
 */
public class AlgorithmData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final LinkedHashMap<String, List> channelsByOption = new LinkedHashMap<String, List>();
	private String selected;

	/**
	 * @param channelsByOption for each option, its quaternion channels (w, x, y, z)
	 */
	public AlgorithmData(Map<String, List> channelsByOption) {
		for (Map.Entry<String, List> option : channelsByOption.entrySet()) {
			this.channelsByOption.put(option.getKey(), new ArrayList(option.getValue()));
		}
		if (!this.channelsByOption.isEmpty()) {
			selected = this.channelsByOption.keySet().iterator().next();
		}
	}

	/**
	 * Selects an option; an option the algorithm does not have leaves the selection as it is.
	 */
	public void select(String option) {
		if (channelsByOption.containsKey(option)) {
			selected = option;
		}
	}

	/** The quaternion channels of the selected option; null when there is no option. */
	public List getConfigValues() {
		return selected == null ? null : channelsByOption.get(selected);
	}

	/** Same as {@link #getConfigValues()}: the calibrated quaternion channels. */
	public List getCalibrationList() {
		return getConfigValues();
	}
}
