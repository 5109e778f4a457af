/*
 * Device table that builds a tooltip for each cell from the column under the pointer. Storage,
 * firmware and status tips come from the cell text. MAC, board version and battery tips look up
 * the device by the row's MAC cell in MainWindow.getDeviceList and read its fields. The
 * DeviceTableColumns constants are 1-based, so every comparison subtracts one.
 */
package com.elvazo.gui;

import com.elvazo.driver.ShimmerBluetoothDevice;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.bluetooth.BtModelInfo;
import com.elvazo.driver.bluetooth.BtModelState;
import com.elvazo.driverUtilities.ShimmerBattStatusDetails;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.guiComponents.MixedTableModel;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

final class DeviceManagerTable extends JTable {

    private DeviceManagerPanel parent;

    DeviceManagerTable(DeviceManagerPanel parent, MixedTableModel model) {
        super(model);
        this.parent = parent;
    }

    /**
     * Swing calls this for each tooltip request; returning null shows no tooltip.
     */
    public final String getToolTipText(MouseEvent event) {
        Point p = event.getPoint();
        int row = rowAtPoint(p);
        int col = columnAtPoint(p);
        String tip = null;
        // Any RuntimeException thrown while building the tip, such as one from getValueAt or a
        // null field, is swallowed, and whatever tip held at that moment is returned, possibly
        // null.
        try {
            if (col == DeviceTableColumns.storageColumn - 1) {
                String coordinates = getValueAt(row, col).toString();
                // Only cells whose text holds a size unit get a tip; other storage text shows
                // none.
                if (coordinates.contains("MB") || coordinates.contains("GB")) {
                    tip = "Used / Available";
                }
            } else if (col == DeviceTableColumns.macColumn - 1) {
                // The MAC cell text is used as a search key; any device whose full address
                // contains it matches, which is why the tip can show the full address.
                ShimmerDevice dev = findDeviceByAddress(getValueAt(row, col).toString());
                if (dev != null) {
                    tip = "<html><b>Full MAC Address:</b> " + dev.macAddress;
                    if (dev instanceof ShimmerBluetoothDevice) {
                        BtModelInfo btModelInfo = ((ShimmerBluetoothDevice) dev).getBtModelInfo();
                        // The model name is added only after the model has been read, and the
                        // details line only when they are non-empty.
                        if (btModelInfo.state != BtModelState.NOT_READ) {
                            tip += "<br><b>BT Model:</b> " + btModelInfo.getModelName();
                        }
                        if (!btModelInfo.fullDetails.isEmpty()) {
                            tip += "<br><b>Full details:</b> " + btModelInfo.fullDetails;
                        }
                    }
                    // Closes the html tag in every path where dev was found.
                    tip += "</html>";
                }
            } else if (col == DeviceTableColumns.boardVersionColumn - 1) {
                // Looks up the device through the row's MAC column, since the board version cell
                // itself is not a key.
                ShimmerDevice dev = findDeviceByAddress(getValueAt(row, DeviceTableColumns.macColumn -1).toString());
                if(dev != null){
                    // No tooltip appears when versionCode equals 0xFF.
                    if(dev.boardVersion.versionCode != 0xFF) {
                        tip = "<html><b>Board Version:</b> " + dev.boardVersion.getVersionString() + "</html>";
                    }
                }
            } else if (col == DeviceTableColumns.firmwareColumn - 1) {
                // Firmware and status cells show their own full text, which helps when the column
                // is too narrow to display it.
                tip = getValueAt(row, col).toString();
            } else if (col == DeviceTableColumns.statusColumn - 1) {
                tip = getValueAt(row, col).toString();
            } else {
                if (col == DeviceTableColumns.batteryColumn - 1) {
                    // Battery details are read from the device's battStatus, not from the cell
                    // text.
                    ShimmerDevice dev = findDeviceByAddress(getValueAt(row, DeviceTableColumns.macColumn -1).toString());
                    if(dev != null){
                        ShimmerBattStatusDetails status = dev.battStatus;
                        tip = "<html><b>Status:</b> " + status.getStatus();
                        tip += "<br><b>Voltage:</b> " + status.getVoltage();
                        tip += "<br><b>Estimated Percentage:</b> " + status.getEstimatedPercentage();
                        // The raw ADC value is shown only in internal mode.
                        if (AppUtils.getInternalMode()) {
                            tip += "<br><b>ADC Value:</b> " + status.getAdcValue();
                        }
                        tip += "</html>";
                    }
                }
            }
        } catch (RuntimeException e1) {
        }
        return tip;
    }
    
    /**
     * Linear scan of MainWindow.getDeviceList(); returns the first match, or null if none.
     */
    private ShimmerDevice findDeviceByAddress(String address){
        for(ShimmerDevice dev : MainWindow.getDeviceList()){
            // Substring match, so the first device in list order wins when several addresses
            // contain the text.
            if(dev.macAddress.contains(address)){
                return dev;
            }
        }
        return null;
    }
}
