package com.elvazo.driver;

/**
 * A Shimmer in the network of a base station, as the base station's queue keeps it.
 */
public class ShimmerNode {

	/** Number of logging sessions started on this node since it joined. */
	public long sessionCounter = 0;
}
