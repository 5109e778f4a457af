/*
 * Opens a 535 by 470 window centred on screen and fills it with a PanelConfigureSpanChannels built
 * from a new EnabledSpanChannels.
 */
package com.elvazo.gui.gqTab;

import javax.swing.JFrame;

final class SpanChannelsFrameLauncher implements Runnable {
    @Override
    public final void run() {
        JFrame channelFrame = new JFrame();
        channelFrame.setSize(535, 470);
        channelFrame.setLocationRelativeTo(null);
        channelFrame.setVisible(true);
        
        EnabledSpanChannels enabledChannels = new EnabledSpanChannels(this);
		PanelConfigureSpanChannels panel = new PanelConfigureSpanChannels(enabledChannels);
		channelFrame.getContentPane().add(panel);
		// Closing this window exits the whole application.
		channelFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
    }
}
