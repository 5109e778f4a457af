package com.elvazo.algorithms.heartrate;

import com.elvazo.algorithms.details.AlgorithmDetails;

import java.util.ArrayList;

/**
 * The heart-rate algorithms that derive the rate from an ECG lead: one per lead (left arm to right
 * arm, left leg to right arm, the chest lead Vx to right leg, left leg to left arm).
 */
public final class HeartRateAlgorithmDetails {

	public static final AlgorithmDetails ECG_TO_HR_LA_RA = details("LA_RA");
	public static final AlgorithmDetails ECG_TO_HR_LL_RA = details("LL_RA");
	public static final AlgorithmDetails ECG_TO_HR_VX_RL = details("Vx_RL");
	public static final AlgorithmDetails ECG_TO_HR_LL_LA = details("LL_LA");

	private HeartRateAlgorithmDetails() {
	}

	private static AlgorithmDetails details(String lead) {
		return new AlgorithmDetails(HeartRateConstants.channelName + "_" + lead,
				"Heart rate from the ECG lead " + lead.replace('_', '-'), new ArrayList<Integer>());
	}
}
