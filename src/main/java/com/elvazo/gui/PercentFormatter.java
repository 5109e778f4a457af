/*
 * NumberFormatter subclass that rescales by 100 around the parent's conversions. The options panel
 * uses it as the edit formatter of its detection-factor fields.
 */
package com.elvazo.gui;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.text.NumberFormatter;

// Shows fractional values as percentages and parses percentages back to fractions
final class PercentFormatter extends NumberFormatter {
	private AlgorithmOptionsPanel	owner;

	PercentFormatter(AlgorithmOptionsPanel parent, NumberFormat format) {
		super(format);
		this.owner = parent;
	}

	@Override
	public final String valueToString(Object value) throws ParseException {
		// A null value passes through unscaled; 0.02 becomes 2.0 before formatting.
		Number number = (Number) value;
		if (number != null) {
			double d = number.doubleValue();
			number = Double.valueOf(d * 100.0D);
		}
		return super.valueToString(number);
	}

	@Override
	public final Object stringToValue(String string) throws ParseException {
		// The parent parses and range-checks the typed number before it is divided, so typing 3.5
		// yields 0.035.
		Number number = (Number) super.stringToValue(string);
		if (number != null) {
			double d = number.doubleValue();
			number = Double.valueOf(d / 100.0D);
		}
		return number;
	}
}
