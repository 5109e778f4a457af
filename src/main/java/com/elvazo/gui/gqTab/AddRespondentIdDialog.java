package com.elvazo.gui.gqTab;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.EditorWindow;
import com.elvazo.gui.MainWindow;
import com.elvazo.guiComponents.LengthLimitedDocument;
import com.elvazo.treeTable.display.DeviceTreeItem;

import java.awt.Color;
import java.awt.Dimension;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

/**
 * Multi-device Respondent ID entry dialog.
 * Displays connected shimmer devices from GqHardwarePanel.shimmerNodes (checked items only).
 * Columns: BT RADIO ID (non-editable, key), SHIMMER NAME (non-editable), RESPONDENT ID (editable, alphanumeric).
 */
public final class AddRespondentIdDialog extends EditorWindow {

	/** Button labels */
	private static String[] buttonLabels = {"CANCEL", "SKIP", "DONE"};

	private RespondentTableModel tableModel;

	private static String[] columnNames = {"BT RADIO ID", "SHIMMER NAME", "RESPONDENT ID"};
	
	/**
	 * Most characters allowed in one respondent ID; the editor's document enforces it.
	 */
	private int maxIdLength = 15;
	
	/**
	 * Only onSkip sets this, to 0, which is also the starting value.
	 */
	private int resultCode = 0;

	/** Logging status */
	private static boolean loggingEnabled = true;
	
	/** Logger object */
	static DebugLogger logger = new DebugLogger("DialogAddRespondentID", loggingEnabled);
	
	// ###############################################################################
	/**
	 * Constructor, setups main panels and components
	 */
	public AddRespondentIdDialog(String applicationTitle, String headerString, String string, MainWindow panel) {

		super(applicationTitle, headerString, string, panel);
		this.resetOperationFlag(false);

		statusPanel.setVisible(false);

		setTitle("Add Respondent ID(s)");
		setSize(680, 600);
		addWindowListener(new DialogWindowListener(this));
		
		tableModel = new RespondentTableModel(this);
		tableModel.setColumnNames(columnNames);
		table.setModel(tableModel);
		table.setDefaultRenderer(Object.class, new GQTableCellRenderer(this));

		// Respondent ID editor with limited length, starting on a single click
		TableColumn respondentColumn = table.getColumnModel().getColumn(GQColumnIndex.BORDER_COLUMN - 1);
		// Respondent ID column is BORDER_COLUMN - 1, the same index RespondentTableModel treats as
		// editable.
		JTextField tf = new JTextField();
		
		tf.setDocument(new LengthLimitedDocument(maxIdLength));
		tf.setBorder(BorderFactory.createCompoundBorder(
			    BorderFactory.createCompoundBorder(
			        BorderFactory.createEmptyBorder(0, 0, 0, 20),
			        BorderFactory.createLineBorder(borderColor)
			    ),
			    BorderFactory.createEmptyBorder(0, 5, 0, 0)
			));

		DefaultCellEditor respondentCellEditor = new DefaultCellEditor(tf);
		// One click starts editing instead of the default two.
		respondentCellEditor.setClickCountToStart(1);
		respondentColumn.setCellEditor(respondentCellEditor);
		
		table.setRowHeight(35);
		table.setIntercellSpacing(new Dimension(0, 7));
	}

	/**
	 * Populate the table from connected shimmer devices (checked items only).
	 */
	public final void populateTable() {
		// With no checked node the table keeps its previous rows.
		int selectedCount = countSelectedItems();
		if (selectedCount > 0) {
			Object[][] data = new Object[selectedCount][tableModel.getColumnCount()];

			int row = 0;
			DeviceTreeItem item = null;
			// Checked flags must not change between countSelectedItems and this loop, or row and
			// array size disagree.
			for (DeviceTreeItem shimmerNode : GqHardwarePanel.shimmerNodes.values()) {
				item = shimmerNode;
				if (item != null && item.checked) {
					data[row][0] = Integer.toHexString(item.radioId).toUpperCase();
					data[row][1] = item.shimmerName;
					data[row][2] = item.respondentId;
					row++;
				}
			}

			tableModel.setRows(data);
			tableModel.fireTableDataChanged();

		}
	}
	
	/**
	 * Adds a row to the Respondent ID dialog table for the specified Ieee802154Device object.
	 * If a row with the same radio ID already exists, this method does nothing.
	 * 
	 * @param ieee802154Device the Ieee802154Device object to add
	 */
	public final void addRowFor(Ieee802154Device ieee802154Device) {
		// check for existing entries
		boolean isExisting = false;
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			// A radio ID that is already listed leaves the table unchanged.
			String existingBtAddr = (String) tableModel.getValueAt(i, GQColumnIndex.INDENT_COLUMN - 1); // bt addr
			if (existingBtAddr.equals(ieee802154Device.getRadioId())) {
				isExisting = true;
				break;
			}
		}
		
