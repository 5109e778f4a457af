/*
 * Shows a modal dialog that lists a trial's event markers and lets the user add, rename, retype,
 * hide, show and delete them before the changes are written back. The constructor copies each
 * trial's high-priority DbEvent entries into EventMarkerHolder rows keyed by event code, and
 * counts the other entries as hidden. rebuildRows then draws the selected trial's rows and hands
 * each holder its widgets. Edits are staged per trial in added, modified and deleted lists, and
 * commitChanges applies them to the caller's event maps in the order delete, insert, modify.
 * Nearly every helper reads selectedTrial, so it must name a trial that is a key in both the plot
 * map and the event map.
 */
package com.elvazo.gui;

import com.elvazo.database.DatabaseManager;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.GuiUtils;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.managers.plotPanelManager.ComboItem;
import com.elvazo.managers.plotPanelManager.NamedColor;
import com.elvazo.model.ChangeKind;
import com.elvazo.model.DbEvent;
import com.elvazo.model.SignalMode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AbstractDocument;

public final class EventMarkerDialog extends JDialog {

	/**
	 * Each label is also set as the matching button's component name. Index 0 gets the glue after
	 * it, which puts CANCEL on the left and DONE on the right.
	 */
	static final String[] buttonLabels = { "CANCEL", "DONE" };
	private static final String[] columnHeaders = {
			"SHOW","NAME","TYPE","DESCRIPTION","EDIT","DELETE"
	};

	/**
	 * The integer code of the toggle mode, cached once when the class loads.
	 */
	static final int toggleTypeCode = SignalMode.TOGGLE.getCode();

	private static final Font titleFont = new Font("Calibri", Font.BOLD, 28);
	private static final Font subtitleFont = new Font("Calibri", Font.PLAIN, 22);
	private static final Font headerFont = new Font("Calibri", Font.BOLD, 15);
	private static final Font labelFont = new Font("Calibri", Font.PLAIN, 14);

	private static final Color grayColor = Color.GRAY;
	private static final Color whiteColor = Color.WHITE;
	private static final Color headerBackground = new Color(224,224,224);

	static final Color editingRowColor = new Color(234,234,234);

	/**
	 * Row and header icons are loaded from the classpath and scaled once, when the class loads.
	 * Action icons are 24 px and the type radio icons are 36 px. The grey and orange or blue pairs
	 * are swapped to show the state of a row.
	 */
	public static final Icon identifyGreyIcon = new ImageIcon(
			new ImageIcon(AppConstants.class.getResource("/identify grey.png")).getImage().getScaledInstance(24, 24, Image.SCALE_SMOOTH));
	public static final Icon identifyOrangeIcon =new ImageIcon(
			new ImageIcon(AppConstants.class.getResource("/identify orange.png")).getImage().getScaledInstance(24, 24, Image.SCALE_SMOOTH));
	public static final Icon hideGreyIcon = new ImageIcon(
			new ImageIcon(AppConstants.class.getResource("/hide grey.png")).getImage().getScaledInstance(24, 24, Image.SCALE_SMOOTH));
	public static final Icon hideOrangeIcon = new ImageIcon(
			new ImageIcon(AppConstants.class.getResource("/hide orange.png")).getImage().getScaledInstance(24, 24, Image.SCALE_SMOOTH));
	public static final Icon editGreyIcon = new ImageIcon(
			new ImageIcon(AppConstants.class.getResource("/edit grey.png")).getImage().getScaledInstance(24, 24, Image.SCALE_SMOOTH));
	public static final Icon editOrangeIcon = new ImageIcon(
			new ImageIcon(AppConstants.class.getResource("/edit orange.png")).getImage().getScaledInstance(24, 24, Image.SCALE_SMOOTH));
	public static final Icon deleteGreyIcon = new ImageIcon(
			new ImageIcon(AppConstants.class.getResource("/delete without importing.png")).getImage().getScaledInstance(24, 24, Image.SCALE_SMOOTH));
	public static final Icon deleteOrangeIcon = new ImageIcon(
			new ImageIcon(AppConstants.class.getResource("/delete without importing orange.png")).getImage().getScaledInstance(24, 24, Image.SCALE_SMOOTH));
	public static final Icon pulseGreyIcon = new ImageIcon(
			new ImageIcon(AppConstants.class.getResource("/pulse grey.png")).getImage().getScaledInstance(36, 36, Image.SCALE_SMOOTH));
	public static final Icon pulseBlueIcon = new ImageIcon(
			new ImageIcon(AppConstants.class.getResource("/pulse blue.png")).getImage().getScaledInstance(36, 36, Image.SCALE_SMOOTH));
	public static final Icon toggleGreyIcon = new ImageIcon(
			new ImageIcon(AppConstants.class.getResource("/toggle grey.png")).getImage().getScaledInstance(36, 36, Image.SCALE_SMOOTH));
	public static final Icon toggleBlueIcon = new ImageIcon(
			new ImageIcon(AppConstants.class.getResource("/toggle blue.png")).getImage().getScaledInstance(36, 36, Image.SCALE_SMOOTH));
	public static final Icon addPlotGreyIcon = new ImageIcon(
			new ImageIcon(AppConstants.class.getResource("/add plot grey.png")).getImage().getScaledInstance(24, 24, Image.SCALE_SMOOTH));
	public static final Icon addPlotOrangeIcon =new ImageIcon(
			new ImageIcon(AppConstants.class.getResource("/add plot orange.png")).getImage().getScaledInstance(24, 24, Image.SCALE_SMOOTH));

	/**
	 * Static, so every dialog instance shares one value. rebuildRows overwrites it with the row
	 * count of the trial being drawn.
	 */
	static int totalCount = 0;

	private JPanel rowsPanel;
	JScrollPane scrollPane;

	JLabel hiddenLabel;
	private JLabel totalLabel;
	private JLabel trialColorLabel;
	JComboBox trialSelector;

	// events are stored locally so they can be edited in the dialog
	HashMap editedMarkersByTrial = new LinkedHashMap();
	/**
	 * Trial name to a LinkedHashMap from event code (Long) to DbEvent. It is the same map object
	 * the caller passed in, so commitChanges changes the caller's data in place.
	 */
	private HashMap eventsByTrial;

	// display name and colour of each loaded trial
	private HashMap trialPlots = new HashMap();

	/**
	 * Trial name to the Integer count of events that have no row. It starts at zero for each trial
	 * and is raised in the constructor for each event that is not high priority.
	 * copyMissingMarkers lowers it as those events get rows.
	 */
	HashMap hiddenCounts = new HashMap();
	/**
	 * Key of the trial whose rows are shown. Most lookups in this class read their per-trial map
	 * through this key, so changing it switches every helper to another trial.
	 */
	String selectedTrial;

	/**
	 * Pending changes per trial: the added and modified lists hold EventMarkerHolder objects,
	 * while the deleted list holds Long event codes.
	 */
	private HashMap addedMarkersByTrial = new HashMap();
	/**
	 * Both lists are created lazily by the getters below and stored back by markModified,
	 * addMarker and markDeleted.
	 */
	private HashMap modifiedMarkersByTrial = new HashMap();
	private HashMap deletedMarkersByTrial = new HashMap();

	@SuppressWarnings("unused")
	private MainWindow owner;

	// debugging
	private static boolean loggingEnabled = true;
	/**
	 * Used by closeDialog to log when the dialog closes.
	 */
	static DebugLogger logger = new DebugLogger("DialogAddEditEventMarkers", loggingEnabled);

