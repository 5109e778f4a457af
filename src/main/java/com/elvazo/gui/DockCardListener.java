package com.elvazo.gui;

import com.elvazo.renderedSlotsAndDocks.RenderedSlot;
import com.elvazo.renderedSlotsAndDocks.SlotPressListener;

import java.awt.event.MouseEvent;

/**
 * Bound to every slot of a dock card: a press on a slot is handed to the card, which selects the
 * slot and refreshes its device.
 */
public final class DockCardListener implements SlotPressListener {

	private final DockCardPanel card;

	public DockCardListener(DockCardPanel card) {
		this.card = card;
	}

	@Override
	public void onPress(MouseEvent event, RenderedSlot slot) {
		card.onSlotClicked(slot);
	}
}
