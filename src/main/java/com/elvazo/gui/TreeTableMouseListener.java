/*
 * Dispatches each mouse press on the trial tree table according to the clicked column. The
 * playback column starts playback of a trial, the open column shows a right-click popup, and the
 * sync column starts a Bluetooth sync task on its own thread. The configuration column loads a
 * node's devices into the configure panel, and the activity column opens an activity or gait
 * report. The shared DeviceManager panel supplies the table, console and main window, and the
 * popup item listeners reach it through this object. After the column work, the status text is
 * refreshed from the tree's selection and a pending database may be reselected.
 */
package com.elvazo.gui;

import static com.elvazo.treeTable.general.TreeTableColumns.ACTIVITY_COLUMN;
import static com.elvazo.treeTable.general.TreeTableColumns.CONFIG_COLUMN;
import static com.elvazo.treeTable.general.TreeTableColumns.OPEN_COLUMN;
import static com.elvazo.treeTable.general.TreeTableColumns.PLAYBACK_COLUMN;
import static com.elvazo.treeTable.general.TreeTableColumns.SYNC_COLUMN;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.dataprocessing.DataProcessingManager;
import com.elvazo.dataprocessing.MultiSessionSyncTask;
import com.elvazo.dataprocessing.SensorSyncTask;
import com.elvazo.driver.CommType;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.DeviceType;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.reports.DialogActivityReport;
import com.elvazo.gui.reports.GaitReport;
import com.elvazo.treeTable.common.TreeTableRenderer;
import com.elvazo.treeTable.general.NodeType;
import com.elvazo.treeTable.general.TreeNode;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.Recording;
import com.elvazo.model.Session;
import com.elvazo.model.TimeUtil;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * A MouseListener to be attached to the trial table.
 * <p>
 * Functionality includes a popup menu to open the directory of a trial's database, load an event
 * marker file or view/edit event markers, synchronising Bluetooth data, opening the configuration
 * view, showing activity and gait reports and starting the playback of a trial.
 */
final class TreeTableMouseListener extends MouseAdapter {

    /**
     * Package-visible so the popup item listeners created here can reach the table and main window
     * through it.
     */
    final DeviceManager panel;

    TreeTableMouseListener(DeviceManager panel) {
        this.panel = panel;
    }

