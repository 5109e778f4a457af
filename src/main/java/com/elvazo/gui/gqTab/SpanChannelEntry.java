package com.elvazo.gui.gqTab;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One span channel: its index, panel, label and enabled flag. Only the flag can change after
 * construction.
 */
final class SpanChannelEntry{
	
	/** Index of the channel. */
	private int index;
	
	/** Reference for the parent panel. */
	private JPanel panel;
	
	/** Label shown for the channel. */
	private JLabel label;
	
	/** Whether the channel is enabled or not */
	private boolean enabled;
	
	/** Reference to {@link PanelConfigureSpanChannels} */
	private PanelConfigureSpanChannels channels;
	
	/**
	 * Creates an entry for a single span channel.
	 * @param index
	 *            channel index
	 * @param enabled
	 *            specifies whether this channel has been enabled in the channel panel
	 */
	public SpanChannelEntry(PanelConfigureSpanChannels channels, JPanel panel, JLabel label, int index, boolean enabled) {
		this.channels = channels;
		this.panel = panel;
		this.label = label;
		this.index = index;
		this.enabled = enabled;
	}

	/**
	 * @param enabled
	 *            whether the channel is enabled or not
	 */
	public final void setEnabled(boolean enabled) {
		// This only stores the flag. Callers refresh the icons themselves afterwards, as the
		// listeners do through refreshChannelIcons.
		this.enabled = enabled;
	}
	
	/**
	 * @return whether the channel is enabled or not
	 */
	public final boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * @return the current channel index
	 */
	public final int getIndex() {
		return index;
	}

	/**
	 * @return the panel associated with the current entry
	 */
	public final JPanel getPanel() {
		return panel;
	}
	
	/**
	 * @return the label associated with the current entry
	 */
	public final JLabel getLabel() {
		return label;
	}
}
