/*
 * Mouse listener that underlines a label's font and shows the hand cursor on entry, then
 * overwrites the underline attribute and restores the default cursor on exit. Each event derives a
 * new font from the label's current attributes.
 */
package com.elvazo.driverUtilitiesClosed;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.Map;

import javax.swing.JLabel;

public final class UnderlineHoverListener extends MouseAdapter {

	UnderlineHoverListener(){}
	
	@Override
	public final void mouseEntered(MouseEvent event) {
		// The cast means the listener must only be attached to JLabel components.
		JLabel label = (JLabel) event.getComponent();
		Font font = label.getFont();
		Map<TextAttribute, Object> attrib = (Map<TextAttribute, Object>) font.getAttributes();
		attrib.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
		label.setFont(font.deriveFont(attrib));
		AppUtils.setHandCursor(false, label);
	}
	@Override
	public final void mouseExited(MouseEvent event) {
		JLabel label = (JLabel) event.getComponent();
		Font font = label.getFont();
		Map<TextAttribute, Object> attrib = (Map<TextAttribute, Object>) font.getAttributes();
		// -1 takes the place of UNDERLINE_ON as the attribute value; the other attributes of the
		// derived font stay as they were.
		attrib.put(TextAttribute.UNDERLINE, -1);
		label.setFont(font.deriveFont(attrib));
		AppUtils.setHandCursor(true, label);
	}	
}
