/*
 * Reacts to a change of export file format. Picking .mat while the panel's timestamp type is
 * formatted local shows a notice and switches the timestamp selector to Unix. The delimiter
 * selector is then enabled for every format except .mat, and the panel's delimiter is taken from
 * the delimiters array and echoed to the console.
 */
package com.elvazo.gui;

import com.elvazo.database.DatabaseHandler.EXPORT_TIMESTAMP_TYPE;
import com.elvazo.driverUtilities.FileFormat;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * {@link ActionListener} for {@link DeviceManager#fileFormatSelector}, warns the user if incompatible options are
 * selected.
 * @see DeviceManager#fileFormatSelector
 */
final class FileFormatChangeListener2 implements ActionListener {

    private DeviceManager panel;

    FileFormatChangeListener2(DeviceManager panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int selII = DeviceManager.fileFormatSelector.combo.getSelectedIndex();
        if (selII == FileFormat.MAT.ordinal() && panel.timestampType == EXPORT_TIMESTAMP_TYPE.FORMATTED_LOCAL) {
            JOptionPane.showMessageDialog(null, "File Format \".mat\" is incompatible with Timestamp Format of \"Formatted Local\"! \n\nTimestamp Format will be changed to \"Unix\" \n\nFile Delimiter is unavailable for File Format \".mat\"", "Invalid Timestamp Format", JOptionPane.INFORMATION_MESSAGE);
            DeviceManager.timestampSelector.combo.setSelectedIndex(TimestampFormat.UNIX.ordinal());
        }
        DeviceManager.delimiterSelector.combo.setEnabled(DeviceManager.fileFormatSelector.combo.getSelectedIndex() != FileFormat.MAT.ordinal());
        // The delimiter is looked up with the file format index, so the delimiters array must be
        // ordered like the format combo.
        panel.delimiter = DeviceManager.delimiters[selII];
        panel.console.println((Object) panel.delimiter);
    }
}
