/*
 * Saves the selected Bluetooth devices as one list in the database, keyed by the first selected
 * device's start time.
 */
package com.elvazo.consensysApi.GuiExample;

import com.almworks.sqlite4java.SQLiteException;
import com.elvazo.driver.ShimmerDevice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import javax.swing.JOptionPane;

final class SaveListListener
implements ActionListener {
    private LauncherConsensysApi launcher;

    SaveListListener(LauncherConsensysApi launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        List<ShimmerDevice> devices = this.launcher.getSelectedBtDevices();
        // Expects at least one selected device; only the first device supplies the key, written as
        // a decimal string, so 1500 becomes "1500", while the whole list is saved under it.
        String startTime = Long.toString(devices.get(0).getStartTime());
        // SQLite failures are printed and reported to the user.
        try {
            LauncherConsensysApi.database.saveList(startTime, devices);
        }
        catch (SQLiteException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "The device list could not be saved: " + e.getMessage(), "Save list", JOptionPane.ERROR_MESSAGE);
        }
    }
}
