/*
 * Handles a new choice on the accelerometer range box. If the gyro or magnetometer tab flag is
 * set, the user must confirm first, and a refusal puts the box back on its previous index. An
 * accepted choice is stored as the new previous index. It then starts a
 * CalibrationRangeSwitchWorker in the background and calls writeSingleDevice on the configure
 * panel with the range-switch progress type.
 */
package com.elvazo.gui;

import com.elvazo.algorithms.calibration.AccelCalibration;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.SwingWorker;

/**
 * Handles a choice on the accelerometer range box by starting a CalibrationRangeSwitchWorker with
 * this listener's calibration, ranges, manager and device.
 */
final class AccelRangeSwitchListener implements ActionListener {
    private JComboBox rangeBox;
    final AccelCalibration calibration;
    /**
     * Starts at the constructor's index. It changes only when a switch is accepted, and is the
     * index restored when the user refuses.
     */
    private int previousIndex;
    final Integer rangeValue;
    final BluetoothConnectionListener deviceManager;
    /**
     * Passed unchanged to the worker together with the selected index, so the box's order is
     * expected to match this array's order.
     */
    final Integer[] rangeValues;
    final com.elvazo.driver.ShimmerDevice device;
    final ConfigurationPanel owner;

    AccelRangeSwitchListener(ConfigurationPanel ins, JComboBox jComboBox, int i, AccelCalibration accelCal, Integer rangeVal,
                             BluetoothConnectionManager mgr, Integer[] ranges, com.elvazo.driver.ShimmerDevice dev) {
        this.owner = ins;
        this.rangeBox = jComboBox;
        this.previousIndex = i;
        this.calibration = accelCal;
        this.rangeValue = rangeVal;
        this.deviceManager = mgr;
        this.rangeValues = ranges;
        this.device = dev;
    }

    public final void actionPerformed(ActionEvent e) {
        boolean permitted = false;

        // Confirmation is asked only while one of these static panel flags is set; otherwise the
        // switch goes ahead with no prompt.
        if (ConfigurationPanel.gyroTabActive || ConfigurationPanel.magTabActive) {
            permitted = ConfigurationPanel.confirmRangeSwitch();

            if (!permitted) {
                this.rangeBox.setSelectedIndex(this.previousIndex);
                return;
            }
        }

        final int selectedIdx = this.rangeBox.getSelectedIndex();
        // Stored before the worker starts, so a later refusal rolls back to this choice and not to
        // the constructor's index.
        this.previousIndex = selectedIdx;
        String msg = (String) this.rangeBox.getSelectedItem();

        SwingWorker sw = new CalibrationRangeSwitchWorker(this.owner, this.device, this.deviceManager, this.rangeValue, this.rangeValues, this.calibration, selectedIdx);
        // execute schedules the worker on a background thread and returns at once, so the worker
        // may still be running while writeSingleDevice below runs on this event thread.
        sw.execute();
        // True only while writeSingleDevice runs.
        ConfigurationPanel.calibrationInProgress = true;
        this.owner.host.configurePanel.writeSingleDevice(this.device, "Sensor Range Switching in Progress..", ProgressDialogType.SENSOR_RANGE_SWITCH);
        ConfigurationPanel.calibrationInProgress = false;
    }
}
