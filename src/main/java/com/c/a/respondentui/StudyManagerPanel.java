package com.c.a.respondentui;

import com.almworks.sqlite4java.SQLiteException;
import com.elvazo.database.DatabaseManager;
import com.elvazo.database.UtilTrialSelection;
import com.elvazo.database.analyticsmodule.Study;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.ActionItem;
import com.elvazo.gui.MainWindow;
import com.elvazo.gui.GuiTaskType;
import com.elvazo.guiComponents.FocusOnAddListener;
import com.elvazo.guiComponents.LengthLimitedDocument;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.Recording;
import com.elvazo.model.Session;
import com.elvazo.treeTable.common.CheckBoxTreeSelectionModel;
import com.elvazo.treeTable.common.TreeTable;
import com.elvazo.treeTable.common.TreeTableMode;
import com.elvazo.treeTable.display.SessionTreeModel;
import com.elvazo.treeTable.general.NodeType;
import com.elvazo.treeTable.general.TreeNode;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.tree.TreePath;

/**
 * Manages studies: trials on the left, studies on the right, and the buttons that move trials
 * between them. All edits stay in memory until saveStudies is called.
 */
public final class StudyManagerPanel extends JPanel implements ActionListener {

    // button labels and commands...
    private String addStudyCommand = "Add a Study";
    private String addStudyLabel = "Add Study";
    private String editStudyCommand = "Edit a Study";
    private String deleteStudyCommand = "Delete a Study";
    private String errorStudyCommand = "Error in Study";
    private String resetStudiesCommand = "Reset Studies";
    private String saveStudiesCommand = "Save Studies";
    private String addToStudyCommand = "Add To Study";
    private String removeFromStudyCommand = "Remove From Study";
    private String defineDemographicsCommand = "Define Demographics";
    private String manageSegmentsCommand = "Manage Segments";
    private String analyseSegmentsCommand = "Analyse Segments";

    // styling constants...
    private final Color background = Color.white;
    private final Border sectionBorder = BorderFactory.createLineBorder(java.awt.Color.lightGray, 2);

    private ImageIcon addPlotGreyIcon = new ImageIcon(new ImageIcon(getClass().getResource("/add plot grey.png"))
            .getImage().getScaledInstance(32, 32, java.awt.Image.SCALE_SMOOTH));
    private ImageIcon addPlotOrangeIcon = new ImageIcon(new ImageIcon(getClass().getResource("/add plot orange.png"))
            .getImage().getScaledInstance(32, 32, java.awt.Image.SCALE_SMOOTH));
    private ImageIcon noDataIcon = new ImageIcon(new ImageIcon(getClass().getResource("/no data grey.png"))
            .getImage().getScaledInstance(32, 32, java.awt.Image.SCALE_SMOOTH));
    ImageIcon crossIcon = new ImageIcon(new ImageIcon(getClass()
            .getResource("/cross_red.png")).getImage().getScaledInstance(20, 20, java.awt.Image.SCALE_SMOOTH));

    // LISTS...
    private StudyActions studyController = new StudyActions(this);
    private SessionActions trialController = new SessionActions(this);
    private NavigationItems footerLabels = new NavigationItems(this);

    // UTILITIES...
    private StudiesPanel factory;
    /**
     * Keys are the button labels. updateButtonStates compares them with the command strings above,
     * so a label that differs from its command leaves that button's state unmanaged.
     */
    private LinkedHashMap buttonMap = new LinkedHashMap();

    // MAPS...
    private HashMap studyMap = new HashMap();
    /**
     * Maps study name to a TreeMap of session folder to Session. It is kept in step with studyMap,
     * which maps the same names to Study objects. Being a TreeMap, firstKey gives the
     * alphabetically first study, which getSelectedStudyName falls back on.
     */
    private java.util.TreeMap trialMap = new java.util.TreeMap();

    // COMPONENTS...
    List missingTrialNames = new ArrayList();
    private JPanel trialCardPanel;
    private JPanel studyCardPanel;
    private JPanel trialContentPanel;
    private JPanel studyContentPanel;

    // DATA MANAGERS...
    private MainWindow mainFrame;    
    SessionColumnSorter trialManager;
    StudyColumnSorter studyManager;

