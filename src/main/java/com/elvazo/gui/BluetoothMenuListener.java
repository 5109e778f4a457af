/*
 * Builds and shows a popup of Bluetooth actions each time the tab label is pressed, and swaps that
 * label's icon and text colour on hover. Each menu entry gets its own listener that holds this
 * object, and those listeners reach the device panel through its panel field.
 */
package com.elvazo.gui;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

final class BluetoothMenuListener extends MouseAdapter {

    /**
     * Also read by the entry listeners created below; for example, ProgramBoardIdListener calls
     * panel.applySelection through it.
     */
    final DeviceManagerPanel panel;

    BluetoothMenuListener(DeviceManagerPanel panel) {
        super();
        this.panel = panel;
    }

    /**
     * A fresh menu is built on every press, so the enabled state of its entries matches the device
     * selection at that moment.
     */
    public final void mousePressed(MouseEvent e) {
        JPopupMenu options = new JPopupMenu();
        JMenuItem selectEntry = new JMenuItem("Select all");
        selectEntry.addMouseListener(new SelectAllDevicesListener(this));
        options.add(selectEntry);
        JMenuItem checkDevicesEntry = new JMenuItem("Check connected devices");
        checkDevicesEntry.addMouseListener(new CheckConnectedDevicesListener(this));
        options.add(checkDevicesEntry);
        // Only entries that act on selected devices depend on this flag: with zero selected,
        // Program ID and the whole pairing submenu are disabled, while the first two entries stay
        // active.
        final boolean enabled = panel.getSelectedDevices().size() > 0;
        JMenuItem programIDEntry = new JMenuItem("Program Exp. Board ID");
        programIDEntry.setEnabled(enabled);
        programIDEntry.addMouseListener(new ProgramBoardIdListener(this));
        options.add(programIDEntry);
        // The pair and unpair items are added to the pairing submenu, not directly to the popup.
        JMenuItem pairItem = new JMenuItem("Pair selected devices");
        pairItem.setEnabled(enabled);
        pairItem.addMouseListener(new PairDevicesListener(this));
        JMenuItem unpairItem = new JMenuItem("Unpair selected devices");
        unpairItem.setEnabled(enabled);
        unpairItem.addMouseListener(new UnpairDevicesListener(this));
        JMenu pairingMenu = new JMenu("Bluetooth Pairing");
        pairingMenu.setEnabled(enabled);
        pairingMenu.add(pairItem);
        pairingMenu.add(unpairItem);
        options.add(pairingMenu);
        // Opens the popup 30 pixels below the top-left corner of the pressed component; the event
        // source must be a JComponent or the cast throws.
        options.show((JComponent) e.getSource(), 0, 30);
    }

    public final void mouseEntered(MouseEvent e) {
        // The event source must be a JLabel; the same cast is made on exit.
        JLabel tabButton = (JLabel) e.getSource();
        // The icon is rescaled to 20x20 on every hover event.
        tabButton.setIcon(new ImageIcon(panel.parent.bluetoothIconHover.getScaledInstance(20, 20, Image.SCALE_SMOOTH)));
        tabButton.setForeground(panel.accentColor);
    }

    public final void mouseExited(MouseEvent e) {
        JLabel tabButton = (JLabel) e.getSource();
        // Undoes the hover: the normal icon, again scaled to 20x20, and light gray text.
        tabButton.setIcon(new ImageIcon(panel.parent.bluetoothIcon.getScaledInstance(20, 20, Image.SCALE_SMOOTH)));
        tabButton.setForeground(Color.LIGHT_GRAY);
    }
}
