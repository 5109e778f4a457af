package com.elvazo.gui.progressImport;

import com.almworks.sqlite4java.SQLiteException;
import com.elvazo.consensys.common.DeviceSessionInfo;
import com.elvazo.consensys.common.TrialGroup;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.database.DatabaseManager;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.gui.DialogDateAndTimePicker;
import com.elvazo.gui.LargeTextCellRenderer;
import com.elvazo.gui.SortHeaderRenderer;
import com.elvazo.guiComponents.MixedTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

/*
 * This class is the importDataView of the GUI
 */
public class WindowImportData extends JDialog {
	// labels that describes the step
	private static String[] stepNumbers = { "1. ", "2. ", "3. " };
	/**
	 * Column order is fixed. Column 0 holds the tick value, and markSelectedRows reads the folder
	 * name from column 1 and the folder number from column 2.
	 */
	private static String[] stepDescriptions = { "Select the trial to export",
			"Select the sessions to export",
			"Configure the export settings" };
	private static String[] columnNames = { " ", "Shimmer", "#Folder",
			"Duration", "Real Time Clock" };

	MixedTableModel tableModel = new MixedTableModel();
	JTable table;

	private JPanel panel;
	// variable containing the contents of the trial
	List trials;
	// Trial entries created during the import process
	List processedSessions = new ArrayList();

	// Table rows that are selected for the current trial
	List selectedRows = new ArrayList();

	private List pendingRows = new ArrayList();

	int trialIndex;
	int sessionNumber;

	private DatabaseHandler databaseHandler;
	private DatabaseManager databaseManager = DatabaseManager.getInstance();

	private Font fontBold;
	private Font fontNormal;
	private Border tableBorder;

	boolean loaded = false;

	DialogDateAndTimePicker dateTimePicker;

	private JPanel topPanel;
	JPanel buttonPanel;
	String[] buttonLabels = { "CANCEL", "SKIP ALL TRIALS", "ADD SESSION",
			"NEXT TRIAL" };

	double timeThreshold;

	private JLabel subTitleLabel;
	private JLabel subTitleLabel2;

	private static boolean logEnabled = false;
	private static DebugLogger logger = new DebugLogger("WindowImportData", false);

	public static void main(String[] args) {

		EventQueue.invokeLater(new ImportLauncher());
	}

	public WindowImportData() {
		this.setModalityType(ModalityType.APPLICATION_MODAL);
		this.setLayout(new BorderLayout());

		this.setBackground(Color.white);
		this.setBounds(100, 100, 450, 300);
		// prepare all the fonts
		initFonts();

		// Create the different panels inside the content panel
		initTitlePanel();
		initButtonPanel();
		initContentPanel();

		// Add all panels to the JDialog
		this.add(topPanel, BorderLayout.NORTH);
		this.add(panel);
		this.add(buttonPanel, BorderLayout.SOUTH);

	}

	public WindowImportData(List trials) {
		this.setModalityType(ModalityType.APPLICATION_MODAL);
		// trials must be set before the init calls. initButtonPanel reads its size and
		// initContentPanel loads trial 0, so the list must hold at least one trial.
		this.trials = trials;
		this.setLayout(new BorderLayout());
		this.setBackground(Color.white);
		this.setBounds(100, 100, 450, 300);

		// Prepare all the fonts
		initFonts();

		// Initialise the panels that are to be displayed
		initTitlePanel();
		initButtonPanel();
		initContentPanel();

		// Add all panels to the JDialog
		this.add(topPanel, BorderLayout.NORTH);
		this.add(panel);
		this.add(buttonPanel, BorderLayout.SOUTH);
	}

	private void initFonts() {
		fontBold = new Font("Calibri", Font.BOLD, 22);
		fontNormal = new Font("Calibri", Font.PLAIN, 18);
		tableBorder = BorderFactory.createCompoundBorder(BorderFactory
				.createLineBorder(Color.lightGray, 2), BorderFactory
				.createMatteBorder(20, 20, 20, 20, Color.white));

	}

