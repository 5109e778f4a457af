package com.elvazo.renderedSlotsAndDocks;

import java.awt.event.MouseEvent;

/**
 * Told when a mouse button is pressed on a rendered slot.
 */
public interface SlotPressListener {

	/**
	 * @param event the press
	 * @param slot the slot that was pressed
	 */
	void onPress(MouseEvent event, RenderedSlot slot);
}
