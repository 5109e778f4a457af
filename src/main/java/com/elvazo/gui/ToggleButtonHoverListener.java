/*
 * Swaps a JToggleButton's icon on hover between the DeviceManager's hover and normal images, each
 * scaled to 17x17.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

final class ToggleButtonHoverListener extends MouseAdapter
{
    ToggleButtonHoverListener(DeviceManager deviceManager)
    {
        _deviceManager = deviceManager;
    }

    public final void mouseEntered(MouseEvent e)
    {
        JToggleButton toggleButton = (JToggleButton) e.getSource();
        // A new scaled icon is built from the DeviceManager's image on every enter, so a change to
        // hoverIcon shows on the next hover.
        toggleButton.setIcon(new ImageIcon(_deviceManager.hoverIcon.getScaledInstance(17, 17, java.awt.Image.SCALE_SMOOTH)));

    }

    public final void mouseExited(MouseEvent e)
    {
        JToggleButton button = (JToggleButton) e.getSource();
        // A selected toggle keeps the hover icon after the pointer leaves, so the hover image also
        // marks the selected state.
        if (!button.isSelected())
        {
            button.setIcon(new ImageIcon(_deviceManager.normalIcon.getScaledInstance(17, 17, java.awt.Image.SCALE_SMOOTH)));
        }
    }

    private DeviceManager _deviceManager;

} // End of class ToggleButtonHoverListener
