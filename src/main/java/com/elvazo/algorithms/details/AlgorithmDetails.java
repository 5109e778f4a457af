package com.elvazo.algorithms.details;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the program tells about an algorithm: its name, a description, and the ids of the channels
 * (sensor switches) it works on. Every details object made is listed in {@link #detailsMap}.
 */
public class AlgorithmDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The details of every algorithm, by algorithm name, in the order they were made. */
	public static final Map<String, AlgorithmDetails> detailsMap = Collections
			.synchronizedMap(new LinkedHashMap<String, AlgorithmDetails>());

	/**
	 * The outputs of the activity algorithms (step count, activity time and bouts, intensity),
	 * by title, each with what it measures.
	 */
	public static final Map<String, String> outputMap;

	static {
		LinkedHashMap<String, String> outputs = new LinkedHashMap<String, String>();
		outputs.put("Step count", "Number of steps taken");
		outputs.put("Active time", "Time spent in gait periods");
		outputs.put("Sedentary time", "Time spent outside gait periods");
		outputs.put("Active time percentage", "Share of the recording spent active");
		outputs.put("Activity bouts", "Number of gait periods");
		outputs.put("Activity intensity", "Intensity of the activity, from 0 (idle) to 3 (vigorous)");
		outputMap = Collections.unmodifiableMap(outputs);
	}

	public String algorithmName;
	public String description;
	/** Ids of the channels the algorithm works on; may be changed in place. */
	public List<Integer> associatedChannels;

	public AlgorithmDetails(String algorithmName, String description, List<Integer> associatedChannels) {
		this.algorithmName = algorithmName;
		this.description = description;
		this.associatedChannels = new ArrayList<Integer>(associatedChannels);
		detailsMap.put(algorithmName, this);
	}
}
