/*
 * Selects a value: the signal value, or the FFT mean or median.
 */
package com.elvazo.plot;

enum ValueMode {
	SIGNAL_VALUE,
	FFT_MEAN,
	FFT_MEDIAN,
}
