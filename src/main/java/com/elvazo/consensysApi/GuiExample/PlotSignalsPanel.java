/*
 * Builds the live plot window and keeps two signal tables in step with it: an available table
 * filled from the launcher's signal rows and a selected table filled from rows the user moves
 * across. Each raw row is a String array whose first element names a device and whose second names
 * a channel, while the tables show only the derived signal name. Button listeners work on this
 * object's package-visible fields, changing availableSignalRows or selectedSignalRows and then
 * calling a populate method to rebuild a table model. Checked selected rows are grouped per device
 * into ChannelGroup objects that the plot manager adds or removes. Callback messages are received
 * but ignored.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.advancePc.BluetoothTrainingShimmer;
import com.elvazo.guiComponents.MixedTableModel;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionListener;
import com.elvazo.managers.plotPanelManager.PlotPanel;
import com.elvazo.plot.ChannelGroup;
import com.elvazo.plot.TraceEntry;
import com.elvazo.plot.ViewType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The Class PlotSignalsPanel.
 */
public final class PlotSignalsPanel extends CallbackHandler {
	
	/** The available signals table. */
	SummaryTable availableSignalsTable;
	
	/** The signals model. */
	MixedTableModel signalsModel = new MixedTableModel();
	
	/** The plot signals table. */
	// Allows user to view currently selected signals
	PlotSignalsTable plotSignalsTable;
	
	/** The plot signals model. */
	// Stores all rows and a flag to display checked/unchecked rows
	private MixedTableModel plotSignalsModel = new MixedTableModel();
	
	/** The launcher. */
	LauncherConsensysApi launcher;
	
	/** The available signal rows. */
	// All parsed signals
	List availableSignalRows;
	
	/** The selected signal rows. */
	// Current signals loaded to view, helps to modify plot state
	List selectedSignalRows = new ArrayList();
		
	/** The plot frame. */
	// Informational window for live plot
	public JFrame plotFrame = new JFrame();
	
	/** The filter field. */
	// Used for narrowing down signal selection
	JTextField filterField;
	
	/** The selected window label. */
	private JLabel selectedWindowLabel = new JLabel("None");
	
	/** The pending update. */
	boolean pendingUpdate = false;
	
	/** The initialized. */
	private boolean initialized = true;
	
	/** The plot panel. */
	private JPanel plotPanel;
	
	/** The plot manager. */
	public PlotPanel plotManager;

