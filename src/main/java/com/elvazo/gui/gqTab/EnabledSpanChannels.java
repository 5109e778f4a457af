package com.elvazo.gui.gqTab;

import com.elvazo.managers.queue.SpanManager;

import java.util.ArrayList;

/**
 * The radio channels the span channel panel opened on its own starts with enabled: the channels
 * the SPAN manager uses.
 */
final class EnabledSpanChannels extends ArrayList<Integer> {

	private static final long serialVersionUID = 1L;

	EnabledSpanChannels(SpanChannelsFrameLauncher launcher) {
		super(SpanManager.getChannels());
	}
}
