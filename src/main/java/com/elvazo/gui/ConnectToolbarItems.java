/*
 * Raw list of two ToolbarItem entries, Connect and then Disconnect. Each entry uses one image for
 * both of its icons. That image is scaled to the panel's rowHeight in width and rowHeightMinimised
 * in height.
 */
package com.elvazo.gui;

import java.util.ArrayList;

import javax.swing.ImageIcon;

final class ConnectToolbarItems extends ArrayList {

	
	/**
	 * _ldp must be assigned before the add calls, because the icon sizes read its row heights.
	 */
	ConnectToolbarItems(LiveDataPanel ldp) {
        this._ldp = ldp;   
        this.add(new ToolbarItem("Connect", new ImageIcon(new ImageIcon(getClass().getResource("/bluetooth blue.png")).getImage().getScaledInstance(_ldp.rowHeight, _ldp.rowHeightMinimised, java.awt.Image.SCALE_SMOOTH)), new ImageIcon(new ImageIcon(getClass().getResource("/bluetooth blue.png")).getImage().getScaledInstance(_ldp.rowHeight, _ldp.rowHeightMinimised, java.awt.Image.SCALE_SMOOTH)), "Connect"));
        this.add(new ToolbarItem("Disconnect", new ImageIcon(new ImageIcon(getClass().getResource("/bluetooth red.png")).getImage().getScaledInstance(_ldp.rowHeight, _ldp.rowHeightMinimised, java.awt.Image.SCALE_SMOOTH)), new ImageIcon(new ImageIcon(getClass().getResource("/bluetooth red.png")).getImage().getScaledInstance(_ldp.rowHeight, _ldp.rowHeightMinimised, java.awt.Image.SCALE_SMOOTH)), "Disconnect"));
    }

    private LiveDataPanel _ldp;

} // End of class ConnectToolbarItems
