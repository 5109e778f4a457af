/*
 * Name and value pair that SettingsXml stores with type "Advertisement".
 */
package com.elvazo.settings;

public final class Advertisement {

	public String name = null;
	public String value = null;

	public Advertisement(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