		// add a new entry
		if (!isExisting) {
			// resize the table array
			Object[][] currentData = tableModel.getRows();
			int currentRowCount = currentData.length;
			// The new size is the current checked count, not rows + 1. The device must already be
			// checked and the table needs at least one row. Example: 2 rows and 3 checked nodes
			// copy rows 0-1 and put the device in row 2.
			Object[][] newData = new Object[countSelectedItems()][currentData[0].length];
			
			// copy existing entries
			for (int i = 0; i < currentRowCount; i++) {
				System.arraycopy(currentData[i], 0, newData[i], 0, currentData[i].length);
			}

			// add new entry
			newData[newData.length-1][0] = ieee802154Device.getRadioId();
			newData[newData.length-1][1] = ieee802154Device.deviceName;
			newData[newData.length-1][2] = ""; // empty respondent ID
			
			// update the table
			tableModel.setRows(newData);
			tableModel.fireTableDataChanged();
		}
	}

	/**
	 * Uses the same filter as populateTable: non-null and checked.
	 */
	private static int countSelectedItems() {
		int selectedCount = 0;
		DeviceTreeItem item = null;
		for (DeviceTreeItem shimmerNode : GqHardwarePanel.shimmerNodes.values()) {
			item = shimmerNode;
			if (item != null && item.checked) {
				selectedCount++;
			}
		}
		return selectedCount;
	}

	/**
	 * Adding buttons to dynamically lay them out on the dialog
	 */
	@Override
	public final void addButtons() {

		for (int i = 0; i < buttonLabels.length; i++) {
			JButton button = new JButton(buttonLabels[i]);

			button.setName(buttonLabels[i]);
			button.setFocusPainted(false);
			button.setBackground(Color.white);
			button.setHorizontalAlignment(SwingConstants.CENTER);
			button.setMaximumSize(AppConstants.BUTTON_SIZE);
			button.setPreferredSize(AppConstants.BUTTON_SIZE);

			// Adding the hand cursor on mouse hover
			button.addMouseListener(AppUtils.createHandCursorListener());
			button.addActionListener(new RespondentIdButtonListener(this));
			button.addMouseListener(new ButtonCoordinateLogger(this, button));

			// CANCEL sits at the left, glue pushes SKIP and DONE to the right, and a 10 px gap
			// separates DONE.
			if (i == 1) {
				buttonPanel.add(Box.createHorizontalGlue());
			} else if (i == (buttonLabels.length-1)) {
				buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
			}
			buttonPanel.add(button);
		}
	}

	/**
	 * Moves a pending cell edit into the model; until then the editor's text is not there.
	 */
	final void stopEditing() {
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
	}

	/**
	 * Order matters: characters are stripped before the empty check, so an ID made only of invalid
	 * characters, e.g. "!!", becomes "" and is rejected. Example: "a b!" becomes "ab".
	 */
	final void onDone() {
		boolean invalidCharFound = false;

		// pattern to match any char other than A-Z 0 - 9 . _
		Pattern p = Pattern.compile("[^A-Za-z0-9._]", Pattern.CASE_INSENSITIVE);
		// replace any invalid chars with nothing
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			String respondentId = (String) tableModel.getValueAt(i, GQColumnIndex.BORDER_COLUMN - 1); // Respondent ID column
			Matcher m = p.matcher(respondentId);
			if (m.find() == true) {
				respondentId = respondentId.replaceAll("[^A-Za-z0-9._]", "");
				invalidCharFound = true;
			}
			// Cleaned values are written back for every row, so after a NO the table shows them
			// for review.
			tableModel.setValueAt(respondentId, i, GQColumnIndex.BORDER_COLUMN - 1); // Respondent ID column
		}
		if (invalidCharFound == true) {
			int continueOption = JOptionPane.showConfirmDialog(
					null,
					"Respondent ID(s) with invalid characters have been found and updated!\n\n" +
					"Invalid characters: [^A-Za-z0-9._]\n\n" +
					"Do you wish to continue without reviewing?",
					"Info", JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE);
			// Closing the dialog gives CLOSED_OPTION, not NO, so processing goes on.
			if (continueOption == JOptionPane.NO_OPTION) {
				return;
			}
		}
		
		//if respondentID is empty and done clicked then give the popup.

		if(hasEmptyId()){
			JOptionPane.showMessageDialog(null, "A Respondent ID field is empty!\n\n" +
					"Please review and correct before continuing..", "Warning",
					JOptionPane.WARNING_MESSAGE);
			return;
		}

		
		// check for duplicate Respondent IDs
		boolean duplicateIdFound = false;
		// Compares every pair of rows with different radio IDs. The match is case-sensitive, so
		// "A1" and "a1" both pass.
		for (int row = 0; row < tableModel.getRowCount(); row++) {
			String respondentId = (String) tableModel.getValueAt(row, GQColumnIndex.BORDER_COLUMN - 1); // Respondent ID column
			String btId = (String) tableModel.getValueAt(row, GQColumnIndex.INDENT_COLUMN - 1); // BT ID column
			for (int i = 0; i < tableModel.getRowCount(); i++) {
				String idAtIndex = (String) tableModel.getValueAt(i, GQColumnIndex.BORDER_COLUMN - 1); // Respondent ID column
				// If these two are different
				if (!btId.equals((String) tableModel.getValueAt(i, GQColumnIndex.INDENT_COLUMN - 1))) {
					// And If duplicate respondent ID has been found
					if (respondentId.equals(idAtIndex)) {
						duplicateIdFound = true;
						break;
					}
				}
			}
			if (duplicateIdFound == true) {
				break;
			}
		}
		if (duplicateIdFound == true) {
			JOptionPane.showMessageDialog(null, "A Respondent ID field is duplicated!\n\n" +
					"Please review and correct before continuing..", "Warning",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		//Data is valid so store it in the shimmer client object.
		ConcurrentHashMap<Comparable<?>, ShimmerDevice> shimmerDevicesMap = callback.getDevicesMap();
		// Each row updates the first node with the same radio ID. The device is updated only if
		// the registry map holds it.
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			String btId = (String) tableModel.getValueAt(i, GQColumnIndex.INDENT_COLUMN - 1);
			String respondentId = (String) tableModel.getValueAt(i, GQColumnIndex.BORDER_COLUMN - 1);
			
			for (DeviceTreeItem shimmerNode : GqHardwarePanel.shimmerNodes.values()) {
				DeviceTreeItem item = shimmerNode;
				if (Integer.toHexString(item.radioId).toUpperCase().equals(btId)) {
					item.setRespondentId(respondentId);
					ShimmerDevice device = shimmerDevicesMap.get(item.deviceKey);
					if (device != null) {
						device.respondentId = respondentId;
					}
					break;
				}
			}
		}
		dispose();
	}

	final void onSkip() {
		boolean showWarning = false;
		int continueOption = 0;

		// An empty table counts as all empty, so skipping goes ahead without a prompt.
		boolean allRespondentIdsEmpty = true;
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			String respondentId = (String) tableModel.getValueAt(i, GQColumnIndex.BORDER_COLUMN - 1); // Respondent ID column
			if (!respondentId.isEmpty()) {
				allRespondentIdsEmpty = false;
				break;
			}
		}

		if (!allRespondentIdsEmpty) {
			showWarning = true;
			String warningMsg = hasEmptyId() ?
					"Some Respondent ID fields are empty and some are not!" :
					"All Respondent ID fields are already set.";
			// OK returns the same value as YES_OPTION, which line 924 tests.
			continueOption = JOptionPane.showConfirmDialog(
					null,
					warningMsg +
					"\n\nIf you choose to continue to Skip, no Respondent IDs will be recorded.\n\n" +
					"Do you wish to continue?",
					"Warning", JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.WARNING_MESSAGE);
		}

		if (showWarning == false || continueOption == JOptionPane.YES_OPTION) {
			// Clears every node in shimmerNodes and its device, not only the rows shown.
			clearRespondentIds();
			setResultCode(0); // set skip operation result code

			// closes the dialog
			dispose();
		}
	}
	
	/**
	 * Clears the Respondent IDs of all shimmer node and of all shimmer device.
	 */
	private void clearRespondentIds() {
		String respondentId = "";
		MainWindow mainWindow = callback;
		ConcurrentHashMap<Comparable<?>, ShimmerDevice> shimmerDevicesMap = mainWindow.getDevicesMap();
		for (DeviceTreeItem shimmerNode : GqHardwarePanel.shimmerNodes.values()) {
			DeviceTreeItem item = shimmerNode;
			item.setRespondentId(respondentId);
			ShimmerDevice device = shimmerDevicesMap.get(item.deviceKey);
			if (device != null) {
				device.respondentId = respondentId;
			}
		}
	}

	/**
	 * Checks whether at least one respondent ID in the table is empty.
	 * @return true if at least one shimmer respondent id has not been set, otherwise false
	 */
	private boolean hasEmptyId() {
		// Every respondent ID cell must hold a non-null String.
		boolean hasEmptyItem = false;
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			String respondentId = (String) tableModel.getValueAt(i, GQColumnIndex.BORDER_COLUMN - 1); // Respondent ID column
			if (respondentId.isEmpty()) {
				hasEmptyItem = true;
				break;
			}
		}
		return hasEmptyItem;
	}

	/**
	 * Set the result code state as set during a button action listener
	 * @param resultCode the result code to set
	 */
	private void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * Get the result code state as set during a button action listener
	 * Also see {@link #resultCode}
	 */
	public final int getResultCode() { return this.resultCode; }
	
}
