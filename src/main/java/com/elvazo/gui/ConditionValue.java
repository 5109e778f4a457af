package com.elvazo.gui;

/**
 * One condition of a {@link ConditionRowPanel}: which measure, which relation (0 above, 1 below,
 * 2 between) and the bound values as typed.
 */
public final class ConditionValue {
	final int measureIndex;
	final int relationIndex;
	final String lowerValue;
	final String upperValue;

	ConditionValue(int measureIndex, int relationIndex, String lowerValue, String upperValue) {
		this.measureIndex = measureIndex;
		this.relationIndex = relationIndex;
		this.lowerValue = lowerValue;
		this.upperValue = upperValue;
	}
}