    public StudyManagerPanel(StudiesPanel factory, MainWindow mainFrame) {
        this.factory = factory;
        this.mainFrame = mainFrame;

        // initialize the data managers...
        trialManager = new SessionColumnSorter(mainFrame);
        studyManager = new StudyColumnSorter(mainFrame);

        // configure the panel...
        setLayout(new BorderLayout(0, 0));
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

        // create the header...
        add(factory.createNavigation(new StudyNavigationItems(this), "Manage Studies"), BorderLayout.NORTH);

        // create the center panel...
        JPanel centerPnl = new JPanel();
        centerPnl.setLayout(new BoxLayout(centerPnl, BoxLayout.X_AXIS));

        // create the content panel...
        trialCardPanel = new JPanel(new CardLayout());
        // These card names must match those passed to showCard.
        trialCardPanel.add(AppUtils.createHeaderLabel("No compatible trial data!", noDataIcon), "No compatible trial data!");

        trialContentPanel = new JPanel(new BorderLayout());
        trialCardPanel.add(trialContentPanel, "Yes trial data!");

        // create the toolbar and header...
        JPanel toolbar = trialManager.createExpandCollapsePanel();
        toolbar.setMaximumSize(new Dimension(30, 50));
        JPanel header = factory.createHeader("TRIALS");
        header.add(toolbar, 0);

        // create the border panel...
        JPanel borderPanel = new JPanel(new BorderLayout());
        borderPanel.setBorder(sectionBorder);
        borderPanel.add(header, BorderLayout.NORTH);
        borderPanel.add(trialCardPanel);

        // add the panel to the center panel...
        centerPnl.add(borderPanel);

        // add some padding...
        centerPnl.add(Box.createRigidArea(new Dimension(25, 0)));

        // create the trial buttons...
        JPanel trialbuttonPnl = new JPanel();
        trialbuttonPnl.setLayout(new BoxLayout(trialbuttonPnl, BoxLayout.Y_AXIS));

        // add filler to push buttons towards center...
        trialbuttonPnl.add(Box.createGlue());

        // add the trial buttons to the panel...
        Iterator iter = trialController.iterator();
        while (iter.hasNext()) {
            ActionItem item = (ActionItem) iter.next();

            // create a new button...
            JButton btn = factory.createActionButton(item);
            btn.setText(item.label);
            btn.addActionListener(this);
            trialbuttonPnl.add(btn);

            // add some padding...
            trialbuttonPnl.add(Box.createRigidArea(new Dimension(0, 25)));
            buttonMap.put(item.label, btn);
        }

        // add filler to push buttons towards center...
        trialbuttonPnl.add(Box.createGlue());

        // add the trial button panel to the center panel...	
        centerPnl.add(trialbuttonPnl);

        // add some padding...
        centerPnl.add(Box.createRigidArea(new Dimension(25, 0)));

        // create the toolbar...
        toolbar = studyManager.createExpandCollapsePanel();
        toolbar.setMaximumSize(new Dimension(50, 50));

        // create the header...
        header = factory.createHeader("STUDIES");
        header.add(toolbar, 0);
        header.add(Box.createHorizontalGlue());

        // add the study buttons to the header...
        iter = studyController.iterator();
        while (iter.hasNext()) {
            ActionItem item = (ActionItem) iter.next();
            JButton btn = factory.createActionButton(item);
            btn.addActionListener(this);
            header.add(btn);
            header.add(Box.createRigidArea(new Dimension(25, 0)));
            buttonMap.put(item.label, btn);
        }

        // create the content panel...
        studyCardPanel = new JPanel(new CardLayout());

        // add the 'add study' pane... 
        ActionItem item = new ActionItem(addStudyLabel, addPlotGreyIcon, addPlotOrangeIcon, addStudyLabel);
        JButton btn = factory.createActionButton(item);
        btn.setText(addStudyLabel);
        btn.setActionCommand(addStudyLabel);
        btn.addActionListener(this);
        JPanel glue = new JPanel(new GridBagLayout());
        glue.add(btn);
        buttonMap.put(addStudyLabel, btn);
        // The no-study card holds only the Add Study button, so a study can be created when none
        // exist.
        studyCardPanel.add(glue, "No study data!");

        // create the study pane...
        studyContentPanel = new JPanel(new BorderLayout());
        // Builds the study table from the still-empty maps so that studyManager.treeTable is never
        // null afterwards. getSelectedStudyName and selectStudyRow use it without a null check.
        JScrollPane scrollPane = createStudyTreePane();
        studyContentPanel.add(scrollPane, BorderLayout.CENTER);
        
        // add the study pane... 
        studyCardPanel.add(studyContentPanel, "Yes study data!");

        // create the border panel...
        borderPanel = new JPanel(new BorderLayout());
        borderPanel.setBorder(sectionBorder);
        borderPanel.add(header, BorderLayout.NORTH);
        borderPanel.add(studyCardPanel, BorderLayout.CENTER);

        // add a panel to the center panel
        centerPnl.add(borderPanel);

        // add the center panel to the box...
        add(centerPnl, BorderLayout.CENTER);

        // configure the footer...
        JPanel footer = new JPanel();
        footer.setLayout(new BoxLayout(footer, BoxLayout.X_AXIS));
        footer.setBorder(StudiesPanel.topPadding);

        // the changes to the studies are dropped or saved on the left...
        for (String label : new String[] {resetStudiesCommand, saveStudiesCommand}) {
            JButton button = factory.createStyledButton(label);
            button.addActionListener(this);
            footer.add(button);
            footer.add(Box.createRigidArea(new Dimension(20, 0)));
            buttonMap.put(label, button);
        }
        footer.add(Box.createHorizontalGlue());

        // add the footer to the panel...
        for (int i = 0; i < footerLabels.size(); i++) {
            String label = (String) footerLabels.get(i);
            JButton button = factory.createStyledButton(label);
            button.addActionListener(this);
            footer.add(button);
            if (i != footerLabels.size() - 1) {
                footer.add(Box.createRigidArea(new Dimension(20, 0)));
            }
            buttonMap.put(label, button);
        }
        add(footer, BorderLayout.SOUTH);
    }

