/*
 * Opens the user guide through GuiUtils whenever a mouse button is pressed on the component.
 */
package com.elvazo.consensys.common;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ClickListener extends MouseAdapter
{

    @Override
    public final void mousePressed(MouseEvent event) 
    {
        GuiUtils.openUserGuide();
    }
}