	/**
	 * Instantiates a new plot signals panel.
	 *
	 * @param lc
	 *            the launcher to control background processes
	 */
	public PlotSignalsPanel(LauncherConsensysApi lc) {
		this.setThreadName(this.getClass().getSimpleName());
		this.launcher = lc;
		plotFrame.setTitle("Plot");
		plotFrame.setBounds(0, 0, 1200, 688);
		plotFrame.setLocationRelativeTo(null);
		// The frame starts hidden and nothing in this constructor shows it, so whoever holds the
		// public plotFrame field must make it visible.
		plotFrame.setVisible(false);
		plotFrame.getContentPane().setLayout(new BorderLayout(0, 0));
		JLabel matlabLabel = new JLabel();
		plotFrame.getContentPane().add(matlabLabel);
		JLabel lblTest = new JLabel("Test");
		lblTest.setBounds(80, 12, 200, 50);
		// Both tables use this header, and the "Select" name is what getSelectedSignalRows and the
		// select listener look up with indexOfColumn, so renaming it breaks those lookups.
		String[] tableHeader = { "Select", "Signal Name" };
		signalsModel.setColumnNames(tableHeader);
		JPanel pnlSignalSelect = new JPanel();
		pnlSignalSelect.setMaximumSize(new Dimension(32767, 100));
		pnlSignalSelect.setPreferredSize(new Dimension(10, 100));
		pnlSignalSelect.setMinimumSize(new Dimension(10, 100));
		plotFrame.getContentPane().add(pnlSignalSelect, "North");
		// With a null layout the filter field, buttons and check box below appear only because
		// each sets its own bounds.
		pnlSignalSelect.setLayout(null);
		filterField = new JTextField();
		filterField.setBounds(10, 14, 116, 22);
		pnlSignalSelect.add(filterField);
		filterField.setColumns(10);
		JButton button_1 = new JButton("Filter");
		button_1.addActionListener(new FilterSignalsListener(this));
		button_1.setBounds(136, 13, 105, 25);
		pnlSignalSelect.add(button_1);
		JButton btnSelectSignals = new JButton("Select Signals");
		btnSelectSignals.addActionListener(new SelectSignalsListener(this));
		btnSelectSignals.setBounds(10, 47, 116, 25);
		pnlSignalSelect.add(btnSelectSignals);
		JButton button_2 = new JButton("Refresh");
		button_2.addActionListener(new RefreshSignalsListener(this));
		
		button_2.setBounds(136, 49, 105, 25);
		pnlSignalSelect.add(button_2);
		JCheckBox timeStampBox = new JCheckBox("use system time stamp as x axis");
		timeStampBox.setBounds(249, 47, 246, 25);
		pnlSignalSelect.add(timeStampBox);
		JButton PopOutButton = new JButton("Pop Out");
		PopOutButton.setBounds(790, 66, 89, 23);
		pnlSignalSelect.add(PopOutButton);
		PopOutButton.addActionListener(new PlotRefreshListener(this));
		JButton PopInButton = new JButton("Pop In");
		PopInButton.setBounds(889, 66, 89, 23);
		pnlSignalSelect.add(PopInButton);
		PopInButton.addActionListener(new ClosePlotWindowsListener(this));
		JButton btnSort = new JButton("Sort");
		btnSort.setBounds(986, 66, 89, 23);
		pnlSignalSelect.add(btnSort);
		btnSort.addActionListener(new ResetPlotListener(this));
		JButton btnCloseAll = new JButton("Close All");
		btnCloseAll.setBounds(1085, 66, 89, 23);
		pnlSignalSelect.add(btnCloseAll);
		btnCloseAll.addActionListener(new ActionRefreshListener(this));

		timeStampBox.addItemListener(new CheckBoxItemListener(this, timeStampBox));
		JPanel pnlSignalsTable = new JPanel();
		pnlSignalsTable.setName("panelSignals");
		// Must exist before plotPanel is read from it and before any button fires, since the
		// create, add and remove listeners all reach it through this field.
		plotManager = new PlotPanel(ViewType.LIVE_DATA, this.launcher);
		plotPanel = plotManager.getPanel();
		
		// Hands the plot manager to the inherited setWaitForData of the callback handler base
		// class.
		this.setWaitForData(plotManager);
		
		plotPanel.setName("pnlPlot");
		plotPanel.setBackground(Color.white);
		plotPanel.setBorder(BorderFactory.createLineBorder(Color.black, 2));
		// BorderLayout's center stretches its child to the free space, so these 500 by 500 limits
		// do not fix the plot panel's size there.
		plotPanel.setMinimumSize(new Dimension(500, 500));
		plotPanel.setPreferredSize(new Dimension(500, 500));
		plotPanel.setMaximumSize(new Dimension(500, 500));
		// setBorder replaces the black border set above, so the panel ends with a light gray line.
		plotPanel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		plotFrame.getContentPane().add(plotPanel, "Center");
		plotFrame.getContentPane().add(pnlSignalsTable, "West");
		availableSignalsTable = new SummaryTable(this, signalsModel);
		availableSignalsTable.addMouseListener(new AvailableSignalsMouseListener(this));
		// A GridLayout of zero rows and one column stacks the two scroll panes added later
		// vertically, each taking an equal share of the height.
		pnlSignalsTable.setLayout(new GridLayout(0, 1, 0, 0));
		
		JScrollPane scrollPaneSignal = new JScrollPane(availableSignalsTable);
		pnlSignalsTable.add(scrollPaneSignal);
		
		plotSignalsModel.setColumnNames(tableHeader);
		JPanel pnlSelectedSignals = new JPanel();
		pnlSelectedSignals.setName("PanelPlotSignals");
		JButton button_3 = new JButton("Create 3D Plot");
		// pnlSelectedSignals keeps JPanel's default FlowLayout, so bounds given to its buttons are
		// ignored and they line up left to right in add order.
		button_3.setBounds(1085, 66, 89, 23);
		pnlSelectedSignals.add(button_3);
		button_3.addActionListener(new Create3DPlotListener(this));
		JButton btnCreatePlot = new JButton("Create Plot");
		btnCreatePlot.addActionListener(new CreatePlotListener(this));
		btnCreatePlot.setBounds(12, 13, 160, 25);
		pnlSelectedSignals.add(btnCreatePlot);
		plotFrame.getContentPane().add(pnlSelectedSignals, "South");
		JButton btnAddToSelected = new JButton("Add Signals To Plot Window");
		btnAddToSelected.addActionListener(new AddSignalsToPlotListener(this));
		pnlSelectedSignals.add(new JLabel("Selected Plot Window:"));
		pnlSelectedSignals.add(selectedWindowLabel);
		pnlSelectedSignals.add(btnAddToSelected);
		JButton btnRemoveFromSelected = new JButton("Remove Signals From Plot Window");
		btnRemoveFromSelected.addActionListener(new RemoveSignalsFromPlotListener(this));
		pnlSelectedSignals.add(btnRemoveFromSelected);
		plotSignalsTable = new PlotSignalsTable(this, plotSignalsModel);
		plotSignalsTable.addMouseListener(new PlotSignalsTableMouseListener(this));
		pnlSignalsTable.setLayout(new GridLayout(0, 1, 0, 0));
		JScrollPane scrollPaneSelectedSignal = new JScrollPane(plotSignalsTable);
		pnlSignalsTable.add(scrollPaneSelectedSignal);
		// At this point the selected list is still empty, so the selected table starts with no
		// rows.
		this.availableSignalRows = launcher.getSignalRows();
		this.populateAvailableSignals(false);
		this.populateSelectedSignals(false, true);
	}

