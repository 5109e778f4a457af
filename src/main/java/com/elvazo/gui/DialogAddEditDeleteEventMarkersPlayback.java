/*
 * A Swing editor dialog for one recording session's event markers, which are signal intervals
 * stored in a database and each linked to an event by its timestamp. The constructor gets a
 * database manager, fills the table through buildTableModel, and adds editors, renderers and
 * clickable labels. Those editors and listeners call back into applyTimeEdit, the overlap checks,
 * shiftMarkerTimes and the button setters. createButtons must run after construction so the
 * buttons exist and can be switched on. Closing goes through confirmClose, then refreshAll and
 * removeUnusedMarkers, which may delete unreferenced events and re-add the parent tab's plot
 * before the dialog closes.
 */
package com.elvazo.gui;

import com.almworks.sqlite4java.SQLiteException;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.consensys.common.GuiUtils;
import com.elvazo.consensysApi.Abstract.AbstractConsensysApi;
import com.elvazo.database.DatabaseManager;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.gqTab.VisualisationPanel;
import com.elvazo.model.DbEvent;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.Recording;
import com.elvazo.model.Session;
import com.elvazo.model.SignalInterval;
import com.elvazo.model.SignalMode;
import com.elvazo.processing.ClearSkyTask;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.MouseInfo;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * Rows live in eventModel.rows and are read by MarkerTableColumn ordinal, including the columns
 * taken out of the table view, which still hold their values in the model.
 */
public class DialogAddEditDeleteEventMarkersPlayback extends EditorWindow {

	/**
	 * Icons are loaded from the classpath and scaled to fixed pixel sizes as each instance is
	 * created; the grey or plain variant is the one given to the labels built in the constructor.
	 */
	ImageIcon addPlotIconGrey = new javax.swing.ImageIcon(new javax.swing.ImageIcon(this.getClass().getResource("/add plot grey.png")).getImage().getScaledInstance(21,21,java.awt.Image.SCALE_SMOOTH));
	ImageIcon addPlotIconOrange = new javax.swing.ImageIcon(new javax.swing.ImageIcon(this.getClass().getResource("/add plot orange.png")).getImage().getScaledInstance(21,21,java.awt.Image.SCALE_SMOOTH));
	ImageIcon importIcon = new javax.swing.ImageIcon(new javax.swing.ImageIcon(this.getClass().getResource("/import to existing.png")).getImage().getScaledInstance(20, 20, java.awt.Image.SCALE_SMOOTH));
	ImageIcon importIconOrange = new javax.swing.ImageIcon(new javax.swing.ImageIcon(this.getClass().getResource("/import to existing orange.png")).getImage().getScaledInstance(20, 20, java.awt.Image.SCALE_SMOOTH));
	ImageIcon pulseIconBlue = new javax.swing.ImageIcon(new javax.swing.ImageIcon(this.getClass().getResource("/pulse blue.png")).getImage().getScaledInstance(17, 17, java.awt.Image.SCALE_SMOOTH));
	ImageIcon pulseIconGrey = new javax.swing.ImageIcon(new javax.swing.ImageIcon(this.getClass().getResource("/pulse grey.png")).getImage().getScaledInstance(17, 17, java.awt.Image.SCALE_SMOOTH));
	ImageIcon toggleIconBlue = new javax.swing.ImageIcon(new javax.swing.ImageIcon(this.getClass().getResource("/toggle blue.png")).getImage().getScaledInstance(17, 17, java.awt.Image.SCALE_SMOOTH));
	ImageIcon toggleIconGrey = new javax.swing.ImageIcon(new javax.swing.ImageIcon(this.getClass().getResource("/toggle grey.png")).getImage().getScaledInstance(17, 17, java.awt.Image.SCALE_SMOOTH));
	ImageIcon mathsIconGrey = new javax.swing.ImageIcon(new javax.swing.ImageIcon(this.getClass().getResource("/maths_grey.png")).getImage().getScaledInstance(19, 19, java.awt.Image.SCALE_SMOOTH));
	ImageIcon mathsIconOrange = new javax.swing.ImageIcon(new javax.swing.ImageIcon(this.getClass().getResource("/maths_orange.png")).getImage().getScaledInstance(19, 19, java.awt.Image.SCALE_SMOOTH));
	ImageIcon resetIconGrey = new javax.swing.ImageIcon(new javax.swing.ImageIcon(this.getClass().getResource("/single reset grey.png")).getImage().getScaledInstance(18, 18, java.awt.Image.SCALE_SMOOTH));
	ImageIcon resetIconOrange = new javax.swing.ImageIcon(new javax.swing.ImageIcon(this.getClass().getResource("/single reset orange.png")).getImage().getScaledInstance(18, 18, java.awt.Image.SCALE_SMOOTH));
	ImageIcon deleteIcon = new javax.swing.ImageIcon(new javax.swing.ImageIcon(this.getClass().getResource("/delete without importing.png")).getImage().getScaledInstance(17, 19, java.awt.Image.SCALE_SMOOTH));
	ImageIcon deleteIconOrange = new javax.swing.ImageIcon(new javax.swing.ImageIcon(this.getClass().getResource("/delete without importing orange.png")).getImage().getScaledInstance(17, 19, java.awt.Image.SCALE_SMOOTH));
	private ImageIcon arrowUpIcon = new javax.swing.ImageIcon(new ImageIcon(getClass().getResource("/arrow_up_grey.png")).getImage().getScaledInstance(28, 28, java.awt.Image.SCALE_SMOOTH));

	/**
	 * May be null; onPlotDataUpdate does nothing unless it is set and visible.
	 */
	PlotDataProgressPanel plotPanel;
	/**
	 * Filled from getTrialMap each time buildTableModel opens the database.
	 */
	TreeMap sessionIndex;
	
	/**
	 * Static, so the path that initDatabase copies the sample database to is shared by every
	 * instance.
	 */
	private static File databaseFile;
	DatabaseManager databaseManager = null;
	
	/**
	 * Replaced by a new model each time buildTableModel runs; the overlap checks and applyTimeEdit
	 * read its rows array directly.
	 */
	EventTableModel eventModel;
	private boolean alwaysOnTopFlag = true;
	/**
	 * Filled by createButtons, keyed by each button's name; the set*Enabled methods look buttons
	 * up here and do nothing until it is filled.
	 */
	HashMap buttonsByName = new HashMap();
	
	/**
	 * Both panels are created by removeUnusedMarkers, so refreshSelectAllBox can only work after
	 * that method has built them.
	 */
	JPanel unusedMarkersPanel;
	JCheckBox selectAllCheckBox;
	private JPanel cardPanel2;
	