    /**
     * Refresh the trials and the studies
     */
    public final void refreshTrials() {
        // clear the studies cache...
        try {
            // If the reload fails, the error is only printed and the panel goes on with whatever
            // trials DatabaseManager still holds.
            MainWindow.getInstance().getSessionManager().clearCache();
            MainWindow.getInstance().getSessionManager().reloadTrials();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        }

        // get the trials...
        TreeMap trials = DatabaseManager.getInstance().getTrialMap();
        trialManager.trialSelection.setTrials(trials);

        // check if we have data...
        if (!trialManager.trialSelection.getTrials().isEmpty() && (!getTrialMap().isEmpty())) {
            // prepare trial view...
            trialManager.saveTreeState();

            // create the content panel...
            trialContentPanel.removeAll();
            JScrollPane scrollPane = null;
            if (!trialManager.trialSelection.getTrials().isEmpty()) {
                // building the tree model...
                TreeNode rootNode = trialManager.buildTrialTree(TreeTableMode.MANAGE_STUDIES_TRIAL, getTrialMap());
                SessionTreeModel treeModel = new SessionTreeModel(rootNode);

                // create the treetable...
                trialManager.treeTable = new TreeTable(treeModel, TreeTableMode.MANAGE_STUDIES_TRIAL);
                trialManager.treeTable.setName("Manage Data TreeTable");
                trialManager.treeTable.setSelectionEnabled(true);
                trialManager.treeTable.setupHoverSelection();

                // add a mouse listener to the tree table...
                trialManager.treeTable.addMouseListener(new PanelClickListener(this));

                // create the scroll pane...
                scrollPane = new JScrollPane(trialManager.treeTable);
                scrollPane.getViewport().setBackground(background);
                scrollPane.setBorder(BorderFactory.createMatteBorder(0, 10, 0, 0, background));
            } // if...
            else {
                scrollPane = new JScrollPane();
            }

            // add the scroll pane to the panel...
            trialContentPanel.add(scrollPane, BorderLayout.CENTER);
            trialContentPanel.revalidate();
            trialContentPanel.repaint();
            // Called once the new trial table is in place.
            trialManager.restoreTreeState();

            // set the card to yes data...
            factory.showCard(trialCardPanel, "Yes trial data!");
        } // if...
        else {
            factory.showCard(trialCardPanel, "No compatible trial data!");
        }

        // load the studies...
        loadStudies();

        // update the button states...
        updateButtonStates();
    }