	/**
	 * Process message from callback.
	 *
	 * @param callbackObject the callback object
	 */
	@Override
	protected final void processMsgFromCallback(CallbackEnvelope callbackObject) {
	}

	/**
	 * Populate available signals.
	 *
	 * @param deselectAll the deselect all
	 */
	public final void populateAvailableSignals(boolean deselectAll) {
		// One row of check state and signal name per entry of availableSignalRows; an empty list
		// yields an empty table.
		Object[][] tableRows = new Object[availableSignalRows.size()][2];
		if (availableSignalRows.size() > 0) {
			int index = 0;
			for (Iterator i = availableSignalRows.iterator(); i.hasNext();) {
				String[] rawRow = (String[]) i.next();
				// Check state carries over by row index, not by signal, so after a filter a kept
				// state can land on a different signal; rows past the old count start unchecked.
				if (index >= signalsModel.getRowCount()) {
					tableRows[index][0] = Boolean.valueOf(false);
				} else {
					tableRows[index][0] = signalsModel.getValueAt(index, 0);
				}
				// Overrides the carried state, which the filter and refresh listeners use to start
				// every row unchecked.
				if (deselectAll) {
					tableRows[index][0] = Boolean.valueOf(false);
				}
				tableRows[index][1] = DebugLogger.toSignalName(rawRow);
				index++;
			}
		}
		signalsModel.setRows(tableRows);
		// fireTableDataChanged tells the attached table to reread every row, so it redraws the new
		// contents.
		signalsModel.fireTableDataChanged();
	}

	/**
	 * Populate selected signals.
	 *
	 * @param deselectAll the deselect all
	 * @param selectAll the select all
	 */
	public final void populateSelectedSignals(boolean deselectAll, boolean selectAll) {
		Object[][] tableRows = new Object[this.selectedSignalRows.size()][2];
		if (selectedSignalRows.size() > 0) {
			int index = 0;
			for (Iterator i = selectedSignalRows.iterator(); i.hasNext();) {
				String[] rawRow = (String[]) i.next();
				if (index >= plotSignalsModel.getRowCount()) {
					tableRows[index][0] = Boolean.valueOf(false);
				} else {
					tableRows[index][0] = plotSignalsModel.getValueAt(index, 0);
				}
				if (deselectAll) {
					tableRows[index][0] = Boolean.valueOf(false);
				}
				// Runs last in the loop, so every row of the selected table is checked after each
				// rebuild.
				tableRows[index][0] = Boolean.valueOf(true);
				tableRows[index][1] = DebugLogger.toSignalName(rawRow);
				index++;
			}
		}
		plotSignalsModel.setRows(tableRows);
		plotSignalsModel.fireTableDataChanged();
	}

