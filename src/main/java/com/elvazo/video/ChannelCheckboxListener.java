/*
 * Adds a sensor channel to the plot when its checkbox is ticked and removes it when the box is
 * cleared. The checkbox name holds the channel's index into the shared channel list. The signal
 * name passed to the plot manager is built from the device name plus that channel's entry.
 */
package com.elvazo.video;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;

final class ChannelCheckboxListener implements ItemListener {
	
	/* (non-Javadoc)
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public final void itemStateChanged(ItemEvent arg0) {
		if (checkbox.isSelected() == false)
        {
			String[] name = new String[5];
    		int i =Integer.parseInt(checkbox.getName());
			// Slot 0 of name gets the device name and slots 1 to 4 get the first four strings of
			// the channel entry at index i, so an entry with fewer than four strings makes
			// arraycopy throw.
			System.arraycopy(channels.get(i), 0, name, 1, 4);
			name[0]=parent.owner.shimmerDevice.deviceName;
			
			try {
				parent.owner.plotManager.removeSignal(name);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        else
        {
        	String[] name = new String[5];
    		int i =Integer.parseInt(checkbox.getName());
			System.arraycopy(channels.get(i), 0, name, 1, 4);
			name[0]=parent.owner.shimmerDevice.deviceName;
			
			try {
				parent.owner.plotManager.addSignal(name,VideoInternalFrameWithPlotManagerEnabledPC.plot);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @param parent
	 * @param checkbox
	 * @param channels
	 */
	ChannelCheckboxListener(ChannelListBuilder parent, JCheckBox checkbox,
			ArrayList channels) {
		super();
		this.parent = parent;
		this.checkbox = checkbox;
		this.channels = channels;
	}

	private ChannelListBuilder parent;
	private ArrayList channels;
	private JCheckBox checkbox;
}
