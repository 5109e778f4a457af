/*
 * Shows the emulated devices in an editable table, with an Add button above it. refreshTable
 * rebuilds every row from the device store. Edits to the enabled or port columns flow back through
 * EnabledChangeListener to onDeviceEnabledChanged, which writes them into the stored device. If a
 * port pair was assigned, it then asks the hardware manager to reread device info. The model and
 * table are created on the first refresh and reused after that, so the constructor must call
 * refreshTable before wrapping the table in its scroll pane.
 */
package com.elvazo.managers.emulation;

import com.elvazo.deviceEmulation.ComPortPair;
import com.elvazo.deviceEmulation.EmulatedDeviceDetails;
import com.elvazo.deviceEmulation.EmulatedDeviceManager;
import com.elvazo.managerPlatformHw.PlatformHwManager;
import com.elvazo.deviceEmulation.EmulatedDeviceStore;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.List;
import java.util.TreeMap;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public final class EmulatedDevicePanel extends JPanel {
	
	private DeviceTableModel model;
	private EmulatedDeviceTable table;
	private PlatformHwManager platformHw;
	/**
	 * Package-visible so that the device-type menu listeners can create devices through it.
	 */
	EmulatedDeviceManager emulator;
	
	public EmulatedDevicePanel(PlatformHwManager platformHw){
		super(new GridLayout(1,0));
		this.platformHw = platformHw;
		emulator = new EmulatedDeviceManager(this.platformHw.getDeviceInfoInterface());
		JButton btnAdd = new JButton("Add");
		btnAdd.addActionListener(new DeviceTypeMenuListener(this));
		JPanel areaPnl = new JPanel(new GridLayout(1, 1));
		areaPnl.add(btnAdd);
		
		// Creates the model and table that the scroll pane below wraps; before this call the table
		// field is still null.
		refreshTable();
		
		JScrollPane scroll = new JScrollPane(table);
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(areaPnl, BorderLayout.NORTH);
		panel.add(scroll, BorderLayout.CENTER);
		add(panel);
	}
	
	final void refreshTable(){
		
		// The model is built only once, so exactly one EnabledChangeListener is registered however
		// often the table is refreshed.
		if (this.model == null){
			this.model = new DeviceTableModel(this);
			this.model.setColumnIdentifiers(getColumnNames());
			this.model.addTableModelListener(new EnabledChangeListener(this));
		}
		EmulatedDeviceStore dInfo = EmulatedDeviceStore.of(this.platformHw.getDeviceInfoInterface());
		List<EmulatedDeviceDetails> populateVector = dInfo.getListOfEmulatedDeviceDetails();
		
		// One row per stored device and one cell per DeviceColumn, indexed by ordinal so that cell
		// positions match the order from getColumnNames.
		Object[][] data = new Object[populateVector.size()][DeviceColumn.values().length];
		
		for (int i = 0 ; i < populateVector.size() ; i++){
			
			EmulatedDeviceDetails dev = populateVector.get(i);
			data[i][DeviceColumn.DEVICE_TYPE.ordinal()] = dev.type;
			data[i][DeviceColumn.ID.ordinal()] = dev.name;
			// Index 0 of the pair array fills the BSL column and index 1 the UART column, the same
			// order applyRowChange uses when writing back.
			ComPortPair[] pairs = dev.getPairs();
			data[i][DeviceColumn.BSL_COM_PORT.ordinal()] = emulator.describePair(pairs[0]);
			data[i][DeviceColumn.UART_COM_PORT.ordinal()] = emulator.describePair(pairs[1]);
			data[i][DeviceColumn.IS_DEVICE_ENABLED.ordinal()] = dev.active;
		}
		// Replacing the data vector fires a structure change, and JTable then rebuilds its columns
		// and drops their cell editors, so setPortEditors runs again after every refresh.
		this.model.setDataVector(data, getColumnNames());
		
		if (this.table == null){
			this.table = new EmulatedDeviceTable(this, this.model);
			table.setPreferredScrollableViewportSize(new Dimension(600, 70));
			table.setFillsViewportHeight(true);
		}
		setPortEditors(this.table);
		// This event carries no single column, so EnabledChangeListener does not treat a refresh
		// as a user edit.
		this.model.fireTableDataChanged();
	}
	
	private void setPortEditors(JTable table){
		// Both port columns share one combo box filled with the emulator's current pair names, so
		// the choices are reread on every refresh.
		JComboBox comboBox = createPortComboBox();
		TableColumn bslPortColumn = table.getColumnModel().getColumn(DeviceColumn.BSL_COM_PORT.ordinal());
				
		bslPortColumn.setCellEditor(new DefaultCellEditor(comboBox));
		TableColumn uartPortColumn = table.getColumnModel().getColumn(DeviceColumn.UART_COM_PORT.ordinal());
		uartPortColumn.setCellEditor(new DefaultCellEditor(comboBox));
		
	}
	
	private JComboBox createPortComboBox(){
		String[] comPorts = emulator.getAvailablePairNames();
		return new JComboBox<String>(comPorts);
	}
	
	/**
	 * Places each label at its constant's ordinal, so the header order follows the enum's
	 * declaration order.
	 */
	private static String[] getColumnNames(){
		String[] columns = new String[DeviceColumn.values().length];
		for (DeviceColumn col : DeviceColumn.values()){
			columns[col.ordinal()] = col.label;
		}
		return columns;
	}
	
	/**
	 * Runs after an edit to the enabled or a port column; readDeviceInfoThreaded is called only
	 * when applyRowChange reports that a port pair was actually set.
	 */
	public final void onDeviceEnabledChanged(int row){
		boolean enabledDeviceChanged = applyRowChange(row);
		if (enabledDeviceChanged){
			this.platformHw.readDeviceInfoThreaded();
		}
	}
	
	/**
	 * Finds the stored device whose name equals the row's ID cell, copies the enabled cell into
	 * it, then maps each port cell to a ComPortPair. Returns true if at least one pair was set; it
	 * returns false otherwise, including when no device matches.
	 */
	private boolean applyRowChange(int row){
		boolean pairChanged = false;
		EmulatedDeviceStore dInfo = EmulatedDeviceStore.of(this.platformHw.getDeviceInfoInterface());
		TreeMap<Integer, ComPortPair> pairs = dInfo.getMapOfVirtualComPortPairs();
		TableModel model = this.table.getModel();
		String rowDevID = model.getValueAt(row, DeviceColumn.ID.ordinal()).toString();
		
		List<EmulatedDeviceDetails> devs = dInfo.getListOfEmulatedDeviceDetails();
		for (EmulatedDeviceDetails dev : devs){
			if (dev.name.equals(rowDevID)){
				dev.active = (Boolean) model.getValueAt(row, DeviceColumn.IS_DEVICE_ENABLED.ordinal());
				String[] split;
				DeviceColumn[] portCols = new DeviceColumn[]{DeviceColumn.BSL_COM_PORT, DeviceColumn.UART_COM_PORT};
				// Both port cells are read before the loop below can call refreshTable, because a
				// refresh replaces the model's data with the store's values.
				String[] portValues = new String[portCols.length];
				for (int i = 0; i < portCols.length; i++){
					portValues[i] = model.getValueAt(row, portCols[i].ordinal()).toString();
				}
				for (int i = 0; i < portCols.length; i++){
					DeviceColumn col = portCols[i];
					String colValue = portValues[i];
					// a port column without a pair disables the device
					if (colValue.isEmpty() || colValue.equals("None")) {dev.active=false; refreshTable(); continue;    }
					// Only text containing a colon is used, and the number before the first colon
					// keys the store's pair map; for example "3:COM5" looks up pair 3, and an id
					// missing from the map changes nothing.
					if ((split = colValue.split(":")).length > 1){
						try{
							// A non-numeric prefix is printed and skipped, leaving that port as it
							// was.
							int id = Integer.parseInt(split[0]);
							ComPortPair pair = pairs.get(id);
						if (pair != null){
							int devPair = 0;
							// Index 0 holds the BSL pair and index 1 the UART pair.
							if (col.equals(DeviceColumn.BSL_COM_PORT)) devPair=0;
							else if (col.equals(DeviceColumn.UART_COM_PORT)) devPair=1;
							dev.setPair(devPair, pair);
							pairChanged = true;
						}
							
						} catch (NumberFormatException e){
							e.printStackTrace();
						}
					}
				}
				return pairChanged;
			}
		}
		return false;
	}

}
