/*
 * Builds a Swing window for choosing an algorithm and editing its options. The constructor lays
 * out three panels: a left panel holding a one-column module table, a middle panel of path and
 * device fields with their buttons placed at fixed positions, and an empty right panel. Table
 * selection and the buttons are handled by listener objects that are given this frame.
 * showAlgorithmOptions rebuilds the right panel from the chosen algorithm's option map and ends it
 * with a button tied to that algorithm.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.algorithms.Algorithm;
import com.elvazo.driverUtilities.AlgorithmMenuInfo;
import com.elvazo.driverUtilities.GuiComponentType;
import com.elvazo.guiComponents.StringTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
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

public final class AlgoManagerFrame extends JFrame {
	LauncherConsensysApi api;
	private List algorithms;

	private JPanel leftPanel;
	private JPanel middlePanel;
	JPanel rightPanel;
	private JLabel deviceLabel;
	private JLabel infoLabel;

	JTextField pathField;
	private JLabel pathLabel;
	JTable moduleTable;
	
	StringTableModel tableModel = new StringTableModel();
	List selectedItems;
	JTextField refreshPathField;
	private JButton refreshButton;
	
	
	public AlgoManagerFrame(LauncherConsensysApi api) {
		this.api = api;
		algorithms = new ArrayList();
		setBounds(100, 100, 1041, 534);

		String[] tableColNames = { "Module" };
		leftPanel = new JPanel();
		leftPanel.setName("pnlLeft");
		leftPanel.setLayout(new GridLayout(0, 1, 0, 0));
		middlePanel = new JPanel();
		middlePanel.setName("pnlMiddle");
		rightPanel = new JPanel();
		rightPanel.setName("pnlRight");
		// Ten rows and zero columns let GridLayout work out the column count: three options plus
		// the button make 7 components, which fit in one column, while 12 components need (12 + 9)
		// / 10 = 2 columns.
		rightPanel.setLayout(new GridLayout(10, 0, 0, 0));

		/*
		 * Create left panel elements
		 */
		tableModel = new StringTableModel();
		tableModel.setColumnNames(tableColNames);

		moduleTable = new JTable(tableModel);
		moduleTable.getSelectionModel().addListSelectionListener(new ModuleTableSelectionListener(this));
		moduleTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		moduleTable.setPreferredScrollableViewportSize(new Dimension(200, 400));

		Object[][] rowsData;
		// The array has one row per algorithm and one model column; the list was just created
		// empty, so the table starts with zero rows.
		rowsData = new Object[algorithms.size()][tableModel.getColumnCount()];
		int i = 0;
		for (Algorithm algo : (List<Algorithm>) algorithms) {
			rowsData[i++][0] = algo.name;
		}
		tableModel.setRows(rowsData);
		tableModel.fireTableDataChanged();

		JScrollPane scrollPane = new JScrollPane(moduleTable);
		leftPanel.add(scrollPane);

		// With a null layout nothing is sized automatically, so every child added below needs
		// setBounds with pixel coordinates.
		middlePanel.setLayout(null);

		/*
		 * Add Panels to UI and configure necessary settings
		 */
		getContentPane().add(leftPanel, BorderLayout.WEST);
		getContentPane().add(middlePanel, BorderLayout.CENTER);

		pathField = new JTextField();
		pathField.setBounds(12, 26, 293, 22);
		middlePanel.add(pathField);
		pathField.setColumns(10);
		pathField.setText("C:\\Users\\jsmith\\git\\NewConsensys\\ShimmerPluginExamples\\libs");

		JButton refreshAlgoButton = new JButton("Load Algo Manager");
		refreshAlgoButton.addActionListener(new RefreshActionListener(this));
		refreshAlgoButton.setBounds(314, 25, 161, 25);
		middlePanel.add(refreshAlgoButton);

		pathLabel = new JLabel("Path to JAR Files :");
		pathLabel.setBounds(12, 9, 116, 16);
		middlePanel.add(pathLabel);

		deviceLabel = new JLabel("Selected Bluetooth Device For Algo:");
		deviceLabel.setBounds(12, 73, 205, 16);
		middlePanel.add(deviceLabel);

		infoLabel = new JLabel("New label");
		infoLabel.setBounds(12, 170, 399, 135);
		middlePanel.add(infoLabel);

		/*
		 * Right panel. And settings
		 */
		getContentPane().add(rightPanel, BorderLayout.EAST);

		infoLabel.setText("<html>To use first select the algorithm you want to use in the top left corner, once selected press the Enable Algorithm button. You can now connect to your shimmer device. Note that you should set the Shimmer device configuration accordingly depending on algorithm using ShimmerCapture first. When using PPGtoHR/ECHtoHR you should see your heart rate printed on the console.</html>");

		refreshPathField = new JTextField();
		refreshPathField.setColumns(10);
		refreshPathField.setBounds(12, 89, 293, 22);
		middlePanel.add(refreshPathField);

		refreshButton = new JButton("Refresh");
		refreshButton.addActionListener(new DeviceSelectionListener(this));
		refreshButton.setBounds(314, 89, 161, 25);
		middlePanel.add(refreshButton);
	}

	/**
	 * Looks up the algorithm by name, clears the right panel, then adds a label and a control for
	 * each option typed checkbox, text field or combo box; options of any other type add nothing.
	 * Controls follow HashMap key order, which is not fixed.
	 */
	public final void showAlgorithmOptions(String selectedAlgo) {
		/*
		 * Get the algorithm
		 */
		Algorithm algo = api.getAlgorithm(selectedAlgo);

		/*
		 * Dynamically add options to the UI depending on selected algorithm
		 */
		rightPanel.removeAll();
		HashMap options = algo.options;
		for (String field : (Set<String>) options.keySet()) {
			if ((GuiComponentType) ((AlgorithmMenuInfo) options.get(field)).guiComponentType == GuiComponentType.CHECKBOX) {
				/*
				 * Do checkboxes
				 */
				System.out.print(algo.name + "\n");
				JLabel label = new JLabel();
				label.setText(field + ": ");
				rightPanel.add(label);

				JCheckBox box = new JCheckBox(field);
				try {
					// The setting is unboxed to boolean; if the lookup or cast throws, the trace
					// is printed and the box stays unchecked.
					box.setSelected((boolean) algo.getSettingValue(field));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The control's name is its option key, the only link from the control back to its
				// option.
				box.setName(field);
				rightPanel.add(box);

			} else if ((GuiComponentType) ((AlgorithmMenuInfo) options.get(field)).guiComponentType == GuiComponentType.TEXTFIELD) {
				/*
				 * Do textfields
				 */
				System.out.print(algo.name + "\n");
				JLabel label = new JLabel();
				label.setText(field + ": ");
				rightPanel.add(label);

				// The field starts with the key as its text, so if reading the setting throws, the
				// key is what stays shown.
				JTextField text = new JTextField(field);
				try {
					text.setText((String) algo.getSettingValue(field));
				} catch (Exception e) {
					e.printStackTrace();
				}
				text.setName(field);
				rightPanel.add(text);
			} else if ((GuiComponentType) ((AlgorithmMenuInfo) options.get(field)).guiComponentType == GuiComponentType.COMBOBOX) {
				/*
				 * Do drop boxs
				 */
				JLabel label = new JLabel();
				label.setText(field + ": ");
				rightPanel.add(label);

				JComboBox combo = new JComboBox();
				combo.setName(field);
				// Items come from the option's menu info; no stored setting is applied, so the box
				// starts on the model's first item.
				combo.setModel(new DefaultComboBoxModel(((AlgorithmMenuInfo) options.get(field)).comboBoxItems));
				rightPanel.add(combo);
			}
		}

		JButton createAlgoButton = new JButton("");
		createAlgoButton.setText("Create Algorithm");
		createAlgoButton.addActionListener(new SaveTrialActionListener(this, algo));
		rightPanel.add(createAlgoButton);

		// Removing and adding children does not lay out a visible window again; invalidate and
		// validate rebuild the layout, and repaint draws the new controls.
		this.invalidate();
		this.validate();
		this.repaint();
	}

}