	private List markersInDatabase;
	List sessionMarkers;
	JTable markerTable;
	/**
	 * The same array handed to the EventTableModel, one row per signal interval and one slot per
	 * MarkerTableColumn value.
	 */
	private Object[][] tableData;
	
	private VisualisationPanel parentTab;

	/**
	 * The array order is the order the buttons appear in; LOAD TIME is left out by createButtons
	 * when no session is loaded.
	 */
	private static String[] buttonLabels = { "CANCEL", "SET TIME", "LOAD TIME", "APPLY" };

	private Border tableBorder2 = BorderFactory
			.createCompoundBorder(
					BorderFactory.createMatteBorder(1, 0, 1, 0, AppConstants.borderColor),
					BorderFactory.createCompoundBorder(
							BorderFactory.createMatteBorder(5, 5, 5, 0, AppConstants.borderColor),
							BorderFactory.createCompoundBorder(
									BorderFactory.createLineBorder(AppConstants.borderColor),
									BorderFactory.createEmptyBorder(0,5,0,0))));
	
	/**
	 * Picks which PC_BT and SD recordings define the session bounds in computeSessionStart and
	 * computeSessionEnd.
	 */
	private int sessionNumber;

	RecordingSource recordingSource;
	/**
	 * Row to reselect after refreshTable; it drops by one when the table has shrunk below it.
	 */
	int selectedRowIndex = 0;
	
	private DebugLogger logger = new DebugLogger(this.getClass().getSimpleName(), true);
	
