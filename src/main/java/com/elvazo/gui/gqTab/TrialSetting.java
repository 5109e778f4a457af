/*
 * Names three trial settings; no behaviour or values are attached.
 */
package com.elvazo.gui.gqTab;

public enum TrialSetting {
	TRIALS_PER_EVENT,
	EVENTS_PER_TRIAL,
	ANALYSE_SEGMENTS;

}
