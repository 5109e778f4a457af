package com.elvazo.algorithms.gaitwaist;

import java.util.ArrayList;
import java.util.List;

/**
 * One chunk of an accelerometer recording, column by column: sample counter, timestamp, the three
 * axes, and the elapsed time of each row (in seconds from the chunk's first row).
 */
public class AccelChunk {

	public List<Double> sampleCounter = new ArrayList<Double>();
	public List<Double> timestamps = new ArrayList<Double>();
	public List<Double> accelX = new ArrayList<Double>();
	public List<Double> accelY = new ArrayList<Double>();
	public List<Double> accelZ = new ArrayList<Double>();
	/** Elapsed time of each row, in seconds. */
	public List<Double> time = new ArrayList<Double>();
	/** Same as {@link #time}, as the balance analysis names it. */
	public List<Double> timeSequence = new ArrayList<Double>();
}
