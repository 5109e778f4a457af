/*
 * Shows an activity report for a list of tree nodes as a modal dialog and exports it as a text
 * file or a one-page PDF snapshot. The dialog has a summary header, a details area and table built
 * from the node list, and a button bar. The constructor calls showNode for the first node, and
 * showNode calls buildLayout. buildLayout asks the subclass to selectNode before building the
 * summary from trialInfo and asking the subclass for buildDetailsPanel. Later views come from
 * rebuildContent, which clears mainPanel but keeps the table's scroll panel so createInfoPanel can
 * reuse the existing sessionTable. The sessions list is sorted in place when the table is first
 * built, and rebuildContent and the export code index it by table row.
 */
package com.elvazo.gui.reports;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.BusyCursor;
import com.elvazo.consensys.common.RowComparator;
import com.elvazo.consensys.common.RowSortOrder;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.HighlightedRowRenderer;
import com.elvazo.gui.SortHeaderRenderer;
import com.elvazo.guiComponents.StringTableModel;
import com.elvazo.treeTable.general.NodeType;
import com.elvazo.treeTable.general.TreeNode;
import com.elvazo.utilShimmerSoftware.ImageResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

import org.apache.pdfbox.exceptions.COSVisitorException;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.xobject.PDPixelMap;

/**
 * Subclasses supply selectNode, buildPanel, buildDetailsPanel and writeContent; this class calls
 * them while building the layout and during text export.
 */
public abstract class ActivityReportDialog extends JDialog {
	
	private static ImageIcon loadingIcon = new ImageIcon(ActivityReportDialog.class.getResource("/loading.gif"));
	
	/**
	 * Order matters: createButtonBar puts glue after the first name only, so CLOSE sits at the
	 * left edge and EXPORT is pushed to the right.
	 */
	private static final String[] buttonNames = {"CLOSE", "EXPORT"};
	/**
	 * Three columns; createInfoPanel sets preferred widths for indexes 0 to 2 and fills each row
	 * with these three values in this order.
	 */
	private static final String[] columnNames = {"Start Date", "Session", "Name"};
	
	/**
	 * Directory the export path is built from; showExportDialog reads this field, not the text of
	 * its directory field.
	 */
	String defaultExportDir = System.getProperty("user.home") + AppConstants.FILE_SEPARATOR + "Desktop";
	/**
	 * Replaced with the full file path before each export; exportDat and the success message read
	 * it after that.
	 */
	String exportFilePath = System.getProperty("user.home") + AppConstants.FILE_SEPARATOR + "Desktop";
	
	/**
	 * createDetailsSection shows these texts in the pane under the Trial Details and Session
	 * Details sections.
	 */
	public String trialDetailsText, sessionDetailsText;
	
	/**
	 * Held as a zero-based column index, the SortKey constant minus one; createInfoPanel compares
	 * it the same way when picking the comparator column.
	 */
	private int sortKey = SortKey.SESSION - 1;
	private boolean sortAscending = true;

	private Font largeFont  = new Font ("Calibri", Font.BOLD, 22);
	private Font mediumFont = new Font ("Calibri", Font.PLAIN, 16);
	public Font boldFont    = new Font ("Calibri", Font.BOLD, 14);
	public Font plainFont   = new Font ("Calibri", Font.PLAIN, 14);

	private JPanel mainPanel, buttonPanel, scrollPanel;
	private JLabel loadingLabel;
	
	public Color textColor   = Color.gray;
	public Color borderColor = Color.lightGray;
	private Color backgroundColor = Color.white;
	
