package com.elvazo.gui.progressImport;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensysApi.Abstract.DeviceRegistry;
import com.elvazo.database.DatabaseManager;
import com.elvazo.driverUtilities.DataFileInfo;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.CardDialog;
import com.elvazo.gui.FailureReportPanel;
import com.elvazo.gui.MainWindow;
import com.elvazo.gui.ProcessStage;
import com.elvazo.guiComponents.ProgressCell;
import com.elvazo.guiComponents.ProgressCellRenderer;
import com.elvazo.guiComponents.StringTableModel;
import com.elvazo.managers.dataImportManager.DataImportManager;
import com.elvazo.processing.ImportType;
import com.elvazo.progress.ProgressDetails;
import com.elvazo.processing.SessionDetails;
import com.elvazo.processing.SessionProgressDetails;
import com.elvazo.processing.TaskStatus;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * Import progress panel
 * Displays the progress of importing data with the option of reviewing failed
 * imported data
 */
public final class ImportProgressPanel extends ImportPanelBase {
    /**
     * Package-private so ImportButtonListener can call refreshDatabase on it when DONE is pressed.
     */
    DatabaseManager databaseManager;

    // consists of two buttons REVIEW and DONE at the bottom of progress panel
    // which are used by the user to review the data and finish the import flow
    // process
    public static final String[] buttonNames = { "REVIEW", "DONE" };

    /**
     * Created in initTable; every other method assumes initTable has already run.
     */
    private StringTableModel tableModel;

    // the main table will be made up of the following columns
    private static String[] columnNames = { "TRIAL", "CONFIGURATION TIME", "SESSION ID", "SIZE", "STATUS", "PROGRESS" };

    // this map stores all the imported sessions, the key is the trial name with the
    // configuration time appended and the value is another map
    // with the session id as the key and the data files of the session as the value
    private TreeMap importedSessions;

    private LinkedHashMap sessionRowsByTrial = new LinkedHashMap();

    private LinkedHashMap sessionRowsById = new LinkedHashMap();

    //stores all the session information which will be placed in the main table
    private ArrayList rowData = new ArrayList();

    // hold the data of sessions that are to be imported 
    // key is the trial name and the value is a map where the key is the session
    // id and the value is a map of the data files
    TreeMap sessionsToImport = new TreeMap();
    
    // holds the progress of each trial and session id
    private SessionProgressDetails pendingDetails;

    // holds the data of the temporary files that are to be deleted
    private TreeMap tempFilesToDelete = new TreeMap();
    
    // holds the progress of each trial and session id
    private SessionProgressDetails deleteDetails;
    
    //holds the deleted data that is shown for review
    private TreeMap reviewedDeletedData = new TreeMap();

    //status shown for the sessions listed in the main table
    private String currentStatus = TaskStatus.PENDING.label;

    // holds all the trial names displayed in the main table
    private String trialNames[];

    // holds all the configuration times displayed in the main table
    private String configTimes[];

    // panel that displays the failed imports
    private FailureReportPanel importErrorPanel;

    // instance of the invoking main frame
    private MainWindow mainWindow;

    // enable logging output. to disable simply change value to false
    private DebugLogger logger = new DebugLogger(getClass().getSimpleName(), true);

    /**
     * parent is used both as the controller passed to the superclass and as mainWindow.
     */
    public ImportProgressPanel(MainWindow parent, CardDialog parentDialog, TreeMap importData) {
        // "Import Progress Panel" is also the card name that startImport passes to setCurrentPanel
        // and showCard.
        super("Import Progress Panel", parent, parentDialog, ProcessStage.IMPORT, importData);
        mainWindow = parent;

        // initialize titles
        primaryTitle.setText("Importing Data in Progress..");
        secondaryTitle.setText("Do not remove or power off the Shimmers while this dialog is open!");

        // Must run before any populate, reset or update call, since they all use tableModel and
        // the PROGRESS column renderer.
        initTable();

        // initialize progress bar and status
        progressBar.setMaximum(100);
        progressBar.setStringPainted(true);
        progressBar.setString("0 %");

        //get the instance of the database manager
        databaseManager = DatabaseManager.getInstance();

        // initialize the error panel and add to the card layout
        importErrorPanel = new FailureReportPanel(this,
                                                            "The following files failed to import!",
                                                            "Re-Dock the Shimmer(s) listed below and attempt the import procedure again!");

        // ImportButtonListener shows this card by the same name, "Import Error Panel", when REVIEW
        // is pressed.
        cards.add(importErrorPanel, "Import Error Panel");
    }

