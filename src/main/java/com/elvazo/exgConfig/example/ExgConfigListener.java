package com.elvazo.exgConfig.example;

/**
 * Told by the register byte panel when its edits have changed the device's ExG configuration.
 */
public interface ExgConfigListener {

	/** An edit of the register bytes has been applied to the device. */
	void onConfigChanged();

	/** The configuration has been written to the device. */
	void onConfigWritten();

	/** A pending change of the configuration has been dropped. */
	void onConfigCancelled();
}
