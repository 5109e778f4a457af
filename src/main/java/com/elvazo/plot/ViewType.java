/*
 * Lists the kinds of view, from live data to webcam, with UNKNOWN first.
 */
package com.elvazo.plot;

public enum ViewType {
	UNKNOWN,
	LIVE_DATA,
	GQ_INDIVIDUAL_SHIMMERS,
	GQ_COMBINED,
	GQ_GSR_TRENDS,
	GQ_GROUP_METRICS,
	GQ_AGGREGATION,
	WEBCAM,
	CIMIT;
}
