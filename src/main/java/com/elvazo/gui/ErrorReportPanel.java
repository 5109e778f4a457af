/*
 * Builds a white, framed panel with a centred title and subtitle, a four-column error table and a
 * button row, then fills the table from a composite task's log entries. The constructor lays out
 * every component once. populateTable replaces all table rows. It then sizes each row to its
 * tallest rendered cell and each column to its widest header or cell. Each button sends its action
 * to an OptionDialogButtonListener built with this panel. owner holds the EditorWindow passed to
 * the constructor.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.driverUtilitiesClosed.ResultRow;
import com.elvazo.guiComponents.StringTableModel;
import com.elvazo.processing.CompositeTask;
import com.elvazo.processing.ProgressTask;
import com.elvazo.processing.ResultGroupNode;
import com.elvazo.processing.ResultItemNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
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

public final class ErrorReportPanel
  extends JPanel {
	
	/**
	 * Each label is both the text and the component name of one button. Only the first button is
	 * shown, with glue after it. The others are built hidden.
	 */
	protected static final String[] buttonLabels = {"BACK", "FINISH"};
	private JPanel mainPanel;
	private JPanel headerPanel;
    private JPanel tablePanel;
    private JPanel buttonPanel;
    private JLabel titleLabel;
    private JLabel subtitleLabel;
    private JTable table;
    private StringTableModel tableModel;
    /**
     * The order here must match the order populateTable writes cells: location, action, low-level
     * error, further info.
     */
    private static String[] columnNames = {"LOCATION", "ACTION", "LOW LEVEL ERROR", "FURTHER INFO"};
    
    private Font titleFont;
    private Font bodyFont;
    private Font headerFont;
    private Font subtitleFont;
    private Color textColor;
    private Color backgroundColor;
    private Color borderColor;

    private Border mainBorder;
    private Border panelBorder;
    private Border framedBorder;
    private Border buttonPanelBorder;
    private Border spacerBorder;
    private Border footerBorder;
    private String separator = " ";
    protected EditorWindow owner;

    public ErrorReportPanel(EditorWindow owner, String title, String subtitle) {
    	super();
        this.setSize(800, 600);
        this.setLayout(new BorderLayout());
        
        this.owner = owner;
        
        mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));


        //set font, color, size
        //fonts
        titleFont = new Font("Calibri", Font.BOLD, 22);
        bodyFont = new Font("Calibri", Font.PLAIN, 18);
        headerFont = new Font("Calibri", Font.BOLD, 24);
        subtitleFont = new Font("Calibri", Font.PLAIN, 18);

        //colours
        textColor = Color.gray;
        backgroundColor = Color.white;
        borderColor = Color.lightGray;

        //borders
        mainBorder = BorderFactory.createMatteBorder(10, 10, 10, 10, borderColor);
        panelBorder = BorderFactory.createEmptyBorder(10, 20, 10, 20);
        // blackline and thickmargins are used twice. They first make framedBorder: a 2-pixel grey
        // line around a 10-pixel white margin. They are then reassigned to make footerBorder: a
        // 5/60/10/60 empty margin outside a 1-pixel grey line.
        Border blackline = BorderFactory.createLineBorder(Color.lightGray, 2);
        Border thickmargins = BorderFactory.createMatteBorder(10, 10, 10, 10, Color.white);
        framedBorder = BorderFactory.createCompoundBorder(blackline, thickmargins);
        buttonPanelBorder = BorderFactory.createEmptyBorder(20, 20, 20, 20);
        thickmargins = BorderFactory.createEmptyBorder(5, 60, 10, 60);
        blackline = BorderFactory.createLineBorder(Color.lightGray, 1);
        footerBorder = BorderFactory.createCompoundBorder(thickmargins, blackline);
        spacerBorder = BorderFactory.createEmptyBorder(10, 0, 0, 0);


        //create header panel
        headerPanel = new JPanel();
        headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));
        headerPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        headerPanel.setBackground(Color.white);

        titleLabel = new JLabel(title);
        // A null background makes the component use its parent's background, so the labels blend
        // into the white header.
        titleLabel.setBackground(null);
        titleLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        titleLabel.setForeground(textColor);
        titleLabel.setFont(headerFont);
        
        subtitleLabel = new JLabel(subtitle);
        subtitleLabel.setBackground(null);
        subtitleLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        subtitleLabel.setForeground(textColor);
        subtitleLabel.setFont(subtitleFont);

        headerPanel.add(titleLabel);
        headerPanel.add(Box.createVerticalStrut(20));
        headerPanel.add(subtitleLabel);


        //create table panel
        tablePanel = new JPanel();
        tablePanel.setLayout(new BoxLayout(tablePanel, BoxLayout.Y_AXIS));
        tablePanel.setBorder(panelBorder);
        tablePanel.setBackground(null);
        
        tableModel = new StringTableModel();
        // The model's column count comes from these names, and populateTable uses it to size each
        // row array.
        tableModel.setColumnNames(columnNames);
        
	    table = new JTable();
	    table.setModel(tableModel);
	    table.setPreferredScrollableViewportSize(new Dimension(200, 400));
	    table.setBackground(backgroundColor);
	    // Header and cell renderers are set before any data arrives. populateTable later asks
	    // these same renderers for preferred sizes.
	    table.getTableHeader().setDefaultRenderer(new SortHeaderRenderer());
	    table.getTableHeader().setPreferredSize(AppConstants.tableHeaderSize);
	    table.getTableHeader().setReorderingAllowed(false);
	    table.setFocusable(false);
	    table.setShowGrid(false);
	    table.setRowSelectionAllowed(false);
	    table.setRowHeight(28);
		// The table holds Object values, so this renderer draws every cell.
		table.setDefaultRenderer(Object.class, new LargeTextCellRenderer());
		// These starting widths only last until populateTable resizes every column to fit its
		// content.
		table.getColumnModel().getColumn(0).setPreferredWidth(50);
		table.getColumnModel().getColumn(1).setPreferredWidth(200);
		table.getColumnModel().getColumn(2).setPreferredWidth(100);
		table.getColumnModel().getColumn(3).setPreferredWidth(100);

	    JScrollPane tableScroll = new JScrollPane(table);
	    tableScroll.getViewport().setBackground(backgroundColor);
	    tableScroll.setPreferredSize(new Dimension(200, 200));
	    
        tablePanel.add(tableScroll);
        

        //create button panel
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBorder(buttonPanelBorder);
        buttonPanel.setBackground(null);

        //make buttons for button panel
        for (int i = 0; i < buttonLabels.length; i++) {
          JButton button = new JButton(buttonLabels[i]);
          button.setName(buttonLabels[i]);
          button.setEnabled(true);
          button.setFocusPainted(false);
          button.setBackground(Color.white);
          button.setHorizontalAlignment(SwingConstants.CENTER);
          button.setMinimumSize(AppConstants.buttonSize);
          button.setMaximumSize(AppConstants.buttonSize);
          button.setPreferredSize(AppConstants.buttonSize);
          button.addMouseListener(AppUtils.createHandCursorListener());
          button.addActionListener(new OptionDialogButtonListener(this));
          buttonPanel.add(button);
          
          // Glue after the first button pushes any later buttons to the right edge, although those
          // buttons are hidden.
          if(i==0) {
        		buttonPanel.add(Box.createHorizontalGlue());
          }else {
        	  button.setVisible(false);
          }
      }


        //set main panel to proper background and border, add all components
        mainPanel.setBorder(mainBorder);
        mainPanel.setBackground(backgroundColor);
        mainPanel.add(headerPanel);
        mainPanel.add(tablePanel);
        mainPanel.add(buttonPanel);

        add(mainPanel);
    }
    
    /**
     * Makes two passes over itemsByKey in key order. The first pass counts log entries so the
     * array can be sized exactly. The second writes one row per entry, starting at the running
     * rowIndex. Example: task A with 2 entries and task B with 3 give 5 rows, with A in rows 0 to
     * 1 and B in rows 2 to 4. Tasks whose logEntries is null or empty add no rows, so with none
     * the table becomes empty.
     */
    public final void populateTable(CompositeTask tableTask) {
        TreeMap<String,ProgressTask> tasks = tableTask.itemsByKey;
        int rows = 0;
        for(String key : tasks.keySet()) {
        	ProgressTask value = tasks.get(key);
        	if(value.logEntries != null && value.logEntries.size() > 0) {
        		rows+= value.logEntries.size();
        	}
        }
        
        Object[][] tableData = new Object[rows][tableModel.getColumnCount()];
        int rowIndex = 0;
        for(String key : tasks.keySet()) {
        	ProgressTask value = tasks.get(key);
        	if(value.logEntries != null && value.logEntries.size() > 0) {
        		for(int i = 0; i<value.logEntries.size(); i++) {
        			// Every entry of a task shows the same location. A group node uses its
        			// source's location, an item node uses its own location, and any other task
        			// uses its name.
        			if(value instanceof ResultGroupNode) {
        				tableData[rowIndex+i][0]= ((ResultGroupNode)value).source.location;
        			}else if(value instanceof ResultItemNode) {
        				tableData[rowIndex+i][0]= ((ResultItemNode)value).location;
        			}else {
        				tableData[rowIndex+i][0]= value.name;
        			}
        			
        			// Each log entry is cast to ResultRow, and its three fields fill the remaining
        			// columns.
        			ResultRow row = (ResultRow) value.logEntries.get(i);
        			tableData[rowIndex+i][1] = row.action;
        			tableData[rowIndex+i][2] = row.lowLevelError;
        			tableData[rowIndex+i][3] = row.furtherInfo;
        		}
        		
        		rowIndex += value.logEntries.size();
        	}
        }

        tableModel.setRows(tableData);
        // The change event makes the JTable re-read the model, so the sizing loops below see the
        // new row count and values.
        tableModel.fireTableDataChanged();
        
        
        //set row heights based on cell content
        JTable table = this.table;
        // Each row gets the tallest preferred height among its four rendered cells. This replaces
        // the fixed 28-pixel height, so multi-line text is not clipped.
        for (int row = 0; row < table.getRowCount(); row++) {
            int rowHeight = 0;

            for(int column = 0; column < table.getColumnCount(); column++) {
                Component comp = table.getCellRenderer(row, column).getTableCellRendererComponent(table, table.getValueAt(row, column), false, false, row, column);
                rowHeight = Math.max(comp.getPreferredSize().height, rowHeight);
            }

            table.setRowHeight(row, rowHeight);
        }
        
      //Set width of columns based on cell content
        for(int column = 0; column < table.getColumnCount(); column++) {
	        // A column starts at its header's preferred width, using the column's own header
	        // renderer or else the table header's default renderer. It widens to the widest cell
	        // in that column.
	        DefaultTableColumnModel columnModel = (DefaultTableColumnModel) table.getColumnModel();
	        TableColumn col = columnModel.getColumn(column);
	        TableCellRenderer renderer = col.getHeaderRenderer();
	
	        if (renderer == null) {
	            renderer = table.getTableHeader().getDefaultRenderer();
	        }
	
	        Component comp = renderer.getTableCellRendererComponent(table, col.getHeaderValue(), false, false, 0, 0);
	
	        int width = comp.getPreferredSize().width;
	
	        for (int row = 0; row < table.getRowCount(); row++) {
	            renderer = table.getCellRenderer(row, column);
	            comp = renderer.getTableCellRendererComponent(table, table.getValueAt(row, column), false, false, row, column);
	            width = Math.max(width, comp.getPreferredSize().width);
	        }
	
	        // Adds 2 pixels on each side. Example: a 90-pixel header and a widest cell of 150 give
	        // 154.
	        width += 2 * 2;
	
	        col.setPreferredWidth(width);
	        // Both the preferred and the current width are set, so the new width takes effect
	        // without waiting for a layout pass.
	        col.setWidth(width);
		}
    }
  }
