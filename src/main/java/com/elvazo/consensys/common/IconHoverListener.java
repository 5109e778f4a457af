/*
 * Shows the orange settings icon while the pointer is over the label and the grey one after it
 * leaves. The event source must be a JLabel or the cast throws.
 */
package com.elvazo.consensys.common;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

final class IconHoverListener extends MouseAdapter
{
    @Override
    public final void mouseEntered(MouseEvent event) 
    {
        ((JLabel)event.getSource()).setIcon(GuiUtils.settingsOrangeIcon);
    }

    @Override
    public final void mouseExited(MouseEvent event) 
    {
        ((JLabel)event.getSource()).setIcon(GuiUtils.settingsGreyIcon);
    }
}