	private Icon logoIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/shimmerGQ.png")).getImage().
			getScaledInstance(36, 50, Image.SCALE_SMOOTH));
	
	private Icon sessionIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/trial_grey.png")).getImage().
			getScaledInstance(50, 50, Image.SCALE_SMOOTH));
	
	/**
	 * Insertion-ordered maps of InfoEntry values, so labels appear in the order entries were put:
	 * trialInfo feeds the summary header, trialEntries the Trial Details section and
	 * sessionEntries the Session Details section.
	 */
	public LinkedHashMap trialInfo = new LinkedHashMap();
	public LinkedHashMap trialEntries = new LinkedHashMap();
	public LinkedHashMap sessionEntries = new LinkedHashMap();
	
	/**
	 * List of TreeNode; after the first table build it is in table order, so row i of sessionTable
	 * is sessions.get(i).
	 */
	public List sessions;
	public TreeNode selectedNode;
	
	private static Dimension dialogSize = new Dimension(1200, 800);

	public JTable sessionTable;
	
	/**
	 * Row selected when the table is first filled; the all-sessions PDF export also reads it to
	 * choose the display flag.
	 */
	int selectedRow = 0;
	
	private String columnSeparator = "\t";
	/**
	 * Opened in append mode by exportDat and passed to writeContent.
	 */
	private BufferedWriter writer;
	
	/**
	 * The radio button for this format starts selected in the export dialog, and the chosen branch
	 * in showExportDialog depends on it.
	 */
	FileFormat exportFormat = FileFormat.DAT;
	
	/**
	 * sessions must hold at least one node, since the first one is read at once; an empty list
	 * throws here.
	 */
	public ActivityReportDialog(List sessions) {
		this.sessions = sessions;
		loadingLabel = new JLabel("  Loading..", loadingIcon, JLabel.CENTER);
		loadingLabel.setForeground(Color.white);
		loadingLabel.setFont(new Font("Calibri", Font.PLAIN, 25));
		loadingLabel.setIconTextGap(25);
		loadingLabel.setHorizontalTextPosition(JLabel.CENTER);
		loadingLabel.setVerticalTextPosition(JLabel.BOTTOM);
		// The first node is shown in single-session mode, with display true when that node is not
		// a session.
		showNode((TreeNode) sessions.get(0), false, !((TreeNode) sessions.get(0)).isSession());		
	}
	
	public abstract void selectNode(TreeNode node);
	
	public abstract JPanel buildPanel(String buttonText, JPanel infoPanel);
	
	public abstract JPanel buildDetailsPanel(boolean allSessions, boolean display);
	
	public abstract void writeContent(BufferedWriter writer, boolean allSessions);
	
	/**
	 * Rebuilds the whole view for the row selected in the table. A table with no selection returns
	 * -1, which makes sessions.get throw.
	 */
	final void rebuildContent(boolean allSessions, boolean display) {
		JComponent comp;
		//remember the scroll panel before clearing
		if ((comp = AppUtils.findComponentByName(mainPanel, "Panel with scroll")) != null && comp instanceof JPanel) {
			JPanel panel = (JPanel) comp;
			if (panel.getName() != null && panel.getName().equals("Panel with scroll")) {
				this.scrollPanel = panel;
			}
		}
		// Everything, including the saved scroll panel, is detached here; the saved reference lets
		// createInfoPanel put the same table back.
		mainPanel.removeAll();
		//rebuild content for all sessions or selected session
		showNode((TreeNode) sessions.get(sessionTable.getSelectedRow()), allSessions, display);
	}
	
	/**
	 * Stores the node, rebuilds mainPanel and configures the dialog frame; it does not make the
	 * dialog visible.
	 */
	private void showNode(TreeNode node, boolean allSessions, boolean display) {
		this.selectedNode = node;
		buildLayout(allSessions, display);
		this.setIconImage(AppConstants.APP_ICON);
		this.setSize(dialogSize);
		this.setBackground(backgroundColor);
		this.setLayout(new BorderLayout());
		this.add(mainPanel, BorderLayout.CENTER);
		// Application-modal, so while visible it blocks input to the application's other windows.
		super.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		this.setLocationRelativeTo(null);
		this.getContentPane().setBackground(backgroundColor);
		this.revalidate();
		this.repaint();
	}
	
	/**
	 * mainPanel is created once and then refilled on each call.
	 */
	private void buildLayout(boolean allSessions, boolean display) {
		if (mainPanel == null) {
			mainPanel = new JPanel(new BorderLayout(0, 20));
			mainPanel.setBackground(null);
			mainPanel.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createMatteBorder(0, 0, 0, 0, borderColor),
					BorderFactory.createEmptyBorder(20, 20, 20, 20)));		
		}
		// selectNode runs before any panel is built, so any changes it makes to the maps and texts
		// show in the summary and details built next.
		selectNode(selectedNode);
		mainPanel.add(createSummaryPanel(this.trialInfo), BorderLayout.NORTH);
		mainPanel.add(buildDetailsPanel(allSessions, display), BorderLayout.CENTER);
		// A new button bar is made on every build, so renderPage removes the one currently shown.
		buttonPanel = createButtonBar();
		// The all-sessions view leaves the button bar out, so it does not show in the captured PDF
		// image.
		if (!allSessions) {
			mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		}
		if (sessionTable != null) {
			sessionTable.requestFocus();
		}
		mainPanel.revalidate();
		mainPanel.repaint();
	}

	/**
	 * Logo on the left, a horizontal glue, then a fixed 220 by 60 column with one HTML label per
	 * trialInfo entry: the label in bold, the value in a 12px span.
	 */
	private JPanel createSummaryPanel(LinkedHashMap trialInfo) {	
		
		JLabel shimmerLabel = new JLabel(new ImageIcon(AppConstants.LOGO_IMAGE.getScaledInstance(170, 60, Image.SCALE_SMOOTH)), JLabel.LEFT);
		
		JPanel shimmerPanel = new JPanel();
		shimmerPanel.setLayout(new BoxLayout(shimmerPanel, BoxLayout.Y_AXIS));
		shimmerPanel.setBackground(null);
		shimmerPanel.setPreferredSize(new Dimension(220, 60));
		shimmerPanel.setMinimumSize(new Dimension(220, 60));
		shimmerPanel.setMaximumSize(new Dimension(220, 60));
		
						
		for (Iterator myiter = trialInfo.values().iterator(); myiter.hasNext(); ) {
			InfoEntry ie = (InfoEntry) myiter.next();
			
			String entry = "<html><b>" + ie.getLabel() + "</b>" 
					+ "<span style=\"font-family:Calibri;font-size:12px;\">" + ie.getValue() + "</span></html>";
			
			JLabel infoLabel = new JLabel(entry);		
			infoLabel.setForeground(textColor);
			infoLabel.setFont(new Font("Calibri", Font.PLAIN, 16));
			shimmerPanel.add(infoLabel);
			
			shimmerPanel.add(Box.createRigidArea(new Dimension(0,0)));
			
		}
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
		topPanel.setBackground(null);
		topPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));				
		topPanel.add(shimmerLabel);
		topPanel.add(Box.createHorizontalGlue());
		topPanel.add(shimmerPanel);
		
		return topPanel;
	}
	
	/**
	 * Helper for subclasses: gray bold 14pt label.
	 */
	public final JLabel createTitleLabel(String text) {
		JLabel label = new JLabel(text);
		label.setForeground(textColor);
		label.setFont(new Font("Calibri", Font.BOLD, 14));		
		return label;
	}
		
	/**
	 * Builds the details column and, for the per-session view, the session table above it. The
	 * Trial Details section is added only when there is a single node or in the all-sessions view.
	 * The table is built on the first call only; later calls reuse the saved scroll panel or wrap
	 * the existing table in a new one.
	 */
	public final JPanel createInfoPanel(boolean allSessions) {
		
		JPanel entriesPanel = new JPanel();
		entriesPanel.setLayout(new BoxLayout(entriesPanel, BoxLayout.Y_AXIS));
		entriesPanel.setBackground(null);
		
		if (sessions.size() == 1 || allSessions) {
			entriesPanel.add(createDetailsSection("Trial Details", logoIcon, trialEntries));
			entriesPanel.add(Box.createRigidArea(new Dimension(0, 20)));			
		}
		entriesPanel.add(createDetailsSection("Session Details", sessionIcon, sessionEntries));

		entriesPanel.setBorder(BorderFactory.createEmptyBorder(10, 15, 15, 15));		
		
		JPanel topPanel = new JPanel(new BorderLayout(0, 20));
		topPanel.setBackground(null);
		
		JPanel scrollPanel = null;
		
		if (sessionTable == null) {
			StringTableModel tableModel = new ReadOnlyTableModel(this);
			tableModel.setColumnNames(columnNames);
			tableModel.setSpacing(sortKey, sortAscending);
			sessionTable = new JTable(tableModel);
			sessionTable.setName("Activity Sessions Table");
			sessionTable.getTableHeader().setBorder(null);			
			sessionTable.getTableHeader().setBackground(AppConstants.HEADER_COLOR);
			sessionTable.getTableHeader().setForeground(textColor);
			sessionTable.getTableHeader().setFont(new Font("Calibri", Font.BOLD, 13));
			sessionTable.getTableHeader().setPreferredSize(new Dimension(20, 30));
			sessionTable.getTableHeader().setReorderingAllowed(false);
			sessionTable.getTableHeader().setDefaultRenderer(new SortHeaderRenderer());
			sessionTable.getTableHeader().addMouseListener(AppUtils.createHandCursorListener());
			
			sessionTable.setDefaultRenderer(Object.class, new HighlightedRowRenderer());		
			sessionTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			sessionTable.setFillsViewportHeight(true);
			sessionTable.setRowHeight(28);
			sessionTable.setShowGrid(false);
			sessionTable.setIntercellSpacing(new Dimension(0, 0));
			sessionTable.setBackground(Color.white);
			sessionTable.setForeground(textColor);
			sessionTable.getColumnModel().getColumn(0).setPreferredWidth(120);
			sessionTable.getColumnModel().getColumn(1).setPreferredWidth(40);
			sessionTable.getColumnModel().getColumn(2).setPreferredWidth(75);
			
			sessionTable.getSelectionModel().addListSelectionListener(new ReportSelectionListener(this));
			
			// Picks the comparator column from sortKey; a value that matches none of the three
			// leaves the comparator unchanged.
			RowComparator rc = new RowComparator();
			if (sortKey == (SortKey.START_DATE - 1)) {
				rc.setSortColumn(RowSortOrder.START_DATE);
			} else if (sortKey == (SortKey.SESSION - 1)) {
				rc.setSortColumn(RowSortOrder.SESSION);
			} else if (sortKey == (SortKey.NAME - 1)) {
				rc.setSortColumn(RowSortOrder.NAME);
			}		
			if (sortAscending) {
				// Sorting in place reorders the shared list so that table rows and sessions
				// indexes line up.
				Collections.sort(sessions, rc);
			} else {
				Collections.sort(sessions, Collections.reverseOrder(rc));
			}
			
			int size = sessions.size();
			Object[][] outArray = new Object[size][columnNames.length];
			int i = 0;
			for (Iterator it = sessions.iterator(); it.hasNext(); i++) {
				TreeNode node = (TreeNode) it.next();
				// DEVICE nodes fill a row with their own time, session id and name. Any other node
				// type becomes a Summary row showing the smallest device time text and the session
				// range, e.g. device ids 3, 12, 7 give "3 - 12".
				if (node.nodeType == NodeType.DEVICE) {					
					outArray[i][0] = node.timeText;
					outArray[i][1] = node.sessionId;
					outArray[i][2] = node.name;					
				} else {
					outArray[i][0] = getFirstDeviceName();
					outArray[i][1] = getSessionRange();
					outArray[i][2] = "Summary";		
				}
			}
			tableModel.setRows(outArray);
			tableModel.fireTableDataChanged();
			// The selection listener is already attached, so this selection also notifies it.
			// selectedRow must be below the row count.
			sessionTable.setRowSelectionInterval(selectedRow, selectedRow);
			
			JScrollPane sessionPane = new JScrollPane(sessionTable);
			sessionPane.getViewport().setBackground(null);
			sessionPane.setBorder(BorderFactory.createEmptyBorder());
			sessionPane.setPreferredSize(new Dimension(350, 100));
			sessionPane.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createLineBorder(borderColor, 1),
					BorderFactory.createEmptyBorder(0, 0, 0, 0)));			
			
			scrollPanel = new JPanel(new BorderLayout(0, 5));
			scrollPanel.setName("Panel with scroll");
			scrollPanel.setBackground(null);
			scrollPanel.add(sessionPane, BorderLayout.CENTER);
			
		} else if (this.scrollPanel != null) {
			scrollPanel = this.scrollPanel;
		} else if (this.scrollPanel == null) {
			JScrollPane sessionPane = new JScrollPane(sessionTable);
			sessionPane.getViewport().setBackground(null);
			sessionPane.setBorder(BorderFactory.createEmptyBorder());
			sessionPane.setPreferredSize(new Dimension(350, 100));
			sessionPane.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createLineBorder(borderColor, 1),
					BorderFactory.createEmptyBorder(0, 0, 0, 0)));			
			
			scrollPanel = new JPanel(new BorderLayout(0, 5));
			scrollPanel.setName("Panel with scroll");
			scrollPanel.setBackground(null);
			scrollPanel.add(sessionPane, BorderLayout.CENTER);			
		}
		topPanel.add(scrollPanel, BorderLayout.CENTER);				
		topPanel.add(buildPanel("Report Details", entriesPanel), BorderLayout.SOUTH);
		
		// With a single node or in the all-sessions view only the wrapped details are returned,
		// without the table. Otherwise the details get a 370 by 250 preferred size and sit below
		// the table.
		if (sessions.size() == 1 || allSessions) {
			return buildPanel("Report Details", entriesPanel);
		} else {
			entriesPanel.setPreferredSize(new Dimension(370, 250));
		}
		return topPanel;
	}

	/**
	 * Returns a panel whose top row is the icon and the entry list and whose center is a read-only
	 * text pane holding the section's details text.
	 */
	private JPanel createDetailsSection(String title, Icon icon, LinkedHashMap entries) {
		
		JLabel iconLabel = new JLabel();
		iconLabel.setIcon(icon);
		iconLabel.setPreferredSize(new Dimension(55, 55));
		
		JTextPane textPane = new JTextPane();
		textPane.setForeground(Color.gray);
		textPane.setFocusable(false);
		textPane.setBorder(BorderFactory.createCompoundBorder(
										BorderFactory.createLineBorder(borderColor, 1),
										BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		textPane.setEditable(false);
		textPane.setPreferredSize(new Dimension(350, 100));
		
		// The text is chosen by the exact title: "Trial Details" gets trialDetailsText, any other
		// title gets sessionDetailsText.
		if (title.equals("Trial Details")) {
			textPane.setText(this.trialDetailsText);
		} else {
			textPane.setText(this.sessionDetailsText);
		}
		
		JLabel label = new JLabel("Trial and Session Details");
		label.setOpaque(true);
		label.setBackground(AppConstants.HEADER_COLOR);
		label.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createMatteBorder(1, 1, 0, 1, borderColor),
				new MatteBorder(7, 7, 7, 7, AppConstants.HEADER_COLOR)));
		label.setForeground(this.textColor);
		label.setFont(new Font("Calibri", Font.BOLD, 14));		

		JPanel messagePanel = new JPanel(new BorderLayout());
		messagePanel.setBackground(null);
		messagePanel.add(label, BorderLayout.NORTH);
		messagePanel.add(textPane, BorderLayout.CENTER);		
		
		JPanel entryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		entryPanel.setBackground(null);
		entryPanel.add(iconLabel);
		entryPanel.add(createEntryList(title, entries));
		
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
		topPanel.setLayout(new BorderLayout());
		topPanel.setBackground(null);		
		topPanel.add(entryPanel, BorderLayout.NORTH);
		topPanel.add(textPane, BorderLayout.CENTER);					
		
		JLabel titleLabel = new JLabel(title.toUpperCase());
		titleLabel.setForeground(this.textColor);
		titleLabel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createMatteBorder(0, 0, 1, 0, Color.lightGray),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		JPanel sectionPanel = new JPanel(new BorderLayout());
		sectionPanel.setBackground(null);		
		sectionPanel.add(topPanel, BorderLayout.CENTER);		

		return sectionPanel;
	}

	/**
	 * One row per map entry in insertion order: a bold key label and the entry's own value label.
	 */
	private JPanel createEntryList(String title, LinkedHashMap entries) {

		JPanel entryPanel = new JPanel();
		entryPanel.setLayout(new BoxLayout(entryPanel, BoxLayout.Y_AXIS));
		entryPanel.setBorder(new EmptyBorder(10, 0, 10, 20));
		entryPanel.setBackground(null);

		for (Iterator it = entries.keySet().iterator(); it.hasNext();) {
			
			InfoEntry ie = (InfoEntry) entries.get((String) it.next());
			
			JLabel keyLabel = new JLabel(ie.getLabel(), JLabel.LEFT);
			keyLabel.setFont(boldFont);
			keyLabel.setForeground(textColor);
			
			// In Session Details the key labels get fixed widths, 130 for labels containing
			// "Duration" and 70 for others, so values line up; Trial Details keys size to their
			// text.
			if (title.equals("Session Details")) {
				if (ie.getLabel().contains("Duration")) {
					keyLabel.setPreferredSize(new Dimension(130, 15));
				} else {
					keyLabel.setPreferredSize(new Dimension(70, 15));
				}				
			}		
			
			// The value label belongs to the InfoEntry, so its text, font and color are set again
			// on every build.
			JLabel valLabel = ie.getValueLabel();
			valLabel.setText(ie.getValue());	
			valLabel.setHorizontalTextPosition(SwingConstants.LEFT);
			valLabel.setFont(new Font("Calibri", Font.PLAIN, 13));
			valLabel.setForeground(textColor);
			
			JPanel infoPanel = new JPanel();
			infoPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
			infoPanel.setBackground(null);
			infoPanel.add(keyLabel);
			infoPanel.add(valLabel);
			entryPanel.add(infoPanel);
		}			

		return entryPanel;

	}
	
	/**
	 * Collects the time text of DEVICE nodes, sorts it in string order and returns the first. With
	 * no DEVICE node, get(0) throws.
	 */
	public final String getFirstDeviceName() {
		List deviceList = new ArrayList();
		for (Iterator it = sessions.iterator(); it.hasNext(); ) {
			TreeNode node = (TreeNode) it.next();
			if (node.nodeType == NodeType.DEVICE) {					
				deviceList.add(node.timeText);
			}
		}
		Collections.sort(deviceList);
		return (String) deviceList.get(0);
	}
	
	/**
	 * Sorts DEVICE session ids as Integers, so the order is numeric: 3, 12, 7 become "3 - 12", not
	 * "12 - 7". With one device it gives "n - n"; with none, get(0) throws.
	 */
	public final String getSessionRange() {		
		List sessionList = new ArrayList();
		for (Iterator it = sessions.iterator(); it.hasNext(); ) {
			TreeNode node = (TreeNode) it.next();
			if (node.nodeType == NodeType.DEVICE) {					
				sessionList.add(Integer.valueOf(node.sessionId));
			}
		}
		Collections.sort(sessionList);
						
		StringBuilder sb = new StringBuilder();
		sb.append(sessionList.get(0));
		sb.append(" - ");
		sb.append(sessionList.get(sessionList.size()-1));
		return sb.toString();			
	}
	
	/**
	 * Sums DEVICE durations as milliseconds and splits the total into unpadded fields, e.g.
	 * 3,725,000 gives "1:2:5". Hours are not wrapped at 24.
	 */
	public final String getTotalDuration() {
		double duration = 0;
		for (Iterator it = sessions.iterator(); it.hasNext(); ) {
			TreeNode node = (TreeNode) it.next();
			if (node.nodeType == NodeType.DEVICE) {					
				duration += node.duration;
			}
		}
	    // The cast truncates any fraction of a millisecond.
	    long millis = (long)duration;		
		
		int hr = (int) (millis / (1000 * 60 * 60));
		int min = (int) (millis / (1000 * 60) % 60);
		int sec = (int) (millis / 1000 % 60);
		return String.valueOf(hr) + ":" + String.valueOf(min) + ":" + String.valueOf(sec);
	}	
	
	private JPanel createButtonBar() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.setBackground(null);
		buttonPanel.setPreferredSize(new Dimension(100, 45));
		for (int i = 0; i < buttonNames.length; i++) {
			String name = buttonNames[i];
			JButton button = new JButton(name);
			button.setBackground(backgroundColor);
			button.setMinimumSize(AppConstants.BUTTON_SIZE);
			button.setPreferredSize(AppConstants.BUTTON_SIZE);
			button.setMaximumSize(AppConstants.BUTTON_SIZE);
			button.setFocusPainted(false);
			button.addMouseListener(AppUtils.createHandCursorListener());
			button.addMouseListener(new ButtonListener(this, button));
			buttonPanel.add(button);
			// Glue after the first button only pushes every later button to the right edge.
			if (i == 0) {
				buttonPanel.add(Box.createHorizontalGlue());
			}			
		}
		return buttonPanel;
	}
	
	/**
	 * Writes the report as text through the subclass. The file is opened in append mode, so
	 * exporting twice to the same name appends to it. If opening fails, the stack trace is printed
	 * and no message is shown.
	 */
	private void exportDat(boolean allSessions) {
		File exportFile = DebugLogger.createFile(this.exportFilePath);
		try {
			this.writer = new BufferedWriter(new FileWriter(exportFile, true));
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return;
		}
		writeContent(this.writer, allSessions);
		try {
			if (this.writer != null) {
				this.writer.close();
				// The success message is shown only after close returns without an IOException.
				JOptionPane.showMessageDialog(null, "File succesfully exported!\n\n" + this.exportFilePath, "Info", JOptionPane.INFORMATION_MESSAGE);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}	
		
	}

	/**
	 * Builds and shows the export choice. If any node is a DATA_SOURCE, the user can export the
	 * current session or all sessions; otherwise a single Export option is given. The panel holds
	 * one radio button per FileFormat and a read-only directory field with a Browse button.
	 */
	void showExportDialog() {
		
		String currentSessionMessage  = "Export Current Session";
		String allSessionsMessage     = "Export All Sessions";
		
		String missingSessionMessage  = "Export";
		
		boolean multipleFiles = false;
		for (Iterator it = sessions.iterator(); it.hasNext(); ) {
			TreeNode node = (TreeNode) it.next();
			if (node.nodeType == NodeType.DATA_SOURCE) {
				multipleFiles = true;
				break;
			}
		}	
		
		String[] options = null;
		if (multipleFiles) {
			options = new String[] { currentSessionMessage, allSessionsMessage };
		} else {
			options = new String[] { missingSessionMessage };
		}
		
		
		JLabel directoryLabel = new JLabel("File directory: ");
		JTextField directoryTextField = new JTextField(this.defaultExportDir);
		directoryTextField.setBackground(Color.white);
		directoryTextField.setEditable(false);
		directoryTextField.setMinimumSize(new Dimension(350, 30));
		directoryTextField.setPreferredSize(new Dimension(350, 30));
		
		JButton directoryButton = new JButton("Browse..");
		directoryButton.setFocusPainted(false);
		directoryButton.setBackground(Color.white);
		directoryButton.setHorizontalAlignment(JButton.CENTER);
		directoryButton.setMaximumSize(new Dimension(100, 30));
		directoryButton.setPreferredSize(new Dimension(100, 30));
		directoryButton.addMouseListener(AppUtils.createHandCursorListener());
		directoryButton.addActionListener(new FolderChooserListener(this, directoryTextField));
		
		JPanel directoryPanel = new JPanel();
		directoryPanel.setLayout(new BoxLayout(directoryPanel, BoxLayout.X_AXIS));
		directoryPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		directoryPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 10));
		directoryPanel.setBackground(null);
		directoryPanel.add(directoryLabel);
		directoryPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		directoryPanel.add(directoryTextField);
		directoryPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		directoryPanel.add(directoryButton);
		
		// options
		JLabel optionsLabel = new JLabel("File format: ", JLabel.LEFT);
		JPanel optionPanel  = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		optionPanel.add(optionsLabel);
		
		// The ButtonGroup keeps one format selected at a time; each button hands this dialog to a
		// FileTypeListener.
		ButtonGroup buttonGroup = new ButtonGroup();
		for (FileFormat ff : FileFormat.values()) {
			JRadioButton radioButton = new JRadioButton(ff.toString());
			radioButton.setSelected(ff == this.exportFormat);
			radioButton.setFocusable(false);
			radioButton.addActionListener(new FileTypeListener(this));			
			buttonGroup.add(radioButton);
			optionPanel.add(radioButton);
		}
		
		JPanel messagePanel = new JPanel(new BorderLayout(0, 10));
		messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));
		messagePanel.add(Box.createRigidArea(new Dimension(0, 10)));
		messagePanel.add(optionPanel);
		messagePanel.add(Box.createRigidArea(new Dimension(0, 10)));
		messagePanel.add(directoryPanel);

		
		String title = "Export Activity Report";

		int n = JOptionPane.showOptionDialog(null, messagePanel, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, "Export All");
		// showOptionDialog returns the index of the pressed option, or -1 when the dialog is
		// closed, so a negative value means nothing is exported.
		if (n >= 0) {
			if (options[n].equals(currentSessionMessage) || options[n].equals(missingSessionMessage)) {
				
				// Path is directory, separator, file name and the format's extension, e.g. the
				// Desktop directory plus "10.15.30_Run_Session4" plus the extension.
				this.exportFilePath = this.defaultExportDir + AppConstants.FILE_SEPARATOR + 
						buildFileName(false) + this.exportFormat.getExtension();
				
				// Only DAT and PDF have export branches; any other format writes nothing.
				if (this.exportFormat == FileFormat.DAT) {
					exportDat(false);					
				} else if (this.exportFormat == FileFormat.PDF) {
					exportPdf(this.exportFilePath, false);
				}
			} else if (options[n].equals(allSessionsMessage)) {
				
				this.exportFilePath = this.defaultExportDir + AppConstants.FILE_SEPARATOR + 
						buildFileName(true) + this.exportFormat.getExtension();

								
				if (this.exportFormat == FileFormat.DAT) {
					exportDat(true);
				} else if (this.exportFormat == FileFormat.PDF) {
					// set selected row to the first one
					this.sessionTable.setRowSelectionInterval(0, 0);
					rebuildContent(true, !((TreeNode) sessions.get(this.selectedRow)).isSession());
					BusyCursor.start(this.getRootPane());
					exportPdf(this.exportFilePath, true);
				}
			}
		}	
	}

	/**
	 * Joins the node's time text, session name and id; in the all-sessions case it joins the
	 * smallest device time, session name and "Summary". Slashes become underscores and colons
	 * become dots, e.g. "10:15:30_Run_Session4" becomes "10.15.30_Run_Session4". With no selected
	 * node the name is "test".
	 */
	private String buildFileName(boolean allsessions) {
		String fileName = null;
		if (selectedNode != null) {
			if (allsessions) {
				fileName = getFirstDeviceName() + "_" + selectedNode.session.name + "_" + "Summary";
			} else {
				fileName = selectedNode.timeText + "_" + selectedNode.session.name + "_" + "Session" + selectedNode.sessionId;
			}
		} else {
			fileName = "test";
		}
		return fileName.replace("/", "_").replace(":", ".");
	}
			
	/**
	 * With createDelay, an ExportTask runs after 500 ms on the Timer's own thread, not the Swing
	 * event thread, and the timer is cancelled afterwards so its thread ends. Without it, the page
	 * is rendered, saved and the view rebuilt right away.
	 */
	private void exportPdf(String filePath, boolean createDelay) {
		
		PDDocument document = new PDDocument();
		if (createDelay) {
			// give the rebuilt layout time to render before it is captured
			final Timer timer = new Timer();
			final ExportTask exportTask = new ExportTask(this, document, filePath);
			timer.schedule(new TimerTask() {
				public void run() {
					try {
						exportTask.run();
					} finally {
						// Cancelling in finally stops the timer thread even when the task throws.
						timer.cancel();
					}
				}
			}, 500);			
		} else {
			PDPage page = renderPage(document);
			document.addPage(page);
			saveDocument(filePath, document);
			// Rebuilds the view of the selected row, which puts back the button bar that renderPage
			// removed.
			rebuildContent(false, !selectedNode.isSession());
		}
	}
	
	/**
	 * Captures mainPanel as a centered image on a 1200 by 800 page. The button bar is removed
	 * first so it does not appear in the image. The image takes the panel's current size, so a
	 * panel with zero width or height makes the BufferedImage constructor throw.
	 */
	PDPage renderPage(PDDocument document) {
		PDRectangle rect = new PDRectangle(1200, 800);
		PDPage page = new PDPage();
		page.setMediaBox(rect);
		
		mainPanel.remove(buttonPanel);
		mainPanel.revalidate();
		
		BufferedImage image = new BufferedImage(mainPanel.getWidth(), mainPanel.getHeight(), BufferedImage.TYPE_INT_RGB);
		mainPanel.paint(image.getGraphics());
		
		try {
			PDPixelMap pixelMap = new PDPixelMap(document, image);
			
			PDPageContentStream stream = new PDPageContentStream(document, page);
			stream.setFont(PDType1Font.HELVETICA_BOLD, 16);
			stream.setNonStrokingColor(Color.gray);
			// Centering offsets: a 1160 by 720 image gives x = (1200 - 1160) / 2 = 20 and y = (800
			// - 720) / 2 = 40; an image larger than the page gets negative offsets and is cropped.
			stream.drawImage(pixelMap, ((rect.getWidth() - pixelMap.getWidth()) / 2), (rect.getHeight() - pixelMap.getHeight()) / 2);
			stream.close();	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return page;
	}
	
	/**
	 * Saves the document to the given path and opens it with the desktop's default application.
	 * Failures are only printed.
	 */
	void saveDocument(String filePath, PDDocument document) {
		try {			
			File exportFile = DebugLogger.createFile(filePath);
			document.save(exportFile);
			Desktop.getDesktop().open(exportFile);	
		} catch (COSVisitorException | IOException e) {
			e.printStackTrace();
		} finally {
			// The document is closed once saving finishes, so it cannot be reused for another
			// export.
			try {
				document.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			// The busy cursor is cleared whether or not saving and opening succeed.
			clearBusyCursor();
		}
	}
	
	private void clearBusyCursor() {
		BusyCursor.stop(this.getRootPane());
	}
}
