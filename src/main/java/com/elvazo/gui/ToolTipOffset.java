package com.elvazo.gui;

import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Combo box panel whose tooltip is shown to the right of the owner's anchor component.
 */
final class ToolTipOffset extends LabeledComboBoxPanel {
	
	/** The owner. */
	private DeviceManager owner;
	
	/**
     * Instantiates a new tool tip offset.
     *
     * @param owner 	the owner
     * @param title the title
     * @param combos the combos
     */
    ToolTipOffset(DeviceManager owner, String title,String[] combos) {
		super(title, combos);
		this.owner=owner;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#getToolTipLocation(java.awt.event.MouseEvent)
	 */
	@Override
	public final  Point getToolTipLocation(MouseEvent e) {
		// Anchors the tooltip 120 px right of the owner's anchor combo box, at its top edge,
		// whatever the mouse position. That combo box must be showing on screen.
		return new Point(owner.anchorPanel.comboBox.getLocationOnScreen().x+120, owner.anchorPanel.comboBox.getLocationOnScreen().y);
	}
}
