/*
 * Names the action a wizard step performs, and NULL marks a step without one.
 */
package com.elvazo.neuhome;

public enum StepAction {
	CONNECT,
	CHECK,
	START,
	STOP,
	UPLOAD,
	SCAN,
	NULL,
}
