/*
 * Switches the component's cursor state through GuiUtils.setBusyCursor, passing false when the
 * pointer enters and true when it leaves.
 */
package com.elvazo.consensys.common;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class HoverListener extends MouseAdapter
{
    HoverListener()
    {
    }

    @Override
    public final void mouseEntered(MouseEvent event) 
    {
        GuiUtils.setBusyCursor(false, event.getComponent());
    }

    @Override
    public final void mouseExited(MouseEvent event) 
    {
        GuiUtils.setBusyCursor(true, event.getComponent());
    }
}
