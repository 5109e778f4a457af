/*
 * Marker type; SettingsXml.collectComponentValues throws NullPointerException when it meets an
 * instance.
 */
package com.elvazo.settings;

public final class NullValueMarker {

	public NullValueMarker() {
	}
}