	private void initTitlePanel() {
		// Create the new title panel
		topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
		topPanel.setBackground(Color.white);

		// Create the step numbers and descriptions
		JLabel labelNo;
		JLabel labelDescription;

		for (int i = 0; i < stepNumbers.length; i++) {

			labelNo = new JLabel();
			labelNo.setText(stepNumbers[i]);
			labelNo.setForeground(Color.gray);
			labelNo.setFont(fontBold);

			labelDescription = new JLabel();
			labelDescription.setText(stepDescriptions[i]);
			labelDescription.setForeground(Color.gray);
			labelDescription.setFont(fontNormal);

			topPanel.add(labelNo);
			topPanel.add(labelDescription);

			// don't add anything after the last description
			if (i != stepNumbers.length - 1) {
				topPanel.add(Box.createHorizontalGlue());
			}

		}

	}

	private void initButtonPanel() {
		// Create the new button panel
		buttonPanel = new JPanel();
		// Create the actual buttons and add them to the button panel
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.setBackground(null);


		Dimension dimPanel = new Dimension();
		dimPanel.width = 150;
		dimPanel.height = 40;
		for (int i = 0; i < buttonLabels.length; i++) {
			JButton button = new JButton(buttonLabels[i]);

			// With one trial the last button reads IMPORT, but its name stays "NEXT TRIAL" because
			// setName uses buttonLabels.
			if (trials.size() == 1 && i == 3) {
				button.setText("IMPORT");
			}

			button.setName(buttonLabels[i]);
			button.setFocusPainted(false);
			button.setBackground(Color.white);
			button.setHorizontalAlignment(SwingConstants.CENTER);

			button.setToolTipText("Insert Tool tip");
			button.setMaximumSize(dimPanel);
			button.setPreferredSize(dimPanel);
			button.addActionListener(new WindowImportDataButtonListener(this));
			buttonPanel.add(button);
			// Only intended for the first button
			if (i == 0) {
				buttonPanel.add(Box.createHorizontalGlue());
				buttonPanel.add(Box.createHorizontalGlue());
				buttonPanel.add(Box.createHorizontalGlue());
			}

		}
	}

	private void initContentPanel() {
		// Prepare the instruction panels
		JPanel instructionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		instructionPanel.setBackground(null);
		instructionPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		subTitleLabel = new JLabel("");
		subTitleLabel.setFont(new Font("Calibri", Font.BOLD, 16));
		subTitleLabel.setForeground(Color.gray);
		instructionPanel.add(subTitleLabel);
		subTitleLabel2 = new JLabel("");
		subTitleLabel2.setFont(new Font("Calibri", Font.BOLD, 16));
		subTitleLabel2.setForeground(Color.gray);
		instructionPanel.add(subTitleLabel2);

		// Create panel and layout
		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.setBackground(Color.white);
		tablePanel.setBorder(new EmptyBorder(20, 10, 20, 10));

		// Initialise the table and table properties
		tableModel = new MixedTableModel();
		tableModel.setColumnNames(columnNames);
		table = new JTable(tableModel);
		for (int i = 0; i < columnNames.length; i++) {
			TableColumn col = table.getColumnModel().getColumn(i);
			col.setHeaderRenderer(new SortHeaderRenderer());
		}
		table.addMouseListener(new RowSelectionListener(this));
		table.setDefaultRenderer(Object.class, new LargeTextCellRenderer());
		table.setBackground(Color.white);
		table.getTableHeader().setPreferredSize(new Dimension(40, 20));
		table.getTableHeader().setReorderingAllowed(false);
		table.setShowGrid(false);
		table.setRowHeight(20);
		table.getColumnModel().getColumn(0).setPreferredWidth(5);
		table.getColumnModel().getColumn(1).setPreferredWidth(80);

		// Create a scroll pane and configure it
		JScrollPane tableScrollPane = new JScrollPane(table);
		tableScrollPane.setBorder(tableBorder);
		tableScrollPane.getViewport().setBackground(Color.white);
		tableScrollPane.setPreferredSize(new Dimension(200, 200));

		// Add the created elements to the panel
		tablePanel.add(tableScrollPane);
		tablePanel.add(instructionPanel, BorderLayout.NORTH);
		panel = tablePanel;

		// The order matters. The processed entry for trial 0 is made first, then its sessions fill
		// the table, then the first match is found and ticked in those rows.
		this.trialIndex = 0;

		createSessionEntry();
		loadSession();

		// Find all the matches
		List matches = findMatchingSessions();
		logSuggestions(matches);

		// Mark all the matches in the table
		markSelectedRows(matches);

	}