	/**
	 * Holds 63 single-bit masks for bits 0 to 62, so bit 63, the sign bit of a long, has no mask.
	 */
	long[] selectionBits;
	
	
	/**
	 * The table and its labels are built here, but the buttons are not; createButtons has to be
	 * called separately.
	 */
	public DialogAddEditDeleteEventMarkersPlayback(String title, MainWindow mainWindow, String recordingFilePath, RecordingSource recordingSource, int sessionNumber){
		super(title, mainWindow, recordingFilePath, sessionNumber);

		this.recordingSource = recordingSource;
		this.sessionNumber = sessionNumber;

  		setTitle("Add/Edit/Delete Event Markers");
  		 		
 		setSize(1200, 650);
        setLocationRelativeTo(null);
        
        setDialogText("Close Dialog?", "Any unsaved changes will be lost!\n\nAre you sure you want to continue?");
		
		//Initialise the database  		
  		if(callback==null){
			initDatabase();
		} else {
			databaseManager = DatabaseManager.getInstance();
		}
  		
  		// The title uses the loaded playback trial's key when there is one, else the trial found
  		// by extraText, and stays empty if no trial is found.
  		String sessionName = "";
		if(databaseManager.isSessionLoaded()) {
			sessionName = databaseManager.getPlaybackTrial().getKey();
		} else {
			Session session = databaseManager.getTrial(extraText);
			if(session!=null){
				sessionName = session.name;
			}
		}
        
		String shimmerName = sessionName;
  		String dataSessionName = "Session " + Integer.toString(this.sessionNumber);
        setTitleText(shimmerName + " (" + dataSessionName + ")", "Add, Edit or Delete event markers to annotate data");

		//Create the table and set the table model
		markerTable = createTable();
		markerTable.setModel(buildTableModel());
		markerTable.setRowSelectionAllowed(true);
		markerTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		markerTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
   		markerTable.setFillsViewportHeight(true);
   		markerTable.changeSelection(0, 0, false, false);
   		
	   	// getColumn takes a view index, so widths, renderers and editors are set by ordinal while
	   	// the view still matches the model, before any hidden column is removed.
	   	markerTable.getColumnModel().getColumn(MarkerTableColumn.CODE_ID.ordinal()).setMinWidth(MarkerTableColumn.CODE_ID.getWidth());
	   	markerTable.getColumnModel().getColumn(MarkerTableColumn.CODE_ID.ordinal()).setPreferredWidth(MarkerTableColumn.CODE_ID.getWidth());
	   	
		markerTable.getColumnModel().getColumn(MarkerTableColumn.NAME.ordinal()).setMinWidth(MarkerTableColumn.NAME.getWidth());
   		markerTable.getColumnModel().getColumn(MarkerTableColumn.NAME.ordinal()).setPreferredWidth(MarkerTableColumn.NAME.getWidth());

		markerTable.getColumnModel().getColumn(MarkerTableColumn.DESCRIPTION.ordinal()).setMinWidth(MarkerTableColumn.DESCRIPTION.getWidth());
		markerTable.getColumnModel().getColumn(MarkerTableColumn.DESCRIPTION.ordinal()).setPreferredWidth(MarkerTableColumn.DESCRIPTION.getWidth());
   		
   		markerTable.getColumnModel().getColumn(MarkerTableColumn.TYPE.ordinal()).setMinWidth(MarkerTableColumn.TYPE.getWidth());
   		markerTable.getColumnModel().getColumn(MarkerTableColumn.TYPE.ordinal()).setPreferredWidth(MarkerTableColumn.TYPE.getWidth());
   		
   		markerTable.getColumnModel().getColumn(MarkerTableColumn.START_TIME.ordinal()).setMinWidth(MarkerTableColumn.START_TIME.getWidth());
   		markerTable.getColumnModel().getColumn(MarkerTableColumn.START_TIME.ordinal()).setPreferredWidth(MarkerTableColumn.START_TIME.getWidth());
		
   		markerTable.getColumnModel().getColumn(MarkerTableColumn.END_TIME.ordinal()).setMinWidth(MarkerTableColumn.END_TIME.getWidth());
   		markerTable.getColumnModel().getColumn(MarkerTableColumn.END_TIME.ordinal()).setPreferredWidth(MarkerTableColumn.END_TIME.getWidth());
   		
   		markerTable.getColumnModel().getColumn(MarkerTableColumn.DURATION.ordinal()).setMinWidth(MarkerTableColumn.DURATION.getWidth());
   		markerTable.getColumnModel().getColumn(MarkerTableColumn.DURATION.ordinal()).setPreferredWidth(MarkerTableColumn.DURATION.getWidth());
   		
		// Separate instances serve as renderer and editor for the type column, so they share no
		// state through the table.
		markerTable.getColumnModel().getColumn(MarkerTableColumn.TYPE.ordinal()).setCellRenderer(new PulseToggleEditor(this));
		markerTable.getColumnModel().getColumn(MarkerTableColumn.TYPE.ordinal()).setCellEditor(new PulseToggleEditor(this));
		
		// The second argument differs per column, 12 for names and 90 for descriptions.
		markerTable.getColumnModel().getColumn(MarkerTableColumn.NAME.ordinal()).setCellEditor(new EventMarkerTextEditor(this,12));
		markerTable.getColumnModel().getColumn(MarkerTableColumn.DESCRIPTION.ordinal()).setCellEditor(new EventMarkerTextEditor(this,90));
	
		markerTable.getColumnModel().getColumn(MarkerTableColumn.START_TIME.ordinal()).setCellEditor(new TimeCellEditor(this));
		markerTable.getColumnModel().getColumn(MarkerTableColumn.END_TIME.ordinal()).setCellEditor(new TimeCellEditor(this));

		// The boolean chooses relative display for start and end times and raw display for
		// duration, matching the relative flag of formatMarkerTime.
		markerTable.getColumnModel().getColumn(MarkerTableColumn.START_TIME.ordinal()).setCellRenderer(new TimeCellRenderer(this,true));
	   	markerTable.getColumnModel().getColumn(MarkerTableColumn.END_TIME.ordinal()).setCellRenderer(new TimeCellRenderer(this,true));
		markerTable.getColumnModel().getColumn(MarkerTableColumn.DURATION.ordinal()).setCellRenderer(new TimeCellRenderer(this,false));
		
		//Build one single-bit mask per bit position
		long[] masks = new long[63];
		// Example: masks[0] is 1, masks[3] is 8, and masks[62] is 1L<<62, the highest non-sign
		// bit.
		for (int i=0;i<63;i++) {
		    masks[i] = 1L<<i;
		}	
		
		selectionBits = masks;

		markerTable.getColumnModel().getColumn(MarkerTableColumn.CODE_ID.ordinal()).setCellEditor(new EventMarkerComboEditor(this));
		
		// Removing a column only hides it from the view; buildTableModel still fills these slots
		// and the model keeps them.
		TableColumn startingIdColumn = markerTable.getColumnModel().getColumn(MarkerTableColumn.STARTING_ID.ordinal());
		markerTable.getColumnModel().removeColumn(startingIdColumn);
		
		TableColumn newIdColumn = markerTable.getColumnModel().getColumn(MarkerTableColumn.NEW_ID.ordinal());
		markerTable.getColumnModel().removeColumn(newIdColumn);
		
		TableColumn fromDbColumn = markerTable.getColumnModel().getColumn(MarkerTableColumn.FROM_DB.ordinal());
		markerTable.getColumnModel().removeColumn(fromDbColumn);

		TableColumn sessionIdColumn = markerTable.getColumnModel().getColumn(MarkerTableColumn.SESSION_ID.ordinal());
		markerTable.getColumnModel().removeColumn(sessionIdColumn);
		
		CursorMotionListener listener;
		markerTable.addMouseMotionListener(listener = new CursorMotionListener(this));
		RowSelectionMouseListener listener2;
		markerTable.addMouseListener(listener2 = new RowSelectionMouseListener(this));
		
		JScrollPane scrollPane = new JScrollPane(markerTable);
		scrollPane.setBorder(scrollBorder);
		scrollPane.getViewport().setBackground(backgroundColor);
		scrollPane.setPreferredSize(new Dimension(200,200));
		
		//Card layout switching between the empty-table hint and the table
		cardPanel2 = new JPanel(new CardLayout());

		JLabel attentionLabel = new JLabel("No Event Markers! Use the buttons above to add an Event Marker!",JLabel.CENTER);
		attentionLabel.setFont(new Font("Calibri", Font.PLAIN, 16));
		attentionLabel.setIcon(arrowUpIcon);
		attentionLabel.setIconTextGap(15);
		attentionLabel.setVerticalTextPosition(JLabel.BOTTOM);
		attentionLabel.setHorizontalTextPosition(JLabel.CENTER);

		
		JPanel attentionPanel = new JPanel(new BorderLayout());
		attentionPanel.setBorder(BorderFactory.createLineBorder(AppConstants.dividerColor, 2));
		attentionPanel.add(attentionLabel, BorderLayout.CENTER);
		
		cardPanel2.add(attentionPanel, "The table has no event markers");
		cardPanel2.add(scrollPane, "The table has event markers");
		
		// tablePanel gets the header row at NORTH, the card panel at CENTER and the action labels
		// and legend at SOUTH.
		tablePanel.setLayout(new BorderLayout(0,10));
		tablePanel.setBorder(tableBorder);
		tablePanel.setBackground(null);
		tablePanel.add(cardPanel2, BorderLayout.CENTER);

		JLabel label_one = new JLabel("Event Markers available for this session");
		label_one.setForeground(textColor);
		label_one.setFont(new Font("Calibri", Font.PLAIN, 15));

		// These labels act as buttons: each has a hand-cursor listener and a listener class that
		// receives this dialog.
		JLabel addMarkerLabel = new JLabel("Add New Event Marker",addPlotIconGrey, JLabel.CENTER);
		addMarkerLabel.setIconTextGap(10);
		addMarkerLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		addMarkerLabel.setForeground(textColor);
		addMarkerLabel.addMouseListener(AppUtils.createHandCursorListener());
		addMarkerLabel.addMouseListener(new AddMarkerMouseListener(this, addMarkerLabel));
		
		JLabel importMarkerLabel = new JLabel("Add Existing Event Marker",importIcon, JLabel.CENTER);
		importMarkerLabel.setIconTextGap(10);
		importMarkerLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		importMarkerLabel.setForeground(textColor);
		importMarkerLabel.addMouseListener(AppUtils.createHandCursorListener());
		importMarkerLabel.addMouseListener(new StopEditMouseListener(this, importMarkerLabel));

		JPanel topPanel2 = new JPanel();
		topPanel2.setLayout(new BoxLayout(topPanel2, BoxLayout.X_AXIS));

		topPanel2.setBackground(null);
		
		topPanel2.add(label_one);
		topPanel2.add(Box.createHorizontalGlue());
		topPanel2.add(importMarkerLabel);
		topPanel2.add(Box.createRigidArea(new Dimension(15, 0)));
		topPanel2.add(addMarkerLabel);
		tablePanel.add(topPanel2, BorderLayout.NORTH);
		
		JLabel deleteMarkerLabel = new JLabel("Delete the Selected Event Marker",deleteIcon, JLabel.CENTER);
		deleteMarkerLabel.setIconTextGap(10);
		deleteMarkerLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		deleteMarkerLabel.setForeground(textColor);
		deleteMarkerLabel.addMouseListener(AppUtils.createHandCursorListener());
		deleteMarkerLabel.addMouseListener(new DeleteMarkerMouseListener(this, deleteMarkerLabel));
		
		JLabel resetMarkersLabel = new JLabel("Reset All Event Markers",resetIconGrey, JLabel.CENTER);
		resetMarkersLabel.setIconTextGap(10);
		resetMarkersLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		resetMarkersLabel.setForeground(textColor);
		resetMarkersLabel.addMouseListener(AppUtils.createHandCursorListener());
		resetMarkersLabel.addMouseListener(new ResetMarkersMouseListener(this, resetMarkersLabel));

		JLabel shiftLabel = new JLabel("Shift All Event Marker Times",mathsIconGrey, JLabel.CENTER);
		shiftLabel.setIconTextGap(10);
		shiftLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		shiftLabel.setForeground(textColor);
		shiftLabel.addMouseListener(AppUtils.createHandCursorListener());
		shiftLabel.addMouseListener(new ShiftLabelListener(this, shiftLabel));
		
		// Horizontal glue comes first so the three action labels line up on the right.
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
		bottomPanel.add(Box.createHorizontalGlue());
		bottomPanel.add(shiftLabel);
		bottomPanel.add(Box.createRigidArea(new Dimension(20, 0)));
		bottomPanel.add(resetMarkersLabel);
		bottomPanel.add(Box.createRigidArea(new Dimension(20, 0)));
		bottomPanel.add(deleteMarkerLabel);
		

		JPanel bottomPanel2 = new JPanel(new BorderLayout(0, 5));
		bottomPanel2.setBackground(null);
		bottomPanel2.add(bottomPanel, BorderLayout.CENTER);
		bottomPanel2.add(createEventMarkerLegend(), BorderLayout.SOUTH);
		
		tablePanel.add(bottomPanel2, BorderLayout.SOUTH);

		// Runs once the card panel exists, so the hint or the table is shown from the start.
		refreshTable();
  	}
	
	
	/**
	 * Also stores the tab that removeUnusedMarkers re-adds the plot to, and turns on
	 * always-on-top, which removeUnusedMarkers and confirmClose switch off while their prompts are
	 * open.
	 */
	public DialogAddEditDeleteEventMarkersPlayback(String shimmerName, MainWindow mainWindow, String recordingFilePath, RecordingSource recordingSource, int sessionNumber, VisualisationPanel parentTab) {
		this(shimmerName,mainWindow,recordingFilePath,recordingSource,sessionNumber);
		this.parentTab = parentTab;
		this.setAlwaysOnTop(alwaysOnTopFlag);
  	}

