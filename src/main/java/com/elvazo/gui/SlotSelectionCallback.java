/*
 * Callback that receives either a chosen rendered slot or a chosen device.
 */
package com.elvazo.gui;

import com.elvazo.driver.ShimmerDevice;
import com.elvazo.renderedSlotsAndDocks.RenderedSlot;

public interface SlotSelectionCallback {
    public void slotSelected(RenderedSlot slot);

    public void deviceSelected(ShimmerDevice device);
}