	/*
	 * This method is has two functions: it loads the trial for a new trial and
	 * and it updates the trial with the next session. The trial number and the
	 * trial values are derived from global variables in the process
	 */
	final void loadSession() {

		if (trials.size() != 0) {

			TrialGroup trial = (TrialGroup) trials.get(trialIndex);

			// get the trial values
			List newSessionList = trial.sessions;

			// open the database handler for this trial
			String password = databaseManager.getDatabasePath(trial.getTimestamp());
			databaseHandler = new DatabaseHandler(trial.getTimestamp(), password);

			// sessionNumber 0 means the number is not yet known for this trial. It is read from
			// the existing database, or starts at 1 when there is none. If the read fails it stays
			// 0, so the lookup runs again on the next call.
			if (sessionNumber == 0) {
				if (databaseHandler.exists()) {
					try {
						databaseHandler.open();
					} catch (SQLiteException e) {

						if (e.getErrorCode() == -91) {
							JOptionPane
									.showMessageDialog(
											null,
											"The database libraries can not be found",
											"Error", JOptionPane.ERROR_MESSAGE);
						} else {
							JOptionPane
									.showMessageDialog(
											null,
											"The was a problem opening the database",
											"Error", JOptionPane.ERROR_MESSAGE);
						}

						e.printStackTrace();
					}
					int sessionId = 0;
					try {
						sessionId = databaseHandler.getSessionNumber();
					} catch (SQLiteException e) {
						e.printStackTrace();
					}
					sessionNumber = sessionId;
					databaseHandler.close();
				} else {
					sessionNumber = 1;

				}
			}
			String timestamp = formatTimestampString(trial.getTimestamp());

			// Set this string at the left instruction label
			subTitleLabel
					.setText(trial.name + " " + timestamp + " - Session "
							+ sessionNumber);

			// Show the trial progress
			subTitleLabel2.setText(" -- Trial " + (trialIndex + 1) + " out of "
					+ trials.size());

			// table data with a row for every session
			Object[][] finalData = new Object[newSessionList.size()][columnNames.length];

			if (newSessionList.size() != 0) {
				for (int i = 0; i < newSessionList.size(); i++) {

					// The name is split on '-'. The last part is the folder number and the rest,
					// joined without dashes, is the folder name, e.g. "Shim-A1-003" gives "ShimA1"
					// and "003". A name without '-' gives an empty folder name and the whole name
					// as the number. findMatchingSessions and markSelectedRows repeat this split,
					// so the keys must stay the same.
					String fullName = ((DeviceSessionInfo) newSessionList.get(i)).fullName;

					// Create a new string array containing the folderName
					// parts
					String[] fragments = fullName.split("-");
					String folderNo = fragments[fragments.length - 1];
					String folderName = "";

					for (int j = 0; j < fragments.length - 1; j++) {
						folderName = folderName + fragments[j];
					}

					double duration = ((DeviceSessionInfo) newSessionList.get(i)).durationMillis;
					String durationString = formatDuration((int) duration);

					String date = "No date";
					double millis = ((DeviceSessionInfo) newSessionList.get(i)).rawSeconds;
					// rawSeconds decides whether a date is shown, but the shown value comes from
					// timestampSeconds.
					if (millis != 0) {
						date = formatTimestamp(((DeviceSessionInfo) newSessionList
								.get(i)).timestampSeconds);
					}

					// fill the final data array
					finalData[i][0] = false;
					finalData[i][1] = folderName;
					finalData[i][2] = folderNo;
					finalData[i][3] = durationString;
					finalData[i][4] = date;

				}
			} else {
				// No sessions gives an empty table.
				finalData = new String[0][0];
			}

			// set the rows for the table
			tableModel.setRows(finalData);
			tableModel.fireTableDataChanged();
		}
	}

	private static String formatDuration(int duration) {

		// Integer division drops the milliseconds before the double math, e.g. 3725999 ms becomes
		// 3725 s and prints "01:02:05". Hours do not wrap at 24.
		double tempDurationD = duration / 1000;

		int hours = (int) (tempDurationD / 3600);
		int minutes = (int) ((tempDurationD % 3600) / 60);
		int seconds = (int) (tempDurationD % 60);

		String timeString = String.format("%02d:%02d:%02d", hours, minutes,
				seconds);

		return timeString;

	}

	private static String formatTimestamp(double timestamp) {

		Date date = new Date((long) timestamp);
		// "HH" gives hours 00 to 23.
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		String valueString = format.format(date);

		return valueString;
	}

