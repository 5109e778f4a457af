/*
 * A serializable named setting with a unit, a numeric value, an optional option list and a
 * read-only flag; every public constructor chains through the private name-and-unit one.
 */
package com.elvazo.driver;

import java.io.Serializable;
import java.util.List;

public final class ConfigParameter implements Serializable {
	public double value = Double.NaN;
	public String name;
	public String unit;
	public List options;
	private boolean readOnly = false;

	private ConfigParameter(String name, String unit) {
		this.name = name;
		this.unit = unit;
	}

	public ConfigParameter(String name, String unit, double value) {
		this(name, unit);
		this.value = value;
	}

	public ConfigParameter(String name, String unit, double value, List options) {
		this(name, unit, value);
		this.options = options;
	}
	
	/**
	 * Options and readOnly come from different constructors, so this one leaves options null.
	 */
	public ConfigParameter(String name, String unit, double value, boolean readOnly) {
		this(name, unit, value);
		this.readOnly  = readOnly;
	}
}
