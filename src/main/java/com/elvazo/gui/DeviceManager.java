package com.elvazo.gui;

import com.elvazo.consensys.common.AlgorithmCatalog;
import com.elvazo.consensys.common.RowComparator;
import com.elvazo.consensys.common.RowSortOrder;
import com.elvazo.database.DatabaseManager;
import com.elvazo.gui.selectiontree.SelectionTreePanel;
import com.elvazo.treeTable.common.TreeTable;
import com.elvazo.treeTable.common.TreeTableMode;
import com.elvazo.treeTable.common.TreeTableModel;
import com.elvazo.treeTable.general.DeviceTreeTableModel;
import com.elvazo.treeTable.general.NodeType;
import com.elvazo.treeTable.general.TreeNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.io.File;
import java.io.PrintStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SortOrder;
import javax.swing.tree.TreePath;

/**
 * The TRIALS tab of the Manage Data card: every trial of the workspace with its data sources,
 * sessions, devices and channels, and on each row its SYNC, CONFIG, PLAY and REPORTS buttons
 * ({@link TreeTableMouseListener}); a column header sorts the trials
 * ({@link ColumnSortMouseListener}), EXPAND ALL / COLLAPSE ALL open and close the rows,
 * REFRESH reads the trials again and PROCESS opens the processing dialog on the sessions ticked
 * (the table keeps the ticks within one trial).
 */
public class DeviceManager extends SelectionTreePanel {

	private static final long serialVersionUID = 1L;

	final MainWindow mainWindow;
	final PrintStream console = System.out;
	TreeTable table;
	TreeTableModel tableModel;
	/** The column the trials are sorted by, the clicks on it and their order. */
	int sortColumn = 0;
	int sortClicks = 0;
	SortOrder sortOrder = SortOrder.ASCENDING;
	boolean keepExpanded = true;
	/** The trial selected before the last refresh, selected again by a click on no row. */
	TreeNode pendingNode;
	boolean hasPendingNode = false;
	private final JLabel statusLabel = new JLabel("No Trial Selected");
	private final JScrollPane scrollPane = new JScrollPane();
	/** The first card of the processing dialog, for the sessions last sent to it. */
	private ProcessSelectPanel processSelect;

	DeviceManager(MainWindow mainWindow) {
		super(mainWindow);
		this.mainWindow = mainWindow;
		setLayout(new BorderLayout());
		setBackground(Color.white);
		setToolTipText("Right click the name of a trial or session for its directory and event markers");
		JPanel tools = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
		tools.setOpaque(false);
		for (String name : new String[] { "EXPAND ALL", "COLLAPSE ALL" }) {
			JButton button = new JButton(name);
			button.setName(name);
			button.addActionListener(new ExpandCollapseListener(this));
			tools.add(button);
		}
		JButton refresh = new JButton("REFRESH");
		refresh.addActionListener(new TrialPanelActionListener(this));
		tools.add(refresh);
		JButton process = new JButton("PROCESS");
		process.addActionListener(event -> processSelected());
		tools.add(process);
		tools.add(statusLabel);
		add(tools, BorderLayout.NORTH);
		scrollPane.getViewport().setBackground(Color.white);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		add(scrollPane, BorderLayout.CENTER);
		refresh();
	}

	/** Every trial is listed. */
	@Override
	public List filterSessions(List sessions) {
		return sessions;
	}

	/** @return the trials listed, by name */
	final TreeMap getManagedTrials() {
		return trialSelection.getTrials();
	}

	final void setStatus(String status) {
		statusLabel.setText(status);
	}

	/** Reads the trials of the workspace again and rebuilds the table, in the order chosen. */
	public final void refresh() {
		TreePath selected = table == null ? null : table.tree.getSelectionPath();
		if (selected != null && selected.getPathCount() > 1) {
			pendingNode = (TreeNode) selected.getPathComponent(1);
			hasPendingNode = true;
		}
		DatabaseManager.getInstance().reloadTrialMap();
		trialSelection.setTrials(new TreeMap(DatabaseManager.getInstance().getTrialMap()));
		sortRows(sortOrder == SortOrder.ASCENDING);
	}

	/**
	 * Rebuilds the table with the trials ordered by the sort column (name or time; other columns
	 * keep the order of the trials' names), ascending or descending.
	 */
	final void sortRows(boolean ascending) {
		TreeNode root = buildTrialTree(TreeTableMode.PROCESS, getManagedTrials());
		RowComparator comparator = new RowComparator();
		comparator.setSortColumn(sortColumn == 0 ? RowSortOrder.NAME : sortColumn == 3 ? RowSortOrder.START_DATE : RowSortOrder.DEFAULT);
		Collections.sort(root.getChildren(), comparator);
		if (!ascending) {
			Collections.reverse(root.getChildren());
		}
		table = treeTable = new TreeTable(new DeviceTreeTableModel(root), TreeTableMode.PROCESS);
		table.setName("Trials TreeTable");
		table.setColumnWidths(DeviceTreeTableModel.getColumnWidths());
		table.addMouseListener(new TreeTableMouseListener(this));
		table.getTableHeader().addMouseListener(new ColumnSortMouseListener(this));
		tableModel = (TreeTableModel) table.getModel();
		if (keepExpanded) {
			table.expandDefaultRows();
		}
		scrollPane.setViewportView(table);
		refreshTable();
	}

	/** Rebuilds the table in the order chosen, from the trials read last. */
	final void resetRows(boolean ascending) {
		sortRows(ascending);
	}

	final void refreshTable() {
		table.revalidate();
		table.repaint();
	}

	/**
	 * Opens the processing dialog on its first card, where the kind of processing of the ticked
	 * sessions is chosen.
	 */
	final void processSelected() {
		HashMap selection = applySelection(getManagedTrials());
		if (selection.isEmpty()) {
			JOptionPane.showMessageDialog(this, "No session is ticked!\n\nTick the sessions of a trial to process.", "Process Data", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		if (processSelect != null) {
			processSelect.getParent().remove(processSelect);
		}
		processSelect = new ProcessSelectPanel(mainWindow, (String) selection.keySet().iterator().next(), selection, new AlgorithmCatalog());
		mainWindow.processDataDialog.addCard(processSelect, "ProcessData Select Card");
		mainWindow.processDataDialog.showPanel("Process Data Select Panel");
		mainWindow.processDataDialog.showCard("ProcessData Select Card");
		mainWindow.processDataDialog.setVisible(true);
	}

	/** Selects the row of the trial with the given database name. */
	final void selectDatabase(String databaseName) {
		for (int row = 0; row < table.tree.getRowCount(); row++) {
			TreeNode node = (TreeNode) table.tree.getPathForRow(row).getLastPathComponent();
			if (node.nodeType == NodeType.TRIAL && databaseName.equals(node.databaseName)) {
				table.tree.setSelectionRow(row);
				return;
			}
		}
	}

	/** Opens the folder of the trial's database in the system's file browser. */
	final void openDirectory(String databaseName) {
		File folder = new File(DatabaseManager.getInstance().getDatabasePath(databaseName));
		try {
			Desktop.getDesktop().open(folder);
		} catch (Exception e) {
			debugLogger.logException(e);
			setStatus("Can't open " + folder);
		}
	}
}