	private static String formatTimestampString(String timestamp) {

		// The string must parse as a number of epoch milliseconds. Any fraction is dropped, and a
		// non-numeric string throws NumberFormatException.
		double time = Double.valueOf(timestamp);
		long timestampLong = (long) time;
		Date date = new Date(timestampLong);
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		String valueString = format.format(date);

		return valueString;
	}

	/*
	 * Looks for the first unassigned session that has matching sessions of
	 * other Shimmers, compared by date or by duration
	 */
	public final List findMatchingSessions() {
		// Walks the sessions in list order and stops at the first session with matchedSessionId 0
		// that matches at least one later session of a different Shimmer. The result holds that
		// session first, followed by its matches, or is empty when none match. With fewer than two
		// sessions the loop does not run.
		List matches = new ArrayList();
		boolean suggestionFound = false;
		int sessionId = 0;
		
 
		// Save the value of the current session in a local variable
		sessionId = sessionNumber;

		// Get the trial values for the current trial
		TrialGroup trial = (TrialGroup) trials.get(trialIndex);
		int trialNumber = trial.number;
		List sessionsList = trial.sessions;

		// Loop over the complete list of sessions that are to be compared with
		// every session (but the last one)
		for (int i = 0; i < sessionsList.size()- 1; i++) {

			double firstDate = ((DeviceSessionInfo) sessionsList.get(i)).timestampSeconds;
			int referenceDuration = ((DeviceSessionInfo) sessionsList.get(i)).durationMillis;

			// Set the time threshold to a sensible value
			double timeThreshold = 0.3 * referenceDuration;

			// if this timethreshold is higher that 3 minutes the timethreshold
			// will be set to
			// three minutes
			if(timeThreshold > 180000){
				timeThreshold = 180000;
			}

			int state = 0;
			// Check is session is already selected
			state = ((DeviceSessionInfo) sessionsList.get(i)).matchedSessionId;

			// Create a new string array containing the folderName parts
			String fullName = (String) ((DeviceSessionInfo) sessionsList.get(i)).fullName;
			String[] fragments = fullName.split("-");
			String folderName = "";

			for (int j = 0; j < fragments.length - 1; j++) {
				folderName = folderName + fragments[j];
			}

			// if the session is not selected look for the matching
			if (state == 0) {
				// compare for every session that still needs to be assigned
				// with
				for (int j = i + 1; j < sessionsList.size(); j++) {

					// parse the shimmer name of the reference session
					// Create a new string array containing the folderName parts
					fullName = (String) ((DeviceSessionInfo) sessionsList.get(j)).fullName;
					fragments = fullName.split("-");
					String loopFolderName = "";

					for (int k = 0; k < fragments.length - 1; k++) {
						loopFolderName = loopFolderName + fragments[k];
					}

					// only compare sessions of different shimmers
					if (!folderName.equals(loopFolderName)) {
						// if date is not 0 try to find match else check for
						// duration
						if (firstDate != 0) {
							double secondDate = ((DeviceSessionInfo) sessionsList
									.get(j)).timestampSeconds;
							state = ((DeviceSessionInfo) sessionsList.get(j)).matchedSessionId;

							// If state ==0 check for match else continue
							if (state == 0) {
								// if date is given check if it is close
								if (secondDate != 0) {
									if (((firstDate - timeThreshold) <= secondDate)
											&& ((firstDate + timeThreshold) >= secondDate)) {
										((DeviceSessionInfo) sessionsList.get(j))
												.matchedSessionId = sessionId;
										suggestionFound = true;
										matches.add(((DeviceSessionInfo) sessionsList
												.get(j)));
									}
									// else check duration
								} else {
									// The reference has a date but this session does not, so
									// durations are compared using the date tolerance.
									int duration = ((DeviceSessionInfo) sessionsList
											.get(j)).durationMillis;
									if (((referenceDuration - timeThreshold) <= duration)
											&& ((referenceDuration + timeThreshold) >= duration)) {
										((DeviceSessionInfo) sessionsList.get(j)).matchedSessionId = sessionId;
										suggestionFound = true;
										matches.add(((DeviceSessionInfo) sessionsList
												.get(j)));
									}
								}
							}
						} else {

							// Change the time threshold to a value of 10%
							timeThreshold = 0.1 * referenceDuration;

							state = ((DeviceSessionInfo) sessionsList.get(j)).matchedSessionId;
							// If state ==0 check for match else continue
							if (state == 0) {
								int duration = ((DeviceSessionInfo) sessionsList
										.get(j)).durationMillis;
								if (((referenceDuration - timeThreshold) <= duration)
										&& ((referenceDuration + timeThreshold) >= duration)) {
									((DeviceSessionInfo) sessionsList.get(j)).matchedSessionId = sessionId;
									suggestionFound = true;
									matches.add(((DeviceSessionInfo) sessionsList
											.get(j)));
								}
							}

						}
					}
				}

				// Check if a match was found for the current session
				if (suggestionFound) {
					((DeviceSessionInfo) sessionsList.get(i)).matchedSessionId = sessionId;
					suggestionFound = false;
					// The reference goes to index 0 so it leads its matches.
					matches.add(0, ((DeviceSessionInfo) sessionsList.get(i)));
				}
			}

			// Exit this loop if the first match was found
			if (matches.size() > 0)
				break;
		}

		// Reset all the found sessions
		for (int i = 0; i < sessionsList.size(); i++) {
			((DeviceSessionInfo) sessionsList.get(i)).matchedSessionId = 0;
		}

		return matches;

	}