    /**
     * Initializes the main table.
     * The columns within the table will be of the following: Trial, configuration time, session id, size, status and progress
     */
    @Override
    public final void initTable() {
        // setup model

        tableModel = new StringTableModel();

        tableModel.setColumnNames(columnNames);

        table.setModel(tableModel);
        table.setPreferredScrollableViewportSize(new Dimension(200, 400));

        //the progress column uses a specific renderer
        table.getColumn("PROGRESS").setCellRenderer(new ProgressCellRenderer());

        //set the size of the table columns

        table.getColumnModel().getColumn(0).setPreferredWidth(125);
        // Widths follow the order of columnNames: 0 trial, 1 configuration time, 2 session id, 3
        // size, 4 status, 5 progress.
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
        table.getColumnModel().getColumn(2).setPreferredWidth(60);
        table.getColumnModel().getColumn(3).setPreferredWidth(70);
        table.getColumnModel().getColumn(4).setPreferredWidth(80);
        table.getColumnModel().getColumn(5).setPreferredWidth(70);

    }

    /**
     * Places two buttons at the bottom of the panel.
     * The first button "REVIEW" is hidden by default, after the import is completed with failed files
     * it is shown and the user can use it to review the failed imported files.
     * The second button "DONE" is enabled after the import is completed, it allows the user to finish the process.
     */
    @Override
    public final void populateButtons() {
        Dimension dimension = new Dimension();
        dimension.width = 120;
        dimension.height = 35;

        // Index 0 is REVIEW, hidden until a finished import reports failed files. Index 1 is DONE,
        // disabled until the overall progress reaches 100.
        for (int count = 0; count < buttonNames.length; count++) {
            JButton button = new JButton(buttonNames[count]);

            if (count == 0)
                button.setVisible(false);
            else
                button.setEnabled(false);

            // Buttons are matched by name, not text, because the listener relabels REVIEW to
            // "REVIEW DELETED" and "REVIEW IMPORTED".
            button.setName(buttonNames[count]);
            button.setFocusPainted(false);
            button.setBackground(Color.white);
            button.setHorizontalAlignment(SwingConstants.CENTER);
            button.setMaximumSize(dimension);
            button.setPreferredSize(dimension);
            button.addMouseListener(AppUtils.createHandCursorListener());
            // Each button gets its own listener, which dispatches on the button name.
            button.addActionListener(new ImportButtonListener(this));

            buttonPanel.add(button);

            // The glue goes only after the first button, so it sits between REVIEW and DONE.
            if (count == 0) {
                buttonPanel.add(Box.createHorizontalGlue());
                buttonPanel.add(Box.createHorizontalGlue());
                buttonPanel.add(Box.createHorizontalGlue());
            }
        }

    }

    /**
     * Set the title shown in the import progress panel
     * 
     * @param title The	title shown in the progress panel
     */
    private void setTitle(String title) {
        primaryTitle.setText(title);
    }

    /**
     * Set the subtitle shown in the import progress panel
     * 
     * @param title The	subtitle shown in the progress panel
     */
    private void setSubtitle(String title) {
        secondaryTitle.setText(title);
    }


    /**
     * Set the status text shown in the Import progress panel
     * 
     * @param status The status text shown in the progress panel
     */
    private void setStatusText(String status) {
        statusLabel.setText(status);
    }

    /**
     * This method is called from the ImportFlow process
     * The method starts the progress panel and shows the panel in the CardDialog,
     * it also resets the progress of the progress bar and sets the titles.
     * 
     * The method will then populate the main table with the data to be imported
     * 
     * @param importData The data to be imported
     */
    public final void startImport(List importData) {

        //reset the dialog to importProgress card
        dialogWindow.setCurrentPanel("Import Progress Panel");

        //reset progress and status
        resetProgress();

        //set the titles shown in the progress panel
        setTitle("Importing sessions..");
        setSubtitle("Do not remove or power off the Shimmers while this dialog is open!");

        // resetProgress above clears the stored import and delete details and the reviewed delete
        // data, so a new run starts without the previous results.
        showCard("Import Progress Panel");

        //grouping the data to be imported into key value pairs
        importedSessions = DataImportManager.groupByTrial(importData);

        //populate the main table using the map containing data to be imported
        populateTable(importedSessions);

    }
    
    /**
     * This method is called to allow a user to re-dock previously failed sessions
     * The method will accept a map that holds only the previously failed sessions
     * 
     * @param mapOfFailedSessions        The data to be imported
     */
    public final void startSessionImport(TreeMap mapOfFailedSessions) {

        //set the titles shown in the progress panel
        setTitle("Importing sessions..");
        // Unlike startImport, this keeps the current card and progress state. sessionsToImport is
        // replaced, and refreshImportDisplay and the DONE handler read it later.
        setSubtitle("Do not remove or power off the Shimmers while this dialog is open!");

        //this map holds only the failed sessions and after they are re-docked the data is held
        //within this map
        sessionsToImport = mapOfFailedSessions;

        //populate the main table using the map containing data to be imported
        populateTable(sessionsToImport);

    }

