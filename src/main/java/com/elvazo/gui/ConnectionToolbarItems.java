/*
 * Raw list of four ToolbarItem entries, in this order: Connection, Configure, Stream and Record.
 * Each entry has two icons loaded from classpath images and scaled smoothly.
 */
package com.elvazo.gui;

import java.util.ArrayList;

import javax.swing.ImageIcon;

final class ConnectionToolbarItems extends ArrayList
{

	ConnectionToolbarItems(LiveDataPanel ldp)
	{
        // _ldp must be assigned before the add calls, because the Connection icons are sized from
        // its row heights.
        this._ldp = ldp;
		// Only this item is sized from the panel, with rowHeight as width and rowHeightMinimised
		// as height. The other items use fixed sizes: 20x20 for Configure and Stream and 28x28 for
		// Record.
		this.add(new ToolbarItem("Connection", new ImageIcon(new ImageIcon(getClass().getResource("/bluetooth standard grey no border.png")).getImage().getScaledInstance(_ldp.rowHeight, _ldp.rowHeightMinimised, java.awt.Image.SCALE_SMOOTH)), new ImageIcon(new ImageIcon(getClass().getResource("/bluetooth standard blue.png")).getImage().getScaledInstance(_ldp.rowHeight, _ldp.rowHeightMinimised, java.awt.Image.SCALE_SMOOTH)), "Connection"));
		// Configure uses a different image file for its second icon, while Stream uses the same
		// file for both icons.
		this.add(new ToolbarItem("Configure", new ImageIcon(new ImageIcon(getClass().getResource("/settings grey.png")).getImage().getScaledInstance(20, 20, java.awt.Image.SCALE_SMOOTH)), new ImageIcon(new ImageIcon(getClass().getResource("/settings grey with error.png")).getImage().getScaledInstance(20, 20, java.awt.Image.SCALE_SMOOTH)), "Configure"));
		this.add(new ToolbarItem("Stream", new ImageIcon(new ImageIcon(getClass().getResource("/streaming exit no border.png")).getImage().getScaledInstance(20, 20, java.awt.Image.SCALE_SMOOTH)), new ImageIcon(new ImageIcon(getClass().getResource("/streaming exit no border.png")).getImage().getScaledInstance(20, 20, java.awt.Image.SCALE_SMOOTH)), "Stream"));
		this.add(new ToolbarItem("Record", new ImageIcon(new ImageIcon(getClass().getResource("/record grey no border.png")).getImage().getScaledInstance(28, 28, java.awt.Image.SCALE_SMOOTH)), new ImageIcon(new ImageIcon(getClass().getResource("/record grey.png")).getImage().getScaledInstance(28, 28, java.awt.Image.SCALE_SMOOTH)), "Record"));
	}

    private LiveDataPanel _ldp;

} // End of class ConnectionToolbarItems