    /**
     * Load the studies from the database...
     */
    public final void loadStudies() {
        // clear the maps...
        trialMap.clear();
        studyMap.clear();

        // reconstruct the tree...
        try {
            // get the studies... 
            ArrayList ids = MainWindow.getInstance().getSessionManager().getStudyIds();
            for (Iterator it = ids.iterator(); it.hasNext();) {
                long id = (Long) it.next();
                Study study = MainWindow.getInstance().getSessionManager().getStudy(id);

                // update the study maps...
                studyMap.put(study.getName(), study);
                // The Study's own dataSources map is stored here, not a new map. Edits made
                // through trialMap therefore change the Study that saveStudies sends.
                trialMap.put(study.getName(), study.dataSources);
            } // for...
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // update the study view...
        updateStudyView();
    }

    private void collectMissingTrials() {
        // find the missing trials...
        missingTrialNames.clear();
        for (Iterator iter = trialMap.keySet().iterator(); iter.hasNext();) {
            String studyName = (String) iter.next();
            TreeMap sessions = (TreeMap) trialMap.get(studyName);
            for (Iterator iter2 = sessions.keySet().iterator(); iter2.hasNext();) {
                String sessionFolder = (String) iter2.next();
                if (!trialManager.trialSelection.getTrials().containsKey(sessionFolder)) {
                    missingTrialNames.add(sessionFolder);
                }
            }
        }
    }

    private java.util.TreeMap getTrialMap() {
        return trialManager.trialSelection.toSummaryMap();
    }

    private JScrollPane createStudyTreePane() {
        // create the tree...
        TreeNode rootNode = studyManager.buildStudyTree(TreeTableMode.MANAGE_STUDIES_STUDY, studyMap, trialMap);
        SessionTreeModel treeModel = new SessionTreeModel(rootNode);

        // create the treetable...
        studyManager.treeTable = new TreeRowColorRenderer(this, treeModel, TreeTableMode.MANAGE_STUDIES_STUDY);
        studyManager.treeTable.setName("Manage Data TreeTable");
        // Unlike the trial table, selection is disabled here.
        studyManager.treeTable.setSelectionEnabled(false);
        studyManager.treeTable.setupHoverSelection();
        studyManager.treeTable.getColumnModel().getColumn(0).setMinWidth(250);

        // add a mouse listener to the tree table...
        studyManager.treeTable.addMouseListener(new TreeClickListener(this));

        // create the scroll pane...
        JScrollPane scrollPane = new JScrollPane(studyManager.treeTable);
        scrollPane.getViewport().setBackground(background);
        scrollPane.setBorder(BorderFactory.createMatteBorder(0, 10, 0, 0, background));
        return (scrollPane);
    }

    private void updateStudyView() {
        // collect missing trials...
        collectMissingTrials();

        // check if we have data...
        if (!hasStudies()) {
            // set the card to no data...
            factory.showCard(studyCardPanel, "No study data!");
            return;
        } // if...

        // prepare the tree view...
        studyManager.saveTreeState();

        // rebuild the content panel...
        studyContentPanel.removeAll();
        JScrollPane scrollPane = createStudyTreePane();
        studyContentPanel.add(scrollPane, BorderLayout.CENTER);
        studyContentPanel.revalidate();
        studyContentPanel.repaint();
        studyManager.restoreTreeState();

        // set the card to yes data...
        factory.showCard(studyCardPanel, "Yes study data!");
    }

    /**
     * Call this method to ensure that the buttons are updated when an event
     * occurs
     */
    final void updateButtonStates() {
        // check if an error exists...
        boolean enableError = (!missingTrialNames.isEmpty() || hasEmptyStudies()) ? true : false;

        // check if trials exist...
        boolean enableAdd = (hasCompatibleTrials()) ? true : false;

        // check if studies exist...
        boolean enabled = (hasStudies()) ? true : false;

        // check if a study is selected...
        boolean selectionOK = (hasStudySelection()) ? true : false;

        // check if the selected study node is in the selection...
        boolean enableRemove = (hasSelectedStudyNode() && selectionOK) ? true : false;

        // check if all trials of the selected study are present...
        boolean enableSelection = (hasSelectedStudyNode() && allTrialsAvailable()) ? true : false;

        // check if the studies differ from the saved ones...
        boolean unsaved = hasUnsavedChanges();

        // process the button map...
        for (Iterator it = buttonMap.keySet().iterator(); it.hasNext();) {
            String name = (String) it.next();
            JButton btn = (JButton) buttonMap.get(name);
            if (name.equals(addStudyCommand) || name.equals(addStudyLabel)) {
                btn.setEnabled(enableAdd);
            } else if (name.equals(editStudyCommand)) {
                btn.setEnabled(selectionOK);
            } else if (name.equals(deleteStudyCommand)) {
                btn.setEnabled(selectionOK);
            } else if (name.equals(errorStudyCommand)) {
                // The error button is shown or hidden rather than disabled.
                btn.setVisible(enableError);
            } else if (name.equals(addToStudyCommand)) {
                btn.setEnabled(hasTrialSelection() && selectionOK);
            } else if (name.equals(removeFromStudyCommand)) {
                btn.setEnabled(enableRemove);
            } else if (name.equals(defineDemographicsCommand)) {
                // These three buttons do not require hasStudySelection. They need a selected study
                // node whose sessions are all present.
                btn.setEnabled(enableSelection);
            } else if (name.equals(manageSegmentsCommand)) {
                btn.setEnabled(enableSelection);
            } else if (name.equals(analyseSegmentsCommand)) {
                btn.setEnabled(enableSelection);
            } else if (name.equals(resetStudiesCommand) || name.equals(saveStudiesCommand)) {
                btn.setEnabled(unsaved);
            }
        }
    }

    /**
     * Check for empty studies...
     */
    private boolean hasEmptyStudies() {
        // search for empty studies...
        for (Iterator iter = trialMap.keySet().iterator(); iter.hasNext();) {
            String studyName = (String) iter.next();
            TreeMap sessions = (TreeMap) trialMap.get(studyName);
            // True as soon as any study has no sessions.
            if (sessions.isEmpty()) {
                return (true);
            } // if...
        } // for...
        return (false);
    }

    /**
     * Check if all trials are available...
     */
    private boolean allTrialsAvailable() {
        // Precondition: the selected study must be a key in trialMap, or roster is null.
        TreeMap roster = (TreeMap) trialMap.get(getSelectedStudyName());
        for (Iterator iter = roster.keySet().iterator(); iter.hasNext();) {
            String sessionName = (String) iter.next();
            if (missingTrialNames.contains(sessionName)) {
                return (false);
            }
        }
        return (true);
    }

    private boolean hasCompatibleTrials() {
        // check if there are trials...
        if (!trialManager.trialSelection.getTrials().isEmpty()) {
            return (true);
        }

        return (false);
    }

    /**
     * The trial table exists only after refreshTrials has found trial data.
     */
    private boolean hasTrialSelection() {
        if (trialManager.treeTable == null) {
            return (false);
        }

        // get the paths...
        TreePath[] paths = trialManager.treeTable.tree.getSelectionPaths();

        // check if something is selected...
        if (paths != null) {
            // check if something is selected...
            if (paths.length > 0) {
                return (true);
            }
        }
        return (false);
    }

    private boolean hasStudies() {
        if (!trialMap.isEmpty()) {
            return (true);
        } // if...
        return (false);
    }

    private boolean hasStudySelection() {
        // check if something is selected...
        if (studyManager.treeTable != null) {
            // get the paths...
            TreePath[] paths = studyManager.treeTable.tree.getSelectionPaths();
            if (paths != null) {
                // check if something is selected...
                if (paths.length > 0 && !trialMap.isEmpty()) {
                    return (true);
                } // if...
            } // if...
        } // if...
        return (false);
    }

    /**
     * Looks through the children of every node on each selected path for a STUDY node named like
     * the current selection.
     */
    private boolean hasSelectedStudyNode() {
        String studyName = getSelectedStudyName();
        // check if something is selected...
        TreePath[] paths = null;
        if (studyManager.treeTable != null) {
            // get the paths...
            paths = studyManager.treeTable.tree.getSelectionPaths();
            if (paths != null) {
                for (TreePath path : paths) {
                    Object[] objs = path.getPath();
                    if (objs != null) {
                        for (int i = 0; i < objs.length; i++) {
                            TreeNode node = (TreeNode) objs[i];
                            for (TreeNode p : node.getChildren()) {
                                // A study node counts only if it has children, so an empty study
                                // never enables Remove, Define Demographics or the segment
                                // buttons.
                                if (!p.getChildren().isEmpty()) {
                                    TreeNode t = p;
                                    if (t.nodeType == NodeType.STUDY) {
                                        t = p;
                                        if (t.name.equals(studyName)) {
                                            return (true);
                                        }
                                    }
                                }
                            }
                        } // for...
                    } // if...
                } // for...
            } // if...
        }
        return (false);
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        String command = evt.getActionCommand();

        // add a new study...
        if (command.equals(addStudyCommand) || command.equals(addStudyLabel)) {
            showStudyDialog(addStudyCommand, "", "");
            updateButtonStates();
        } // if...
        else if (command.equals(editStudyCommand)) {
            String studyName = getSelectedStudyName();
            Study study = (Study) studyMap.get(studyName);
            // Relies on Edit being enabled only with a study selected. A name missing from
            // studyMap would make study null.
            showStudyDialog(editStudyCommand, studyName, study.getDescription());
        } // if...
        else if (command.equals(deleteStudyCommand)) {
            String studyName = getSelectedStudyName();
            int answer = JOptionPane.showConfirmDialog(null, "Are you sure you want to delete the study \""
                    + studyName + "\"?", "Delete Study?", JOptionPane.OK_CANCEL_OPTION);
            if (answer == JOptionPane.OK_OPTION) {
                // Only the in-memory maps change here. The database is written only by
                // saveStudies.
                studyMap.remove(studyName);
                trialMap.remove(studyName);
                updateStudyView();
            }
            updateButtonStates();
        } // if...
        else if (command.equals(errorStudyCommand)) {
            // build the text for the error message...
            String errorText = "";
            boolean isEmpty = hasEmptyStudies();
            // When both errors apply, the empty-study message is shown.
            if (isEmpty) {
                // show the empty study error...
                errorText = "One or more studies are empty!" + "\n\n" + "Add one or more trials to the empty studies to resolve.";
            } // if...
            else {
                // show the missing trial error...
                errorText = "One or more studies are missing trial data!" + "\n\n"
                        + "Relocate the missing trials and insert them into the Shimmer_Workspace\\Database"
                        + " directory and restart the software to resolve." + "\n" + "or" + "\n"
                        + "remove these trials from the study or studies and save.";
            } // if else...

            // show the trial error message...
            JOptionPane.showMessageDialog(null, errorText, "Error!", JOptionPane.ERROR_MESSAGE);
        } // if...
        else if (command.equals(addToStudyCommand)) {
            // prepare the trial view... 
            trialManager.saveTreeState();
            TreeMap trials = trialManager.trialSelection.toSummaryMap();
            HashMap map = trialManager.applySelection(trials);
            // Keeps only the trials ticked in the trial table, so the loop below sees the
            // selection alone.
            UtilTrialSelection.applySelection(trials, map, UtilTrialSelection.SELECT_OPTION.REMOVE_UNSELECTED);
            ArrayList<Integer> requiredSources = new ArrayList();
            requiredSources.add(57);
            requiredSources.add(3);
            // Drops the selected trials that lack the listed channels, so only those that pass are
            // added to the study.
            UtilTrialSelection.filterByChannelNames(trials, requiredSources, true);

            // get the sessions for the study...
            TreeMap existingSessions = (TreeMap) trialMap.get(getSelectedStudyName());
            for (Iterator iter = trials.keySet().iterator(); iter.hasNext();) {
                String sessionFolder = (String) iter.next();
                Session session = (Session) trials.get(sessionFolder);

                // check how to add the session...
                Session existingSession;
                if ((existingSession = (Session) existingSessions.get(sessionFolder)) != null) {
                    // iterate data source by data source...
                    for (RecordingSource deviceConfig : (Set<RecordingSource>) session.recordingsByType.keySet()) {
                        TreeMap recordings = session.getRecordings(deviceConfig);
                        TreeMap channelRecordings = existingSession.getRecordings(deviceConfig);

                        // iterate each data source's recordings...
                        if (channelRecordings != null) {
                            for (Iterator it = recordings.keySet().iterator(); it.hasNext();) {
                                int recordingId = (Integer) it.next();
                                if (channelRecordings.get(recordingId) == null) {
                                    // check that the session is not already present for another data source...
                                    String problemRecording = findConflictingSession(existingSession, recordings, deviceConfig);
                                    if (!problemRecording.isEmpty()) {
                                        // show the error message...
                                        showDataSourceError(problemRecording);
                                        selectStudyRow(getSelectedStudyName());
                                        updateButtonStates();
                                        // Sessions merged for earlier trials in this loop are kept
                                        // when a later one is rejected. Only the remaining trials
                                        // are skipped.
                                        return;
                                    } // if...
                                    else {
                                        // update the recordings...
                                        channelRecordings.put(recordingId, (Recording) recordings.get(recordingId));
                                    } // if...
                                } // if...
                            } // for...

                            // update the study map...
                            existingSessions.put(sessionFolder, existingSession);
                        } // if...
                        else {
                            // check that the session is not already present for another data source...
                            String problemRecording = findConflictingSession(existingSession, recordings, deviceConfig);
                            if (!problemRecording.isEmpty()) {
                                // show the error message...
                                showDataSourceError(problemRecording);
                                selectStudyRow(getSelectedStudyName());
                                updateButtonStates();
                                return;
                            } // if...
                            else {
                                // update the recordings...
                                existingSession.recordingsByType.put(deviceConfig, recordings);
                            } // if...                                       
                        } // if else...
                    } // for...         
                } // if...
                else {
                    // check for the same trial if different sources were added...
                    List recordingIds = new ArrayList();
                    String problemRecording = "";
                    search:
                    for (TreeMap m : (Collection<TreeMap>) session.recordingsByType.values()) {
                        for (Iterator iter2 = m.keySet().iterator(); iter2.hasNext();) {
                            int recordingId = (Integer) iter2.next();
                            if (!recordingIds.contains(recordingId)) {
                                recordingIds.add(recordingId);
                            } // if...
                            else {
                                problemRecording = session.name + " - Session " + recordingId;
                                break search;
                            } // if else...
                        } // for...
                    } // for...                    

                    // check for a problem...
                    if (!problemRecording.isEmpty()) {
                        // show the error message...
                        showDataSourceError(problemRecording);
                        selectStudyRow(getSelectedStudyName());
                        updateButtonStates();
                        return;
                    } // if...

                    // add the session to the study...
                    existingSessions.put(sessionFolder, session);
                } // if else...
            } // for...

            // copy the sessions into the study object...
            Study study = (Study) studyMap.get(getSelectedStudyName());
            // Writes the study's roster back into its dataSources, keyed by each session's
            // folderName.
            for (Iterator iter = ((TreeMap) trialMap.get(study.getName())).values().iterator(); iter.hasNext();) {
                Session session = (Session) iter.next();
                study.dataSources.put(session.folder, session);
            } // for...
            updateStudyView();
            trialManager.restoreTreeState();

            // update the view...
            selectStudyRow(getSelectedStudyName());
            updateButtonStates();
        } // if...
        else if (command.equals(removeFromStudyCommand)) {
            // prepare the trial view... 
            trialManager.saveTreeState();
            // trials and selections are the same map from trialMap. applySelection removes the
            // selected sessions from it in place, and so from the study's roster.
            TreeMap trials = (TreeMap) trialMap.get(getSelectedStudyName());
            HashMap map = studyManager.applySelection(trials);
            TreeMap selections = (TreeMap) trialMap.get(getSelectedStudyName());
            UtilTrialSelection.applySelection(selections, map, UtilTrialSelection.SELECT_OPTION.REMOVE_SELECTED);

            // update the study map...
            Study study = (Study) studyMap.get(getSelectedStudyName());
            // The selection map was built before the removal. Its keys that are no longer in
            // selections are exactly the sessions just removed, and only those are dropped from
            // the Study.
            for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
                String sessionFolder = (String) iter.next();
                if (!selections.keySet().contains(sessionFolder)) {
                    study.dataSources.remove(sessionFolder);
                } // if...
            } // for...

            // update the view...
            updateStudyView();
            trialManager.restoreTreeState();
            updateButtonStates();
        } // if...
        else if (command.equals(resetStudiesCommand)) {
            resetStudies();
        } // if...
        else if (command.equals(saveStudiesCommand)) {
            saveStudies();
            updateButtonStates();
        } // if...
        else if (command.equals(defineDemographicsCommand) || command.equals(manageSegmentsCommand)
                || command.equals(analyseSegmentsCommand)) {
            // prompt to save changes, return if the user cancels...
            int code = mainFrame.showSavePrompt();
            // Any answer other than Cancel goes on to navigate, with the command itself as the
            // target.
            if (code == JOptionPane.CANCEL_OPTION) {
                return;
            } // if...

            // navigate...
            factory.navigateTo(command);
        } // if else...
    }