    /**
     * Sets the titles for deleting the temporary files and populates the main table
     * with the data to be deleted
     * 
     * @param deleteData The data to be deleted
     */
    public final void startDeleteFlow(List deleteData) {

        //set the titles shown in the progress panel
        setTitle("Deleting temporary files..");
        // tempFilesToDelete is the map that showDeleteReview later filters for review.
        setSubtitle("Do not remove or power off the Shimmers while this dialog is open!");

        //grouping the data to be deleted into key value pairs
        tempFilesToDelete = DataImportManager.groupByTrial(deleteData);

        //populate the main table using the map containing data to be deleted
        populateTable(tempFilesToDelete);

    }
    
    
    /**
     * Updates the status and progress of each trial listed in the main table.
     * The method is invoked by processing classes that update the progress while files
     * are being imported or deleted.
     * 
     * The method will iterate through each key in the map of sessions and compare the trial name,
     * configuration time and session id values shown in the table and set the status and progress column values.
     * 
     * Once the overall progress reaches 100% the review and done buttons are updated.
     * 
     * @param detailsAllSessions    Holds the details of all the files over all the trials that are either being imported or deleted 
     */
    public final void updateProgress(SessionProgressDetails detailsAllSessions) {
        
        // A null update is logged and ignored, leaving the table, bar and buttons unchanged.
        if (detailsAllSessions==null) {
            logger.warn("updateProgress -> detailsAllSessions is NULL");
            return;
        }

        TreeMap mapOfSessions = detailsAllSessions.sessions;

        logger.debug("mapOfSessions: " + mapOfSessions.size());
        
        String configTime;
        String trialName;
        String trialNameFromMap;
        String newTrialName;
        int id;
        int tempId;       

        //iterate through the incoming mapOfSessions
        for (Iterator trialDetailsIter = mapOfSessions.keySet().iterator(); trialDetailsIter.hasNext();) {

            //get the key value which holds the trial/config time/session Id
            String trialDetailsKey = ((String)trialDetailsIter.next());
            
            // each key is made up of the trial name, the configuration time and the session id
            // in the form <trialName>_<configTime>.<sessionId>
            // the parts are taken from the back of the key in case the trial name contains '_' or '.'
            
            String[] trialDetailsParts = trialDetailsKey.split("\\.");

            //get the trial name and configuration time, i.e. everything before the session ID
            newTrialName = "";
            
            // Key parsing, e.g. "walk_test_12345.3": splitting on '.' gives "walk_test_12345" and
            // "3". Rejoining all but the last part keeps any '.' inside the trial name. Every key
            // needs at least one '.', or index length - 2 is negative and throws. The last part
            // must be an integer, or Integer.parseInt throws NumberFormatException.
            for (int i=0; i<trialDetailsParts.length - 2; i++) {
                newTrialName += (trialDetailsParts[i] + ".");
            }
            
            newTrialName += trialDetailsParts[trialDetailsParts.length - 2];

            //split the newTrialName again, this time the split will be based on the '_'
            String[] trialNameParts = newTrialName.split("_");

            //get the session id from the last '.' separated part of the key
            id = Integer.parseInt(trialDetailsParts[trialDetailsParts.length - 1]);

            //configuration time is the last '_' separated part
            configTime = trialNameParts[trialNameParts.length - 1];

            //get the name of the trial
            trialName = "";
            
            // Splitting "walk_test_12345" on '_' gives configTime "12345", and rejoining all but
            // the last part with '_' gives trialName "walk_test". This part needs at least one
            // '_'.
            for (int i=0; i<trialNameParts.length - 2; i++) {
                trialName += (trialNameParts[i] + "_");
            }
            
            trialName += trialNameParts[trialNameParts.length - 2];
            
            logger.debug("trialName: " + trialName);
            
            //loop through the main table rows and check if the trial details (name, config time and session id)
            //are the same as the the trial details obtained from the mapOfSessions
            for (int i = 0; i < table.getRowCount(); i++) {

                //get the trial Name, configuration time and session id from the main table
                trialNameFromMap = (String)trialNames[i];
                // newTrialName is reused here for the row's raw configuration time. Column 1 holds
                // formatted text, so the raw value kept by populateTable is compared instead.
                newTrialName = (String)configTimes[i];
                // Column 2 holds the Integer session id stored by populateTable. trialNames and
                // configTimes are indexed by the same row numbers.
                tempId = (int)table.getValueAt(i, 2);
                
                logger.debug("configTime: " + configTime +  " columnTrialName: " + trialNameFromMap + " sessionId: " + id + " id: " + tempId);
                
                //check if both configuration times are equal
                //check if both trial names are equal
                //check if both session ids are equal
                if (newTrialName.equals(configTime) && trialNameFromMap.equals(trialName) && id == tempId) {
                    //cast the progress bar value of each row into a progress cell
                    ProgressCell progress = (ProgressCell)table.getValueAt(i, 5);

                    //use the trial details key (same key used in the session mapping) to 
                    //retrieve the progress info (a value containing the progress value and operation state) 
                    ProgressDetails detailsSession = (SessionDetails)mapOfSessions.get(trialDetailsKey);
                    // The ProgressCell from the row is changed in place and then set back into the
                    // same cell.
                    logger.debug("sessionDetails.mOperationState: " + detailsSession.status.toString());

                    //check the status value within the progress info variable, if status is equal to Fail.
                    if (detailsSession.status == TaskStatus.FAIL) {
                        
                        //set Failed message in the progress bar status column for the specific row
                        progress.progress = 100.0;
                        // A failed session shows a full bar in the error colour, and its tooltip
                        // is cleared.
                        progress.color = AppConstants.ERROR_COLOR;
                        progress.detailTooltip = null;
                    } else {
                        //if the status is not in a fail state then set the progress values to the incoming
                        //progress value
                        progress.progress = detailsSession.getPercent();
                        progress.color = AppConstants.SUCCESS_COLOR;
                        
                        // The label gets the raw remaining time, which may be empty. Only the
                        // tooltip substitutes "Calculating...".
                        progress.label = detailsSession.getTimeRemaining();
                        
                        String timeRemainingText = detailsSession.getTimeRemaining();
                        if (timeRemainingText.isEmpty()) {
                            timeRemainingText = "Calculating...";
                        }
                        String speedText = detailsSession.getSpeedText();
                        if (speedText.isEmpty()) {
                            speedText = "Calculating...";
                        }
                        // HTML text lets the Swing tooltip show bold labels and separate lines.
                        progress.detailTooltip =  "<html>"
                                            + "<b>Percentage Complete:</b> " + detailsSession.getPercentText() + "%"
                                            + "<p><b>Time Remaining (HH:mm:ss):</b> " + timeRemainingText
                                            + "<p><b>Byte Rate:</b> " + speedText
                                            + "</html>";
                    }
                    
                    //set the calculated value in the status column of the main table
                    table.setValueAt(detailsSession.status.label, i, 4);

                    //place the progress bar with the updated progress values in the table at a specified row and column
                    table.setValueAt(progress, i, 5);
                }

            }

        }

        //update the tableModel
        tableModel.fireTableDataChanged();

        //get the overall percentage progress value and set the progress bar
        progressBar.setValue((int)detailsAllSessions.getPercent());
        
        //get the overall progress value
        String progressValue = detailsAllSessions.getPercentText();

        //amend the progress bar text to include "%"
        progressBar.setString(progressValue + " %");
        // The bar and status text use the overall details, not the per-session ones.
        logger.debug("progress percentage complete = " + progressValue + "%");
        //update the status text to show the overall progress value
        setStatusText("Overall Status: " + progressValue + "% Complete");

        //once the overall progress value is greater than or equal to 100 then the operation is complete
        if (detailsAllSessions.getPercent() >= 100) {

            //compare the total count with the completed count
            if (detailsAllSessions.totalCount == detailsAllSessions.completedCount) {

                //check if its a SD delete operation or synchronize operation once the import is completed
                if (detailsAllSessions.importType == ImportType.SD_DELETE || detailsAllSessions.importType == ImportType.SYNCHRONIZING) {
                    progressBar.setForeground(AppConstants.SUCCESS_COLOR);
                    setTitle("Import Complete");
                    if (detailsAllSessions.deleteMode) {
                        progressBar.setForeground(AppConstants.SUCCESS_COLOR);
                        setTitle("Delete Complete");
                        setStatusText("Delete is Complete!");
                    } else {
                        setStatusText("Import is Complete!");
                    }
                } else {
                    // otherwise the operation failed
                    progressBar.setForeground(AppConstants.ERROR_COLOR);
                    if (detailsAllSessions.deleteMode) {
                        setTitle("Delete Failed");
                        setStatusText("Delete failed!");
                    } else {
                        setTitle("Import Failed");
                        setStatusText("Import failed!");
                    }
                }
            } else {
                // the operation completed
                progressBar.setForeground(AppConstants.SUCCESS_COLOR);
            	if (detailsAllSessions.deleteMode) {
                    setTitle("Delete Complete");
                    setStatusText("Delete is Complete!");
            	} else {
					setTitle("Import Complete");
					setStatusText("Import is Complete!");
            	}
            }

            
            // Only imports rebuild the table. Delete runs keep the rows this update just set. The
            // rebuild does nothing until setImportDetails has stored details.
            if (!detailsAllSessions.deleteMode) {
                //wait a bit before refreshing import table
                try {
                    // The 100 ms sleep blocks whichever thread delivered this update.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // An interrupt is only printed, and the refresh below still runs.
                    e.printStackTrace();
                }                
                //update the tableModel with the imported data
                refreshImportDisplay();
            }
            

            // once the process has completed iterate through the 2 buttons within the card panel
            // and update their state.
            for (int count = 0; count < buttonPanel.getComponentCount(); count++) {
                //check if the component in the button panel is a button
                if (buttonPanel.getComponent(count) instanceof JButton) {
                    // The failed-file list comes from the DeviceRegistry singleton, not from
                    // detailsAllSessions. In delete mode REVIEW fails both tests below and keeps
                    // its current state.
                    JButton button = (JButton)buttonPanel.getComponent(count);

                    //only set the review button to visible if the list of failed files is not empty.
                    if (!detailsAllSessions.deleteMode && button.getName().equals(buttonNames[0])) {
                        List failedImport = DeviceRegistry.getInstance().getFailedFiles();
                        if (!failedImport.isEmpty()) {
                            setTitle("Import Complete (but with errors)");
                            setSubtitle("Press the REVIEW button for more info on the errors");
                            setStatusText("Import is Complete (but with errors)!");
                            progressBar.setForeground(AppConstants.WARNING_COLOR);
                            button.setVisible(true);
                            button.setEnabled(true);
                            // The error panel is filled now, so REVIEW only has to switch to its
                            // card.
                            importErrorPanel.showFailedFiles(failedImport);

                            //set the operation in progress value to false, this will help differentiate between 
                            //when an import is in progress or when importing is complete but still reviewing data
                            dialogWindow.idle = false;
                        }
                    } else if (button.getName().equals(buttonNames[1])) {
                        //set the done button to enabled
                        button.setEnabled(true);
                    }
                }
            }

            //set the operation in progress flag to false
            logger.debug("mDialogImportFlow.mOperationInProgress: " + dialogWindow.idle);
            // Set whenever the overall percent reaches 100, whether or not there were failures.
            dialogWindow.idle = false;
        }

    }
    
    
    /**
     * This method will refresh the data shown in the progress panel tab only when the user is finished reviewing the deleted data
     * OR after an import operation has complete and the user wishes to see the successfully imported data
     */
    public final void refreshImportDisplay() {
        
        // Null until setImportDetails is called, and cleared again by resetProgress. The rows are
        // rebuilt from sessionsToImport, replacing any rows set by progress updates.
        if (pendingDetails != null) {
            
            //refresh the data shown in the progress panel tab
            this.populateTable(sessionsToImport);
            
            //for each trial set the progress bar and status
            this.applyDetailsToTable(pendingDetails); 
            
        }
        
    }

