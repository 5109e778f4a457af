/*
 * Runs a firmware programming job over a set of devices and shows its progress in a five-column
 * table with an overall bar. populateDevices or populateSessions first resets the dialog and fills
 * the table with Pending rows. programDevices then reads the LOCATION column back, sizes the bar
 * to the row count and starts the job in the chosen mode. updateProgress rebuilds every row from a
 * CompositeTask and, once the task's transferred count reaches the bar maximum, settles the
 * header, buttons and flags. Device rows on each update are ordered by the sort column and
 * direction picked at populate time.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.DeviceSortColumn;
import com.elvazo.consensys.common.DeviceComparator;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.guiComponents.ProgressCell;
import com.elvazo.guiComponents.ProgressCellRenderer;
import com.elvazo.guiComponents.StringTableModel;
import com.elvazo.managers.queue.InfoSpan;
import com.elvazo.managers.sorting.TaskComparator;
import com.elvazo.managers.sorting.TaskSortField;
import com.elvazo.processing.BaseTask;
import com.elvazo.processing.BaseTaskGroup;
import com.elvazo.processing.CompositeTask;
import com.elvazo.processing.DeviceInfo;
import com.elvazo.processing.DeviceTask;
import com.elvazo.processing.DeviceTaskGroup;
import com.elvazo.processing.TaskStatus;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public final class FirmwareProgressPanel extends EditorWindow {
    /**
     * Index 0 (CANCEL) is the only button enabled at first, and its text becomes CLOSE when a run
     * ends.
     */
    private static String[] buttonLabels = new String[]{"CANCEL", "ERRORS", "DONE"};
    /**
     * STATUS is index 3 and PROGRESS is index 4. Index 2, FIRMWARE, gets the wider preferred width
     * in the constructor.
     */
    private static String[] columnNames = new String[]{"LOCATION", "BT RADIO ID", "FIRMWARE", "STATUS", "PROGRESS"};
    private StringTableModel tableModel;
    private MainWindow programmer;
    private BootstrapRepository firmwareWindow;
    /**
     * This value is shown in place of any empty location, radio id, firmware or description
     * string.
     */
    private String unknownValue = "Unknown";
    private Boolean enabledFlag = Boolean.TRUE;
    /**
     * Holds the direction from the last populate call, which is reused when sorting task rows in
     * updateProgress.
     */
    private Boolean ascending = Boolean.FALSE;
    private TaskComparator sortComparator = new TaskComparator();
    private DeviceComparator rowComparator = new DeviceComparator();
    /**
     * Set only by populateDevices. updateProgress maps it to a TaskSortField for device task
     * groups.
     */
    private DeviceSortColumn sortColumn;
    private int sortField;
    /**
     * Holds deep clones of the devices passed to populateDevices. They are sorted in place, and
     * each clone's location is used as a key into the device map.
     */
    private List deviceList = new ArrayList();
    private List sessionList = new ArrayList();
    private ErrorReportPanel errorPanel;
    /**
     * Holds DeviceMode.FULL or DeviceMode.BASIC, and programDevices picks the programming call
     * from it.
     */
    private int updateMode;

    public FirmwareProgressPanel(MainWindow programmer, BootstrapRepository firmwareWindow) {
        super("Firmware Progress Panel", programmer);
        this.updateMode = DeviceMode.FULL;
        this.setResizable(true);
        this.setTitle("Firmware Progress");
        this.setDialogText("Cancel firmware update?", "Are you sure you want cancel the firmware update?");
        this.programmer = programmer;
        this.firmwareWindow = firmwareWindow;
        // The panel is registered under "Firmware Error Panel", the name the ERRORS button asks
        // for. It is filled from the task when a run with failures ends.
        this.errorPanel = new ErrorReportPanel(this, "Review Errors", "Review errors in table below");
        this.cardPanel.add(this.errorPanel, "Firmware Error Panel");
        this.tableModel = new StringTableModel();
        this.tableModel.setColumnNames(columnNames);
        this.table.setModel(this.tableModel);
        this.table.setPreferredScrollableViewportSize(new Dimension(200, 400));
        // The column lookup by header text works because the names were set on the model before
        // the model was installed.
        this.table.getColumn("PROGRESS").setCellRenderer(new ProgressCellRenderer());
        this.table.getColumnModel().getColumn(2).setPreferredWidth(110);
    }

    @Override
    public final void addButtons() {
        Dimension size;
        (size = new Dimension()).width = 120;
        size.height = 35;

        // Uses the same layout as the base firmware panel (CANCEL, glue, ERRORS, a 10-pixel gap,
        // DONE), and each button also gets the hand-cursor mouse listener.
        for (int i = 0; i < buttonLabels.length; ++i) {
            JButton button;
            (button = new JButton(buttonLabels[i])).setName(buttonLabels[i]);
            button.setEnabled(false);
            button.setFocusPainted(false);
            button.setBackground(Color.white);
            button.setHorizontalAlignment(SwingConstants.CENTER);
            button.setMaximumSize(size);
            button.setPreferredSize(size);
            button.addMouseListener(AppUtils.createHandCursorListener());
            button.addActionListener(new FirmwarePanelButtonListener(this));
            this.buttonPanel.add(button);
            if (i == 0) {
                button.setEnabled(true);
                this.buttonPanel.add(Box.createHorizontalGlue());
            }

            if (i == 1) {
                this.buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
            }
        }

    }

    /**
     * Resets the dialog for a new run by showing the progress card, clearing the cancelling and
     * closing flags left from a previous run, and storing the sort direction. It also puts the
     * selected firmware file's name in the header, so a firmware file must be selected before this
     * is called.
     */
    private void prepareProgress(Boolean sortAscending) {
        this.showCard("Firmware Progress Panel");
        this.cancelling = Boolean.FALSE;
        this.closing = Boolean.FALSE;
        this.ascending = sortAscending;
        this.setHeaderText("Firmware Programming in Progress.. (" + this.firmwareWindow.getSelectedFirmwareFile().name + ")");
        String warning = "Do not undock or power off Shimmers while this dialog is open!";
        this.secondaryTitle.setText(warning);
        this.resetCancelButtons();
    }

    /**
     * Fills the table with one Pending row per listed device that the device map still holds and
     * that is docked or has a location containing "Dock". Devices are first counted to size the
     * row array, then sorted by the given column and direction, then written out. For example,
     * five devices with three matching give three rows. With an empty list the model is left as it
     * was.
     */
    public final void populateDevices(List devices, DeviceSortColumn column, Boolean sortAscending, int mode) {
        this.updateMode = mode;
        this.prepareProgress(sortAscending);
        this.sortColumn = column;
        this.deviceList.clear();

        for (Object item : devices) {
            // Only the clones are sorted below, so the caller's list keeps its order.
            this.deviceList.add((((ShimmerDevice) item).deepClone()));
        }

        ConcurrentSkipListMap deviceMap = this.programmer.getDeviceMap();
        int dockedCount = 0;

        int index;
        ShimmerDevice device;
        for (index = 0; index < this.deviceList.size(); ++index) {
            if ((device = (ShimmerDevice) deviceMap.get(((ShimmerDevice) this.deviceList.get(index)).location)) != null && (device.isDocked() || device.location.contains("Dock"))) {
                ++dockedCount;
            }
        }

        Object[][] rows = new Object[dockedCount][this.tableModel.getColumnCount()];
        if (this.deviceList != null && this.deviceList.size() > 0) {
            this.rowComparator.setSortColumn(column);
            if (sortAscending) {
                Collections.sort(this.deviceList, this.rowComparator);
            } else {
                Collections.sort(this.deviceList, Collections.reverseOrder(this.rowComparator));
            }

            int row = 0;
            for (index = 0; index < this.deviceList.size(); ++index) {
                // Values come from the device map entry, not the stored clone. row < dockedCount
                // keeps writes inside the array sized above.
                if ((device = (ShimmerDevice) deviceMap.get(((ShimmerDevice) this.deviceList.get(index)).location)) != null && (device.isDocked() || device.location.contains("Dock")) && row < dockedCount) {
                    rows[row][0] = device.location.equals("") ? this.unknownValue : device.location;
                    rows[row][1] = device.getMacIdParsed().equals("") ? this.unknownValue : device.getMacIdParsed();
                    rows[row][2] = device.getFirmwareVersion().equals("") ? this.unknownValue : device.getFirmwareVersion();
                    rows[row][3] = "Pending";
                    ProgressCell cell;
                    (cell = new ProgressCell()).progress = 0.0D;
                    rows[row][4] = cell;
                    ++row;
                }
            }

            this.tableModel.setRows(rows);
            this.tableModel.fireTableDataChanged();
        }

    }

    /**
     * Fills the table with one Pending row per span, in the order given. No dock check or sort is
     * done here, and sortColumn keeps its previous value.
     */
    public final void populateSessions(List spans, boolean sortAscending, int mode) {
        this.updateMode = mode;
        this.prepareProgress(sortAscending);
        this.sessionList.clear();

        for (Object value : spans) {
            InfoSpan span = (InfoSpan) value;
            // Each span becomes a DeviceInfo that holds only the location, radio id and firmware
            // version for display.
            this.sessionList.add(new DeviceInfo(span.location, span.btRadioId, span.getFirmwareVersion()));
        }

        if (this.sessionList != null && this.sessionList.size() > 0) {
            Object[][] rows = new Object[this.sessionList.size()][this.tableModel.getColumnCount()];

            for (int index = 0; index < this.sessionList.size(); ++index) {
                DeviceInfo info;
                if ((info = (DeviceInfo) this.sessionList.get(index)) != null) {
                    rows[index][0] = info.location.equals("") ? this.unknownValue : info.location;
                    rows[index][1] = info.btRadioId.equals("") ? this.unknownValue : info.btRadioId;
                    rows[index][2] = info.firmwareVersion.equals("") ? this.unknownValue : info.firmwareVersion;
                    rows[index][3] = "Pending";
                    ProgressCell cell;
                    (cell = new ProgressCell()).progress = 0.0D;
                    rows[index][4] = cell;
                }
            }

            this.tableModel.setRows(rows);
            this.tableModel.fireTableDataChanged();
        }

    }

    /**
     * Starts programming every device listed in the table, in row order, and marks the run as in
     * progress. Nothing starts when the table is empty.
     */
    public final void programDevices(boolean primaryOption, boolean secondaryOption, int programSetting) {
        ArrayList locations = new ArrayList();

        for (int row = 0; row < this.tableModel.getRowCount(); ++row) {
            StringTableModel model = this.tableModel;
            // Locations are read back from the table, so only the devices shown by the last
            // populate call are programmed.
            locations.add((String) model.getValueAt(row, model.indexOfColumn("LOCATION")));
        }

        if (locations.size() > 0) {
            // The bar maximum is the device count, and updateProgress ends the run when the task's
            // bytesTransferred equals it. With four locations, the run settles at 4.
            this.progressBar.setMaximum(locations.size());
            this.progressBar.setValue(0);
            // the jobs report to it from their start on
            new FirmwareProgressListener(this, locations);
            // FULL passes both options and the program setting, while BASIC passes only
            // primaryOption.
            if (this.updateMode == DeviceMode.FULL) {
                MainWindow.programFirmware(locations, this.firmwareWindow.getSelectedFirmwareFile(), primaryOption, secondaryOption, programSetting);
            } else if (this.updateMode == DeviceMode.BASIC) {
                MainWindow.programFirmwareBasic(locations, this.firmwareWindow.getSelectedFirmwareFile(), primaryOption);
            }

            this.setStatusText("Status: 0% Complete");
            // updateProgress writes status text and settles the run only while this flag is set.
            this.operationInProgress = Boolean.TRUE;
        }

    }

    /**
     * Rebuilds all table rows from the task's items and updates the bar and status. When the run
     * has reached the bar maximum, it also sets the final header, enables the buttons and clears
     * the run flags. An empty item map changes nothing.
     */
    public final void updateProgress(CompositeTask task) {
        TreeMap items = task.itemsByKey;

        try {
            if (items.keySet().size() > 0) {
                // There is one row per item, and rows are rebuilt from scratch on every call
                // rather than updated in place.
                Object[][] rows = new Object[items.size()][this.tableModel.getColumnCount()];
                int row;
                Iterator iterator;

                if (task instanceof DeviceTaskGroup) {
                    ArrayList deviceTasks = new ArrayList();
                    iterator = items.values().iterator();

                    DeviceTask deviceTask;
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        deviceTask = (DeviceTask) next;
                        deviceTasks.add(deviceTask);
                    }

                    // Maps the device sort column onto the matching task field, falling back to
                    // LOCATION, so task rows keep the order shown before programming.
                    if (!this.sortColumn.equals(DeviceSortColumn.LOCATION)) {
                        if (this.sortColumn.equals(DeviceSortColumn.BT_RADIO_ID)) {
                            this.sortField = TaskSortField.BT_RADIO_ID;
                        } else if (this.sortColumn.equals(DeviceSortColumn.FIRMWARE)) {
                            this.sortField = TaskSortField.FIRMWARE;
                        } else {
                            this.sortField = TaskSortField.LOCATION;
                        }
                    } else {
                        this.sortField = TaskSortField.LOCATION;
                    }

                    this.sortComparator.setSortField(this.sortField);
                    if (this.ascending) {
                        Collections.sort(deviceTasks, this.sortComparator);
                    } else {
                        Collections.sort(deviceTasks, Collections.reverseOrder(this.sortComparator));
                    }

                    row = 0;
                    iterator = deviceTasks.iterator();

                    while (iterator.hasNext()) {
                        deviceTask = (DeviceTask) iterator.next();
                        rows[row][0] = deviceTask.deviceDetails.location.equals("") ? this.unknownValue : deviceTask.deviceDetails.location;
                        rows[row][1] = deviceTask.deviceDetails.btRadioId.equals("") ? this.unknownValue : deviceTask.deviceDetails.btRadioId;
                        rows[row][2] = deviceTask.deviceDetails.firmwareVersion.equals("") ? this.unknownValue : deviceTask.deviceDetails.firmwareVersion;
                        rows[row][3] = deviceTask.status.label;
                        ProgressCell cell;
                        cell = new ProgressCell();
                        cell.progress = deviceTask.getPercent();
                        // The cell uses okColor unless the task failed outright or was cancelled.
                        // When trueValue is set, a task that has not failed shows its description,
                        // or its status message if the description is empty. A failed or cancelled
                        // cell gets no label set here.
                        if (deviceTask.status != TaskStatus.FAIL_OUTRIGHT && deviceTask.status != TaskStatus.CANCELLED) {
                            cell.color = AppConstants.okColor;
                            if (trueValue) {
                                String description;
                                if (!(description = deviceTask.description).isEmpty()) {
                                    cell.label = description;
                                } else {
                                    cell.label = deviceTask.getStatusMessage();
                                }
                            }
                        } else {
                            cell.color = AppConstants.errorColor;
                        }

                        // A finished cell, at 100 or more, has its label cleared.
                        if (trueValue && cell.progress >= 100.0D) {
                            cell.label = "";
                        }

                        rows[row][4] = cell;
                        ++row;
                    }
                } else if (task instanceof BaseTaskGroup) {
                    ArrayList baseTasks = new ArrayList();
                    iterator = items.values().iterator();

                    BaseTask baseTask;
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        baseTask = (BaseTask) next;
                        baseTasks.add(baseTask);
                    }

                    row = 0;
                    iterator = baseTasks.iterator();

                    while (iterator.hasNext()) {
                        baseTask = (BaseTask) iterator.next();
                        rows[row][0] = baseTask.description.equals("") ? this.unknownValue : baseTask.description;
                        rows[row][1] = baseTask.baseDetails.btRadioId.equals("") ? this.unknownValue : baseTask.baseDetails.btRadioId;
                        rows[row][2] = baseTask.baseDetails.firmwareVersion.equals("") ? this.unknownValue : baseTask.baseDetails.firmwareVersion;
                        rows[row][3] = baseTask.status.label;
                        ProgressCell cell;
                        cell = new ProgressCell();
                        cell.progress = baseTask.getPercent();
                        if (baseTask.status != TaskStatus.FAIL_OUTRIGHT && baseTask.status != TaskStatus.CANCELLED) {
                            cell.color = AppConstants.okColor;
                        } else {
                            cell.color = AppConstants.errorColor;
                        }

                        // Unlike device rows, base rows show the status message whatever the
                        // status or percent.
                        if (trueValue) {
                            cell.label = baseTask.getStatusMessage();
                        }

                        rows[row][4] = cell;
                        ++row;
                    }
                }

                // The bar value is bytesTransferred truncated to int, on the same scale as the
                // maximum set in programDevices.
                this.progressBar.setValue((int) task.bytesTransferred);
                if (this.operationInProgress) {
                    // While a cancel is pending, the status and bar switch to the error colour.
                    // Otherwise they show the task's percent text in the ok colour.
                    if (this.cancelling) {
                        this.setStatusText("Status: Cancelling Firmware Programming..");
                        this.progressBar.setForeground(AppConstants.errorColor);
                    } else {
                        this.setStatusText("Status: " + task.getPercentText() + "% Complete");
                        this.progressBar.setForeground(AppConstants.okColor);
                    }
                }

                // This block runs once per run, because operationInProgress is cleared at its end
                // and later calls with the same totals skip it.
                if (task.bytesTransferred == this.progressBar.getMaximum() && this.operationInProgress) {
                    // A positive failedCount fills the error panel; when it equals the maximum,
                    // the whole run is reported as failed.
                    if (task.failedCount > 0) {
                        if (task.failedCount == this.progressBar.getMaximum()) {
                            this.progressBar.setForeground(AppConstants.errorColor);
                            this.setHeaderText("Firmware Programming Failed (" + this.firmwareWindow.getSelectedFirmwareFile().name + ")");
                            this.setStatusText("Status: Firmware Programming Failed");
                        } else if (!this.cancelling) {
                            this.setHeaderText("Firmware Programming Completed with Errors (" + this.firmwareWindow.getSelectedFirmwareFile().name + ")");
                        }

                        this.errorPanel.populateTable(task);
                        // Cancellation overrides the failure headers. With maximum 4 and
                        // failedCount 4 while cancelling, Failed is set first and then replaced by
                        // Cancelled. With failedCount 1 and no cancel, the header reads Completed
                        // with Errors.
                        if (this.cancelling) {
                            this.setHeaderText("Firmware Programming Cancelled (" + this.firmwareWindow.getSelectedFirmwareFile().name + ")");
                            this.setStatusText("Status: Firmware Programming Cancelled");
                        }
                    } else {
                        // With no failures the header reads Complete, even if a cancel was
                        // requested.
                        this.progressBar.setForeground(AppConstants.okColor);
                        this.setHeaderText("Firmware Programming Complete (" + this.firmwareWindow.getSelectedFirmwareFile().name + ")");
                    }

                    // Every button is enabled, and CANCEL is relabelled CLOSE, which
                    // FirmwarePanelButtonListener matches by text to close the dialog.
                    for (row = 0; row < this.buttonPanel.getComponentCount(); ++row) {
                        if (this.buttonPanel.getComponent(row) instanceof JButton) {
                            JButton button;
                            (button = (JButton) this.buttonPanel.getComponent(row)).setEnabled(true);
                            if (button.getText().contains("CANCEL")) {
                                button.setText("CLOSE");
                            }

                            // Buttons are made visible only when failedCount is positive.
                            if (task.failedCount > 0) {
                                button.setVisible(true);
                            }
                        }
                    }

                    // Run state is reset before any close, so a close request made during the run,
                    // kept in closing, is honoured only now that the job has ended.
                    this.operationInProgress = Boolean.FALSE;
                    this.cancelling = Boolean.FALSE;
                    this.disposeOptionDialogs();
                    if (this.closing) {
                        this.closeDialog();
                    }
                }

                this.tableModel.setRows(rows);
                this.tableModel.fireTableDataChanged();
            }

        } catch (Exception e) {
            // Any exception while rebuilding, such as a failed cast, is printed and the update is
            // dropped, leaving the table's earlier rows in place.
            Exception error = e;
            e.printStackTrace();
        }
    }

    /**
     * This and setStatusText are thin wrappers over the inherited primaryTitle and statusLabel
     * labels.
     */
    private void setHeaderText(String text) {
        this.primaryTitle.setText(text);
    }

    private void setStatusText(String text) {
        this.statusLabel.setText(text);
    }
}
