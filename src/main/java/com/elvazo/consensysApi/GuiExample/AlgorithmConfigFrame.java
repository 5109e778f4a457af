/*
 * Builds a three-part window for one Bluetooth device. The left table lists every algorithm the
 * launcher has loaded, the middle table lists the algorithms already attached to the device, and
 * the right panel holds option editors for the algorithm picked on the left. Selecting a left row
 * calls showAlgorithm, which rebuilds the right panel. Its Enable button passes that algorithm to
 * EnableAlgorithmListener, and the Remove button passes the middle selection to
 * RemoveAlgorithmListener. Those listeners read and replace the package-visible fields manager,
 * deviceName, detailRows, detailModel, detailTable and rightPanel, so detailRows must stay
 * row-aligned with detailTable.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.advancePc.BluetoothTrainingShimmer;
import com.elvazo.algorithms.Algorithm;
import com.elvazo.driverUtilities.GuiComponentType;
import com.elvazo.guiComponents.StringTableModel;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionListener;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public final class AlgorithmConfigFrame {

	private JFrame frame;
	JTable algorithmTable;
	JTable detailTable;
	private StringTableModel algorithmModel = new StringTableModel();
	StringTableModel detailModel = new StringTableModel();
	private JPanel leftPanel;
	private JPanel middlePanel;
	JPanel rightPanel;
	/**
	 * Filled once in initialize, in the launcher's getLoadedNames order. Its indexes match
	 * algorithmTable rows, and showAlgorithm relies on that to map a selected row back to an
	 * algorithm.
	 */
	private List<Algorithm> algorithms = new ArrayList<Algorithm>();

	BluetoothConnectionListener manager;
	String deviceName;
	private int index = 0;
	/**
	 * Backing array for the middle table, with one single-column row per algorithm name on the
	 * device. RemoveAlgorithmListener reads a name from it by selected row, so it is always
	 * replaced together with detailModel's rows.
	 */
	Object[][] detailRows;

	public AlgorithmConfigFrame(String deviceName,
			BluetoothConnectionManager manager) {
		this.manager = manager;
		this.deviceName = deviceName;
		// The whole UI is built and shown from the constructor, so manager and deviceName must be
		// assigned before this call.
		initialize();
	}

	private void initialize() {
		File file = new File("libs");
		// Each loaded name is resolved to its Algorithm through the launcher singleton, and the
		// cast assumes getLoadedNames yields strings.
		for (Object name : LauncherConsensysApi.getInstance().getLoadedNames()) {
			algorithms.add(LauncherConsensysApi.getInstance().getAlgorithm((String) name));
		}

		frame = new JFrame();
		frame.setBounds(100, 100, 1532, 924);
		String[] columns = new String[1];
		columns[0] = "Module";

		leftPanel = new JPanel();
		leftPanel.setName("pnlLeft");
		leftPanel.setLayout(new GridLayout(0, 1, 0, 0));

		middlePanel = new JPanel();
		middlePanel.setName("pnlMiddle");
		middlePanel.setLayout(new GridLayout(0, 1, 0, 0));

		rightPanel = new JPanel();
		rightPanel.setName("pnlRight");
		// GridLayout(10, 0) fixes ten rows and adds columns as needed. For example, 21 components
		// (labels, editors and the Enable button) are laid out in 3 columns.
		rightPanel.setLayout(new GridLayout(10, 0, 0, 0));
		// Model
		algorithmModel = new StringTableModel();
		algorithmModel.setColumnNames(columns);

		detailModel = new StringTableModel();
		detailModel.setColumnNames(columns);

		algorithmTable = new JTable(algorithmModel);

		AlgorithmTableSelectionListener listener = new AlgorithmTableSelectionListener(
				this);
		algorithmTable.getSelectionModel().addListSelectionListener(listener);
		algorithmTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		algorithmTable.setPreferredScrollableViewportSize(new Dimension(200,
				400));

		detailTable = new JTable(detailModel);

		ClickLoggingListener detailListener = new ClickLoggingListener(this);
		detailTable.getSelectionModel().addListSelectionListener(detailListener);
		detailTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		detailTable.setPreferredScrollableViewportSize(new Dimension(200, 400));

		// One row per algorithm, with the model's single column. For example, three loaded
		// algorithms give a 3 by 1 array whose cells hold each algo.name.
		Object[][] rides = new Object[this.algorithms.size()][algorithmModel
				.getColumnCount()];
		int i = 0;
		for (Algorithm algo : algorithms) {
			rides[i][0] = algo.name;
			i++;
		}

		algorithmModel.setRows(rides);
		algorithmModel.fireTableDataChanged();
		// The middle table is filled only for a BluetoothTrainingShimmer, whose algorithm map
		// supplies the names. For any other device type, detailRows is still null when it is
		// passed to setRows.
		if (manager.getShimmerDevice(deviceName) instanceof BluetoothTrainingShimmer) {
			detailRows = new Object[((BluetoothTrainingShimmer) manager.getShimmerDevice(deviceName)).getAlgorithmMap().size()][detailModel
					.getColumnCount()];
			i = 0;
			for (Algorithm algo : ((BluetoothTrainingShimmer) manager
					.getShimmerDevice(deviceName)).getAlgorithmMap().values()) {
				detailRows[i][0] = algo.algorithmName;
				i++;
			}
		}
		detailModel.setRows(detailRows);
		detailModel.fireTableDataChanged();
		JScrollPane scrollPane = new JScrollPane(algorithmTable);
		JScrollPane scrollPane2 = new JScrollPane(detailTable);

		leftPanel.add(scrollPane);
		
		middlePanel.add(scrollPane2);
		
		JButton removeActivityButton = new JButton("");
		removeActivityButton
				.addActionListener(new RemoveAlgorithmListener(this));
		removeActivityButton.setText("Remove Algo");
		
		middlePanel.add(removeActivityButton);

		// West, center and east placement puts the loaded list, the device's list with its Remove
		// button, and the option editors side by side.
		frame.getContentPane().add(leftPanel, BorderLayout.WEST);
		frame.getContentPane().add(rightPanel, BorderLayout.EAST);
		frame.getContentPane().add(middlePanel, BorderLayout.CENTER);
		frame.setVisible(true);

	}

	/**
	 * Rebuilds the right panel for the algorithm at this index of algorithms; the index comes
	 * straight from algorithmTable's selected row. Each option whose type is CHECKBOX, TEXTFIELD
	 * or COMBOBOX becomes a label plus an editor named after its key, preloaded with the current
	 * setting. Options of any other component type get no editor.
	 */
	public void showAlgorithm(int index) {

		Algorithm algo = algorithms
				.get(index);
		// Clearing first drops the previous algorithm's editors and Enable button, so the panel
		// holds one algorithm's controls at a time.
		rightPanel.removeAll();

		for (String key : (java.util.Set<String>) algo.options.keySet()) {
			if (((com.elvazo.driverUtilities.AlgorithmMenuInfo) algo.options.get(key)).guiComponentType == GuiComponentType.CHECKBOX) {
				System.out.print(algo.algorithmName + "\n");
				JLabel label = new JLabel();
				label.setText(key + ": ");
				rightPanel.add(label);
				JCheckBox check = new JCheckBox(key);
				// If the setting is missing or not a Boolean, this throws. The stack trace is
				// printed, and the box is added unchecked.
				try {
					check.setSelected((boolean) algo.getSetting(key));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The component name is the option key. It is the only link
				// EnableAlgorithmListener has from an editor back to its setting.
				check.setName(key);
				rightPanel.add(check);
			} else if (((com.elvazo.driverUtilities.AlgorithmMenuInfo) algo.options.get(key)).guiComponentType == GuiComponentType.TEXTFIELD) {
				System.out.print(algo.algorithmName + "\n");
				JLabel label = new JLabel();
				label.setText(key + ": ");
				rightPanel.add(label);
				// The field starts with the key as its text, which the stored setting replaces. If
				// the cast fails, the key text remains.
				JTextField text = new JTextField(key);
				try {
					text.setText((String) algo.getSetting(key));
				} catch (Exception e) {
					e.printStackTrace();
				}
				text.setName(key);
				rightPanel.add(text);
			} else if (((com.elvazo.driverUtilities.AlgorithmMenuInfo) algo.options.get(key)).guiComponentType == GuiComponentType.COMBOBOX) {
				System.out.print(algo.algorithmName + "\n");
				JLabel label = new JLabel();
				label.setText(key + ": ");
				rightPanel.add(label);
				// The combo lists the option's choices and starts on the stored setting.
				JComboBox combo = new JComboBox(
						((com.elvazo.driverUtilities.AlgorithmMenuInfo) algo.options.get(key)).comboBoxItems);
				combo.setName(key);
				try {
					// setSelectedItem changes the selection only when the value equals one of
					// comboBoxItems. Otherwise the combo stays on its first item.
					String num = (String) algo.getSetting(key);
					combo.setSelectedItem(num);
				} catch (Exception e) {
					e.printStackTrace();
				}
				rightPanel.add(combo);
			}

		}

		JButton enableAlgoButton = new JButton("");
		enableAlgoButton.setText("Enable Algorithm");
		// The listener receives this same Algorithm instance, so enabling writes settings into the
		// object held in algorithms.
		enableAlgoButton.addActionListener(new EnableAlgorithmListener(this,
				algo));
		rightPanel.add(enableAlgoButton);

		// Components added after the frame is shown are not laid out until the frame is validated
		// again.
		frame.invalidate();
		frame.validate();
		frame.repaint();

	}
}