    // * EVENT: On Mouse Entered **/
    @Override
    public final void mouseEntered(MouseEvent e) {
        // The tooltip is copied from the panel each time the pointer enters the table, so it
        // tracks whatever the panel reports at that moment.
        panel.table.setToolTipText(panel.getToolTipText());
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        Point p = e.getPoint();
        int selectedRow = panel.table.rowAtPoint(p);
        int selectedCol = panel.table.columnAtPoint(p);
        // Converted to a model index before the path lookup; the same model index is later written
        // into popup item names.
        selectedRow = panel.table.convertRowIndexToModel(selectedRow);
        // Check to see if there is no row, if there is
        // no row, do nothing.
        TreePath path = panel.table.getPathAtRow(selectedRow);
        // The label lets the configuration branch leave with break handleNode and still reach the
        // selection status update at the end, whereas the playback guards return and skip it.
        handleNode:
        if (path != null) {
            MainWindow mainWindow = (MainWindow) panel.mainWindow;
            TreeNode node = (TreeNode) path.getLastPathComponent();
            // PLAY BACK CONTROL BUTTON
            if (selectedCol == PLAYBACK_COLUMN - 1) {
                // Each of these three guards shows a warning and returns, so no playback list is
                // cleared and the status text is not updated.
                if (MainWindow.isPlaybackRunning()) {
                    JOptionPane.showMessageDialog(null,
                            "Data playback not available when a playback session is already underway!\n\nPlease press the stop button to stop the current playback session.",
                            "Playback not available", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                if (MainWindow.isRecording()) {
                    JOptionPane.showMessageDialog(null,
                            "Data playback not available when a trial recording or playback session is underway!\n\nPlease press the 'RESET' button on the 'MANAGE DEVICES' tab or restart the software.",
                            "Playback not available", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                if (panel.mainWindow.isBusy()) {
                    JOptionPane.showMessageDialog(null,
                            "Data playback not available when a trial recording or playback session is underway!\n\nPlease press the 'RESET' button on the 'MANAGE DEVICES' tab or restart the software.",
                            "Playback not available", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                // This clears the currently selected play back list.
                if (!MainWindow.getPlaybackSession().getItems().isEmpty()) {
                    // Any earlier playback list is cleared once the guards pass, even if the node
                    // then turns out not to be playable.
                    MainWindow.getPlaybackSession().clearItems();
                }
                if (node.isPlayable()) {
                    // Right clicking logs the button's screen coordinates. Left clicking
                    // starts the playback of the trial.
                    if (SwingUtilities.isRightMouseButton(e)) {
                        // convertPointToScreen changes p in place, so the logged values are screen
                        // coordinates, not table coordinates.
                        SwingUtilities.convertPointToScreen(p, e.getComponent());
                        panel.console.println((Object) ("Play button coordinate X" + p.x));
                        panel.console.println((Object) ("Play button coordinate Y" + p.y));
                    } else {
                        mainWindow.startPlayback(node.databaseName, node.sessionId, node.platform);
                    }
                }
            } else if (selectedCol == OPEN_COLUMN - 1) {
                // Only the right button opens a menu here; a left click in the open column does
                // nothing beyond the status update.
                if (SwingUtilities.isRightMouseButton(e)) {
                    if (node.nodeType == NodeType.TRIAL) {
                        JPopupMenu menu = new JPopupMenu();
                        JMenuItem openDir = new JMenuItem("Open directory");
                        JMenuItem loadEventMarker = new JMenuItem("Load Event Marker File");
                        // The row is kept as the item's name because the menu listeners only
                        // receive the MouseEvent and read the row back from its source.
                        openDir.setName(String.valueOf(selectedRow));
                        openDir.addMouseListener(new OpenDirectoryMenuListener(this));
                        loadEventMarker.setName(String.valueOf(selectedRow));
                        loadEventMarker.addMouseListener(new LoadEventMarkerMenuListener(this));
                        menu.add(openDir);
                        menu.add(loadEventMarker);
                        menu.show((JComponent) e.getSource(), e.getX(), e.getY());
                    } else if (node.nodeType == NodeType.IMPORTED_SESSION) {
                        JPopupMenu menu = new JPopupMenu();
                        JMenuItem editEventMarker = new JMenuItem("View/Edit Event Markers");
                        editEventMarker.setName(String.valueOf(selectedRow));
                        // The edit listener receives the node itself rather than reading a row
                        // from the item name.
                        editEventMarker.addMouseListener(new EventMarkerEditListener(this, node));
                        menu.add(editEventMarker);
                        menu.show((JComponent) e.getSource(), e.getX(), e.getY());
                    }
                }
            } else if (selectedCol == SYNC_COLUMN - 1) {
                // SYNCHRONIZE BUTTON
                if (node.platform == RecordingSource.PC_BT) {
                    // Sync only applies to PC Bluetooth recordings, and within them to an imported
                    // session that is syncable or a data source that is available.
                    if (node.nodeType == NodeType.IMPORTED_SESSION) {
                        if (node.syncable) {
                            HashMap<Integer, List<String>> recordedExpItemMap = new LinkedHashMap<>();
                            List<String> recordedExpItem = new ArrayList<>();
                            // The keyboard check is case-insensitive and matches the device type
                            // name anywhere in the segment name.
                            for (String segmentName : (Set<String>) node.recording.segments.keySet()) {
                                // Keyboard segments are left out.
                                if (!segmentName.toLowerCase()
                                        .contains(DeviceType.KEYBOARD.toString().toLowerCase())) {
                                    // The last three characters of each segment name are dropped,
                                    // e.g. "Wrist_ab1" becomes "Wrist_"; every name must be at
                                    // least three characters long or substring throws.
                                    recordedExpItem.add(segmentName.substring(0, segmentName.length() - 3));
                                }
                            }
                            // A single entry keyed by the session id is sent, whereas the data
                            // source branch sends one entry per recording.
                            recordedExpItemMap.put(node.sessionId, recordedExpItem);
                            // The sync panel is reset, then given the pending items and the
                            // database name, before the task starts.
                            mainWindow.syncPanel.resetProgress();
                            mainWindow.syncPanel.loadPendingData(recordedExpItemMap);
                            mainWindow.syncPanel.setSessionId(node.databaseName);
                            // We need to make a new sync task and display the Progress card.
                            DataProcessingManager syncManager = new DataProcessingManager();
                            LinkedHashMap<String, Object> segments = node.recording.segments;
                            String folderName = node.databaseName;
                            int id = node.sessionId;
                            String setName = node.session.name;
                            try {
                                // The task runs on a new thread so the event thread stays free;
                                // the catch only covers creating and starting the thread, not
                                // failures inside the task.
                                Thread t = new Thread(
                                        new SensorSyncTask(syncManager, segments, id, folderName,
                                                setName));
                                t.start();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // setWaitForData gets the same manager the task was given; here it is
                            // called before the progress card is shown, while the data source
                            // branch calls it after.
                            panel.mainWindow.setWaitForData(syncManager);
                            // Display Progress Card
                            mainWindow.syncLiveDataCards.setCard("SyncBTData Progress Card");
                            mainWindow.syncLiveDataCards.showCard("SyncBTData Progress Card");
                            // This progress card is modal, while the one for a data source is not.
                            mainWindow.syncLiveDataCards.setModal(true);
                            mainWindow.syncLiveDataCards.setVisible(true);
                        }
                    } else if (node.nodeType == NodeType.DATA_SOURCE) {
                        if (node.available) {
                            // Collect a set of experiment items that are in a trial
                            Session session = panel.trialSelection
                                    .getTrial(panel.getManagedTrials(), node.databaseName);
                            HashMap<Integer, List<String>> recordedExpItemMap = new LinkedHashMap<>();
                            // Each PC Bluetooth recording contributes its own list; unlike the
                            // imported session branch, keyboard segments are not filtered out
                            // here.
                            for (int recordingId : session.getRecordings(RecordingSource.PC_BT).keySet()) {
                                List<String> recordedExpItem = new ArrayList<>();
                                Set<String> segmentNameSet = session.getRecordings(RecordingSource.PC_BT)
                                        .get(recordingId).segments.keySet();
                                for (String segmentName : segmentNameSet) {
                                    recordedExpItem.add(segmentName.substring(0, segmentName.length() - 3));
                                }
                                recordedExpItemMap.put(recordingId, recordedExpItem);
                            }
                            mainWindow.syncPanel.resetProgress();
                            mainWindow.syncPanel.loadPendingData(recordedExpItemMap);
                            mainWindow.syncPanel.setSessionId(node.databaseName);
                            // We need to make a new sync task and display the Progress card.
                            DataProcessingManager syncManager = new DataProcessingManager();
                            // The whole recording map is passed to MultiSessionSyncTask, which
                            // gets the session's folder and name instead of the node's database
                            // name.
                            TreeMap<Integer, Recording> recordings = session.getRecordings(RecordingSource.PC_BT);
                            String folderName = session.folder;
                            String sessionName = session.name;
                            try {
                                Thread t = new Thread(
                                        new MultiSessionSyncTask(syncManager, recordings, folderName,
                                                sessionName));
                                t.start();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // Display Progress Card
                            mainWindow.syncLiveDataCards.setCard("SyncBTData Progress Card");
                            mainWindow.syncLiveDataCards.showCard("SyncBTData Progress Card");
                            mainWindow.syncLiveDataCards.setModal(false);
                            mainWindow.syncLiveDataCards.setVisible(true);
                            panel.mainWindow.setWaitForData(syncManager);
                        }
                    }
                }
                // BELOW IS THE TRIAL CONFIGURE PANEL
            } else if (selectedCol == CONFIG_COLUMN - 1) {
                // Set below from the database for imported sessions and for channels that were not
                // skipped.
                List<ShimmerDevice> devices = null;
                if (node.hasDeviceInfo()) {
                    if (node.nodeType == NodeType.IMPORTED_SESSION) {
                        devices = MainWindow.getDatabaseManager().findDevices(node.databaseName, node.sessionId, node.platform);
                    } else if (node.nodeType == NodeType.CHANNEL) {
                        if (!node.skipped) {
                            // For a channel, the lookup is narrowed to that one channel name.
                            devices = MainWindow.getDatabaseManager().findDevices(node.databaseName, node.sessionId,
                                    node.platform, Arrays.asList(node.channelName));
                        } else {
                            // Skipped channels and any other node types leave the branch without
                            // loading anything, going straight to the status update.
                            break handleNode;
                        }
                    } else {
                        break handleNode;
                    }

                    // Final pass to ensure that only supported devices are carried over to configuration.
                    Iterator<ShimmerDevice> iter = devices.iterator();
                    while (iter.hasNext()){
                        ShimmerDevice shimmerDevice = iter.next();
                        if(shimmerDevice.isUnsupported()){
                            iter.remove();
                        } else {
                            // Comm types to drop are gathered first and removed afterwards, so
                            // commTypes is not changed while it is being iterated.
                            List<CommType> commToRemoveList= new ArrayList<CommType>();
                            // Every comm type except the one resolved from the hardware revision
                            // and the node's recording source is removed, leaving at most that
                            // one.
                            CommType commResolved = TimeUtil.resolveConnection(shimmerDevice.hwRevision, node.platform);
                            for(CommType commTypeCurrent:shimmerDevice.commTypes){
                                if (commTypeCurrent != commResolved){
                                    commToRemoveList.add(commTypeCurrent);
                                }
                            }
                            
                            for(CommType commType:commToRemoveList){
                                shimmerDevice.removeCommType(commType);
                            }
                        }
                    }
                    // Only imported sessions get a warning when nothing is left; a channel with no
                    // supported device silently does nothing.
                    if (devices == null || devices.isEmpty()) {
                        if (node.nodeType == NodeType.IMPORTED_SESSION) {
                            JOptionPane.showMessageDialog(null, "Sorry, no selected Shimmer is supported for this feature, check back soon.", "Feature under development", JOptionPane.WARNING_MESSAGE);
                        }
                    } else {
                        // Boot into Configure view and load the devices
                        mainWindow.configurePanel.setOperation(ConfigOperation.MANAGE_DATA,
                                            DeviceManagerPanel.getFirstHardwareType(devices),
                                            devices);
                        ((MainWindow)panel.mainWindow).showCard("Configure Panel");
                        // Nodes with calibration open straight onto the calibration tab with its
                        // first row selected.
                        if (node.hasCalibration()) {
                            mainWindow.configurePanel.setCurrentTab(ConfigureTab.CALIBRATION);
                            // By Default select the first entry
                            mainWindow.configurePanel.selectRow(0);
                        }
                    }
                } else {
                    // Reached when the node carries no device information at all.
                    JOptionPane.showMessageDialog(null, "Sorry, this database was recorded with a previous version of " + AppConstants.APP_NAME + " in which this feature was not available.", "Feature under development", JOptionPane.WARNING_MESSAGE);
                }
            } else if (selectedCol == ACTIVITY_COLUMN - 1) {
                // Activity is checked first, so a node that is both activity and gait reportable
                // only gets the activity report.
                if (node.isActivityReportable()) {
                    List<TreeNode> datasourceList = new ArrayList<TreeNode>();
                    // A data source is walked two levels deep, through its sessions to their
                    // children, while for an imported session only its own children are checked.
                    if (node.nodeType == NodeType.DATA_SOURCE) {
                        for (TreeNode session : node.getChildren()) {
                            for (TreeNode child : session.getChildren()) {
                                if (child.isActivityChild()) {
                                    datasourceList.add(child);
                                }
                            }
                        }
                        // The parent node is put first only when more than one child qualifies:
                        // two children give [node, c1, c2], while one child gives just [c1].
                        if (datasourceList.size() > 1) {
                            datasourceList.add(0, node); // Add parent as first item
                        }
                    } else if (node.nodeType == NodeType.IMPORTED_SESSION) {
                        for (TreeNode child : node.getChildren()) {
                            if (child.isActivityChild()) {
                                datasourceList.add(child);
                            }
                        }
                        if (datasourceList.size() > 1) {
                            datasourceList.add(0, node); // Add parent as first item
                        }
                    }
                    // Any other reportable node type leaves the list empty, and the dialog is
                    // still created with it.
                    DialogActivityReport dialog = new DialogActivityReport(datasourceList);
                    dialog.setVisible(true);
                } else if (node.isGaitReportable()) {
                    List<TreeNode> datasourceList = new ArrayList<TreeNode>();
                    if (node.nodeType == NodeType.DATA_SOURCE) {
                        for (TreeNode session : node.getChildren()) {
                            for (TreeNode child : session.getChildren()) {
                                if (child.isGaitChild()) {
                                    datasourceList.add(child);
                                }
                            }
                        }
                        // For data sources, the gait comparison entry also depends on
                        // AppUtils.getInternalMode(). Imported sessions do not check it.
                        if (datasourceList.size() > 1 && AppUtils.getInternalMode()) {
                            datasourceList.add(0, node); // Add parent as first item
                        }
                    } else if (node.nodeType == NodeType.IMPORTED_SESSION) {
                        for (TreeNode child : node.getChildren()) {
                            if (child.isGaitChild()) {
                                datasourceList.add(child);
                            }
                        }
                        if (datasourceList.size() > 1) {
                            datasourceList.add(0, node); // Add parent as first item
                        }
                    }
                    // Same list rules as the activity report, apart from the extra internal mode
                    // check for data sources.
                    GaitReport dialog = new GaitReport(datasourceList);
                    dialog.setVisible(true);
                }

            }
        }

        // This block runs after every press that did not return early in the playback guards.
        TreeTableRenderer renderer = panel.table.tree;
        TreePath[] paths = renderer.getSelectionPaths();
        // getSelectionPaths gives null when no tree path is selected.
        if (paths == null) {
            panel.setStatus("No Trial Selected");
            // A pending database is reselected only when a pending node is stored and
            // hasPendingNode is also set.
            if (panel.pendingNode != null) {
                if (panel.hasPendingNode) {
                    TreeNode pendingNode = panel.pendingNode;
                    panel.selectDatabase(pendingNode.databaseName);
                }
            }
        } else {
            panel.setStatus("Trial Selected");
        }
    }
}
