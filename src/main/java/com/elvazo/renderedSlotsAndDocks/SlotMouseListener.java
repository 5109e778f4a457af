/*
 * Forwards mouse events for one RenderedSlot. Entering and leaving store the hover flag before
 * calling setHovered, so later image refreshes keep it. A press goes to the slot's click listener
 * when one is set.
 */
package com.elvazo.renderedSlotsAndDocks;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SlotMouseListener extends MouseAdapter {
    private RenderedSlot slot;

    SlotMouseListener(RenderedSlot rS) {
        this.slot = rS;
    }

    public final void mouseEntered(MouseEvent event) {
    	slot.isHovered = true;
        slot.setHovered(slot.isHovered);
    }

    public final void mouseExited(MouseEvent event) {
    	slot.isHovered = false;
        slot.setHovered(slot.isHovered);
    }

    public final void mousePressed(MouseEvent event) {
        if (slot.clickListener != null) {
            slot.clickListener.onPress(event, slot.self);
        }

    }
}