	/**
	 * Gets the selected signal rows.
	 *
	 * @return the selected signal rows
	 */
	public final List getSelectedSignalRows() {
		List toPlot = new ArrayList();
		// Row i of the model matches entry i of selectedSignalRows because populateSelectedSignals
		// builds the model from that list in the same order.
		for (int row = 0;row < this.plotSignalsModel.getRowCount(); row++) {
			System.out.println("!!!!!!....." + row);
			Object cb = this.plotSignalsModel.getValueAt(row,
					this.plotSignalsModel.indexOfColumn("Select"));
			// This is an identity check, which matches the Boolean.valueOf values the populate
			// methods store.
			if (cb == Boolean.valueOf(true)) {
				toPlot.add((String[]) selectedSignalRows.get(row));
			}
		}
		return toPlot;
	}

	/**
	 * Group signals by device.
	 *
	 * @param signalRows the signal rows
	 * @return the concurrent skip list map
	 */
	// Groups the signal rows by device, skipping channels already in a group
	public final ConcurrentSkipListMap groupSignalsByDevice(List signalRows) {
		// Keyed by each device's uniqueId so all rows of one device collect in one ChannelGroup,
		// with keys kept in sorted order by the skip-list map.
		ConcurrentSkipListMap devices = new ConcurrentSkipListMap();
		for (Iterator i = signalRows.iterator(); i.hasNext();) {
			String[] row = (String[]) i.next();
			String deviceName = row[0];
			String channel = row[1];
			// Asterisks are removed before the channel lookup, so for example "Accel X*" is
			// searched as "Accel X".
			String searchKey = channel.replace("*", "");
			BluetoothTrainingShimmer d = findDevice(deviceName);
			// Rows whose device name finds no device are dropped without notice.
			if (d != null) {
				// A known channel reuses the device's own configuration, and an alias already in
				// the group is skipped, so a signal checked twice yields one entry.
				if (d.getChannelMap().containsKey(searchKey)) {
					ConfigValue cfgValue = d.getChannelMap().get(searchKey);
					if (!devices.containsKey(d.uniqueId)) {
						devices.put(d.uniqueId, new ChannelGroup(deviceName, d.getDeviceId(), d.getSamplingRate()));
					}
					TraceEntry entry = new TraceEntry(deviceName, cfgValue);
					boolean duplicate = false;
					for (Iterator f = ((ChannelGroup) devices.get(d.uniqueId)).entries.iterator();
							f.hasNext();) {
						if (((TraceEntry) f.next()).config.alias.equals(entry.config.alias)) {
							duplicate = true;
							break;
						}
					}
					if (!duplicate) {
						((ChannelGroup) devices.get(d.uniqueId)).entries.add(entry);
					}
				} else {
					// A channel missing from the device's map gets a configuration built from the
					// channel name, row[3] and a single CAL mode, added without the duplicate
					// check; such rows need at least four elements.
					if (!devices.containsKey(d.uniqueId)) {
						devices.put(d.uniqueId, new ChannelGroup(deviceName, d.getDeviceId(), d.getSamplingRate()));
					}
					ConfigValue config = new ConfigValue(searchKey, searchKey, searchKey, 
							row[3], Arrays.asList(new CalibrationMode[]{CalibrationMode.CAL}));
					TraceEntry entry = new TraceEntry(deviceName, config);
					((ChannelGroup) devices.get(d.uniqueId)).entries.add(entry);
				}
			}
		}
		// Empty input, or input whose devices are all unknown, returns an empty map.
		return devices;
	}

	/**
	 * Find device.
	 *
	 * @param searchName the search name
	 * @return the bluetooth training shimmer
	 */
	// Looks up the device with the given name
	private BluetoothTrainingShimmer findDevice(String searchName) {
		LauncherConsensysApi.getBluetoothManager();
		// A null lookup passes through the cast and makes the caller skip the row, while a device
		// of another type throws ClassCastException.
		return (BluetoothTrainingShimmer) BluetoothConnectionListener.getDevice(
				searchName);
	}

}
