/*
 * Range switch listener for sensors that have no calibration object. A prompt appears only while
 * the alternate magnetometer tab flag is set, and a refusal reverts the box. An accepted choice
 * starts a CalibrationRangeSwitchWorker with a null calibration and then runs writeSingleDevice on
 * the configure panel with the range-switch progress type.
 */
package com.elvazo.gui;

import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.SwingWorker;

/**
 * Range switch listener with no calibration object; the CalibrationRangeSwitchWorker gets the
 * ranges, manager and device of this instance.
 */
final class SensorRangeSwitchListener implements ActionListener{
    private JComboBox rangeBox;
    /**
     * Holds the last accepted index; refusal restores it and acceptance replaces it.
     */
    private int previousIndex;
    final Integer rangeValue;
    final BluetoothConnectionListener deviceManager;
    final Integer[] rangeValues;
    final com.elvazo.driver.ShimmerDevice device;
    final ConfigurationPanel owner;

    SensorRangeSwitchListener(ConfigurationPanel ins, JComboBox jComboBox, int i, Integer rangeVal,
                              BluetoothConnectionManager mgr, Integer[] ranges, com.elvazo.driver.ShimmerDevice dev) {
        this.owner = ins;
        this.rangeBox = jComboBox;
        this.previousIndex = i;
        this.rangeValue = rangeVal;
        this.deviceManager = mgr;
        this.rangeValues = ranges;
        this.device = dev;
    }

    public final void actionPerformed(ActionEvent e) {
        boolean permitted = false;

        // With that static flag clear, the switch starts with no confirmation.
        if (ConfigurationPanel.altMagTabActive) {
            permitted = ConfigurationPanel.confirmRangeSwitch();

            if (!permitted) {
                this.rangeBox.setSelectedIndex(this.previousIndex);
                return;
            }
        }

        final int selectedIdx = this.rangeBox.getSelectedIndex();
        this.previousIndex = selectedIdx;
        String msg = (String) this.rangeBox.getSelectedItem();

        // The calibration argument is null here, unlike in the other two range listeners.
        SwingWorker sw = new CalibrationRangeSwitchWorker(this.owner, this.device, this.deviceManager, this.rangeValue, this.rangeValues, null, selectedIdx);
        // The worker runs in the background while writeSingleDevice below runs on the event
        // thread.
        sw.execute();
        // True only while writeSingleDevice runs.
        ConfigurationPanel.calibrationInProgress = true;
        this.owner.host.configurePanel.writeSingleDevice(this.device, "Sensor Range Switching in Progress..", ProgressDialogType.SENSOR_RANGE_SWITCH);
        ConfigurationPanel.calibrationInProgress = false;
    }
}