    /**
     * Shows the deleted data for review.
     * 
     * Sessions with an id of zero are listed per trial, the progress details of all other
     * sessions are removed so that only the listed sessions are shown.
     */
    public final boolean showDeleteReview() {
        
        // Without setDeleteDetails nothing was recorded, so a message is shown. Returning false
        // keeps the REVIEW label unchanged.
        if (deleteDetails != null) {
            
            // resetProgress sets this to null, so the review map is built once after each reset
            // and reused on later clicks. The removals from deleteDetails below therefore also
            // happen once per reset.
            if (reviewedDeletedData == null) {
                //place all the data into another map, this data is to be reviewed 
                TreeMap deletedData = tempFilesToDelete;

                // Keys in tempFilesToDelete are "<trialName>_<configTime>" with Integer session
                // ids inside. Only session 0 of each trial is kept for review.
                reviewedDeletedData = new TreeMap();

                //iterate through the map of data that the user wishes to delete/review
                for (Iterator deletedIter = deletedData.keySet().iterator(); deletedIter.hasNext();) {
                    //get the trial name
                    String trialName = (String)deletedIter.next();

                    //place map into a temporary variable, this map contains the sessionIds within a trial
                    TreeMap sessionIdsDeleted = (TreeMap)deletedData.get(trialName);

                    //iterate through the map of sessions contained within the trial, in order to get each session ID
                    for (Iterator sessionIdsIter = sessionIdsDeleted.keySet().iterator(); sessionIdsIter.hasNext();) {

                        //get the session ID
                        int sessionId = ((Integer)sessionIdsIter.next()).intValue();
                        
                        //check if the session ID is equal to zero
                        if (sessionId == 0) {
                            // sessionId is autoboxed to Integer here, matching the map's keys.
                            TreeMap temp = (TreeMap)sessionIdsDeleted.get(sessionId);
                            TreeMap sessionTemp = new TreeMap();
                            
                            sessionTemp.put(sessionId, temp);

                            //place the trial name into the map, the trial name will be the key, the value will be
                            //a map holding this session
                            reviewedDeletedData.put(trialName, sessionTemp);
                        } else {
                            //remove the details associated with the sessionId
                            String key = trialName + "." + sessionId;
                           
                            // This removes from the map inside the object passed to
                            // setDeleteDetails, so any other holder of that object loses these
                            // sessions too. The key "<trialName>_<configTime>.<sessionId>" follows
                            // the format applyDetailsToTable parses.
                            deleteDetails.sessions.remove(key);
                        }

                    }

                }
            }

            //populate the table with the deleted data
            this.populateTable(reviewedDeletedData);

            //set the progress details and display them
            this.applyDetailsToTable(deleteDetails);
            
            // The listener relabels the button to "REVIEW IMPORTED" only when this returns true.
            return true;
        } else {
            JOptionPane.showMessageDialog(null, "No data was deleted", "Delete Review", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        

    }
    
    /**
     * Accepts and sets the progress values of all trials
     * 
     * @param detailsAllSessions  The final progress values of all the trial sessions that were imported
     */
    public final void setImportDetails(SessionProgressDetails detailsAllSessions) {
    	
    	// Keeps the given object; refreshImportDisplay reads it later.
    	pendingDetails = detailsAllSessions;
    	
    }
    
    /**
     * Accepts and sets the progress values of all trials
     * 
     * @param detailsAllSessions  The final progress values of all the trial sessions that were deleted
     */
    public final void setDeleteDetails(SessionProgressDetails detailsAllSessions) {
    	
        // Keeps the given object; showDeleteReview later removes entries from its sessions map.
        deleteDetails = detailsAllSessions;
        
    }

    /**
     * This method resets the state of the progress bar to initial view
     * The method will clear the main table and reset the progress data
     * as well as set the buttons to a disabled state.
     */
    public final void resetProgress() {
        //reset progress bar color and text
        progressBar.setForeground(AppConstants.SUCCESS_COLOR);

        // Every button is disabled. REVIEW is also hidden and its label restored, since the
        // listener relabels it during review.
        for (int count = 0; count < buttonPanel.getComponentCount(); count++) {
            if (buttonPanel.getComponent(count) instanceof JButton) {
                JButton button = (JButton)buttonPanel.getComponent(count);

                button.setEnabled(false);

                if (button.getName().equals(buttonNames[0])) {
                    button.setText("REVIEW");
                    button.setVisible(false);
                }

            }

        }

        progressBar.setValue(0);
        progressBar.setString("0 %");

        //reset status text
        setStatusText("Overall Status: 0 Complete");

        // Clearing these makes refreshImportDisplay and showDeleteReview wait for new details, and
        // forces the review map to be rebuilt.
        deleteDetails = null;

        pendingDetails = null;

        reviewedDeletedData = null;

        // reset the table model
        Object[][] emptyData = new Object[rowData.size()][columnNames.length];

        // The table keeps the previous row count, but every cell is null until populateTable sets
        // new rows. rowData, trialNames and configTimes still hold the old values.
        tableModel.setRows(emptyData);

        tableModel.fireTableDataChanged();

    }

    
    /**
     * Uses the same key matching as updateProgress but sets no labels or tooltips, then enables
     * every button.
     */
    private void applyDetailsToTable(SessionProgressDetails detailsAllSessions) {

        TreeMap mapOfSessions = detailsAllSessions.sessions;
        String configTime;
        String trialName;
        String trialNameFromMap;
        String newTrialName;
        int id;
        int tempId;

        //iterate through the incoming mapOfSessions
        for (Iterator iter = mapOfSessions.keySet().iterator(); iter.hasNext();) {

            //get the key value which holds the trial the configuration time and the session id
            String key = ((String)iter.next());
            
            // each key is made up of the trial name, the configuration time and the session id
            // in the form <trialName>_<configTime>.<sessionId>
            // the parts are taken from the back of the key in case the trial name contains '_' or '.'
            
            String[] keyParts = key.split("\\.");

            //get the trial name and configuration time, i.e. everything before the session ID
            newTrialName = "";
            
            for (int i=0; i<keyParts.length - 2; i++) {
                newTrialName += (keyParts[i] + ".");
            }
            
            newTrialName += keyParts[keyParts.length - 2];

            //split the newTrialName again, this time the split will be based on the '_'
            String[] trialNameParts = newTrialName.split("_");

            //get the session id from the last '.' separated part of the key
            id = Integer.parseInt(keyParts[keyParts.length - 1]);

            //configuration time is the last '_' separated part
            configTime = trialNameParts[trialNameParts.length - 1];

            //get the name of the trial
            trialName = "";
            
            for (int i=0; i<trialNameParts.length - 2; i++) {
                trialName += (trialNameParts[i] + "_");
            }
            
            trialName += trialNameParts[trialNameParts.length - 2];

            //loop through the main table rows and check if the trial details (name, config time and session id)
            //are the same as the the trial details obtained from the mapOfSessions
            for (int i = 0; i < table.getRowCount(); i++) {

                //get the trial Name, configuration time and session id from the main table
                trialNameFromMap = (String)trialNames[i];
                newTrialName = (String)configTimes[i];
                tempId = (int)table.getValueAt(i, 2);
                                
                //check if both configuration times are equal
                //check if both trial names are equal
                //check if both session ids are equal
                if (newTrialName.equals(configTime) && trialNameFromMap.equals(trialName) && id == tempId) {

                    //cast the progress bar value of each row into a progress cell
                    ProgressCell progress = (ProgressCell)table.getValueAt(i, 5);

                    //use the trial details key (same key used in the session mapping) to 
                    //retrieve the progress info (a value containing the progress value and operation state) 
                    ProgressDetails detailsSession = (SessionDetails)mapOfSessions.get(key);

                    //check the status value within the progress info variable, if status is equal to Fail.
                    if (detailsSession.status == TaskStatus.FAIL) {

                        //set Failed message in the progress bar status column for the specific row
                        progress.progress = 100.0;
                        progress.color = AppConstants.ERROR_COLOR;
                    } else {
                        //if the status is not in a fail state then set the progress values to the incoming
                        //progress value
                        progress.progress = detailsSession.getPercent();
                        progress.color = AppConstants.SUCCESS_COLOR;
                    }

                    //set the calculated value in the status column of the main table
                    table.setValueAt(detailsSession.status.label, i, 4);

                    //place the progress bar with the updated progress values in the table at a specified row and column
                    table.setValueAt(progress, i, 5);
                }

            }

        }

        //update the tableModel
        tableModel.fireTableDataChanged();

        //set all the buttons to enabled
        for (int count = 0; count < buttonPanel.getComponentCount(); count++) {
            //check if the component in the button panel is a button
            if (buttonPanel.getComponent(count) instanceof JButton) {
                JButton button = (JButton)buttonPanel.getComponent(count);

                //enable the buttons
                button.setEnabled(true);

                // Buttons are made visible only when totalCount is positive. Otherwise REVIEW
                // keeps its current visibility.
                if (detailsAllSessions.totalCount > 0)
                    button.setVisible(true);
            }
        }

    }

    /**
     * Populates the main table with the data to be imported, the data will be populated using the incoming dataMap which stores the trial name as the key
     * the value of the key will be a map of sessions with the data files of each session
     * 
     * The method will calculate the size of each session (calculated by iterating through the data files
     * and summing up their respective sizes), this data will be stored within a 2 dimensional object array, that will be
     * used to populate the main table.
     * 
     *  The status column value will be set to the pending status and the progress bar values will be set to a default value
     */
    @SuppressWarnings("unchecked")
    private void populateTable(TreeMap dataMap) {

        // Because this is reset here, currentStatus and the -1 branch below give the same PENDING
        // label to every row.
        currentStatus = TaskStatus.PENDING.label;

        //clears the rowData arrayList
        rowData.clear();

        String key;
        ArrayList temp;
        String[] trialDetailsParts;
        String sessionId;
        String trialValue;
        String configTime;

        for (Iterator iter = dataMap.keySet().iterator(); iter.hasNext();) {
            //set the original key to be key
            key = (String)iter.next();

            // Keys have the form "<trialName>_<configTime>", e.g. "walk_test_12345" gives trial
            // "walk_test" and configuration time "12345". A key without '_' gives an empty trial
            // name and the whole key as configuration time.
            trialDetailsParts = key.split("_");

            // configuration time is always in the last index
            configTime = trialDetailsParts[trialDetailsParts.length - 1];
            trialValue = "";

            // loop through the trialDetails parts but exclude the config time
            for (int i = 0; i < trialDetailsParts.length - 1; i++) {
                if (i != 0)
                    trialValue += ("_" + trialDetailsParts[i]);
                else
                    trialValue = trialDetailsParts[i];
            }

            // Each value maps Integer session ids to a map whose values are maps of DataFileInfo,
            // as formatTotalSize expects.
            TreeMap temp2 = (TreeMap)dataMap.get(key);

            //loop through the treemap of sessions
            for (Iterator iter2 = temp2.keySet().iterator(); iter2.hasNext();) {
                //get the session ID
                sessionId = ((Integer)iter2.next()).toString();
                
                temp = new ArrayList();
                
                //set the trial in the first column (index 0) of the arrayList
                temp.add(trialValue);

                //set the configuration time in the second column (index 1) of the arrayList
                temp.add(configTime);

                // Stored as an Integer so updateProgress and applyDetailsToTable can read column 2
                // back as an int.
                int newSessionId = Integer.parseInt(sessionId);
                //set the session ID as an int format, for proper data sorting (1, 92, 57 onwards)
                temp.add(newSessionId);

                // forth column = size of the session, calculated from its data files
                temp.add(formatTotalSize((TreeMap)temp2.get(newSessionId)));

                //sessions other than -1 use the current status, otherwise the pending status
                if (newSessionId != -1) 
                    temp.add(currentStatus);
                else
                    temp.add(TaskStatus.PENDING.label);

                //add the arrayList to the rowData arrayList
                rowData.add(temp);
            }
        }

        //create a new object array and set the size to the rowData.size corresponding to the number of rows and columns
        // within the table model, this array will be used to populate the main table
        Object[][] dataToDisplay = new Object[rowData.size()][columnNames.length];

        // These arrays run parallel to the table rows: trialNames and configTimes at index i
        // describe row i, and progress updates match on them.
        configTimes = new String[rowData.size()];
        trialNames = new String[rowData.size()];

        for (int i = 0; i < rowData.size(); i++) {
            //set the trial name and configuration time in the main table
            dataToDisplay[i][0] = ((ArrayList)rowData.get(i)).get(0);

            trialNames[i] = (String)((ArrayList)rowData.get(i)).get(0);

            //set the formatted configuration time (seconds converted to milliseconds) in the table
            dataToDisplay[i][1] = DebugLogger.formatTime(Long.toString(Long.parseLong((String)((ArrayList)rowData.get(i)).get(1)) * 1000), false);

            // The configuration time must be decimal seconds, e.g. "12345" becomes 12345000 ms for
            // formatTime above. Non-numeric text throws NumberFormatException. The raw text is
            // kept here for matching.
            configTimes[i] = (String)((ArrayList)rowData.get(i)).get(1);

            //set the session ID in the main table, this ID is set as a type=int
            dataToDisplay[i][2] = ((ArrayList)rowData.get(i)).get(2);

            //set the size of the trial in the main table
            dataToDisplay[i][3] = ((ArrayList)rowData.get(i)).get(3);

            //set the status of the trial in the main table
            dataToDisplay[i][4] = ((ArrayList)rowData.get(i)).get(4);
            
            // Each row gets a fresh cell, which progress updates then change in place.
            ProgressCell progressCell = new ProgressCell();
            dataToDisplay[i][5] = progressCell;
        }

        // Replaces all rows, so anything set by earlier progress updates is discarded.
        tableModel.setRows(dataToDisplay);

        tableModel.fireTableDataChanged();

    }

    /**
     * Sums up the sizes of the data files and formats the total as text
     * 
     * @param detailsForSession   the map containing the data files that for a specific session the size will be retrieved from
     * 
     * @return sum    String which holds the size of the session 
     */
    private static String formatTotalSize(TreeMap detailsForSession) {

        // The total is held in a long, and an empty map gives 0 bytes.
        long sum = 0;
        //iterate through the incoming treemap of the data files

        TreeMap sesssionIdsWithCfgTime;

        // Two levels: each key maps to a TreeMap whose values are DataFileInfo entries.
        for (Iterator iter = detailsForSession.keySet().iterator(); iter.hasNext();) {
            String key = (String)iter.next();
            sesssionIdsWithCfgTime = (TreeMap)detailsForSession.get(key);
            for (Iterator iter2 = sesssionIdsWithCfgTime.values().iterator(); iter2.hasNext();) {
                DataFileInfo fileInfo = (DataFileInfo)iter2.next();
                //get the size of each file added to the total
                sum += fileInfo.size;
                
            }
        }

        //format the size in bytes as text
        return DebugLogger.formatBytes((double) sum);

    }
}
