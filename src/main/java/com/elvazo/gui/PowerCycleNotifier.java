/*
 * Queued by BluetoothRadioListener on the event thread after a radio mode write. It starts the
 * main window's progress dialog on the given device list under the title Memory Writer, shows that
 * dialog, then tells the user to power cycle the sensor.
 */
package com.elvazo.gui;

import java.util.List;

import javax.swing.JOptionPane;

import com.elvazo.consensys.common.DeviceSortColumn;

final class PowerCycleNotifier implements Runnable {
    private BluetoothRadioListener radioListener;
    private List jobs;

    PowerCycleNotifier(BluetoothRadioListener bluetoothRadioListener,
                       List shimmerObjectList) {
        this.radioListener = bluetoothRadioListener;
        this.jobs = shimmerObjectList;
    }

    /**
     * The panel's mainWindow must be the MainWindow; the casts fail otherwise.
     */
    @Override
    public final void run() {
        ((MainWindow) (this.radioListener.panel.mainWindow)).progressDialog.startProgress(ProgressDialogType.GENERAL_OPERATION,
                jobs,
                "Memory Writer",
                Boolean.TRUE,
                DeviceSortColumn.LOCATION,
                Boolean.TRUE,
                null
        );
        ((MainWindow) this.radioListener.panel.mainWindow).progressDialog.setVisible(true);

        // showMessageDialog is modal, so the event thread waits here until the user dismisses the
        // prompt.
        JOptionPane.showMessageDialog(null,
                "Power cycle sensor to implement selected Bluetooth Radio.", null,
                JOptionPane.INFORMATION_MESSAGE);
    }
}