    /**
     * Returns the clashing session text if one of the recordings is already
     * present in the session under another data source, else an empty string.
     */
    private static String findConflictingSession(Session targetSession, TreeMap recordings, RecordingSource deviceConfig) {
        // iterate data source by data source...
        for (RecordingSource dc : (Set<RecordingSource>) targetSession.recordingsByType.keySet()) {
            TreeMap recordings2 = (TreeMap) targetSession.recordingsByType.get(dc);
            for (Iterator iter = recordings2.keySet().iterator(); iter.hasNext();) {
                int recordingId = (Integer) iter.next();
                // The data sources are compared by reference, so a config equal in value but a
                // different object counts as another source. An empty result means no clash.
                // Callers test it with isEmpty, so it must never be null.
                if ((recordings.get(recordingId) != null) && (dc != deviceConfig)) {
                    return (targetSession.name + " - Session " + recordingId);
                } // if...
            } // for...
        } // for...
        return ("");
    }

    private static void showDataSourceError(String problemRecording) {
        String errorText = "Error adding: " + problemRecording + "\n\n"
                + "The same session for different data sources ('PC' and 'SD') cannot both be added to a study!" + "\n\n"
                + "Please deselect one of the data sources and try again.";
        JOptionPane.showMessageDialog(null, errorText, "Data source error!", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * The title selects between add and edit, so it must equal addStudyCommand or
     * editStudyCommand.
     */
    private void showStudyDialog(String title, String name, String description) {
        // create a text field to hold the name...
        JTextField txt = new JTextField();
        // Study names are limited to 30 characters and descriptions to 300.
        txt.setDocument(new LengthLimitedDocument(30));
        txt.setText(name);
        txt.setPreferredSize(new Dimension(200, 40));
        txt.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        txt.addAncestorListener(new FocusOnAddListener());

        // add panel to center panel...
        JPanel nameLbl = new JPanel(new BorderLayout(0, 5));
        nameLbl.add(new JLabel("Study Name"), BorderLayout.NORTH);
        nameLbl.add(txt, BorderLayout.CENTER);

        // create a text field to hold the description...
        JTextArea txtDescription = new JTextArea();
        txtDescription.setDocument(new LengthLimitedDocument(300));
        txtDescription.setText(description);
        txtDescription.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        txtDescription.setPreferredSize(new Dimension(400, 175));
        txtDescription.setLineWrap(true);
        txtDescription.setWrapStyleWord(true);

        // add panel to center panel...
        JPanel descriptionLbl = new JPanel(new BorderLayout(0, 5));
        descriptionLbl.add(new JLabel("Study Description"), BorderLayout.NORTH);
        descriptionLbl.add(txtDescription, BorderLayout.CENTER);

        // create a study panel...
        JPanel panel = new JPanel(new BorderLayout(0, 10));
        panel.add(nameLbl, BorderLayout.NORTH);
        panel.add(descriptionLbl, BorderLayout.CENTER);

        // show the study panel in a dialog...
        int result = JOptionPane.showConfirmDialog(null, panel, title, JOptionPane.OK_CANCEL_OPTION);
        if (result == JOptionPane.OK_OPTION) {
            // get the study name...
            name = txt.getText();

            // get the description...
            description = txtDescription.getText();

            // check if the name is valid and does it already exist...
            if ((name.isEmpty()) || (isStudyNameTaken(((title.equals(editStudyCommand) ? true : false)), name))
                    || (AppUtils.matchesRegex(name, "[^A-Za-z0-9._. .-]"))) {
                // set the error message text...
                String errorText = "Study name is invalid!";
                if (name.isEmpty()) {
                    errorText = "Study name cannot be empty!";
                } // if...
                else if (isStudyNameTaken(((title.equals(editStudyCommand) ? true : false)), name)) {
                    errorText = "Study name already exists!";
                } // if...
                else if (AppUtils.matchesRegex(name, "[^A-Za-z0-9._. .-]")) {
                    errorText = "Study name can only contain alphanumeric characters and a couple of special characters!"
                            + "\n\n" + "Allowed characters: [A-Z, a-z, 0-9, ., _ ]";
                } // if...

                // show the error message...
                JOptionPane.showMessageDialog(null, errorText, "Error", JOptionPane.ERROR_MESSAGE);

                // show the study panel in a dialog again...
                showStudyDialog(title, name, description);

                // get out...
                return;
            } // if...

            // add the study...
            if (title.equals(addStudyCommand)) {
                // create the session map for the study...
                TreeMap trials = new TreeMap();
                trialMap.put(name, trials);

                // create the study object...
                Study study = new Study(name, description, trials);
                studyMap.put(study.getName(), study);

                // add the study to the study panel...
                studyManager.createStudyNode(name);
            } // if...
            else {
                // update the study object...
                Study study = (Study) studyMap.get(getSelectedStudyName());
                study.setName(name);
                study.setDescription(description);

                // update the study map...
                trialMap.put(name, (TreeMap) trialMap.remove(getSelectedStudyName()));
                studyMap.put(name, (Study) studyMap.remove(getSelectedStudyName()));
            } // if...

            // update the view...
            updateStudyView();
            selectStudyRow(name);
        }
    }

    public final String getSelectedStudyName() {
        String name = "";

        // check if a primary study is selected...    	
        TreePath[] paths = studyManager.treeTable.tree.getSelectionPaths();
        if (paths != null) {
            for (TreePath path : paths) {
                // A path of length one is only the root. In that case the alphabetically first
                // study in trialMap is taken, not a node from the path.
                if ((path.getPath().length == 1) && (!trialMap.isEmpty())) {
                    return ((String) trialMap.firstKey());
                } // if...
                else if (!((CheckBoxTreeSelectionModel) studyManager.treeTable.tree.getSelectionModel()).hasSelectedDescendant(path)) {
                    Object[] objs = path.getPath();
                    if (objs != null) {
                        for (int i = 0; i < objs.length; i++) {
                            TreeNode node = (TreeNode) objs[i];
                            if (node.nodeType == NodeType.STUDY) {
                                return ((TreeNode) objs[i]).name;
                            } // if...
                        } // for...
                    } // if...
                } // if else...
            } // for...
        } // if...
        else if (!trialMap.isEmpty()) {
            name = (String) trialMap.firstKey();
        } // if else...
        return (name);
    }

    private void selectStudyRow(String selectedStudy) {
        // select the study node...
        for (int i = 0; i < studyManager.treeTable.getRowCount(); i++) {
            TreePath path = studyManager.treeTable.getPathAtRow(i);
            if (path != null) {
                Object[] objs = path.getPath();
                for (int j = 0; j < objs.length; j++) {
                    TreeNode node = (TreeNode) objs[j];
                    if (node.nodeType == NodeType.STUDY) {
                        String studyName = ((TreeNode) objs[j]).name;
                        if (studyName.equals(selectedStudy)) {
                            studyManager.treeTable.tree.setSelectionRows(new int[]{i});
                            return;
                        } // if...
                    } // if...
                } // for...
            } // if...
        } // for
    }

    private boolean isStudyNameTaken(boolean edit, String studyName) {
        // when editing, the selected study may keep its own name...
        if (edit) {
            if (getSelectedStudyName().equals(studyName)) {
                return (false);
            }
        } // if...

        // check if study exists...
        if (trialMap.get(studyName) != null) {
            return (true);
        }

        return (false);
    }

    public final void resetStudies() {
        // set the title and message texts...
        String title = "Reset Studies?";
        String text = "Are you sure you want to reset all studies?"
                + " \n\n" + "N.B. You will lose any unsaved changes to the studies.";

        // ask the question, reset data?
        int answer = JOptionPane.showConfirmDialog(null, text, title, JOptionPane.OK_CANCEL_OPTION);
        if (answer == JOptionPane.OK_OPTION) {
            // reset the data...
            loadStudies();
            updateButtonStates();
        }
    }

    public final void saveStudies() {
        // begin the operation...
        mainFrame.startTask(GuiTaskType.PLAYBACK);

        // create the save list...
        ArrayList saveList = new ArrayList();

        // collect the studies...
        for (Iterator iter = studyMap.values().iterator(); iter.hasNext();) {
            Study study = (Study) iter.next();
            saveList.add(study);
        } // for...

        try {
            // update the database...
            ArrayList updateList = MainWindow.getInstance().getSessionManager().updateStudies(saveList);

            // update the study map...
            for (Iterator it = updateList.iterator(); it.hasNext();) {
                Study study = (Study) it.next();
                // Studies returned by the update replace the entries with the same name.
                studyMap.put(study.getName(), study);
            } // for...
            mainFrame.endTask(GuiTaskType.PLAYBACK);
        } // try...
        catch (Exception ex) {
            mainFrame.endTask(GuiTaskType.PLAYBACK);
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, "The studies could not be saved!" + "\n\n" + ex.getMessage(),
                    "Error!", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Check if there are unsaved changes to the studies...
     */
    public final boolean hasUnsavedChanges() {
        try {
            // get the studies... 
            ArrayList ids = MainWindow.getInstance().getSessionManager().getStudyIds();

            // check the number of studies... 
            if (ids.size() != studyMap.size()) {
                return (true);
            } // if...

            // iterate over the original studies...
            for (Iterator it = ids.iterator(); it.hasNext();) {
                long id = (Long) it.next();
                Study oldStudy = MainWindow.getInstance().getSessionManager().getStudy(id);

                // check if the study exists...
                Study newStudy = findMatchingStudy(oldStudy);
                if (findMatchingStudy(oldStudy) == null) {
                    return (true);
                } // if...

                // check the number of sources...
                newStudy = findMatchingStudy(oldStudy);
                if (oldStudy.dataSources.size() != newStudy.dataSources.size()) {
                    return (true);
                } // if...

                // iterate over the data sources...
                Iterator ds = oldStudy.dataSources.keySet().iterator();
                while (ds.hasNext()) {
                    String dataSourceName = (String) ds.next();
                    Session oldSession = (Session) oldStudy.dataSources.get(dataSourceName);
                    Session newSession;
                    if ((newSession = (Session) newStudy.dataSources.get(dataSourceName)) == null) {
                        return (true);
                    } // if...

                    // check the number of device configs...
                    if (oldSession.recordingsByType.size() != newSession.recordingsByType.size()) {
                        return (true);
                    } // if...

                    // iterate over the device configs...
                    Iterator dc = oldSession.recordingsByType.keySet().iterator();
                    while (dc.hasNext()) {
                        RecordingSource deviceConfig = (RecordingSource) dc.next();

                        // get the channels in old session...
                        TreeMap oldChannel = oldSession.getRecordings(deviceConfig);
                        TreeMap newChannel;

                        // check the # of recordings...
                        if (((newChannel = newSession.getRecordings(deviceConfig)) == null)
                                || (newChannel.size() != oldChannel.size())) {
                            return (true);
                        } // if...

                        // compare the keys...
                        Iterator iter = newChannel.keySet().iterator();
                        while (iter.hasNext()) {
                            int recordingID = (Integer) iter.next();
                            if (oldChannel.get(recordingID) == null) {
                                return (true);
                            } // if...
                        } // while...
                    } // while...
                } // while...
            } // for...
        } // try...
        catch (Exception ex) {
            ex.printStackTrace();
        } // try catch...
        return (false);
    }

    /**
     * Returns null when no study in studyMap matches.
     */
    private Study findMatchingStudy(Study study) {
        // iterate the studies...
        for (Iterator iter = studyMap.values().iterator(); iter.hasNext();) {
            Study st = (Study) iter.next();
            // Studies without an id never match.
            if ((st.getId() != null) && (st.getId().equals(study.getId()) 
                    && (st.getName().equals(study.getName()))
                    && (st.getDescription().equals(study.getDescription())))) {
                return (st);
            } // if...
        } // for...
        return (null);
    }

} // end of class
