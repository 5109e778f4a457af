package com.elvazo.settings;

import com.elvazo.managers.queue.SpanManager;

/**
 * The SPAN radio channels as a settings entry. The channels themselves are held by
 * {@link SpanManager}; this entry writes them to the settings file under the name "Span".
 */
public final class SpanSettings {

	/**
	 * @return the radio channels in use, for the settings file
	 */
	public static Object[] getChannels() {
		return SpanManager.getChannels().toArray();
	}
}
