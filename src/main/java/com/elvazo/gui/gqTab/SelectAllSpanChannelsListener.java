/*
 * Applies a select-all checkbox to every SpanChannelEntry in channelItems. Checked enables all
 * entries; unchecked disables all but the first key visited, so one stays enabled. The channel
 * icons are refreshed afterwards.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class SelectAllSpanChannelsListener implements ActionListener {
	
	/** Reference to {@link PanelConfigureSpanChannels} */
	private PanelConfigureSpanChannels channels;	
	
	/**
	 * Primary constructor
	 * 
	 * @param channels
	 *            reference to panel configure span channels
	 */
	SelectAllSpanChannelsListener(PanelConfigureSpanChannels channels) {
		this.channels = channels;
	}

    @Override
    public final void actionPerformed(ActionEvent evt) {
    	JCheckBox selectAllBox = (JCheckBox)evt.getSource();
    	// When channelItems is null, nothing happens, not even an icon refresh.
    	if(channels.channelItems != null){
	    	int counterer = 0;
			if (selectAllBox.isSelected()){
				for (Integer index : channels.channelItems.keySet()){
					SpanChannelEntry current = channels.channelItems.get(index);
					current.setEnabled(true);
				}
			} else {
				// Unselecting all local values except the first one below
				for (Integer index : channels.channelItems.keySet()){
					SpanChannelEntry current = channels.channelItems.get(index);
					// With three entries, for example, unchecking leaves the first visited entry
					// enabled and the other two disabled.
					if (counterer == 0){
						current.setEnabled(true);
					} else {
						current.setEnabled(false);
					}
					counterer++;
				}
			}
			channels.refreshChannelIcons();
    	}
    }
}
