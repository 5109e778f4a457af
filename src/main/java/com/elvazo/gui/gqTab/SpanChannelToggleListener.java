/*
 * Swaps dark and light rounded borders on span channel panels as the pointer enters and leaves. On
 * a press, it toggles the channel's enabled state unless that would leave no channel enabled.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

final class SpanChannelToggleListener extends MouseAdapter{
	
	/** Reference to {@link PanelConfigureSpanChannels} */
	private PanelConfigureSpanChannels channels;	
	
	/**
	 * Primary constructor
	 * 
	 * @param channels
	 *            reference to panel configure span channels
	 */
	SpanChannelToggleListener(PanelConfigureSpanChannels channels) {
		this.channels = channels;
	}
	
    @Override
    public final void mouseEntered(MouseEvent e) {
        ((JPanel) e.getSource()).setBorder(PanelConfigureSpanChannels.roundedBorderDark);
    }

    @Override
    public final void mouseExited(MouseEvent e) {
    	((JPanel) e.getSource()).setBorder(PanelConfigureSpanChannels.roundedBorderLight);
    }
    
    @Override
    public final void mousePressed(MouseEvent e) {
    	boolean okToToggle = true;
    	JPanel panelClicked = (JPanel)e.getSource();
    	// The panel's name must be the channel's integer key in channelItems; a non-numeric name
    	// throws NumberFormatException.
    	SpanChannelEntry currentEntry = channels.channelItems.get(Integer.parseInt(panelClicked.getName()));
    	
    	// Only disabling can be refused: an enabled entry stays on when isMoreThanOneEnabled
    	// returns false, and a warning is shown instead.
    	if (currentEntry.isEnabled() && currentEntry.isEnabled() && !channels.isMoreThanOneEnabled()){
    		okToToggle = false;
    	}
    	if(okToToggle){
    		// The icons are refreshed after the flip, so the panels show the new state.
    		currentEntry.setEnabled(!currentEntry.isEnabled());
    		channels.refreshChannelIcons();
    	} else {
    		JOptionPane.showMessageDialog(null, "At least one Span channel must be enabled at all times!", "Warning", JOptionPane.WARNING_MESSAGE);
    	}
	}
}
