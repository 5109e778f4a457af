/*
 * Action listener that starts a named device test. It builds a fresh console dialog on the live
 * data panel and registers a StatusMessageListener on the node's device, so status text reaches
 * that console. It then runs the test on a new thread. The panel's firstLoad flag is false while
 * that thread runs, which TestDialogWindowListener reads to block closing, and the shared test
 * button is enabled again when the thread ends.
 */
package com.elvazo.gui;

import com.elvazo.comms.ConnectionListener;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.crc.CrcModeSource;
import com.elvazo.driver.DeviceTest;
import com.elvazo.driver.ShimmerBluetoothDevice;
import com.elvazo.treeTable.liveData.LiveDataNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

final class TestLaunchListener implements ActionListener {
    private String selectedName;
    private LiveDataNode node;
    /**
     * Package-visible so that StatusMessageListener can reach the live data panel through this
     * listener.
     */
    final LiveDataTreeOwner owner;

    TestLaunchListener(final LiveDataTreeOwner pci, final String strin,
            final LiveDataNode rnpi) {
        this.owner = pci;
        this.selectedName = strin;
        this.node = rnpi;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {

        final LiveDataPanel outerSettingsPanel = owner.liveDataPanel;
        // Each launch gets a new read-only console pane, so text from an earlier test is not
        // carried over.
        outerSettingsPanel.consoleTextPane = new JTextPane();
        outerSettingsPanel.consoleTextPane.setEditable(false);
        final FontMetrics metrics = outerSettingsPanel.consoleTextPane
                .getFontMetrics(outerSettingsPanel.consoleTextPane.getFont());
        // The pane is wide enough for 80 'W' characters in its own font and 600 pixels high; for
        // example, a 'W' 10 pixels wide gives a width of 800.
        outerSettingsPanel.consoleTextPane
                .setPreferredSize(new Dimension(
                        metrics.charWidth('W') * 80,
                        600));

        final JScrollPane scrollpane = new JScrollPane(
                outerSettingsPanel.consoleTextPane);

        // Any earlier dialog that is still showing is disposed before the field is replaced.
        if (outerSettingsPanel.dialog.isVisible()) {
            outerSettingsPanel.dialog.dispose();
        }
        outerSettingsPanel.dialog = new JDialog();

        outerSettingsPanel.dialog.setIconImage(AppConstants.appIcon);
        outerSettingsPanel.dialog.setLayout(new BorderLayout());
        // The dialog is made visible before its content is added; pack then sizes it to fit the
        // scroll pane.
        outerSettingsPanel.dialog.setVisible(true);
        outerSettingsPanel.dialog.add(scrollpane, BorderLayout.CENTER);
        outerSettingsPanel.dialog.setAlwaysOnTop(true);
        outerSettingsPanel.dialog
                .setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        outerSettingsPanel.dialog.pack();

        outerSettingsPanel.dialog.addWindowListener(new
                TestDialogWindowListener(outerSettingsPanel));

        System.out.println("Selected: " + this.selectedName);
        final DeviceTest device;
        // The test is looked up by the selected name; a name missing from testsByName yields null.
        device = (DeviceTest) ShimmerBluetoothDevice.testsByName.get(this.selectedName);
        // Registering before the thread starts lets status messages from the whole run reach the
        // console.
        final ConnectionListener connectionStatus = new StatusMessageListener(this);
        ((CrcModeSource) LiveDataPanel.bluetoothManager().getDevice(node.deviceId))
                .addConnectionListener(connectionStatus);
        final LiveDataNode n = this.node;
        final Thread test = new Thread(() -> {

            try {
                // The false-result path and the exception path both restore firstLoad, enable the
                // button, dispose the dialog and show the failure dialog. A successful run
                // restores the flag and the button but keeps the dialog open.
                owner.liveDataPanel.firstLoad = false;
                if (!((CrcModeSource) LiveDataPanel.bluetoothManager()
                        .getDevice(n.deviceId))
                                .runTest(device)) {
                    owner.liveDataPanel.firstLoad = true;
                    MainWindow.testButton.setEnabled(true);
                    owner.liveDataPanel.dialog.dispose();
                    DockCardPanel.showTestFailedDialog(MainWindow.testButton);
                    return;
                }
                owner.liveDataPanel.firstLoad = true;
                MainWindow.testButton.setEnabled(true);
            } catch (Exception ex) {
                ex.printStackTrace();
                owner.liveDataPanel.firstLoad = true;
                MainWindow.testButton.setEnabled(true);
                owner.liveDataPanel.dialog.dispose();
                DockCardPanel.showTestFailedDialog(MainWindow.testButton);
            }
        });
        test.start();
    }
}
