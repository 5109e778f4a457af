/*
 * Same confirm-or-revert flow as the accelerometer listener. Here confirmation is asked when the
 * high-g tab is active or the instructions are visible, and the calibration handed to the worker
 * can be any CalibrationBase.
 */
package com.elvazo.gui;

import com.elvazo.algorithms.calibration.CalibrationBase;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.SwingWorker;

/**
 * Same flow as AccelRangeSwitchListener, but takes any CalibrationBase and hands it to a
 * CalibrationRangeSwitchWorker.
 */
final class CalibrationRangeSwitchListener implements ActionListener{
    private JComboBox rangeBox;
    final CalibrationBase calibration;
    /**
     * Restored on refusal and replaced by the selected index on each accepted switch.
     */
    private int previousIndex;
    final Integer rangeValue;
    final BluetoothConnectionListener deviceManager;
    final Integer[] rangeValues;
    final com.elvazo.driver.ShimmerDevice device;
    final ConfigurationPanel owner;

    CalibrationRangeSwitchListener(ConfigurationPanel ins, JComboBox jComboBox, int i, CalibrationBase calibration, Integer rangeVal,
                                   BluetoothConnectionManager mgr, Integer[] ranges, com.elvazo.driver.ShimmerDevice dev) {
        this.owner = ins;
        this.rangeBox = jComboBox;
        this.previousIndex = i;
        this.calibration = calibration;
        this.rangeValue = rangeVal;
        this.deviceManager = mgr;
        this.rangeValues = ranges;
        this.device = dev;
    }

    public final void actionPerformed(ActionEvent e) {
        boolean permitted = false;

        // With neither static flag set, the switch starts with no prompt.
        if (ConfigurationPanel.highGTabActive || ConfigurationPanel.instructionsVisible) {
            permitted = ConfigurationPanel.confirmRangeSwitch();

            if (!permitted) {
                this.rangeBox.setSelectedIndex(this.previousIndex);
                return;
            }
        }

        final int selectedIdx = this.rangeBox.getSelectedIndex();
        // Updated before the worker starts, so the next refusal returns to this choice.
        this.previousIndex = selectedIdx;
        String msg = (String) this.rangeBox.getSelectedItem();

        SwingWorker sw = new CalibrationRangeSwitchWorker(this.owner, this.device, this.deviceManager, this.rangeValue, this.rangeValues, this.calibration, selectedIdx);
        // The worker runs in the background while writeSingleDevice below runs on the event
        // thread.
        sw.execute();
        // True only while writeSingleDevice runs.
        ConfigurationPanel.calibrationInProgress = true;
        this.owner.host.configurePanel.writeSingleDevice(this.device, "Sensor Range Switching in Progress..", ProgressDialogType.SENSOR_RANGE_SWITCH);
        ConfigurationPanel.calibrationInProgress = false;
    }
}