	/**
	 * Precondition: plots must hold at least one entry, because the first iterator call throws on
	 * an empty map. Each value of events must be a LinkedHashMap of DbEvent objects keyed by event
	 * code, and each value of plots must be a NamedColor.
	 */
	public EventMarkerDialog(MainWindow mainFrame, HashMap plots, HashMap events, String trialName) {
		this.owner = mainFrame;
		this.eventsByTrial = events;
		this.trialPlots = plots;

		// The first entry in the iteration order of trialPlots is the fallback trial when
		// trialName is null, empty or unknown.
		Iterator it = trialPlots.entrySet().iterator();
		Map.Entry e = (Map.Entry) it.next();

		// ensure the requested trial exists, otherwise fall back to the first trial
		if (trialName == null || trialName.isEmpty() || !trialPlots.containsKey(trialName)) {
			this.selectedTrial = (String) e.getKey();
		}
		else {
			this.selectedTrial = trialName;
		}

		// Builds the editable copy for every trial, not only the selected one, so switching trials
		// needs no reload. For example, a trial with five events, two of them not high priority,
		// gets a map of three holders and a hidden count of 2.
		for ( String trialName_i : (Set<String>) eventsByTrial.keySet()) {
			this.hiddenCounts.put(trialName_i,0);
			LinkedHashMap tempMapEvents_i = (LinkedHashMap) this.eventsByTrial.get(trialName_i);
			LinkedHashMap tempMapCopyElements_i = new LinkedHashMap();
			Object[] collectionValues = tempMapEvents_i.values().toArray();
			for ( Object collectionValue : collectionValues ) {
				DbEvent obj = (DbEvent) collectionValue;
				// Only high-priority events get a row here. The others stay in eventsByTrial
				// untouched and are only counted, until copyMissingMarkers brings them in.
				if ( obj.isHighPriority() ) {
					EventMarkerHolder temp = new EventMarkerHolder(obj.getTimestamp(),obj.isHighPriority(),obj.getTitle(),obj.getDescription(),obj.getMode().getCode(), obj.isArchived(), false, false);
					tempMapCopyElements_i.put(obj.getTimestamp(), temp);
				}
				else {
					this.incrementHiddenCount(trialName_i);
				}
			}
			// The holder map keeps the iteration order of the source map, and that order becomes
			// the row order on screen.
			this.editedMarkersByTrial.put(trialName_i, tempMapCopyElements_i);
		}

		// ==============================================================================================
		// setup the dialog
		// ==============================================================================================
		this.setSize(835, 700);
		// The dialog can be resized only in internal mode. In every other mode the fixed 835 by
		// 700 size matches the fixed row widths set up in rebuildRows.
		this.setResizable((AppUtils.getInternalMode()));
		this.setLayout(new BorderLayout());
		this.setBackground(whiteColor);
		this.setIconImage(AppConstants.appIcon);
		this.setLocationRelativeTo(null);
		this.setModalityType(ModalityType.APPLICATION_MODAL);
		// showDialog later replaces this with DO_NOTHING_ON_CLOSE, so after that a window close is
		// handled only by the WindowCloseListener added below.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.addWindowListener(new WindowCloseListener(this));

		// container panel
		JPanel containerPanel = new JPanel();
		containerPanel.setLayout(new BoxLayout(containerPanel,BoxLayout.Y_AXIS));
		containerPanel.setBackground(whiteColor);
		containerPanel.setBorder(BorderFactory.createEmptyBorder(15,15,15,15));

		// header for entire dialog
		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(new BoxLayout(headerPanel,BoxLayout.Y_AXIS));
		headerPanel.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
		headerPanel.setBackground(null);

		JLabel title = new JLabel("Event Markers");
		title.setBackground(null);
		title.setAlignmentX(Component.CENTER_ALIGNMENT);
		title.setForeground(grayColor);
		title.setFont(titleFont);

		JLabel subtitle = new JLabel("Add, Edit or Delete event markers to annotate data");
		subtitle.setBackground(null);
		subtitle.setAlignmentX(Component.CENTER_ALIGNMENT);
		subtitle.setForeground(grayColor);
		subtitle.setFont(subtitleFont);

		headerPanel.add(title);
		headerPanel.add(Box.createVerticalStrut(20));
		headerPanel.add(subtitle);

		containerPanel.add(headerPanel);

		Dimension dimension = new Dimension();
		dimension.width = 80;
		dimension.height = 35;

		// Panel for the top-left and top-right labels
		// Add the total number label
		this.totalLabel = new JLabel("Total Number: " + totalCount);		
		// The text given above shows the static totalCount left by whichever dialog last ran
		// rebuildRows. The rebuildRows call further down in this constructor replaces it with the
		// count for the selected trial.
		this.totalLabel.setBackground(null);
		this.totalLabel.setOpaque(true);
		this.totalLabel.setFont(labelFont);
		this.totalLabel.setForeground(grayColor);
		this.totalLabel.setHorizontalTextPosition(SwingConstants.LEADING);
		this.totalLabel.setAlignmentX(4);
		
		// Add the hidden events label
		this.hiddenLabel = new JLabel("Hidden Number: " + this.hiddenCounts.get(this.selectedTrial));
		this.hiddenLabel.setBackground(null);
		this.hiddenLabel.setOpaque(true);
		this.hiddenLabel.setFont(labelFont);
		this.hiddenLabel.setForeground(grayColor);
		this.hiddenLabel.setHorizontalTextPosition(SwingConstants.LEADING);
		this.hiddenLabel.setAlignmentX(4);

		// Add a label for "Show all"
		final JLabel showAllLabel = new JLabel("Show all:");		
		showAllLabel.setBackground(null);
		showAllLabel.setOpaque(true);

		// Load the icon
		Icon icon = identifyGreyIcon;
		showAllLabel.setIcon(icon);
		showAllLabel.setIconTextGap(5);
		showAllLabel.setFont(labelFont);
		showAllLabel.setForeground(grayColor);
		showAllLabel.setHorizontalTextPosition(SwingConstants.LEADING);
		showAllLabel.setAlignmentX(4);
		showAllLabel.addMouseListener(GuiUtils.createHoverListener());

		// Each label gets two mouse listeners: the shared hover effect, and its own click handler.
		showAllLabel.addMouseListener(new ShowAllListener(this));

		// One combo item per plotted trial, keyed by trial name and shown with the NamedColor's
		// display name, in the iteration order of trialPlots.
		ComboItem[] trials = new ComboItem[this.trialPlots.size()];
		int trialCount = 0;

		for (String trialName_i : (Set<String>) this.trialPlots.keySet()) {
			String displayName_i = ((NamedColor) this.trialPlots.get(trialName_i)).getName();
			trials[trialCount++] = new ComboItem(trialName_i, displayName_i);
		}

		// Add a label for "Select trial"
		JLabel selectTrial = new JLabel("Select Trial:");			
		selectTrial.setBackground(null);
		selectTrial.setForeground(grayColor);
		selectTrial.setFont(labelFont);

		this.trialSelector = new JComboBox(trials);

		// Finds the combo position whose key equals selectedTrial. If no item matches, index stays
		// 0 and the first trial is shown.
		int index = 0;
		for (int i = 0 ; i < this.trialSelector.getItemCount() ; i++) {
			ComboItem comboItem_i = (ComboItem) this.trialSelector.getItemAt(i);
			String key = comboItem_i.getKey();

			if (key.equals(this.selectedTrial)) {
				index = i;
			}
		}

		this.trialSelector.setSelectedIndex(index);
		this.trialSelector.setPreferredSize(new Dimension(130,32));
		this.trialSelector.setMaximumSize(new Dimension(130,32));
		this.trialSelector.setForeground(grayColor);
		
		// The listener is added only after setSelectedIndex, so the initial selection does not
		// fire it.
		this.trialSelector.addItemListener(new TrialSelectionListener(this));

		this.trialColorLabel = new JLabel("");
		// The swatch width comes from AppConstants and its height from the label's own preferred
		// height. rebuildRows sets its background to the trial's colour.
		this.trialColorLabel.setPreferredSize(new Dimension(AppConstants.trialColorWidth,this.trialColorLabel.getPreferredSize().height));
		this.trialColorLabel.setOpaque(true);
		this.trialColorLabel.setBackground(null);

		JPanel trialSelectorPanel = new JPanel(new BorderLayout(5, 0));
		trialSelectorPanel.setBackground(null);
		trialSelectorPanel.setMinimumSize(new Dimension(130,32));
		trialSelectorPanel.setPreferredSize(new Dimension(130,32));
		trialSelectorPanel.setMaximumSize(new Dimension(130,32));
		trialSelectorPanel.add(this.trialColorLabel, BorderLayout.WEST);
		trialSelectorPanel.add(this.trialSelector, BorderLayout.CENTER);

		// Panel for the top-left and top-right labels
		JPanel leftRightPanel = new JPanel();
		leftRightPanel.setLayout(new BoxLayout(leftRightPanel,BoxLayout.X_AXIS));
		leftRightPanel.setBorder(BorderFactory.createEmptyBorder(10,20,15,10));
		leftRightPanel.setBackground(Color.white);
		// The trial picker is shown only when there is more than one trial or the app is in
		// internal mode, and never in single-trial view. For example, one trial outside internal
		// mode gives no picker.
		if ((trials.length > 1 || AppUtils.getInternalMode()) && !AppConstants.isSingleTrialView()) {
			leftRightPanel.add(selectTrial);
			leftRightPanel.add(Box.createRigidArea(new Dimension(10, 0)));
			leftRightPanel.add(trialSelectorPanel);
			leftRightPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		}
		
		// In compact layout the count labels sit after the picker, and in internal mode they are
		// pushed right by glue. Otherwise the counts sit at the left with glue after them. Both
		// branches then end with the Show all and Add new controls at the far right.
		if (AppConstants.isCompactLayout()) {
			if (AppUtils.getInternalMode()) {
				leftRightPanel.add(Box.createHorizontalGlue()); // push other contents to right
			}
			leftRightPanel.add(this.totalLabel);
			leftRightPanel.add(Box.createRigidArea(new Dimension(10, 0)));
			leftRightPanel.add(this.hiddenLabel);
		}
		else {
			leftRightPanel.add(this.totalLabel);

			leftRightPanel.add(Box.createRigidArea(new Dimension(10, 0)));
			leftRightPanel.add(this.hiddenLabel);
			leftRightPanel.add(Box.createHorizontalGlue()); // push other contents to right
		}
		leftRightPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		leftRightPanel.add(Box.createHorizontalGlue()); // push other contents to right
		leftRightPanel.add(showAllLabel);
		leftRightPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		
		// Add a label for "Add new"
		final JLabel addNewLabel = new JLabel("Add new:");		
		addNewLabel.setBackground(null);
		addNewLabel.setOpaque(true);

		// Load the icon
		Icon addIcon = addPlotGreyIcon;
		addNewLabel.setIcon(addIcon);
		addNewLabel.setIconTextGap(5);
		addNewLabel.setForeground(grayColor);
		addNewLabel.setFont(labelFont);
		addNewLabel.setHorizontalTextPosition(SwingConstants.LEADING);
		addNewLabel.setAlignmentX(4);

		// Add hover and click effects
		addNewLabel.addMouseListener(GuiUtils.createHoverListener());
		// Like Show all, this label has the shared hover effect plus its own click listener.
		addNewLabel.addMouseListener(new AddNewListener(this));
        leftRightPanel.add(addNewLabel);
        leftRightPanel.add(Box.createRigidArea(new Dimension(10, 0)));

		containerPanel.add(leftRightPanel);

		//container table panel
		this.rowsPanel = new JPanel();
		this.rowsPanel.setLayout(new BoxLayout(this.rowsPanel,BoxLayout.Y_AXIS));
		this.rowsPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(0, 0, 0, 0),
				BorderFactory.createLineBorder(grayColor, 0)));
		this.rowsPanel.setBackground(null);

		// The scroll pane must exist before rebuildRows runs, because rebuildRows resets and
		// revalidates its vertical scroll bar.
		this.scrollPane = new JScrollPane();
		this.scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
		this.scrollPane.setBorder(BorderFactory.createLineBorder(grayColor));
		this.scrollPane.getViewport().setBackground(Color.white);
		this.scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		this.scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        // Add the rowsPanel (header, rows) to the scroll pane's viewport
		this.scrollPane.getViewport().add(rowsPanel);

		// Populate the table rows
		this.rebuildRows();

		containerPanel.add(this.scrollPane);

		// The legend built by EditorWindow sits between the marker table and the buttons.
		containerPanel.add(EditorWindow.createEventMarkerLegend());

		// cancel & done button panel
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BoxLayout(bottomPanel,BoxLayout.X_AXIS));
		bottomPanel.setBorder(BorderFactory.createEmptyBorder(10,20,20,20));
		bottomPanel.setBackground(null);

		// Every button gets the same fixed size from AppConstants and a separate ButtonListener
		// bound to this dialog.
		for (int i = 0; i < buttonLabels.length; i++) {
			JButton button = new JButton(buttonLabels[i]);
			button.setName(buttonLabels[i]);
			button.setFocusPainted(false);		
			button.setBackground(Color.white);
			button.setHorizontalAlignment(SwingConstants.CENTER);
			button.setMinimumSize(AppConstants.buttonSize);
			button.setMaximumSize(AppConstants.buttonSize);
			button.setPreferredSize(AppConstants.buttonSize);
			button.addMouseListener(GuiUtils.createHoverListener());
			button.addActionListener(new ButtonListener(this));
			bottomPanel.add(button);
			if (i == 0)
				bottomPanel.add(Box.createHorizontalGlue()); // push other contents to right
		}

		containerPanel.add(bottomPanel);

		this.add(containerPanel);
	}

	/**
	 * Because the dialog is application modal, setVisible(true) blocks the caller until the dialog
	 * is hidden or disposed. Afterwards the caller can read getEventsByTrial.
	 */
	public final void showDialog() {
		this.setBackground(whiteColor);
		this.setModalityType(ModalityType.APPLICATION_MODAL);
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.setLocationRelativeTo(null);

		this.setVisible(true);
	}

	/**
	 * Shows the stored count for the given trial. The display does not change until this is called
	 * after the count changes.
	 */
	private void updateHiddenLabel(String trialName) {
		this.hiddenLabel.setText("Hidden Number: " + this.hiddenCounts.get(trialName));
	}

	/**
	 * Tries "New Event" first, then "New Event2", "New Event3" and so on. The marker with the
	 * given code is skipped in the check. For example, if "New Event" and "New Event2" are already
	 * taken, the loop runs twice and returns "New Event3". The check uses the selected trial only.
	 */
	String generateNewEventName(long code) {
		// Generate new event name automatically
		String name = "New Event";   
		int counter = 2;
		// Check if the name already exists
		while (isNameTaken(code, name)) {
			name = "New Event" + counter;  // If exists, increment the counter for a unique name
			counter++;
		}
		return name;
	}

	public final String getSelectedTrial() {
		return selectedTrial;
	}

	/**
	 * Doubles the candidate from 1 until it is not a key in the selected trial's holder map, so
	 * every result is a power of two. For example, with keys {1, 2, 8} it tests 1 and 2, finds 4
	 * free and returns 4. Only keys already shown in the dialog are checked.
	 */
	final long nextFreeEventCode()
	{
		long code = 1;
		boolean unused = true;

		Set unionOfKeys = ((LinkedHashMap)this.editedMarkersByTrial.get(this.selectedTrial)).keySet();

		while (unused) {
			if (unionOfKeys.contains(code)) {
				code *= 2;
			}
			else {
				unused = false;
			}
		}

		return code;
	}


	/**
	 * The trial must already have an entry in hiddenCounts, which the constructor creates for each
	 * trial in eventsByTrial. Unboxing a missing entry would throw.
	 */
	private void incrementHiddenCount(String trialName) {
		Integer hiddenCount = (Integer) this.hiddenCounts.get(trialName);
		Integer newCount = (Integer) (hiddenCount + 1); 
		this.hiddenCounts.put(trialName, newCount);
	}

	private void decrementHiddenCount(String trialName) {
		Integer hiddenCount = (Integer) this.hiddenCounts.get(trialName);
		Integer newCount = (Integer) (hiddenCount - 1); 
		this.hiddenCounts.put(trialName, newCount);
	}

	/**
	 * Brings the selected trial's events that are not high priority into the holder map, each
	 * once, skipping codes already present. Each copied event is recorded as modified when it is
	 * persisted, and lowers the hidden count by one. The second constructor argument is true for
	 * every copied event, since only events that are not high priority reach it.
	 */
	final void copyMissingMarkers() {
		LinkedHashMap tempMapEvents = (LinkedHashMap) this.eventsByTrial.get(this.selectedTrial);
		LinkedHashMap tempMapCopyElements = (LinkedHashMap) this.editedMarkersByTrial.get(this.selectedTrial);

		Collection collectionValues = tempMapEvents.values();

		for ( Object obj : collectionValues ) {
			DbEvent dbEvent_i = (DbEvent) obj;

			// check also if already copied above
			if ( !dbEvent_i.isHighPriority() && !tempMapCopyElements.containsKey(dbEvent_i.getTimestamp())) {    			
				EventMarkerHolder temp = new EventMarkerHolder(
						dbEvent_i.getTimestamp(),
						!dbEvent_i.isHighPriority(),
						dbEvent_i.getTitle(),
						dbEvent_i.getDescription(),
						dbEvent_i.getMode().getCode(),
						dbEvent_i.isArchived(),
						false,
						false);

				tempMapCopyElements.put(dbEvent_i.getTimestamp(), temp);
				this.markModified(dbEvent_i.getTimestamp());
				this.decrementHiddenCount(this.selectedTrial);
			}
		}
	}

	/**
	 * Clears and redraws the table for selectedTrial: one header row, then one row panel per
	 * holder in map order. Each holder is given its new widgets, and later reads come from those
	 * widgets. Examples are setRowEditing, validateAndSaveRow and buildEventMarker, which takes
	 * the title and description from the text field and text pane.
	 */
	final void rebuildRows() {
		rowsPanel.removeAll();

		// The local copy binds the current trial into each listener created below, so those
		// listeners keep pointing at the trial that was shown when the row was built.
		String selectedTrial = this.selectedTrial;

		LinkedHashMap tempMapCopyElements = (LinkedHashMap) this.editedMarkersByTrial.get(selectedTrial);
		// Uses the map's size as the row count, which also feeds the total label and the grid's
		// row count.
		totalCount = tempMapCopyElements.size();

		totalLabel.setText("Total Number: " + totalCount);

		// Row size shared by the header and each marker row
		Dimension tempDimension = new Dimension(815, 50);

		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(new BoxLayout(headerPanel,BoxLayout.X_AXIS));
		headerPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createMatteBorder(0, 0, 1, 0, grayColor),
				BorderFactory.createEmptyBorder(10, 10, 10, 10)));

		headerPanel.setBackground(headerBackground);
		headerPanel.setPreferredSize(tempDimension);
		headerPanel.setMaximumSize(tempDimension);

		// The strut widths after each header label roughly line up the header text with the
		// fixed-width widgets in each row below. Changing a row widget's size needs a matching
		// change here.
		for (int i = 0; i < columnHeaders.length; i++) {
			JLabel header = new JLabel(columnHeaders[i], SwingConstants.CENTER);
			header.setBackground(null);
			header.setForeground(grayColor);
			header.setFont(headerFont);
			headerPanel.add(header);
			if (i == 0) {
				// Set space between "Show" and "Name"
				headerPanel.add(Box.createRigidArea(new Dimension(18, 0)));
			} else if (i == 1) {
				// Set space between "Name" and "Type"
				headerPanel.add(Box.createRigidArea(new Dimension(130, 0)));
			} else if (i == 2) {
				// Set space between "Type" and "Description"
				headerPanel.add(Box.createRigidArea(new Dimension(70, 0)));
			} else if (i == 3) {
				// Set space between "Description" and "Edit"
				headerPanel.add(Box.createRigidArea(new Dimension(235, 0)));
			} else {
				// Set space between rest of the words
				headerPanel.add(Box.createRigidArea(new Dimension(35, 0)));
			}
		}

		rowsPanel.add(headerPanel); // Add header panel first

		// Create a grid layout for rows
		JPanel rowsGridPanel = new JPanel(new GridLayout(totalCount, columnHeaders.length));
		rowsGridPanel.setBackground(null);
		// With a non-zero row count, GridLayout ignores the column argument and lays the
		// totalCount panels out in one column. Height is 70 px per marker, so four markers give
		// 280 px.
		rowsGridPanel.setPreferredSize(new Dimension(815, 70 * totalCount));
		rowsGridPanel.setMaximumSize(new Dimension(815, 70 * totalCount));

		for(Iterator i = tempMapCopyElements.keySet().iterator(); i.hasNext();) {

			Long eventCode = (Long) i.next();
			EventMarkerHolder temp_i = (EventMarkerHolder) tempMapCopyElements.get(eventCode);

			// Create a row panel
			JPanel rowPanel = new JPanel();
			rowPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
			rowPanel.setBackground(null);
			rowPanel.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createMatteBorder(0, 0, 1, 0, grayColor),
					BorderFactory.createEmptyBorder(10, 10, 10, 10)));
			rowPanel.setMinimumSize(tempDimension);
			rowPanel.setPreferredSize(tempDimension);
			rowPanel.setMaximumSize(tempDimension);

			// "Identify" column
			JLabel idLabel = new JLabel();
			// The event code travels as the component name on this label and on the radio buttons,
			// edit label and delete label below.
			idLabel.setName(String.valueOf(eventCode));
			idLabel.setBackground(null);
			idLabel.setOpaque(true);

			// Active rows show the hide icon and inactive rows show the identify icon. Active rows
			// also get the grey editingRowColor background further down.
			if (temp_i.isActive()) {
				idLabel.setIcon(hideGreyIcon);
			}
			else {
				idLabel.setIcon(identifyGreyIcon);
			}

			idLabel.addMouseListener(GuiUtils.createHoverListener());

			// The listener gets the holder map and code of this row so it can act on this marker
			// directly.
			idLabel.addMouseListener(new HideToggleListener(this, selectedTrial, tempMapCopyElements, eventCode));

			// Name column
			JTextField textField = (JTextField) AppUtils.createLimitedTextField(12);
			textField.setText(temp_i.getTitle());

			textField.setFont(new Font("Calibri", Font.PLAIN, 16)); // Adjust font size
			textField.setBackground(null);
			textField.setForeground(grayColor);
			textField.setPreferredSize(new Dimension(100, 40));

			// Rows in editing get a border and can take focus. The other rows look like plain text
			// and cannot take the cursor, and the same rule applies to the description pane below.
			if (temp_i.isShown()) {
				textField.setBorder(BorderFactory.createCompoundBorder(
						BorderFactory.createLineBorder(grayColor),
						BorderFactory.createEmptyBorder(2, 2, 2, 2)));
				textField.setFocusable(true);
			}
			else {
				textField.setBorder(BorderFactory.createEmptyBorder());
				textField.setFocusable(false);
			}

			// Type column
			JRadioButton typePulse = new JRadioButton();
			typePulse.setName(String.valueOf(eventCode));
			typePulse.setBackground(null);
			// The two radio buttons get different listeners, which are given the trial and read
			// the event code from the button's name.
			typePulse.addActionListener(new RadioSelectedIconListener(this, selectedTrial));

			JRadioButton typeToggle =new JRadioButton(EventMarkerDialog.toggleGreyIcon);
			typeToggle.setName(String.valueOf(eventCode));
			typeToggle.setBackground(null);
			typeToggle.addActionListener(new RadioDeselectedIconListener(this, selectedTrial));

			// Any mode code other than PULSE's is drawn as toggle. The selected mode shows the
			// blue icon and the other mode shows the grey one.
			if (temp_i.getMode() == SignalMode.PULSE.getCode()) {
				typePulse.setIcon(EventMarkerDialog.pulseBlueIcon);    
				typePulse.setSelected(true);

				typeToggle.setIcon(EventMarkerDialog.toggleGreyIcon);    
				typeToggle.setSelected(false);
			}
			else {
				typeToggle.setIcon(EventMarkerDialog.toggleBlueIcon);    
				typeToggle.setSelected(true);

				typePulse.setIcon(EventMarkerDialog.pulseGreyIcon);    
				typePulse.setSelected(false);
			}

			// The group makes the two radios exclusive within this row only. Each row has its own
			// group.
			ButtonGroup buttonGroup = new ButtonGroup();
			buttonGroup.add(typePulse);
			buttonGroup.add(typeToggle);

			// Description column
			JTextPane textArea = new JTextPane();
	        
	        AbstractDocument doc = (AbstractDocument) textArea.getDocument();
	        // The filter is set before setText, so the stored description also passes through
	        // SanitizingDocumentFilter when it is loaded.
	        doc.setDocumentFilter(new SanitizingDocumentFilter(this));
	        
	        textArea.setText(temp_i.getDescription());
	        textArea.setBackground(null);
	        textArea.setForeground(grayColor);
	        textArea.setPreferredSize(new Dimension(290, 40));

			if (temp_i.isShown()) {
				textArea.setBorder(BorderFactory.createCompoundBorder(
						BorderFactory.createLineBorder(grayColor),
						BorderFactory.createEmptyBorder(2, 2, 2, 2)));
				textArea.setFocusable(true);
			}
			else {
				textArea.setBorder(BorderFactory.createEmptyBorder());
				textArea.setFocusable(false);
			}

			// Edited label column
			JLabel editedLabel = new JLabel();
			editedLabel.setName(String.valueOf(eventCode));
			editedLabel.setBackground(null);
			editedLabel.setOpaque(true);

			// The edit icon is orange while the row is in editing and grey otherwise.
			if (temp_i.isShown()) {
				editedLabel.setIcon(editOrangeIcon);
			}
			else {
				editedLabel.setIcon(editGreyIcon);
			}

			editedLabel.addMouseListener(GuiUtils.createHoverListener());

			editedLabel.addMouseListener(new EditListener(this, selectedTrial));

			// Delete label
			JLabel deletedLabel = new JLabel();                
			deletedLabel.addMouseListener(GuiUtils.createHoverListener());  
			deletedLabel.setName(String.valueOf(eventCode));
			deletedLabel.setBackground(null);
			deletedLabel.setOpaque(true);
			Icon deleteIcon;

			if (!isHidden(eventCode)) {
				deleteIcon = deleteGreyIcon; 
			}
			else {
				deleteIcon = deleteGreyIcon;  
			}
			//Load the icon
			deletedLabel.setIcon(deleteIcon);
			deletedLabel.addMouseListener(new DeleteListener(this, eventCode, selectedTrial));

			rowPanel.add(idLabel);
			rowPanel.add(Box.createRigidArea(new Dimension(20, 0)));
			rowPanel.add(textField);  // Add the textField to the row
			rowPanel.add(Box.createRigidArea(new Dimension(10, 0)));

			// Add type radio buttons
			if (temp_i.isPending()) {
				rowPanel.add(typeToggle);
				rowPanel.add(typePulse);
			} else {
				if(temp_i.getMode() == SignalMode.PULSE.getCode()) {
					rowPanel.add(typePulse);
				}
				else {
					rowPanel.add(typeToggle);
				}
				rowPanel.add(Box.createRigidArea(new Dimension(38, 0)));
			}
			// Add space for better layout
			rowPanel.add(Box.createRigidArea(new Dimension(10, 0))); 

			rowPanel.add(textArea);  
			rowPanel.add(Box.createRigidArea(new Dimension(20, 0)));

			rowPanel.add(editedLabel);  
			rowPanel.add(Box.createRigidArea(new Dimension(30, 0)));
			rowPanel.add(deletedLabel);  

			if (temp_i.isActive()) {
				rowPanel.setBackground(editingRowColor);
			}

			rowsGridPanel.add(rowPanel);

			// These references are what later edit, save and commit steps read. A holder whose row
			// has never been built has none.
			temp_i.setTextField(textField);
			temp_i.setDetailPane(textArea);
			temp_i.setFirstRadio(typePulse);
			temp_i.setSecondRadio(typeToggle);
			temp_i.setHeaderLabel(editedLabel);
			temp_i.setStatusLabel(idLabel);
			temp_i.setFooterLabel(deletedLabel);

			((LinkedHashMap)this.editedMarkersByTrial.get(selectedTrial)).put(eventCode, temp_i);
		}

		rowsPanel.add(rowsGridPanel); // Add the grid panel with rows

		rowsPanel.revalidate();
		rowsPanel.repaint();
		// Jumps to the top at once, and again through ScrollToTopTask after pending layout work
		// has run.
		scrollPane.getVerticalScrollBar().setValue(0);

		scrollPane.getVerticalScrollBar().revalidate();
		scrollPane.getVerticalScrollBar().repaint();

		SwingUtilities.invokeLater(new ScrollToTopTask(this));

		// Reads the trial from the combo box, not from selectedTrial, to colour the swatch. A key
		// without a plot entry leaves the previous colour.
		String selectedTrialKey = ((ComboItem) this.trialSelector.getSelectedItem()).getKey();

		if (this.trialPlots.containsKey(selectedTrialKey)) {
			Color temp_color = ((NamedColor) this.trialPlots.get(selectedTrialKey)).getColor();
			this.trialColorLabel.setBackground(temp_color);
		}
	}

	/**
	 * With b true, the row's fields get the editing border and focus. With b false, the row is
	 * validated first. If that passes, the name, description and mode of every row still in
	 * editing are copied from its widgets into its holder, and the table is rebuilt. If it fails,
	 * the row stays in editing with its widgets unchanged.
	 */
	void setRowEditing(EventMarkerHolder temp, boolean b) {
		if (b) {
			// Switch to editing mode within the same dialog
			JTextField textField = temp.getTextField();
			JTextPane descriptionDetailPane = temp.getDetailPane();

			textField.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createLineBorder(grayColor),
					BorderFactory.createEmptyBorder(2, 2, 2, 2)));
			textField.setFont(new Font("Calibri", Font.PLAIN, 16)); // Adjust font size
			descriptionDetailPane.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createLineBorder(grayColor),
					BorderFactory.createEmptyBorder(2, 2, 2, 2)));
			textField.setFocusable(true);
			descriptionDetailPane.setFocusable(true);
		}
		else {
			// validateAndSaveRow shows its own warning on failure, so nothing more is done here in
			// that case.
			if (validateAndSaveRow(temp)) {

				LinkedHashMap tempMapCopyElements = (LinkedHashMap) this.editedMarkersByTrial.get(this.selectedTrial);

				for(Iterator i = tempMapCopyElements.values().iterator(); i.hasNext(); ) {

					EventMarkerHolder temp_i = (EventMarkerHolder) i.next(); 

					if (temp_i.isShown()) {
						String temp_name = temp_i.getTextField().getText();
						String temp_description = temp_i.getDetailPane().getText();

						JRadioButton typePulse = temp_i.getFirstRadio();

						if (typePulse.isSelected()) {
							temp_i.setMode(SignalMode.PULSE.getCode());
						}
						else {
							temp_i.setMode(SignalMode.TOGGLE.getCode());
						}

						temp_i.setTitle(temp_name);
						temp_i.setDescription(temp_description);
					}
				}

				rebuildRows();  // Refresh the rows panel
			}
		}
	}

	/**
	 * A name passes when it is not empty and no other marker in the selected trial uses it. On
	 * success the row leaves editing: title, description and mode are saved, the fields look like
	 * plain text, pending is cleared and the code is recorded as modified. On failure the row
	 * stays in editing and a warning is shown. For example, with "A" on code 1, renaming code 2 to
	 * "A" fails.
	 */
	private boolean validateAndSaveRow(EventMarkerHolder temp) {
		// Validate and save logic
		JTextField textField = temp.getTextField();
		JTextPane descriptionArea = temp.getDetailPane();
		JRadioButton typeToggle = temp.getSecondRadio();

		String temp_name = "";

		boolean doneInsertionWrite = false;

		temp_name = textField.getText();
		
		if ( !temp_name.isEmpty()) {

			if(!isNameTaken(temp.getId(), temp_name)) {

				temp.setShown(false);

				temp.setTitle(temp_name);
				temp.setDescription( descriptionArea.getText());
				textField.setBorder(BorderFactory.createEmptyBorder());
				textField.setBorder(BorderFactory.createCompoundBorder(
						BorderFactory.createEmptyBorder(), 
						BorderFactory.createEmptyBorder(2, 2, 2, 2)));
				textField.setFont(new Font("Calibri", Font.PLAIN, 20)); // Adjust font size
				textField.setFocusable(false);
				descriptionArea.setBorder(BorderFactory.createEmptyBorder());
				descriptionArea.setFocusable(false);
				temp.clearPending(false);
				// The mode comes from the toggle radio: selected means TOGGLE, otherwise PULSE.
				int m = (typeToggle.isSelected()
						? SignalMode.TOGGLE.getCode()
						: SignalMode.PULSE.getCode());

				temp.setMode(m);

				// markModified ignores codes that are not persisted, so saving a marker that was
				// added in this dialog leaves it only in the added list.
				this.markModified(temp.getId());
				doneInsertionWrite = true;
			}
			else {
				temp.setShown(true);
				JOptionPane.showMessageDialog(null, "This name already exists for another event marker." +
						"\n\nPlease insert a different name." 
						, "Warning",JOptionPane.WARNING_MESSAGE);
			}
		}
		else {
			temp.setShown(true);
			JOptionPane.showMessageDialog(null, "The name field of an event marker is empty!" +
					"\n\nPlease add a name for the event marker." 
					, "Warning",JOptionPane.WARNING_MESSAGE);
		}        		

		return doneInsertionWrite;
	}

	/**
	 * Compares against the titles stored in the holders, not the text being typed, and skips the
	 * holder whose id equals code so a marker never clashes with its own name. The check is exact
	 * and case-sensitive, within the selected trial only.
	 */
	private boolean isNameTaken(long code, String name) {
		LinkedHashMap tempMapCopyElements = (LinkedHashMap) this.editedMarkersByTrial.get(this.selectedTrial);
		for(Iterator i = tempMapCopyElements.values().iterator(); i.hasNext(); ) {
			EventMarkerHolder temp_i = (EventMarkerHolder) i.next();

			if (code != temp_i.getId()) {

				if (name.equals(temp_i.getTitle())) {
					return true;
				}
			}
		}      
		return false;
	}

	/**
	 * Returns null when the code has no row in the selected trial.
	 */
	EventMarkerHolder getMarker(long code) {
		return (EventMarkerHolder) ((LinkedHashMap)this.editedMarkersByTrial.get(this.selectedTrial)).get(code);
	}

	/**
	 * When no list is stored yet, this returns a new empty list that is not stored. Any caller
	 * that adds to it must put it back, as markModified does. The same holds for the two getters
	 * below.
	 */
	private List getModifiedMarkers() {
		List result = (List) this.modifiedMarkersByTrial.get(this.selectedTrial);
		return ( result != null ? result : (List) new ArrayList() );

	}

	private List getAddedMarkers() {
		List result = (List) this.addedMarkersByTrial.get(this.selectedTrial);
		return ( result != null ? result : (List) new ArrayList() );

	}

	private List getDeletedMarkers() {
		List result = (List) this.deletedMarkersByTrial.get(this.selectedTrial);
		return ( result != null ? result : (List) new ArrayList() );

	}

	/**
	 * Records the holder at most once per trial, checked with contains on the list. Codes that are
	 * not persisted are skipped, because they reach the event map through the added list instead.
	 */
	private void markModified(long code) {

		if(isPersisted(code)) {

			EventMarkerHolder marker = getMarker(code);

			List list = getModifiedMarkers();

			if (!list.contains(marker))
				list.add(marker);

			this.modifiedMarkersByTrial.put(this.selectedTrial, list);
		}
	}

	/**
	 * true if a DbEvent with (code) exists and is not a pending insert.
	 */
	private boolean isPersisted(long code) {

		// The selected trial must have an event map, since the lookup casts and dereferences it
		// directly.
		if ( ((LinkedHashMap)this.eventsByTrial.get(this.selectedTrial)).containsKey(code) 
				&& ((DbEvent) ((LinkedHashMap)this.eventsByTrial.get(this.selectedTrial)).get(code)).getState() != ChangeKind.INSERT
				)
		{
			return true;
		}
		return false;
	}

	/**
	 * A persisted code is recorded as deleted, and is also taken out of the added and modified
	 * lists when either one holds it. A code that is not persisted is only taken out of those
	 * lists, so nothing is ever deleted for it. In every case its row is removed from the selected
	 * trial's holder map. For example, removing a marker added in this dialog simply drops it.
	 */
	void removeMarker(long code) {

		if(isPersisted(code)) {

			if ( containsEventCode(getAddedMarkers(), code) ) {
				this.markDeleted(code);

				this.removeFromAdded(code);
				this.removeFromModified(code);

				((LinkedHashMap)this.editedMarkersByTrial.get(this.selectedTrial)).remove(code);
				return;
			}

			if ( containsEventCode(getModifiedMarkers(), code) ) {
				this.markDeleted(code);

				this.removeFromAdded(code);
				this.removeFromModified(code);

				((LinkedHashMap)this.editedMarkersByTrial.get(this.selectedTrial)).remove(code);
				return;
			}

		}

		if ( isPersisted(code) )
			this.markDeleted(code);
		else {
			this.removeFromAdded(code);
			this.removeFromModified(code);
		}

		((LinkedHashMap)this.editedMarkersByTrial.get(this.selectedTrial)).remove(code);

	}

	/**
	 * Matches on holder id, unlike the contains checks elsewhere, which use the holder objects
	 * themselves.
	 */
	private static boolean containsEventCode(List list, long code) {
		for(Iterator i = list.iterator(); i.hasNext(); ) {
			EventMarkerHolder temp_i = (EventMarkerHolder) i.next();

			if (temp_i.getId() == code)
				return true;
		}

		return false;
	}

	/**
	 *  Records the event code as deleted for the selected trial.
	 */
	private void markDeleted(long code) {

		// Stores the Long code itself, not a holder, because commitChanges looks it up in the
		// trial's event map.
		List list = (List) getDeletedMarkers();
		if (!list.contains(code))
			list.add(code);

		this.deletedMarkersByTrial.put(this.selectedTrial, list);
	}

	private void removeFromAdded(long code) {
		removeByCode(getAddedMarkers(), code);
	}

	private void removeFromModified(long code) {
		removeByCode(getModifiedMarkers(), code);
	}

	/**
	 * Removes only the first holder with the code and returns at once. Going on with the iterator
	 * after list.remove would throw ConcurrentModificationException.
	 */
	private static void removeByCode(List list, long code) {
		for(Iterator i = list.iterator(); i.hasNext(); ) {
			EventMarkerHolder temp_i = (EventMarkerHolder) i.next();

			if (temp_i.getId() == code) {
				list.remove(temp_i);
				return;
			}
		}
	}

	/**
	 * Builds a new map with the new code first and the old entries after it, so the new marker is
	 * drawn as the top row. The code must be free, for example one from nextFreeEventCode.
	 * Otherwise putAll would replace the new holder with the old one while keeping the first
	 * position.
	 */
	void addMarker(long code, EventMarkerHolder holder) {

		LinkedHashMap oldList = (LinkedHashMap)this.editedMarkersByTrial.get(this.selectedTrial);
		LinkedHashMap newList = new LinkedHashMap(oldList.size() + 1);
		newList.put(code, holder);
		newList.putAll(oldList);
		this.editedMarkersByTrial.put(this.selectedTrial, newList);

		List list = getAddedMarkers();
		if (!list.contains(holder))
			list.add(holder);

		this.addedMarkersByTrial.put(this.selectedTrial, list);
	}

	final boolean isHidden(long code)
	{
		// Throws if the code has no row in the selected trial, because the holder is dereferenced
		// directly.
		return ((EventMarkerHolder)((LinkedHashMap)this.editedMarkersByTrial.get(this.selectedTrial)).get(code)).isLocked();
	}

	/*
	 * Applies the deletions, additions and modifications made in the dialog
	 * to the event maps of each trial.
	 */
	private void commitChanges() {

		// Deletions run first and only mark the existing DbEvent as DELETE. The entries stay in
		// the map so a later save step can see them.
		for(Iterator t = this.deletedMarkersByTrial.keySet().iterator(); t.hasNext();) {
			String trialName_i = (String) t.next(); 
			List markersToDeleteCode = (List) this.deletedMarkersByTrial.get(trialName_i);

			LinkedHashMap tempMapEvents_i = (LinkedHashMap) this.eventsByTrial.get(trialName_i);

			for (Iterator j = markersToDeleteCode.iterator(); j.hasNext();) {

				// Every deleted code must still be a key in the trial's event map, or setState is
				// called on null.
				Long code = (Long) j.next();
				DbEvent temp = (DbEvent) tempMapEvents_i.get(code);
				temp.setState(ChangeKind.DELETE);
			}
		}

		// Additions go in next, each as a new INSERT DbEvent keyed by its code. They are processed
		// for every trial, not only the selected one.
		this.addNewMarkersToDbEventMarkers("addNewMarkersToDbEventMarkers() - before");

		// Modifications go last and replace the whole DbEvent with a MODIFY copy built from the
		// holder's widgets. A code recorded as both deleted and modified therefore ends up as
		// MODIFY.
		for(Iterator t = this.modifiedMarkersByTrial.keySet().iterator(); t.hasNext();) {
			String trialName_i = (String) t.next(); 
			List modifiedMarkers = (List) this.modifiedMarkersByTrial.get(trialName_i);

			LinkedHashMap tempMapEvents = (LinkedHashMap) this.eventsByTrial.get(trialName_i);

			for (Iterator j = modifiedMarkers.iterator(); j.hasNext();) {

				EventMarkerHolder temp = (EventMarkerHolder) j.next();
				DbEvent newEvent = EventMarkerDialog.buildEventMarker(temp, ChangeKind.MODIFY);
				tempMapEvents.put(newEvent.getTimestamp(), newEvent);
			}
		}
	}

	/**
	 * Logs the pending additions and the event maps before and after the inserts, on standard
	 * output. Trials with empty added lists are skipped.
	 */
	private void addNewMarkersToDbEventMarkers(String source) {

		// print the map of added events
		this.printMapOfEventsPerTrialAdded(source);

		this.debugPrintEvents("addNewMarkersToDbEventMarkers() - before");

		for(Iterator it = this.addedMarkersByTrial.keySet().iterator(); it.hasNext();) {

			String trial_name_i = (String) it.next();
			List listAdditions = (List) this.addedMarkersByTrial.get(trial_name_i);
			if (listAdditions.size() > 0) {

				System.out.println("");
				System.out.println("addNewMarkersToDbEventMarkers()");
				System.out.println(trial_name_i + " : listOfAddedEvents: " + listAdditions.size());

				LinkedHashMap tempMapEvents_i = (LinkedHashMap) this.eventsByTrial.get(trial_name_i);

				for (Iterator i = listAdditions.iterator(); i.hasNext();) {
					EventMarkerHolder temp = (EventMarkerHolder) i.next();
					DbEvent newEvent = EventMarkerDialog.buildEventMarker(temp, ChangeKind.INSERT);
					System.out.println(trial_name_i + "\tPutting:\tEventCode:" + newEvent.getTimestamp() + "\tEventName:" + newEvent.getTitle());
					tempMapEvents_i.put(newEvent.getTimestamp(), newEvent);	
				}
			}
		}

		this.debugPrintEvents("addNewMarkersToDbEventMarkers() - after");
	}

	/**
	 * The holder id becomes the timestamp and map key. The title and description come from the
	 * row's widgets, so the row must have been built by rebuildRows. An active holder gives 0 for
	 * the fourth argument and an inactive one gives 1. Any mode code other than PULSE's becomes
	 * TOGGLE.
	 */
	private static DbEvent buildEventMarker(EventMarkerHolder holder, ChangeKind action) {

		// create a new event marker instance
		long timestamp = holder.getId();
		String title = holder.getTextField().getText();
		String description = holder.getDetailPane().getText();
		boolean isVisible = holder.isActive() ? true : false;

		SignalMode mode = (holder.getMode() == SignalMode.PULSE.getCode())
							? SignalMode.PULSE
							: SignalMode.TOGGLE;

		DbEvent newEvent = new DbEvent(timestamp, title, description, isVisible ? 0 : 1, mode, action);

		return newEvent;
	}

	/**
	 * Returns the caller's own map as mutated by commitChanges, or null after the user picks No
	 * when asked to save on close.
	 */
	public final HashMap getEventsByTrial() {
		return this.eventsByTrial;
	}

	/**
	 * Prints each trial's pending additions with code, name and description, using source as a
	 * label.
	 */
	private void printMapOfEventsPerTrialAdded(String source) {
		if ( this.addedMarkersByTrial != null ) {
			System.out.println("");
			System.out.println("printMapOfEventsPerTrialAdded()\tSource:" + (!source.isEmpty() ? source : "not specified"));

			for(Iterator trials = this.addedMarkersByTrial.keySet().iterator(); trials.hasNext();) {

				String trial_name_i = (String) trials.next();
				List listAdditions = (List) this.addedMarkersByTrial.get(trial_name_i);

				System.out.println("");		
				System.out.println(trial_name_i + "\tlistSize = " + listAdditions.size());

				for (Iterator i = listAdditions.iterator(); i.hasNext();) {
					EventMarkerHolder temp = (EventMarkerHolder) i.next();
					System.out.println("\tEventCode=" + temp.getId() + "\tName" + temp.getTitle() + "\tDescription:" +  temp.getDescription());
				}			
			}
			System.out.println("");
		}
	}

	/**
	 * Prints each trial's event map with its size, hash code and every event's state, using source
	 * as a label.
	 */
	private void debugPrintEvents(String source) {
		if ( this.eventsByTrial != null ) {
			System.out.println("");
			System.out.println("printMapOfEventsPerTrial()\tSource:" + (!source.isEmpty() ? source : "not specified"));

			for(Iterator trials = this.eventsByTrial.keySet().iterator(); trials.hasNext();) {

				String trial_name_i = (String) trials.next();
				LinkedHashMap eventsMap = (LinkedHashMap) this.eventsByTrial.get(trial_name_i);

				System.out.println("");		
				System.out.println(trial_name_i + "\tmapSize:" + eventsMap.size() + "\tHashCode:" + eventsMap.hashCode());
				for(Iterator i = eventsMap.keySet().iterator(); i.hasNext();) {

					Long eventCode = (Long) i.next();
					DbEvent temp = (DbEvent) eventsMap.get(eventCode);

					System.out.println("\tEventCode=" + eventCode + "\tName" + temp.getTitle() + "\tAction:" + temp.getState() + "\tDescription:" + temp.getDescription() );
				}			
			}
			System.out.println("");
		}
	}

	/**
	 * Ends any open edits and commits staged changes, then scans the given trial for an event in
	 * INSERT, DELETE or MODIFY state. The loop stops at the first one. If one exists and
	 * DatabaseManager reports the events as not saved, the user chooses: Yes tries to save, No
	 * clears eventsByTrial, Cancel keeps the dialog open. The dialog closes only when
	 * responseIsOkay stays true.
	 */
	void confirmClose(String trialName) {

		boolean responseIsOkay = true;
		// Check if events with pending changes exist
		// If yes, show a dialog asking users if they want 
		// to cancel without saving, save or continue editing.
		this.finishEditing();
		this.commitChanges();

		boolean unsavedEvents = false;

		LinkedHashMap eventsToReturn = (LinkedHashMap) this.eventsByTrial.get(trialName);
		for(Iterator i = eventsToReturn.values().iterator(); i.hasNext(); ) {
			DbEvent event = (DbEvent) i.next();
			ChangeKind action = event.getState();

			if (action == ChangeKind.INSERT) {
				unsavedEvents = true;
				break;
			}
			else if (action == ChangeKind.DELETE) {
				unsavedEvents = true;
				break;
			}
			else if (action == ChangeKind.MODIFY) {
				unsavedEvents = true;
				break;
			}
			else {
				unsavedEvents = false;
			}
		}

		if (unsavedEvents) {

			if (!DatabaseManager.areEventsSaved((LinkedHashMap) this.eventsByTrial.get(trialName))) {
				int confirmed = JOptionPane.showConfirmDialog(null,
						"Some events have unsaved changes.\n\n" +
								"Do you wish to save these events before closing this dialog?\n",
								"Unsaved Events", JOptionPane.YES_NO_CANCEL_OPTION);
				// trySave runs finishEditing again and, when no row is left in editing,
				// commitChanges again, then closes only if it returns true.
				if (confirmed == JOptionPane.YES_OPTION) {
					// Try to save all events if possible
					responseIsOkay = this.trySave();
				}
				else if (confirmed == JOptionPane.NO_OPTION) {
					this.eventsByTrial = null;
					responseIsOkay = true;
				}
				else {
					responseIsOkay = false;
				}
			}
		}

		if (responseIsOkay) {
			this.closeDialog();
		}
	}

	/**
	 * Hides the dialog, then disposes it, which also releases the caller blocked in showDialog.
	 */
	final void closeDialog() {
		logger.log("EVENT BUTTON PRESSED: CLOSE EVENT MARKER DIALOG");
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * Returns true, after committing, only when no row of the selected trial is still in editing
	 * once finishEditing has tried to validate each one. A row that fails validation keeps the
	 * save from going ahead.
	 */
	final boolean trySave() {

		this.finishEditing();

		boolean hasUnsavedEvents = true;

		if (!this.hasUnsavedRows(this.selectedTrial)) {
			this.commitChanges();
			hasUnsavedEvents = false;
		}

		return !hasUnsavedEvents;
	}

	/**
	 * A row still counts as being edited while it is shown, which is true until validateAndSaveRow
	 * succeeds for it.
	 */
	private boolean hasUnsavedRows(String trialName) {

		LinkedHashMap eventsForTrial = (LinkedHashMap) this.editedMarkersByTrial.get(trialName);

		boolean isUnsaved = false;

		for(Iterator i = eventsForTrial.keySet().iterator(); i.hasNext();) {
			Long eventCode = (Long) i.next();        		
			EventMarkerHolder temp = (EventMarkerHolder) eventsForTrial.get(eventCode);

			if(temp.isShown()){
				isUnsaved = true;
				break;
			}
		}

		return isUnsaved;
	}

	/**
	 * Tries to close every row of the selected trial that is still in editing. Each success
	 * triggers a full rebuildRows, and each failure shows its warning and leaves the row open.
	 */
	private void finishEditing() {

		LinkedHashMap tempMapCopyElements = (LinkedHashMap) this.editedMarkersByTrial.get(this.selectedTrial);

		for(Iterator i = tempMapCopyElements.values().iterator(); i.hasNext(); ) {

			EventMarkerHolder temp_i = (EventMarkerHolder) i.next(); 
			if (temp_i.isShown()) {
				setRowEditing(temp_i, false);					    	
			}
		}
	}

	/**
	 * Validates every row of the selected trial in order and stops at the first failure. As a side
	 * effect, each row that passes leaves editing and may be recorded as modified.
	 */
	final boolean hasInvalidRows() {

		LinkedHashMap tempMapCopyElements = (LinkedHashMap) this.editedMarkersByTrial.get(this.selectedTrial);

		for(Iterator i = tempMapCopyElements.values().iterator(); i.hasNext(); ) {

			EventMarkerHolder temp_i = (EventMarkerHolder) i.next();

			if (!this.validateAndSaveRow(temp_i)) {
				return true;
			}
		}    	
		return false;
	}
}
