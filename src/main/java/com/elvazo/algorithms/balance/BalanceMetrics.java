package com.elvazo.algorithms.balance;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one chunk of accelerometer samples and the metrics computed from it; the constructor only
 * checks sizes and allocates output lists, and the metric fields are filled in by the caller.
 */
public final class BalanceMetrics {
	List accelX;
	List accelY;
	List accelZ;
	private List<Double> timestamps;
	List accelMagnitude;
	List speeds;
	List speedX;
	List speedY;
	double legLength;
	
	public BalanceMetrics(List<Double> accelX, List<Double> accelY, List<Double> accelZ, 
			List<Double> timeSequence, double legLength) {
		// Only the three axis lists are checked against each other; the time sequence length is
		// not compared with them.
		if (accelX.size() != accelY.size() || accelX.size() != accelZ.size())
			throw new IllegalArgumentException("The number of samples for the ACC arrays must be the same");
		this.legLength = legLength;
		// The caller's lists are kept, not copied, so later changes to them show here.
		this.accelX = accelX;
		this.accelY = accelY;
		this.accelZ = accelZ;
		this.timestamps = timeSequence;
		// The time sequence must not be empty, or this throws. Duration is its last value, which
		// equals the span when the sequence starts at 0.
		this.duration = timeSequence.get(timeSequence.size() - 1);
		this.accelMagnitude = new ArrayList<Double>(accelX.size());
		this.speeds = new ArrayList<Double>(accelX.size());
		this.speedX = new ArrayList<Double>(accelX.size());
		this.speedY = new ArrayList<Double>(accelX.size());
		
	}
	
	/**
	* Total Distance calculated as the sum of the distances between
	* consecutive (speedX, speedY) points.
	*/
	double totalDistance;	
	
	/**
	* ACC Path Length is the sum of the magnitudes of the
	* (speedX, speedY) points.
	*/
	double pathLength;	
	
	
	/**
	* The total duration of the balance sensing sequence, taken from the
	* last value of the time sequence.
	*/
	double duration;


	/**
	* Mean Speed is the ratio of total distance to total duration.
	*/
	double meanSpeed;


	/**
	* Mean Frequency is the total distance divided by 2*Pi times the path length.
	*/
	double meanFrequency;


	/**
	* Approximates the ACC displacement in the anterior-posterior plane.
	*/
	double apDisplacement;


	/**
	* Approximates the ACC displacement in the medial-lateral plane.
	*/
	double mlDisplacement;

	
}
