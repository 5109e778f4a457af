/*
 * Names the kind of content a wizard step displays, and NULL means none.
 */
package com.elvazo.neuhome;

public enum StepContent {
	LOAD,
	VIDEO,
	IMAGE,
	IMAGE_CHECKBOX,
	CUSTOM,
	LABEL,
	NULL,
}
