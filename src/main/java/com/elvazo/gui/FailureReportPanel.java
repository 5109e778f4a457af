/*
 * Shows a report panel with a title header, a four-column failure table and a footer of navigation
 * buttons. The constructor calls buildPanel to create the fonts, borders, table and buttons, then
 * stacks header, table and footer vertically inside a light grey frame. showFailureReport flattens
 * the error log entries of each task in a processing report into table rows, then resizes every
 * row and column to fit what the renderers draw. showFailedFiles instead narrows the visible table
 * to two columns of device suffix and file name. Both methods replace all rows of the shared table
 * model.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilities.DataFileInfo;
import com.elvazo.driverUtilitiesClosed.ErrorLogEntry;
import com.elvazo.gui.progressImport.ImportPanelBase;
import com.elvazo.guiComponents.StringTableModel;
import com.elvazo.processing.ImportTask;
import com.elvazo.processing.ProcessingReport;
import com.elvazo.processing.ProgressTask;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public final class FailureReportPanel extends JPanel{	
	/**
	 * These labels double as button names. FailureReportNavigationListener matches index 0 as back and
	 * index 1 as finish, so order matters.
	 */
	protected static final String[] BUTTON_LABELS={"BACK","FINISH"};
	/**
	 * Column order matches the row indices 0 to 3 filled in showFailureReport; showFailedFiles
	 * renames the first two headers and hides the last two.
	 */
	private static String[] COLUMN_NAMES = { "LOCATION", "ACTION","LOW LEVEL ERROR","FURTHER INFO"};
	private JPanel contentPanel;
	private JPanel headerPanel; 
	private JPanel tablePanel; 
	private JPanel buttonPanel; 
	private JLabel titleLabel;
	private JLabel subtitleLabel;
	
	private JTable failureTable;
	private StringTableModel tableModel;
	
	private Font headerFont;
	private Font bodyFont;
	private Font titleFont;
	private Font subtitleFont;
	
	private Color textColor;
	private Color backgroundColor;

	private Color borderColor;
	private Border panelBorder;
	private Border tablePanelBorder;
	private Border headerBorder;
	private Border buttonPanelBorder;
	private Border buttonSpacingBorder;
	private Border tableBorder;

	private String placeholderText = " ";
	
	/**
	 * Set from the constructor's parent argument, so ImportPanelBase has to be assignable to
	 * ProcessPanel for this to compile.
	 */
	protected ProcessPanel controller;
	
	public FailureReportPanel(ImportPanelBase parent, String title, String subtitle){
		super();
		this.setSize(800, 600);
		this.setLayout(new BorderLayout());
		
		this.controller=parent;
		
		// Must run before the following lines, because buildPanel creates contentPanel, the three
		// sub-panels and panelBorder; reordering would throw a NullPointerException.
		this.buildPanel(title, subtitle);
		
		this.contentPanel.setBorder(this.panelBorder);
		this.contentPanel.setBackground(this.backgroundColor);
		this.contentPanel.add(this.headerPanel);
		this.contentPanel.add(this.tablePanel);
		this.contentPanel.add(this.buttonPanel);
		this.add(this.contentPanel);
	}
	
	/**
	 * Makes two passes over the failure map: the first counts log entries to size the row array,
	 * the second fills it, with entryNum as the running offset. For example, tasks with 3 and 2
	 * entries give 5 rows, and the second task writes rows 3 and 4. Tasks with null or empty
	 * logEntries add no rows.
	 */
	public final void showFailureReport(ProcessingReport report){
		TreeMap importFailureMap = report.failureMap;
		Iterator<String> mapIterator=importFailureMap.keySet().iterator();
		int numLogEntries=0;
		while(mapIterator.hasNext()){
			String key = mapIterator.next();
			// Every map value must be an ImportTask, or this cast throws ClassCastException; rows
			// follow the TreeMap's sorted key order.
			ProgressTask importFailures = (ImportTask) importFailureMap.get(key);
			if(importFailures.logEntries!=null&&importFailures.logEntries.size()>0){
				numLogEntries+=importFailures.logEntries.size();
			}
		}
		// The model keeps all four columns even after showFailedFiles hides two in the view, so
		// this width stays at four.
		Object[][] rowData=new Object[numLogEntries][this.tableModel.getColumnCount()];
		int entryNum=0;
		
		mapIterator=importFailureMap.keySet().iterator();
		while(mapIterator.hasNext()){
			String key= mapIterator.next();
			ImportTask importFailures = (ImportTask) importFailureMap.get(key);
			if(importFailures.logEntries!=null&&importFailures.logEntries.size()>0){
				for (int i=0;i<importFailures.logEntries.size();i++){
					// The task's location is repeated on every row that comes from that task.
					rowData[entryNum+i][0]=importFailures.sourceInfo.location;
					rowData[entryNum+i][1]=((ErrorLogEntry) importFailures.logEntries.get(i)).action;
					rowData[entryNum+i][2]=((ErrorLogEntry) importFailures.logEntries.get(i)).lowLevelError;
					rowData[entryNum+i][3]=((ErrorLogEntry) importFailures.logEntries.get(i)).furtherInfo;
				}
				entryNum+=importFailures.logEntries.size();
			}
		}
		
		// Replaces all previous rows; the change event must fire before the loop below, so
		// getRowCount reports the new rows.
		this.tableModel.setRows(rowData);
		this.tableModel.fireTableDataChanged();
		//Calculate Table Row Height
		JTable table=this.failureTable;
	    // Each row's height becomes the tallest preferred height among its rendered cells,
	    // overriding the fixed height of 28 set in buildPanel, so multi-line text is not clipped.
	    for (int row = 0; row < table.getRowCount(); row++) {
	        int rowHeight = 0;
	        for (int column = 0; column < table.getColumnCount(); column++) {
	            Component comp = table.getCellRenderer(row, column).
	                getTableCellRendererComponent(
	                    table, table.getValueAt(row, column), false, false, row, column);
	            rowHeight = Math.max(rowHeight, comp.getPreferredSize().height);
	        }
	        table.setRowHeight(row, rowHeight);
	    }
		//Calculate Table Column Widths
		for(int i=0;i<this.failureTable.getColumnCount();i++){
			// A margin of 2 adds 4 pixels to each column's measured width.
			packColumn(this.failureTable, i, 2);
		}
	}

	
	/**
	 * Width is the larger of the header's preferred width and every cell's preferred width, plus
	 * the margin on both sides. For example, a header of 60, a widest cell of 140 and a margin of
	 * 2 give 144. The cast relies on JTable's default column model being a
	 * DefaultTableColumnModel.
	 */
	private void packColumn(JTable table, int vColIndex, int margin) {
		DefaultTableColumnModel colModel = (DefaultTableColumnModel) table
				.getColumnModel();
		TableColumn col = colModel.getColumn(vColIndex);
		int width = 0;

		// Get width of column header
		TableCellRenderer renderer = col.getHeaderRenderer();
		// Columns here have no header renderer of their own, so the table header's default, the
		// SortHeaderRenderer, is measured instead.
		if (renderer == null) {
			renderer = table.getTableHeader().getDefaultRenderer();
		}
		Component comp = renderer.getTableCellRendererComponent(table,
				col.getHeaderValue(), false, false, 0, 0);
		width = comp.getPreferredSize().width;

		// Get maximum width of column data
		for (int r = 0; r < table.getRowCount(); r++) {
			renderer = table.getCellRenderer(r, vColIndex);
			comp = renderer.getTableCellRendererComponent(table,
					table.getValueAt(r, vColIndex), false, false, r, vColIndex);
			width = Math.max(width, comp.getPreferredSize().width);
		}

		// Add margin
		width += 2 * margin;

		// Set the width
		col.setPreferredWidth(width);
		// Setting the current width as well as the preferred width applies the new size at once,
		// though the table's auto-resize mode can still redistribute widths to fit the viewport.
		col.setWidth(width);
	}

	/**
	 * Creates every component, font and border that the constructor and the show methods use, so
	 * it has to run once before any of them.
	 */
	private void buildPanel(String title, String subtitle){
		this.contentPanel=new JPanel();
		this.contentPanel.setLayout(new BoxLayout(this.contentPanel,BoxLayout.Y_AXIS));
		
		this.headerFont = new Font("Calibri",Font.BOLD,22);
		this.bodyFont = new Font("Calibri",Font.PLAIN,18);
		this.titleFont = new Font("Calibri",Font.BOLD,24);
		this.subtitleFont = new Font("Calibri",Font.PLAIN,18);
		
		this.textColor = Color.gray;
		this.backgroundColor = Color.white;

		this.borderColor = Color.lightGray;
		this.panelBorder = BorderFactory.createMatteBorder(10, 10, 10, 10,this.borderColor);
		this.tablePanelBorder = BorderFactory.createEmptyBorder(10, 20, 10, 20);
		this.headerBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.lightGray,2),BorderFactory.createMatteBorder(10, 10, 10, 10, Color.white));
		this.buttonPanelBorder = BorderFactory.createEmptyBorder(20, 20, 20, 20);
		this.tableBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 60, 10, 60),BorderFactory.createLineBorder(Color.lightGray, 1));
		this.buttonSpacingBorder = BorderFactory.createEmptyBorder(10, 0, 0, 0);

		
		//////////////////////
		//Set up the panel header
		this.headerPanel = new JPanel();
		this.headerPanel.setLayout(new BoxLayout(this.headerPanel, BoxLayout.Y_AXIS));
		this.headerPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		this.headerPanel.setBackground(Color.white);
				
		this.titleLabel=new JLabel(title);
		this.titleLabel.setBackground(null);
		this.titleLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.titleLabel.setForeground(this.textColor);
		this.titleLabel.setFont(this.titleFont);
				
		this.subtitleLabel=new JLabel(subtitle);
		this.subtitleLabel.setBackground(null);
		this.subtitleLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.subtitleLabel.setForeground(this.textColor);
		this.subtitleLabel.setFont(this.subtitleFont);

		
		this.headerPanel.add(this.titleLabel);
		this.headerPanel.add(Box.createVerticalStrut(20));
		this.headerPanel.add(this.subtitleLabel);
		//End of headerPanel
		//////////////////////
	//Set up Center Table
		this.tablePanel= new JPanel();
		this.tablePanel.setLayout(new BoxLayout(this.tablePanel,BoxLayout.Y_AXIS));
		this.tablePanel.setBorder(this.tablePanelBorder);
		this.tablePanel.setBackground(null);
		
		this.tableModel = new StringTableModel();
		tableModel.setColumnNames(COLUMN_NAMES);
		
		this.failureTable=new JTable();
		this.failureTable.setModel(tableModel);
		this.failureTable.setPreferredScrollableViewportSize(new Dimension(200, 400));
		this.failureTable.setBackground(this.backgroundColor);
		// Installing this as the default makes packColumn measure header widths with the same
		// renderer that paints the headers.
		this.failureTable.getTableHeader().setDefaultRenderer(new SortHeaderRenderer());
		this.failureTable.getTableHeader().setPreferredSize(AppConstants.TABLE_HEADER_SIZE);
		this.failureTable.getTableHeader().setReorderingAllowed(false);
		this.failureTable.setFocusable(false);
		this.failureTable.setShowGrid(false);
		this.failureTable.setRowSelectionAllowed(false);
		// Starting height only; showFailureReport sets a height for each row once data arrives.
		this.failureTable.setRowHeight(28);
		// Its preferred sizes drive both the row heights and the column widths computed in
		// showFailureReport.
		this.failureTable.setDefaultRenderer(Object.class, new LargeTextCellRenderer());
		// These preferred widths only apply until packColumn replaces them after the first report.
		this.failureTable.getColumnModel().getColumn(0).setPreferredWidth(50);
		
		this.failureTable.getColumnModel().getColumn(1).setPreferredWidth(200);
		
		this.failureTable.getColumnModel().getColumn(2).setPreferredWidth(100);
		
		this.failureTable.getColumnModel().getColumn(3).setPreferredWidth(100);	
		
		JScrollPane scrollPane = new JScrollPane(this.failureTable);
		scrollPane.getViewport().setBackground(this.backgroundColor);
		scrollPane.setPreferredSize(new Dimension(200, 200));
		this.tablePanel.add(scrollPane);
		//End of Table
		//////////////////////
		//Set up Footer
		this.buttonPanel=new JPanel();
		this.buttonPanel.setLayout(new BoxLayout(this.buttonPanel,BoxLayout.X_AXIS));
		this.buttonPanel.setBorder(this.buttonPanelBorder);
		this.buttonPanel.setBackground(null);
		
		//Add the Buttons
		for(int i=0;i<BUTTON_LABELS.length;i++){
			JButton button = new JButton(BUTTON_LABELS[i]);
			button.setName(BUTTON_LABELS[i]);
			button.setEnabled(true);
			button.setFocusPainted(false);
			button.setBackground(Color.white);
			button.setHorizontalAlignment(SwingConstants.CENTER);
			button.setMinimumSize(AppConstants.BUTTON_SIZE);
			button.setMaximumSize(AppConstants.BUTTON_SIZE);
			button.setPreferredSize(AppConstants.BUTTON_SIZE);
			button.addActionListener(new FailureReportNavigationListener(this));
			this.buttonPanel.add(button);
			// Glue after the first button pushes the second to the right edge; the finish button
			// is hidden when built and this class never shows it again.
			if(i==0){
				this.buttonPanel.add(Box.createHorizontalGlue());
			} 
			else {
				button.setVisible(false);
			}
		}
		//End of Footer
		//////////////////////



	}
	

	
	/**
	 * The column-count guard makes the header rename and column removal happen only once; a later
	 * call sees two columns and skips them. Column 2 is removed twice because the first removal
	 * shifts the old column 3 down to index 2. Columns are removed only from the view, so columns
	 * 2 and 3 of each row stay null in the model.
	 */
	public void showFailedFiles(List failureFileList){	
		TableColumnModel columnModel=this.failureTable.getColumnModel();
		if(this.failureTable.getColumnModel().getColumnCount()>=3){
			this.failureTable.getColumnModel().getColumn(0).setHeaderValue("MAC ID");
			this.failureTable.getColumnModel().getColumn(1).setHeaderValue("FAILING FILE");
			columnModel.removeColumn(this.failureTable.getColumnModel().getColumn(2)); 
			columnModel.removeColumn(this.failureTable.getColumnModel().getColumn(2)); 
			this.tableModel.fireTableDataChanged();
		}
	    Object[][] rowData=new Object[failureFileList.size()][this.tableModel.getColumnCount()];
	    for(int i=0;i<failureFileList.size();i++){
	    	DataFileInfo fileInfo=(DataFileInfo)failureFileList.get(i);
	    	// Keeps the last four characters, upper-cased, for example "abcd1f2e" becomes "1F2E";
	    	// an ID shorter than four characters throws StringIndexOutOfBoundsException.
	    	rowData[i][0]=fileInfo.macId.substring(fileInfo.macId.length()-4).toUpperCase();
	    	rowData[i][1]=fileInfo.fileName;
	  	}
	    this.tableModel.setRows(rowData);
	    this.tableModel.fireTableDataChanged();
	}
}