	public final void markSelectedRows(List matches) {
		// Rows are only ticked here, never cleared; loadSession starts every row unticked.
		selectedRows.clear();

		// Get the row count
		int rowCount = tableModel.getRowCount();
		for (int i = 0; i < matches.size(); i++) {
			String fullName = ((DeviceSessionInfo) matches.get(i)).fullName;

			// Create a new string array containing the folderName parts
			String[] fragments = fullName.split("-");
			String folderNo = fragments[fragments.length - 1];
			String folderName = "";

			for (int j = 0; j < fragments.length - 1; j++) {
				folderName = folderName + fragments[j];
			}

			// Only the first row with the same folder name and number is ticked. The stored row
			// indexes are later used as positions in trial.sessions, so table rows must stay in
			// session order, as loadSession builds them.
			for (int j = 0; j < rowCount; j++) {

				String tempFolderName = (String) tableModel.getValueAt(j, 1);
				String folderNoName = (String) tableModel.getValueAt(j, 2);

				if (tempFolderName.equals(folderName)
						&& folderNoName.equals(folderNo)) {
					tableModel.setValueAt(true, j, 0);
					selectedRows.add(j);
					break;
				}

			}

		}

		tableModel.fireTableDataChanged();

	}

	static void logSuggestions(List matches) {
		// write everything to console
		if (matches.size() != 0) {
			for (int i = 0; i < matches.size(); i++) {
				DeviceSessionInfo info = (DeviceSessionInfo) matches.get(i);
				logger.log("Session: " + info.fullName);
			}
		} else {
			logger.log("There is no suggestions");
		}

	}

	public final List getSelectedSessions() {

		List selectedSessions = new ArrayList();

		TrialGroup trial = (TrialGroup) trials.get(trialIndex);
		List sessionsList = trial.sessions;

		for (int i = 0; i < selectedRows.size(); i++) {
			// selectedRows holds boxed row indexes that double as positions in trial.sessions.
			DeviceSessionInfo info = (DeviceSessionInfo) sessionsList.get((Integer) selectedRows
					.get(i));

			// Set the correct session number for this device
			info.sessionId = sessionNumber;
			selectedSessions.add(info);
		}

		return selectedSessions;
	}

	static List filterUndatedSessions(List sessions) {
		List pendingSessions = null;
		for (int i = 0; i < sessions.size(); i++) {
			if (((DeviceSessionInfo) sessions.get(i)).rawSeconds == 0) {
				if (pendingSessions == null) {
					pendingSessions = new ArrayList();
				}
				pendingSessions.add(((DeviceSessionInfo) sessions.get(i)));
			}
		}

		// Returns null rather than an empty list when no session has rawSeconds 0.
		return pendingSessions;

	}

	final void createSessionEntry() {
		TrialGroup trial = (TrialGroup) trials.get(trialIndex);
		TrialGroup newTrialGroup = new TrialGroup();
		newTrialGroup.setTimestamp(trial.getTimestamp());
		newTrialGroup.number = trial.number;
		newTrialGroup.name = trial.name;
		newTrialGroup.sessions = new ArrayList();
		// Inserts at trialIndex, which must not exceed the current size, so entries are made one
		// per trial in index order. An insert shifts any later entries up.
		processedSessions.add(this.trialIndex, newTrialGroup);
	}

}
