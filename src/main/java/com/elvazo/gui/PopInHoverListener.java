/*
 * Mouse handler for a pop-in toolbar label. A press calls popIn on the panel's plotPanelManager.
 * Entering and leaving swap the label's icon between orange and grey from LiveDataPanel.plotIcons.
 * Only the icon changes; the text colour and background are left as they are.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;

final class PopInHoverListener extends MouseAdapter {

    PopInHoverListener(LiveDataPanel ldp) {
        _ldp = ldp;
    }

    @Override
	public final void mouseEntered(MouseEvent e) {
        JLabel toolbarItem = (JLabel) e.getSource();
        toolbarItem.setIcon((Icon) LiveDataPanel.plotIcons.get(IconKey.POP_IN_ORANGE));
    }

    @Override
	public final void mouseExited(MouseEvent e) {
    	JLabel toolbarItem = (JLabel) e.getSource();
        toolbarItem.setIcon((Icon) LiveDataPanel.plotIcons.get(IconKey.POP_IN_GREY));
    }

    @Override
	public final void mousePressed(MouseEvent e) {
        _ldp.plotPanelManager.popIn();
    }

    private LiveDataPanel _ldp;

} // End of class PopInHoverListener
