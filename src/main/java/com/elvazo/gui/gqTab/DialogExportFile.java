/*
 * Shows a small export form in a blocking OK/Cancel option pane and reads the choices back once it
 * closes. main creates the instance with a starting directory and prefills a path field with it.
 * It also adds two checkboxes, and each checkbox's listener receives the instance and that box.
 * After the pane returns, the path text is printed and both include flags are read.
 */
package com.elvazo.gui.gqTab;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DialogExportFile {
	
	private JTextField pathField;
	
	/**
	 * Package-visible, so other classes in this package can set them; they start false, and
	 * nothing in this file assigns them.
	 */
	boolean includeWindowMetrics;
	boolean includeSignalTraces;
	private String exportDirectory = ""; 
	
	private DialogExportFile(String exportDirectory) {
		this.exportDirectory=exportDirectory;
	}
	
	public static void main(String[] args) {
		DialogExportFile dialogExportFile = new DialogExportFile("C:\\Users\\ExampleUser\\Desktop\\work");
		
		
		JPanel panel = new JPanel();
		panel.setBounds(12, 13, 281, 220);
		// Two columns (a 35px margin and 176px of content) and six rows in which gap rows
		// alternate with content rows, so the components sit at column 2, rows 2, 4 and 6.
		panel.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("35px"),
				ColumnSpec.decode("176px"),},
			new RowSpec[] {
				FormSpecs.PARAGRAPH_GAP_ROWSPEC,
				RowSpec.decode("22px"),
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("23px"),
				FormSpecs.LINE_GAP_ROWSPEC,
				RowSpec.decode("25px"),}));
		
		dialogExportFile.pathField = new JTextField();
		dialogExportFile.pathField.setText(dialogExportFile.exportDirectory);
		panel.add(dialogExportFile.pathField, "2, 2, fill, top");
		dialogExportFile.pathField.setColumns(10);
		
		JCheckBox chkboxWindowMetrics = new JCheckBox("Include window metrics");
		panel.add(chkboxWindowMetrics, "2, 4, fill, fill");
		chkboxWindowMetrics.addActionListener(new ExportWindowMetricsListener(dialogExportFile,chkboxWindowMetrics));
		
		JCheckBox chkboxSignalTrace = new JCheckBox("Include signal traces");
		panel.add(chkboxSignalTrace, "2, 6, left, top");
		chkboxSignalTrace.addActionListener(new ExportSignalTracesListener(dialogExportFile,chkboxSignalTrace));
		
		// The pane is modal, so this call blocks until it closes; its return value is discarded,
		// so the lines below run the same for OK, Cancel or closing the window.
		JOptionPane.showConfirmDialog(null, panel, "Export", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		String exporPth = dialogExportFile.pathField.getText();
		System.out.print(exporPth);
		
		
		boolean includeWM = dialogExportFile.includeWindowMetrics;
		boolean includeST = dialogExportFile.includeSignalTraces;
		
	}

}
