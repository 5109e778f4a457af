/*
 * Mirrors the file format check. Choosing formatted local timestamps while .mat is the file format
 * shows a notice and switches the format selector to .csv. The panel's timestamp type is then set
 * from the selected index and echoed to the console.
 */
package com.elvazo.gui;

import com.elvazo.database.DatabaseHandler.EXPORT_TIMESTAMP_TYPE;
import com.elvazo.driverUtilities.FileFormat;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * {@link ActionListener} for {@link DeviceManager#timestampSelector}, warns the user if incompatible options are
 * selected.
 * @see DeviceManager#timestampSelector
 */
final class TimestampFormatChangeListener implements ActionListener {

    private DeviceManager panel;

    TimestampFormatChangeListener(DeviceManager panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int selII = DeviceManager.timestampSelector.combo.getSelectedIndex();
        if (selII == TimestampFormat.FORMATTED_LOCAL.ordinal() && DeviceManager.fileFormatSelector.combo.getSelectedIndex() == FileFormat.MAT.ordinal()) {
            JOptionPane.showMessageDialog(null, "Timestamp Format of \"Formatted Local\" is incompatible with File Format \".mat\"! \n\nFile Format will be changed to \".csv\"", "Invalid File Format", JOptionPane.INFORMATION_MESSAGE);
            DeviceManager.fileFormatSelector.combo.setSelectedIndex(FileFormat.CSV.ordinal());
        }
        // Relies on the timestamp combo listing its items in the declaration order of
        // EXPORT_TIMESTAMP_TYPE.
        panel.timestampType = EXPORT_TIMESTAMP_TYPE.values()[selII];
        panel.console.println((Object) String.valueOf(panel.timestampType));
    }
}
