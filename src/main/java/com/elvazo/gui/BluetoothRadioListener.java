/*
 * Handles a pick from a slot's Bluetooth radio submenu by finding the slot's device and writing a
 * one-byte radio mode to its Bluetooth settings address through the dock manager. It then records
 * the new state on the main window's copy of that device. The slot is found by walking from the
 * clicked item to its popup, then to the menu that opened it, and using that menu's parent name as
 * the key into the slot-device map. The progress dialog, the power-cycle prompt and the radio
 * item's selection are queued on the event thread, so they run after this handler returns.
 */
package com.elvazo.gui;

import com.elvazo.consensysApi.Abstract.DeviceRegistry;
import com.elvazo.driver.BluetoothState;
import com.elvazo.driver.ShimmerDevice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * ActionListener for Bluetooth Mode
 */
final class BluetoothRadioListener implements ActionListener {

    /**
     * Compared with the BluetoothState toString values to pick both the byte that is written and
     * the state that is recorded.
     */
    private String mode;

    final DockCardPanel panel;

    BluetoothRadioListener(DockCardPanel panel, String string) {
        this.panel = panel;
        this.mode = string;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        JMenuItem bluetoothRadioButton = (JMenuItem) e.getSource();
        JPopupMenu popup = (JPopupMenu) bluetoothRadioButton.getParent();
        JMenu bluetoothRadioMenu = (JMenu) popup.getInvoker();
        // get clicked slot
        ShimmerDevice shimmerDevice = (ShimmerDevice) panel.dockManager.getSlotDeviceMap()
                .get(bluetoothRadioMenu.getParent().getName());

        List<ShimmerDevice> listToState = new ArrayList<>();
        listToState.add(shimmerDevice);

        // Set before the notifier is queued, so the operation is already in place when the
        // progress dialog starts.
        PanelConfigure.operation = ConfigOperation.EXP_BRD_ID_WRITE_VIA_DOCK;

        List shimmerObjectList = new ArrayList();
        for (ShimmerDevice item : listToState) {
            shimmerObjectList.add(item);
        }
        SwingUtilities.invokeLater(new PowerCycleNotifier(this, shimmerObjectList));

        // radio mode byte: -1 classic and BLE, -2 classic only, -3 BLE only
        byte[] btRadioBytes = new byte[1];
        // A mode that matches none of the three leaves the byte at 0, since new arrays are
        // zero-filled.
        if (this.mode.equals(BluetoothState.BT_CLASSIC_BLE_ENABLED.toString())) {
            btRadioBytes[0] = -1;
        } else if (this.mode.equals(BluetoothState.BT_CLASSIC_ENABLED.toString())) {
            btRadioBytes[0] = -2;
        } else if (this.mode.equals(BluetoothState.BLE_ENABLED.toString())) {
            btRadioBytes[0] = -3;
        }

        // Mark the Bluetooth radio menu item as selected
        SwingUtilities.invokeLater(() -> {
            panel.radioItem.setSelected(true);
        });
        // get clicked button selection and send
        HashMap hashMapTypeValue = new HashMap();
        for (ShimmerDevice item : listToState) {
            hashMapTypeValue.put(item.deviceKey, btRadioBytes);
        }

        panel.dockManager.writeConfiguration(listToState, ShimmerDevice.BLUETOOTH_SETTINGS_ADDRESS, hashMapTypeValue);

        MainWindow mainWindow = panel.mainWindow;
        ShimmerDevice registeredDevice = mainWindow.getDevice(shimmerDevice.uniqueId);
        for (BluetoothState bluetoothEnum : BluetoothState.values()) {
            if (this.mode.equals(bluetoothEnum.toString())) {
                registeredDevice.bluetoothState = bluetoothEnum;
            }
        }
    }
}
