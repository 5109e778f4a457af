/*
 * Shows one table row per event marker being applied and tracks how far the whole batch has got.
 * loadEvents flattens a nested session, source, recording and code map into PENDING rows, and
 * keeps each session's date text and code titles. updateEventStatus uses those lookups to find a
 * task's row, update its status and progress cell, and recompute the overall percentage. At 100 it
 * clears operationInProgress and enables the DONE button, which addButtons creates disabled.
 * loadEvents must run for a session before updates for it arrive.
 */
package com.elvazo.gui;

import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.guiComponents.ProgressCell;
import com.elvazo.guiComponents.ProgressCellRenderer;
import com.elvazo.guiComponents.StringTableModel;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.Recording;
import com.elvazo.model.Session;
import com.elvazo.processing.ClearSkyTask;
import com.elvazo.processing.DeviceProgress;
import com.elvazo.processing.TaskStatus;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.SwingConstants;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class ApplyEventsProgressPanel extends EditorWindow {
    // Row lists, tableData and every table lookup index columns as an ApplyEventsColumn constant
    // minus one, so this order must match those constants; the last name also picks the column
    // that gets the progress renderer.
    private static String[] columnNames = {"TRIAL", "CONFIG TIME", "SOURCE", "SESSION", "DEVICE", "STATUS", "PROGRESS"};
    public static final String[] doneButtonLabels = {"DONE"};
    private StringTableModel tableModel;
    private Object[][] tableData;
    // Each element is a five-string list in column order: trial name, session date text, source
    // name, recording number, and marker title or code.
    private ArrayList eventRows = new ArrayList();
    private TreeMap devicesByName;
    private double progress;
    private int totalEvents;
    // Raised for each matching row in an update with FAIL status; equal to totalEvents at
    // completion makes the footer report failure.
    private int failedEvents;
    private LinkedHashMap eventsByDevice;
    // Session key to that session's dateText; updateEventStatus turns a task's sourceName into the
    // CONFIG TIME value through it.
    private HashMap eventNames = new HashMap();
    // Session key to a code-to-title map, where a title may be empty; it lets updates match rows
    // that show either the title or the code.
    private HashMap markerValues = new HashMap();
    private static boolean showProgress = true;
    private DebugLogger eventLogger;

    public ApplyEventsProgressPanel(TreeMap devicesByName) {
        super("Apply Events Panel", null);
        this.eventLogger = new DebugLogger("DialogProgressApplyEvents", Boolean.valueOf(showProgress));
        this.setTitle("Event Marker Progress");
        this.setHeaderText("Applying Event Markers");
        this.secondaryTitle.setText("This operation may take a few moments..");
        this.setSize(925, 600);
        this.devicesByName = devicesByName;
        this.panelName = "Apply Events Panel";
        this.tableModel = new StringTableModel();
        this.tableModel.setColumnNames(columnNames);
        this.table.setModel(this.tableModel);
        this.table.setPreferredScrollableViewportSize(new Dimension(600, 700));
        this.table.getColumn(columnNames[columnNames.length - 1]).setCellRenderer(new ProgressCellRenderer());
        this.table.getColumnModel().getColumn(ApplyEventsColumn.TRIAL - 1).setPreferredWidth(135);
        this.table.getColumnModel().getColumn(ApplyEventsColumn.CONFIG_TIME - 1).setPreferredWidth(140);
        this.table.getColumnModel().getColumn(ApplyEventsColumn.SOURCE - 1).setPreferredWidth(50);
        this.table.getColumnModel().getColumn(ApplyEventsColumn.SESSION - 1).setPreferredWidth(50);
        this.table.getColumnModel().getColumn(ApplyEventsColumn.DEVICE - 1).setPreferredWidth(180);
        this.table.getColumnModel().getColumn(ApplyEventsColumn.STATUS - 1).setPreferredWidth(80);
        this.table.getColumnModel().getColumn(ApplyEventsColumn.PROGRESS - 1).setPreferredWidth(80);
        this.totalEvents = 0;
        this.failedEvents = 0;
        this.progress = 0.0D;
        // A 0 to 100 range lets the percentage be set directly; the text is set separately because
        // it shows one decimal.
        this.progressBar.setMaximum(100);
        this.progressBar.setStringPainted(true);
        this.progressBar.setString("0 %");
    }

    public final void addButtons() {
        for(int i = 0; i < doneButtonLabels.length; ++i) {
            JButton button;
            (button = new JButton(doneButtonLabels[i])).setName(doneButtonLabels[i]);
            // DONE starts disabled and updateEventStatus enables it once progress reaches 100, so
            // the panel cannot be closed through it mid-run.
            if (doneButtonLabels[i].equals("DONE")) {
                button.setEnabled(false);
            }
            button.setFocusPainted(false);
            button.setBackground(Color.white);
            button.setHorizontalAlignment(SwingConstants.CENTER);
            button.setMaximumSize(AppConstants.BUTTON_SIZE);
            button.setPreferredSize(AppConstants.BUTTON_SIZE);
            button.addMouseListener(AppUtils.createHandCursorListener());
            button.addActionListener(new ApplyEventsButtonListener(this));
            if (i == 0) {
                this.buttonPanel.add(Box.createHorizontalGlue());
            }
            this.buttonPanel.add(button);
        }
    }

    private void setHeaderText(String headerText) {
        this.primaryTitle.setText(headerText);
    }

    private void setFooterText(String footerText) {
        this.statusLabel.setText(footerText);
    }

    // markerState maps session key to RecordingSource, then to recording number, then to a list of
    // codes. Each session key is looked up in devicesByName. Rows are rebuilt on each call, but
    // eventNames and markerValues keep older keys.
    public final void loadEvents(LinkedHashMap markerState) {
        // Only updateEventStatus clears this, when overall progress reaches 100.
        this.operationInProgress = Boolean.TRUE;
        this.eventsByDevice = markerState;
        this.eventRows.clear();
        Iterator iterator = this.eventsByDevice.keySet().iterator();

        String profile;
        while(iterator.hasNext()) {
            profile = (String)iterator.next();
            LinkedHashMap map = (LinkedHashMap)this.eventsByDevice.get(profile);
            // Every session key must exist in devicesByName; a missing one gives null and the
            // dateText read throws.
            Session thisSession = (Session)this.devicesByName.get(profile);
            String filename2 = thisSession.dateText;
            this.eventNames.put(profile, filename2);
            Iterator iterator1 = map.keySet().iterator();

            while(iterator1.hasNext()) {
                RecordingSource c = (RecordingSource)iterator1.next();
                LinkedHashMap map1 = (LinkedHashMap)map.get(c);
                Iterator iterator2 = map1.keySet().iterator();

                while(iterator2.hasNext()) {
                    Integer i = (Integer)iterator2.next();
                    List codesUsed = (List)map1.get(i);

                    for(int j = 0; j < codesUsed.size(); ++j) {
                        String code = (String)codesUsed.get(j);
                        // The recording is looked up by its number for each code; its title for
                        // the code fills the DEVICE column.
                        Recording recording = (Recording)thisSession.getRecordings(c).get(i);
                        String markerValue = recording.findTitleByCode(code);
                        ArrayList<String> rowData = new ArrayList();
                        rowData.add(thisSession.name);
                        rowData.add(filename2);
                        rowData.add(c.getSourceName());
                        rowData.add(String.valueOf(i));
                        // An empty title falls back to the code, so code X1 with no title shows
                        // X1; updateEventStatus accepts either form.
                        rowData.add(markerValue.isEmpty() ? code : markerValue);
                        this.eventRows.add(rowData);
                        HashMap map2;
                        if ((map2 = (HashMap)this.markerValues.get(profile)) == null) {
                            map2 = new HashMap();
                        }

                        // A code used in several recordings of one session keeps the title from
                        // the last recording visited.
                        map2.put(code, markerValue);
                        this.markerValues.put(profile, map2);
                    }
                }
            }
        }

        this.totalEvents = this.eventRows.size();
        this.tableData = new Object[this.eventRows.size()][columnNames.length];

        for(int i = 0; i < this.eventRows.size(); ++i) {
            ProgressCell cell = new ProgressCell();
            this.tableData[i][0] = ((ArrayList)this.eventRows.get(i)).get(ApplyEventsColumn.TRIAL - 1);
            this.tableData[i][1] = ((ArrayList)this.eventRows.get(i)).get(ApplyEventsColumn.CONFIG_TIME - 1);
            this.tableData[i][2] = ((ArrayList)this.eventRows.get(i)).get(ApplyEventsColumn.SOURCE - 1);
            this.tableData[i][3] = ((ArrayList)this.eventRows.get(i)).get(ApplyEventsColumn.SESSION - 1);
            this.tableData[i][4] = ((ArrayList)this.eventRows.get(i)).get(ApplyEventsColumn.DEVICE - 1);
            // The ProgressCell placed here is later changed in place by updateEventStatus.
            this.tableData[i][5] = TaskStatus.PENDING.label;
            this.tableData[i][6] = cell;
        }

        this.tableModel.setRows(this.tableData);
        this.tableModel.fireTableDataChanged();
    }

    public final void updateEventStatus(ClearSkyTask taskInfo) {
        String filename = taskInfo.sourceName;
        // Null if loadEvents never saw this session, in which case no row's CONFIG TIME matches.
        String key = (String)this.eventNames.get(filename);
        RecordingSource c = null;
        String code = null;
        String eventName = null;
        int packetNum = 0;
        DeviceProgress value = null;
        TreeMap eventMap = taskInfo.itemsByKey;
        Iterator iterator = eventMap.keySet().iterator();

        // Only the last entry of itemsByKey in the TreeMap's key order survives this loop; its
        // config, code, recording number and status drive the row update.
        while(iterator.hasNext()) {
            String k = (String)iterator.next();
            value = (DeviceProgress)eventMap.get(k);
            c = value.deviceConfig;
            code = value.eventCode;
            packetNum = value.sessionNumber;
            // Throws if markerValues has no entry for this session.
            eventName = (String)((HashMap)this.markerValues.get(filename)).get(code);
        }

        // A row matches when date text, source name and recording number agree and the DEVICE
        // column holds the looked-up title or the raw code.
        for(int i = 0; i < this.table.getRowCount(); ++i) {
            String source = (String)this.table.getValueAt(i, ApplyEventsColumn.CONFIG_TIME - 1);
            String filename2 = (String)this.table.getValueAt(i, ApplyEventsColumn.SOURCE - 1);
            int tablePacket = Integer.valueOf((String)this.table.getValueAt(i, ApplyEventsColumn.SESSION - 1));
            String eventTitle = (String)this.table.getValueAt(i, ApplyEventsColumn.DEVICE - 1);
            if (source.equals(key) && filename2.equals(c.getSourceName()) && tablePacket == packetNum && (eventTitle.equals(eventName) || eventTitle.equals(code))) {
                ProgressCell cell = (ProgressCell)this.table.getValueAt(i, ApplyEventsColumn.PROGRESS - 1);
                // A failed row is filled to 100 in the error color, so it still counts as finished
                // in the overall average.
                if (value.status == TaskStatus.FAIL) {
                    ++this.failedEvents;
                    cell.progress = 100.0D;
                    Color color = AppConstants.ERROR_COLOR;
                    cell.color = color;
                } else {
                    // Other statuses take getPercent; anything over 100 is capped only in the
                    // overall sum.
                    cell.progress = value.getPercent();
                    Color color = AppConstants.PROGRESS_COLOR;
                    cell.color = color;
                }

                this.table.setValueAt(value.status.label, i, ApplyEventsColumn.STATUS - 1);
                this.table.setValueAt(cell, i, ApplyEventsColumn.PROGRESS - 1);
            }
        }

        this.tableModel.fireTableDataChanged();
        double newProgress = 0.0D;

        // each row counts at most 100 % towards the overall progress
        for(int row = 0; row < this.table.getRowCount(); ++row) {
            ProgressCell cell = (ProgressCell)this.table.getValueAt(row, ApplyEventsColumn.PROGRESS - 1);
            if (cell.progress > 100.0D) {
                newProgress += 100.0D;
            } else {
                newProgress += cell.progress;
            }
        }

        // Four rows at 100, 50, 0 and 120 sum to 250 after capping, giving 62.5. With no rows this
        // is 0 divided by 0, which Math.round below turns into 0.
        newProgress /= this.totalEvents;
        // Rounds to one decimal: 62.46 becomes 624.6, rounds to 625, then 62.5.
        this.progress = (double) Math.round(newProgress * 10.0D) / 10.0D;
        // The bar takes the truncated integer, 62 here, while its text and the footer show 62.5.
        this.progressBar.setValue((int) this.progress);
        this.progressBar.setString(this.progress + " %");
        this.setFooterText("Overall Status: " + this.progress + "% Complete");
        // Judged on the rounded value, so an average of 99.95 or more already counts as complete.
        if (this.progress >= 100.0D) {
            this.operationInProgress = Boolean.FALSE;
            this.setHeaderText("Apply Events Complete");
            // Failure is reported only when failedEvents equals totalEvents; a mix of failures and
            // successes gives the success footer.
            if (this.failedEvents == this.totalEvents) {
                this.progressBar.setForeground(AppConstants.ERROR_COLOR);
                this.setFooterText("Apply Events Failed!");
            } else {
                this.progressBar.setForeground(AppConstants.PROGRESS_COLOR);
                this.setFooterText("Apply Events Success!");
            }

            // Finds DONE by component name and enables it, undoing the disable in addButtons.
            for(int i = 0; i < this.buttonPanel.getComponentCount(); ++i) {
                if (this.buttonPanel.getComponent(i) instanceof JButton) {
                    JButton button;
                    if ((button = (JButton)this.buttonPanel.getComponent(i)).getName().equals(doneButtonLabels[0])) {
                        button.setEnabled(true);
                    }
                }
            }
        }

    }

    public final double getProgress() {
        return this.progress;
    }
}
