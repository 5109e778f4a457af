/*
 * Swaps a JButton's icon on hover between the DeviceManager's hover and normal images, each scaled
 * to 17x17.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

final class ButtonHoverListener4 extends MouseAdapter
{

    @Override
    public final void mouseEntered(MouseEvent e)
    {
        JButton button = (JButton) e.getSource();
        // A new scaled icon is built from the DeviceManager's image on every enter, so a change to
        // buttonHoverIcon shows on the next hover.
        button.setIcon(new ImageIcon(_deviceManager.buttonHoverIcon.getScaledInstance(17, 17, java.awt.Image.SCALE_SMOOTH)));

    }

    @Override
    public final void mouseExited(MouseEvent e)
    {
        JButton button = (JButton) e.getSource();
        // A selected button keeps the hover icon after the pointer leaves, so the hover image also
        // serves as its selected look.
        if (!button.isSelected())
        {
            button.setIcon(new ImageIcon(_deviceManager.buttonNormalIcon.getScaledInstance(17, 17, java.awt.Image.SCALE_SMOOTH)));
        }
    }

    ButtonHoverListener4(DeviceManager deviceManager)
    {
        _deviceManager = deviceManager;
    }

    private DeviceManager _deviceManager;

} // End of class ButtonHoverListener4
