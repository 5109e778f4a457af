/*
 * Callbacks a panel uses to ask that two of the bytes, options and general panels reload from the
 * device.
 */
package com.elvazo.exgConfig.example;

public interface ConfigRefreshListener {
	void refreshOptionsAndGeneral();

	void refreshBytesAndGeneral();

	void refreshOptionsAndBytes();
}