	/**
	 * Buttons are named after their labels so buttonsByName and confirmClose can find them by
	 * name; SET TIME, LOAD TIME and APPLY start disabled until the set*Enabled methods turn them
	 * on.
	 */
	public void createButtons(){
 		for(String buttonLabel: buttonLabels){
 			if(buttonLabel.equals("LOAD TIME")){
 				// LOAD TIME is only built while a session is loaded, so its entry in buttonsByName
 				// can stay absent.
 				if(!databaseManager.isSessionLoaded()) {
 					continue;
 				}
 			}
			JButton button = new JButton();
	        button.setName(buttonLabel);
	        button.setText(buttonLabel);
	        button.setBackground(Color.white);
 			GuiUtils.styleButton(button);
	        buttonPanel.add(button);
	        
	        if(button.getName().equals("CANCEL")) {
	        	// The glue after CANCEL pushes the remaining buttons to the far right of the
	        	// panel.
	        	buttonPanel.add(Box.createHorizontalGlue());
				button.addActionListener(new ApplyChangesActionListener(this));
	        } else if(button.getName().equals("SET TIME")) {
		 		buttonPanel.add(Box.createHorizontalStrut(25));
		 		button.setEnabled(false);
				button.addActionListener(new SetTimeButtonListener(this));
			} else if(button.getName().equals("LOAD TIME")) {
		 		buttonPanel.add(Box.createHorizontalStrut(25));
		 		button.setEnabled(false);
				button.addActionListener(new LoadTimeButtonListener(this));
		 	} else if (button.getName().equals("APPLY")){
				button.addActionListener(new ApplyEventMarkersActionListener(this)); 
				button.setEnabled(false);
			}
	        
	        buttonsByName.put(button.getName(), button);
 		}
 		
 		statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.X_AXIS));
 		statusPanel.setBorder(buttonBorder);
 		
		  statusPanel.add(Box.createHorizontalGlue());
  	}


	/**
	 * Moves every row's start and end by the same signed amount, then clamps each end of each row
	 * on its own: a start that leaves the session becomes the session start, and an end that
	 * leaves it becomes the session end.
	 */
	void shiftMarkerTimes(double shift){
		
		for(int i=0;i< eventModel.rows.length;i++){
			double newStart = eventModel.getStart(i) + shift;
			
			//Clamp to the session bounds
			if(isInSession(newStart)==false){
				newStart = computeSessionStart();
			}
			
			eventModel.setStart(i, newStart);
			
			double newEnd = eventModel.getEnd(i) + shift;
	
			if(isInSession(newEnd)==false){
				newEnd = computeSessionEnd();
			}
			
			eventModel.setEnd(i, newEnd);
			
		}
	}

	/**
	 * Ends editing in every view column of the selected row so a pending cell value is committed
	 * to the model before other actions read it.
	 */
	final void stopTableEditing(){
		
		if(markerTable.isEditing()){
			int selectedRow = markerTable.getSelectedRow();
			for (int i=0;i<markerTable.getColumnCount();i++) {
				markerTable.getCellEditor(selectedRow,i).stopCellEditing();
			}
		}
	}
	
	/**
	 * The markers are saved only once progress reaches 100 and a session is loaded; before that
	 * the panel is only updated and repainted.
	 */
	public final void onPlotDataUpdate(ClearSkyTask result) {	
		if (plotPanel != null && plotPanel.isVisible() == true) {
			plotPanel.updateEventStatus(result);
			plotPanel.repaint();
			if(plotPanel.getProgressPercent()>=100 && databaseManager.isSessionLoaded()) {
				databaseManager.getMarkerExporter().saveEventMarkers(sessionMarkers);
			}
		}
	}

   
	/**
	 * The box becomes ticked only if every marker checkbox is ticked; the first unticked one stops
	 * the scan, and a panel with no checkboxes leaves it unticked. Example: three marker boxes
	 * with two ticked gives false.
	 */
	protected final void refreshSelectAllBox(){  		
		boolean allChecked = false;
		for (Component c : unusedMarkersPanel.getComponents()) {

			if (c instanceof JCheckBox) {
				JCheckBox checkBox = (JCheckBox) c;
				// The text comparison keeps the select-all box from counting as a marker if it is
				// met in the scan.
				if (checkBox.getText().equals(selectAllCheckBox.getText())
						|| checkBox.isSelected()) {
					allChecked = true;
				} else {
					allChecked = false;
					break;
				}
			}
		}
		selectAllCheckBox.setSelected(allChecked);
	}

	final void showOverlapWarning(){	
		JOptionPane.showMessageDialog(this,"Event markers with the same 'Event ID' are not allowed to overlap!","Warning",JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Opens the database if needed, offers the events no interval refers to for deletion, deletes
	 * the ticked ones, then re-reads the events and hands them to the parent tab's plot. A
	 * SQLiteException anywhere is printed and stops the rest of the method.
	 */
	private void removeUnusedMarkers(){
		
		try{

			// The database is opened only if closed, and is closed again near the end.
			if(!databaseManager.isDatabaseOpen()) {
				databaseManager.openDatabase(extraText);
			}
			LinkedHashMap unusedMarkers = databaseManager.databaseHandler.readAllHistory();
			
			List<SignalInterval> markers = databaseManager.databaseHandler.getSignalIntervals();

			JPanel checkAllPanel = new JPanel();
			checkAllPanel.setLayout( new BoxLayout( checkAllPanel, BoxLayout.Y_AXIS ) );

			JLabel attentionLabel = new JLabel("<html>The follow event markers are not used!<br>Select event markers you want to delete and press 'OK' to delete.<html>");
			attentionLabel.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createMatteBorder(0, 0, 1, 0, AppConstants.dividerColor),
					BorderFactory.createEmptyBorder(0, 0, 5, 0)));
			
			// BoxLayout ignores the BorderLayout constraints, so the label sits above the
			// select-all box only because it is added first.
			checkAllPanel.add(attentionLabel, BorderLayout.SOUTH);
			
			selectAllCheckBox = new JCheckBox("SELECT ALL EVENT MARKERS");
			selectAllCheckBox.setBackground(null);
			selectAllCheckBox.setIconTextGap(15);
			selectAllCheckBox.setFont(new Font("Calibri", Font.BOLD, 14));
			selectAllCheckBox.setFocusable(false);
			selectAllCheckBox.addMouseListener(AppUtils.createHandCursorListener());
			selectAllCheckBox.addActionListener(new PlaybackMarkersSelectAllListener(this));

			checkAllPanel.add(selectAllCheckBox, BorderLayout.NORTH);
			
			checkAllPanel.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createMatteBorder(0, 0, 1, 0, AppConstants.dividerColor),
					BorderFactory.createEmptyBorder(0, 0, 1, 0)));

			unusedMarkersPanel = new JPanel();
			unusedMarkersPanel.setLayout(new BoxLayout(unusedMarkersPanel, BoxLayout.Y_AXIS));
			unusedMarkersPanel.add(Box.createRigidArea(new Dimension(0, 5)));
			unusedMarkersPanel.add(checkAllPanel);
			
			JScrollPane scrollPane = new JScrollPane(unusedMarkersPanel);
			scrollPane.setPreferredSize(new Dimension(400, 400));
			scrollPane.getViewport().setBackground(backgroundColor);
			
			String entry;
			JCheckBox checkBox;
			boolean anyUnused = false;
			
			// An event counts as used when some interval's timestamp equals its key. That is the
			// same link buildTableModel follows with getEventById(marker.getTimestamp()). The check is
			// a nested scan, one pass over all intervals per event.
			for(Long key: (Set<Long>) unusedMarkers.keySet()){
				
				boolean isUsed = false;
				
				for(SignalInterval interval: markers){
					if(key.longValue() == interval.getTimestamp()){
						isUsed = true;
						break;
					}
				}
				
				if(!isUsed){
					DbEvent event = (DbEvent) unusedMarkers.get(key); 
					entry = Long.toString(key) + "_" + event.getTitle() + "_" + event.getDescription();
					
					checkBox = new JCheckBox(event.getTitle());
					checkBox.setIconTextGap(15);
					//Using the 'name' attribute to store and retrieve the marker key
					checkBox.setName(String.valueOf(key));

					checkBox.setFocusable(false);
					checkBox.setBackground(null);
					checkBox.setForeground(AppConstants.labelColor);
					checkBox.addMouseListener(AppUtils.createHandCursorListener());

					checkBox.addActionListener(new EventMarkerActionListener(this));
					unusedMarkersPanel.add(checkBox);
					anyUnused = true;
				}
				
			}
			
			// The prompt is shown only when at least one unused event exists; otherwise nothing is
			// deleted.
			if(anyUnused){
			
				// Always-on-top is switched off so the confirm dialog is not hidden behind this
				// window, then switched back on.
				setAlwaysOnTop(false);
				
				int choice = JOptionPane.showConfirmDialog(null, scrollPane,
						"Delete Unused Event Markers?", JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.PLAIN_MESSAGE);
				
				setAlwaysOnTop(true);
				
				if(choice == JOptionPane.OK_OPTION){
					for (Component c : unusedMarkersPanel.getComponents()) {
						if (c instanceof JCheckBox) {
							checkBox = (JCheckBox) c;
							// Only ticked marker checkboxes are deleted, never the select-all box
							// itself.
							if (!checkBox.getText().equals(selectAllCheckBox.getText()) 
									&& checkBox.isSelected()) {
								
								long key = Long.valueOf(checkBox.getName());

								databaseManager.databaseHandler.deleteEvent(key);
							}
						}
					}
					
				}

			}

			
			// Read after the deletions and before closing, so the map handed to addPlot no longer
			// holds the deleted events.
			LinkedHashMap markerNameMap = databaseManager.databaseHandler.readAllHistory();
			if(databaseManager.isDatabaseOpen()) {
				databaseManager.closeDatabase();
				try {
					databaseManager.refreshDatabase(extraText);
				} catch (Exception e) {				
					e.printStackTrace();
				}
			}
			
			// Without a parent tab, as with the five-argument constructor, the database is still
			// refreshed but no plot is added.
			if(parentTab!=null) {
				parentTab.addPlot(extraText, mode, markerNameMap);
			}
		
		}catch(SQLiteException e){
			e.printStackTrace();
		}
		
	}

	/**
	 * Opens the database, reads the session's intervals, builds one row per interval with its
	 * linked event's title, type and description, then closes the database and installs a new
	 * model. A SQLiteException is printed and the table stays empty, or partly filled if it comes
	 * mid-loop.
	 */
	EventTableModel buildTableModel() {

		try {
			databaseManager.openDatabase(extraText);
			sessionIndex = databaseManager.getTrialMap();
		} catch (SQLiteException e2) {
			e2.printStackTrace();
		}
		
		Object[][] tableData = new Object[0][0];
		
		try{

			// Sources that use session intervals read the SD source's events; others read events
			// for their own source.
			if(recordingSource.usesSessionIntervals()){
				markersInDatabase = databaseManager.databaseHandler.getEvents(mode, RecordingSource.SD);
			} else {
				markersInDatabase = databaseManager.databaseHandler.getEvents(mode, recordingSource);
			}
			
			// The array is sized only after the read succeeds, so a failing read leaves the 0-by-0
			// array.
			tableData = new Object[markersInDatabase.size()][MarkerTableColumn.values().length];
	
			int row = 0; 
			for (SignalInterval marker : (List<SignalInterval>) markersInDatabase) {
	
				DbEvent event = databaseManager.databaseHandler.getEventById(marker.getTimestamp()); 
				
				tableData[row][MarkerTableColumn.NAME.ordinal()] = event.getTitle(); 

				tableData[row][MarkerTableColumn.TYPE.ordinal()] = event.getMode();

				tableData[row][MarkerTableColumn.DESCRIPTION.ordinal()] = event.getDescription();
				tableData[row][MarkerTableColumn.START_TIME.ordinal()] = marker.getStart();

				tableData[row][MarkerTableColumn.END_TIME.ordinal()] = marker.getEnd();
				// Duration is derived once here, e.g. start 1200 and end 1800 give 600; later
				// edits recompute it with updateDuration.
				tableData[row][MarkerTableColumn.DURATION.ordinal()] = marker.getEnd() - marker.getStart();
	
				tableData[row][MarkerTableColumn.CODE_ID.ordinal()] = marker.getTimestamp();
				tableData[row][MarkerTableColumn.SESSION_ID.ordinal()] = marker.getChannel();
				
				// Every loaded row is marked as coming from the database and not newly coded, and
				// STARTING_ID keeps the code id as loaded next to the editable CODE_ID.
				tableData[row][MarkerTableColumn.FROM_DB.ordinal()] = Boolean.TRUE;
				
				tableData[row][MarkerTableColumn.NEW_ID.ordinal()] = Boolean.FALSE;
				tableData[row][MarkerTableColumn.STARTING_ID.ordinal()] = marker.getTimestamp();
				
				row = row + 1;	
			}
					
		}catch(SQLiteException e1){
			e1.printStackTrace();
		}
		
		databaseManager.closeDatabase();
		
		this.tableData = tableData;
		
		eventModel = new EventTableModel(this, tableData);
		
		return eventModel;

	}


	/**
	 * Left empty; this dialog builds its buttons in createButtons.
	 */
	@Override
	public final void addButtons() {
	}


	/**
	 * Starts hidden; createButtons later sets its layout and border.
	 */
	@Override
	public final void createStatusPanel() {
		statusPanel = new JPanel();
		statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.X_AXIS));
		statusPanel.setBackground(null);
		statusPanel.setVisible(false);
	}


	/**
	 * With unsaved changes, asks Yes/No with No as the default; only Yes, option 0, goes on, while
	 * No or closing the prompt resets closing and keeps the dialog open. With nothing unsaved it
	 * goes straight to refreshAll.
	 */
	@Override
	public final void confirmClose(final Boolean found) {
		
		//Ask before discarding unsaved changes
		if(eventModel.isSaved() == false){
			
			String[] options = new String[] { " Yes ", " No " };
			setAlwaysOnTop(false);
			
			if (JOptionPane.showOptionDialog(this, getDialogMessage(), getDialogTitle(), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]) != 0) {	
				closing = Boolean.FALSE;
				setAlwaysOnTop(alwaysOnTopFlag);
				return;
			}
			
			// found only switches closing on; it never turns it off here.
			if(found==true) {
				closing = Boolean.TRUE;
			}
			
			// Relabels the CANCEL button CLOSING or CANCELLING and disables it before the cleanup
			// starts.
			for(int i=0;i< buttonPanel.getComponentCount();i++){
				if (buttonPanel.getComponent(i) instanceof JButton) {
					JButton button = (JButton) buttonPanel.getComponent(i);//find the cancel button
					if (button == null
					|| button.getName() == null
					|| !button.getName().equals("CANCEL")) {
					continue;
					} else {
						if(closing) {
							button.setText("CLOSING");
						} else {
							button.setText("CANCELLING");
							cancelling = Boolean.TRUE;
						}
						button.setEnabled(false);
					}
				}
			}
		
			refreshAll();
			
		} else {

			refreshAll();
		
		}
		
		
	}
	
	
	/**
	 * The unused-marker prompt runs first, so the user answers it before the dialog closes.
	 */
	final void refreshAll(){

			removeUnusedMarkers();
			closeDialog();
		
	}
	
	/**
	 * Tells the table the whole model changed, keeps a valid row selected, and switches to the
	 * hint card when the table is empty.
	 */
	final void refreshTable(){

		((AbstractTableModel)markerTable.getModel()).fireTableDataChanged();

		// Covers deleting the last row: with 3 rows and index 3 the index becomes 2; with no rows
		// and index 0 it becomes -1 and nothing is selected.
		if(selectedRowIndex>=markerTable.getRowCount()){
			selectedRowIndex -= 1;
		}
		if(selectedRowIndex >= 0) {
			markerTable.setRowSelectionInterval(selectedRowIndex, selectedRowIndex);
		}
		updateCardView(markerTable.getRowCount());
	}


	private void updateCardView(int rowCount) {
		
		String numberHeader = "The table has no event markers";

		if(rowCount>0){
			numberHeader = "The table has event markers";
		}
		
		CardLayout cards = (CardLayout) cardPanel2.getLayout();
		cards.show(cardPanel2, numberHeader);
		
	}

	/**
	 * The null check covers LOAD TIME outside export sessions, and any call made before createButtons
	 * has built the buttons.
	 */
	private void setLoadTimeEnabled(boolean b) {

		if(buttonsByName.get("LOAD TIME")!=null){
	    	((JButton)buttonsByName.get("LOAD TIME")).setEnabled(b);
		}
		
	}

	
	/**
	 * Does nothing until createButtons has put APPLY into buttonsByName.
	 */
	void setApplyEnabled(boolean b) {

		if(buttonsByName.get("APPLY")!=null){
	    	((JButton)buttonsByName.get("APPLY")).setEnabled(b);
		}
		
	}

	
	void setSetTimeEnabled(boolean b) {

		if(buttonsByName.get("SET TIME")!=null){
	    	((JButton)buttonsByName.get("SET TIME")).setEnabled(b);
		}
		
	}

	
	/**
	 * Writes an edited time into the selected row and keeps start no later than end, then ends
	 * editing and reselects the row.
	 */
	void applyTimeEdit(final double time) {
		
		int row = markerTable.getSelectedRow();
		int col = markerTable.getSelectedColumn();
		
		// A pulse is a single instant, so the new time becomes both start and end.
		if (eventModel.rows[row][MarkerTableColumn.TYPE.ordinal()].equals(SignalMode.PULSE) == true) {
			eventModel.setStart(row, time);
			eventModel.setEnd(row, time);
			
			eventModel.updateDuration(row);
			markerTable.getCellEditor(row,col).stopCellEditing();
			markerTable.setRowSelectionInterval(row, row);
		} else {
			if (col==MarkerTableColumn.START_TIME.ordinal()) {
				// A start past the end collapses the marker: start 1200 and end 1800 with a new
				// start of 2000 give 2000 to 2000.
				if(time > eventModel.getEnd(row)){
					eventModel.setEnd(row, time);
					eventModel.setStart(row, time);
					markerTable.getCellEditor(row,col).stopCellEditing();			
					markerTable.setRowSelectionInterval(row, row);		
				} else {
					eventModel.setStart(row, time);
					markerTable.getCellEditor(row,col).stopCellEditing();
					markerTable.setRowSelectionInterval(row, row);
				}
			} else if (col==MarkerTableColumn.END_TIME.ordinal()) {
				
				// An end before the start also collapses it: a new end of 1000 against a start of
				// 1200 gives 1000 to 1000.
				if(time < eventModel.getStart(row)){
						eventModel.setStart(row, time);
						eventModel.setEnd(row, time);
						markerTable.getCellEditor(row,col).stopCellEditing();
						markerTable.setRowSelectionInterval(row, row);
				} else {
					eventModel.setEnd(row, time);
					markerTable.getCellEditor(row,col).stopCellEditing();
					markerTable.setRowSelectionInterval(row, row);
				}
			}
			
			eventModel.updateDuration(row);

		}

	}


	/**
	 * Time of day in milliseconds, ignoring the date: 01:02:03.004 gives 4 + 1000*(3 + 60*(2 +
	 * 60*1)) = 3,723,004, and the largest, 23:59:59.999, gives 86,399,999, which fits in an int.
	 */
	private static int toMillis(Calendar resultDialog) {
		return resultDialog.get(Calendar.MILLISECOND)+
				1000*(resultDialog.get(Calendar.SECOND)+
				60*(resultDialog.get(Calendar.MINUTE)+
				60*resultDialog.get(Calendar.HOUR_OF_DAY)));
	}

	
	/**
	 * Example: 9 h 5 min 7 s formats as "09:05:07"; milliseconds are dropped.
	 */
	private String formatClock(Calendar clock){
	    String hrs = String.valueOf(clock.get(Calendar.HOUR_OF_DAY));
	    String min = String.valueOf(clock.get(Calendar.MINUTE));
	    String sec = String.valueOf(clock.get(Calendar.SECOND));
	    
	    return padTwoDigits(hrs)+":"+padTwoDigits(min)+":"+padTwoDigits(sec);
	}
		

	/**
	 * Only strings shorter than two characters get one leading zero, so "7" becomes "07" and "123"
	 * is left as it is.
	 */
	private static String padTwoDigits(String hms) {
	  if (hms.length()<2) {
		  return "0"+hms;
	  } else {
		  return hms;
	  }
	}

	
	/**
	 * Compares the pointer's screen position with the component's screen bounds, inclusive on all
	 * four edges, so the pixel just past the width or height also counts. getLocationOnScreen
	 * needs the component to be showing.
	 */
	public static boolean isMouseOver(JComponent component){
			
		int mouseX = MouseInfo.getPointerInfo().getLocation().x;
		int mouseY = MouseInfo.getPointerInfo().getLocation().y;
		
		if((mouseX >= component.getLocationOnScreen().getX() && mouseX <= component.getLocationOnScreen().getX() + component.getWidth()) &&
				(mouseY >= component.getLocationOnScreen().getY() && mouseY <= component.getLocationOnScreen().getY() + component.getHeight())){
			return true;
		}
		
		return false;
		
	}
	

	/**
	 * Inclusive on both ends, and both bounds are whole numbers after rounding; with no recordings
	 * both are 0, so only a time of 0 counts.
	 */
	boolean isInSession(double time){
		
		double sessionStart = computeSessionStart();
		double sessionEnd = computeSessionEnd();

		if(time >= sessionStart && time <= sessionEnd){
			return true;
		}
		
		return false;
		
	}
	

	/**
	 * Tests the selected row's own stored interval against the other rows that have the given
	 * code.
	 */
	private boolean overlapsSelected(long code){

		int selectedRow = 	markerTable.getSelectedRow();

		return overlaps(code, (Double) eventModel.rows[selectedRow][MarkerTableColumn.START_TIME.ordinal()], (Double) eventModel.rows[selectedRow][MarkerTableColumn.END_TIME.ordinal()]);
		
	}
	

	/**
	 * Builds the interval the edit would produce, with the edited column replaced by time and the
	 * other end kept, and checks it against rows with the same code. A column that is neither
	 * start nor end yields 0 to 0.
	 */
	boolean overlapsEdit(final double time){
	
		long code = (Long) eventModel.rows[markerTable.getSelectedRow()][MarkerTableColumn.CODE_ID.ordinal()];

		int col = markerTable.getSelectedColumn();
		int row = markerTable.getSelectedRow();
		
		double currentMarkerStart = 0;
		double currentMarkerEnd = 0;

		if (col==MarkerTableColumn.START_TIME.ordinal()) {
			currentMarkerStart = time;
			currentMarkerEnd = (Double) eventModel.rows[row][MarkerTableColumn.END_TIME.ordinal()];
		} else if (col==MarkerTableColumn.END_TIME.ordinal()) {
			currentMarkerStart = (Double) eventModel.rows[row][MarkerTableColumn.START_TIME.ordinal()];
			currentMarkerEnd = time;
		}
		
		return overlaps(code, currentMarkerStart, currentMarkerEnd);

	}
	

	/**
	 * Returns true if any row other than the selected one has the same code and touches the
	 * interval start to end; shared endpoints count as overlap.
	 */
	private boolean overlaps(long code, double start, double end){
    	
		int selectedRow = 	markerTable.getSelectedRow();

		for(int row = 0; row < eventModel.rows.length; row++){
            
			if(!eventModel.rows[row][MarkerTableColumn.CODE_ID.ordinal()].equals(code)){
				continue;
			}
			
			if(row != selectedRow){

				//Get the start and end times for this row
				double rowStart = (Double) eventModel.rows[row][MarkerTableColumn.START_TIME.ordinal()];
				double rowEnd = (Double) eventModel.rows[row][MarkerTableColumn.END_TIME.ordinal()];
				
				
				boolean checkOverlap = true;
				
		    	// A row is clear only when the interval lies wholly before it or starts after it
		    	// ends. Example: row 1000 to 2000 is clear of 500 to 999, but 500 to 1000 and 2000
		    	// to 2500 both overlap.
		    	if(start < rowStart && end < rowStart){
		    		checkOverlap = false;
		    	}

		    	if(start > rowEnd){
		    		checkOverlap = false;
		    	}
		    	
				//Check to see if the current row start or end time intersects the selected row
		    	if(checkOverlap){
					return true;
				}
				
			}
			
		}
		
		return false;
	}


	final double getSessionStart() {
		return computeSessionStart();
	}
	
	/**
	 * The session starts at the earlier of the PC_BT and SD recording starts, or at the one that
	 * exists, or at 0 if neither exists. The database is queried on every call. Example: 1000.4
	 * and 1200 give 1000.
	 */
	private double computeSessionStart() {
		
		Recording btInfo = null;
		btInfo = databaseManager.getRecording(extraText, RecordingSource.PC_BT, sessionNumber);
		Recording sdInfo = databaseManager.getRecording(extraText, RecordingSource.SD, sessionNumber);
		
		double sessionStartTime = 0;
		
		if (btInfo != null && sdInfo != null){
			if (btInfo.startTime <= sdInfo.startTime){
				sessionStartTime = btInfo.startTime;
			} 
			else  {
				sessionStartTime = sdInfo.startTime;
			}
		} else if (btInfo == null && sdInfo != null){
			sessionStartTime = sdInfo.startTime;
		} else if (sdInfo == null && btInfo != null){
			sessionStartTime = btInfo.startTime;
		}

		return Math.round(sessionStartTime);
		
	}

	/**
	 * Mirrors computeSessionStart but takes the later end time; 0 when neither recording exists.
	 */
	private double computeSessionEnd() {
		
		Recording btInfo = null;
		btInfo = databaseManager.getRecording(extraText, RecordingSource.PC_BT, sessionNumber);
		
		Recording sdInfo = databaseManager.getRecording(extraText, RecordingSource.SD, sessionNumber);
		
		double sessionEndTime = 0;
		
		if (btInfo != null && sdInfo != null){
			if (btInfo.endTime >= sdInfo.endTime){
				sessionEndTime = btInfo.endTime;
			} 
			else  {
				sessionEndTime = sdInfo.endTime;
			}
		} else if (btInfo == null && sdInfo != null){
			sessionEndTime = sdInfo.endTime;
		} else if (sdInfo == null && btInfo !=null){
			sessionEndTime = btInfo.endTime;
		}

		return Math.round(sessionEndTime);
		
	}
	
	/**
	 * Relative display subtracts the session start from positive times: with no session loaded,
	 * 5000 against a start of 1000 shows 4000. Zero and negative times are formatted unchanged.
	 */
	String formatMarkerTime(final double time, boolean relative){
		
		DebugLogger.logTimestamp((long) time);
		
		//Relative times are shown as offsets into the session
		if(relative==true && !(time <= 0)){
			
			long duration = 0;
			
			// A loaded session does its own conversion through toRelativeTime instead of
			// subtracting the computed start.
			if(databaseManager.isSessionLoaded()) {
				duration = databaseManager.toRelativeTime(time);
				if(Double.isNaN(duration)) {
					duration = 0;
				}
			} else {
				duration = (long) (time-computeSessionStart());
			}
			
			return DebugLogger.formatDuration(duration);
		}
		
		return DebugLogger.formatDuration((long) time);

	}
	
	/**
	 * Prepares a standalone database. It copies a classpath database file into a Database folder
	 * beside it, using a backslash separator. It points AppConstants and DatabaseManager at that
	 * root, loads the trial map and closes the database. A failed copy is only printed.
	 */
	private void initDatabase(){
		
		//Locate the sample database on the classpath
		File markerFile = new File(this.getClass().getClassLoader().getResource("1506440862.db").getFile());
		
		// The file's base name becomes extraText, the key later used to open the database and look
		// up trials and recordings.
		extraText = FilenameUtils.getBaseName(markerFile.getName());
		
		mode = 4;

		databaseFile = new File(markerFile.getParentFile().getAbsolutePath() + "\\Database\\" + markerFile.getName());

		try {
			FileUtils.copyFile(markerFile, databaseFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		AppConstants.setEdition(ConsensysEdition.NeuroLynQ);
		// Needs a Database resource on the classpath; its parent becomes the root directory.
		File consensysDirectory = new File(this.getClass().getClassLoader().getResource("Database").getFile());
		AppConstants.setRootDirectory(consensysDirectory.getParentFile().getAbsolutePath());
		
		DatabaseManager.setDatabasePath(AppConstants.databasePath);
			
		databaseManager = DatabaseManager.getInstance();
	
		DatabaseManager.standaloneMode = true;
		DatabaseManager.localTestMode = true;
		
		try {
			databaseManager.reloadTrialMap();
		} catch (Exception e) {
			// With assertions enabled this throws before the trace prints; without them the
			// exception is only printed.
			assert(false);
			e.printStackTrace();
		}

		databaseManager.closeDatabase();
	}


	/**
	 * Runs the dialog on its own with a null api and session 0. createButtons must run before the
	 * dialog is shown so the buttons exist.
	 */
	public static void main(String args[]) {


			// The five-argument constructor gives no parent tab, so closing the dialog adds no
			// plot.
			DialogAddEditDeleteEventMarkersPlayback s = new DialogAddEditDeleteEventMarkersPlayback("",null,"",RecordingSource.PC_BT,0);
			s.primaryTitle.setText("Sample Superbowl");
			s.secondaryTitle.setText("Session 4");
					
			// Buttons are built before setVisible so they exist when the dialog first appears.
			s.createButtons();
		
			s.setVisible(true);
			
			s.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	
	}
	
	
}
