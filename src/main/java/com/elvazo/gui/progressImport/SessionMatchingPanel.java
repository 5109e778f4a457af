package com.elvazo.gui.progressImport;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.DeviceSessionInfo;
import com.elvazo.consensys.common.TrialGroup;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.database.DatabaseManager;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.DataFileInfo;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.CardDialog;
import com.elvazo.gui.MainWindow;
import com.elvazo.gui.OptionItem;
import com.elvazo.gui.ProcessStage;
import com.elvazo.managers.dataImportManager.DataImportManager;
import com.elvazo.managers.serial.AbstractDockThread;
import com.elvazo.managers.serial.DockManager;
import com.elvazo.treeTable.common.TreeTable;
import com.elvazo.treeTable.common.TreeTableMode;
import com.elvazo.treeTable.common.TreeTableModel;
import com.elvazo.treeTable.general.NodeLevels;
import com.elvazo.treeTable.general.TrialNode;
import com.elvazo.treeTable.general.TrialTreeTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.tree.TreePath;

/**
 * The session matching card of the SD import. On the left it lists, per trial, the device
 * sessions found on the cards that are not yet placed; on the right, per trial, what will be done
 * with the placed ones: imported together as a new session of the trial's database ("New
 * Session:"), imported into a session the database already holds ("Existing Session:"), or deleted
 * from the cards without importing ("Delete Only:"). The buttons between them suggest the next
 * sessions that were recorded together (devices whose sessions start, or last, about the same), and
 * place or unplace the sessions selected. NEXT imports and deletes as placed.
 */
public final class SessionMatchingPanel extends ImportPanelBase {

	/** The trials found by the last scan, handed over for matching. */
	public static List trialGroups = new ArrayList();

	private static List allSessions = new ArrayList();
	private static List sessionsToImport = new ArrayList();
	private static List sessionsToDelete = new ArrayList();

	private static final String NEXT_SUGGESTION = "Next Suggestion";
	private static final String ADD_SESSION = "Add session";
	private static final String ONE_PER_SESSION = "One row per session (Acme Lab)";
	private static final String IMPORT_EXISTING = "Import to Existing Session";
	private static final String UNDO = "Undo";
	private static final String DELETE_ONLY = "Delete without importing";
	private static final String[] buttonLabels = {"CLOSE", "NEXT"};

	/** True when sessions are imported into sessions the databases already hold. */
	boolean importExisting = false;
	/** True once the user confirmed NEXT. */
	boolean proceedRequested = false;

	TreeTable sessionTreeTable;
	TreeTable importTreeTable;
	TreeTableModel sessionTableModel;
	TreeTableModel importTableModel;
	int sessionSortColumn = 0;
	int importSortColumn = 0;
	int sessionSortClicks = 2;
	int importSortClicks = 2;
	SortOrder sessionSortOrder = SortOrder.ASCENDING;
	SortOrder importSortOrder = SortOrder.ASCENDING;
	boolean sessionSortAscending = true;
	boolean importSortAscending = true;

	private final boolean suggestions;
	private boolean allowDelete = true;
	private final List trials = new ArrayList();
	private final List plans = new ArrayList();
	private final Map nodeData = new IdentityHashMap();
	private final ImportSelection selection = new ImportSelection(this);
	private final Map buttons = new LinkedHashMap();
	private List files = new ArrayList();
	private int suggestionTrial = 0;
	private JPanel sessionPanel;
	private JPanel importPanelView;
	private JCheckBox synchroniseBox;

	/** What is done with a group of placed sessions. */
	enum PlanKind {
		NEW(TrialNode.newSessionPrefix), EXISTING(TrialNode.existingSessionPrefix), DELETE(TrialNode.deleteOnlyPrefix);

		final String prefix;

		PlanKind(String prefix) {
			this.prefix = prefix;
		}
	}

	/** A group of placed sessions of one trial: imported as one session, or deleted. */
	static final class Plan {
		final TrialGroup trial;
		final PlanKind kind;
		final int number;
		final boolean deleteAfterImport;
		final List members = new ArrayList();

		Plan(TrialGroup trial, PlanKind kind, int number, boolean deleteAfterImport) {
			this.trial = trial;
			this.kind = kind;
			this.number = number;
			this.deleteAfterImport = deleteAfterImport;
		}
	}

	/**
	 * @param cardName the card's name in the dialog
	 * @param controller the main window
	 * @param dialog the import dialog
	 * @param suggestions whether sessions recorded together are suggested
	 */
	public SessionMatchingPanel(String cardName, MainWindow controller, CardDialog dialog, boolean suggestions) {
		super(cardName, controller, dialog, ProcessStage.IMPORT, new TreeMap());
		this.suggestions = suggestions;
		primaryTitle.setText(suggestions ? "Match Sessions" : "Add Sessions");
		secondaryTitle.setText("Select sessions on the left, then choose what to do with them");
		setToolTipText("Sessions found on the SD cards that are not yet placed");
		progressBar.setVisible(false);
		buildView();
	}

	@Override
	public void populateButtons() {
		for (int i = 0; i < buttonLabels.length; i++) {
			JButton button = new JButton(buttonLabels[i]);
			button.setName(buttonLabels[i]);
			button.setFocusPainted(false);
			button.setBackground(Color.white);
			button.setHorizontalAlignment(SwingConstants.CENTER);
			button.setMaximumSize(AppConstants.BUTTON_SIZE);
			button.setPreferredSize(AppConstants.BUTTON_SIZE);
			button.addMouseListener(AppUtils.createHandCursorListener());
			button.addActionListener(new DialogButtonListener(this, button));
			buttonPanel.add(button);
			if (i == 0) {
				buttonPanel.add(Box.createHorizontalGlue());
			}
		}
	}

	private void buildView() {
		sessionPanel = new JPanel(new BorderLayout());
		sessionPanel.setBackground(Color.white);
		importPanelView = new JPanel(new BorderLayout());
		importPanelView.setBackground(Color.white);

		JPanel options = new JPanel();
		options.setLayout(new BoxLayout(options, BoxLayout.Y_AXIS));
		options.setBackground(Color.white);
		options.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 15));
		options.add(Box.createVerticalGlue());
		for (Iterator it = new ImportOptionList(this).iterator(); it.hasNext();) {
			OptionItem item = (OptionItem) it.next();
			if (!suggestions && item.label.equals(NEXT_SUGGESTION)) {
				continue;
			}
			JButton button = new JButton(item.icon);
			button.setRolloverIcon(item.hoverIcon);
			button.setToolTipText(item.tooltip);
			button.setActionCommand(item.label);
			button.setName(item.label);
			button.setText(item.label);
			button.setVerticalTextPosition(SwingConstants.BOTTOM);
			button.setHorizontalTextPosition(SwingConstants.CENTER);
			button.setFont(new Font("Calibri", Font.PLAIN, 12));
			button.setForeground(Color.gray);
			button.setBorderPainted(false);
			button.setContentAreaFilled(false);
			button.setFocusPainted(false);
			button.setAlignmentX(CENTER_ALIGNMENT);
			button.addMouseListener(AppUtils.createHandCursorListener());
			button.addActionListener(new OptionListener());
			options.add(button);
			options.add(Box.createRigidArea(new Dimension(0, 10)));
			buttons.put(item.label, button);
		}
		options.add(Box.createVerticalGlue());

		JPanel center = new JPanel();
		center.setLayout(new BoxLayout(center, BoxLayout.X_AXIS));
		center.setBackground(Color.white);
		center.add(section("SESSIONS FOUND", sessionPanel));
		center.add(options);
		center.add(section("SESSIONS TO IMPORT", importPanelView));

		synchroniseBox = new JCheckBox("Synchronise the sessions once imported");
		synchroniseBox.setBackground(Color.white);
		synchroniseBox.setForeground(Color.gray);
		synchroniseBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (importFlow != null) {
					importFlow.synchronizeSelected = synchroniseBox.isSelected();
				}
			}
		});
		tablePanel.removeAll();
		tablePanel.add(center, BorderLayout.CENTER);
		tablePanel.add(synchroniseBox, BorderLayout.SOUTH);
	}

	private static JPanel section(String title, JPanel content) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBackground(Color.white);
		panel.setBorder(BorderFactory.createLineBorder(Color.lightGray, 2));
		JLabel label = new JLabel(title);
		label.setFont(new Font("Calibri", Font.BOLD, 16));
		label.setForeground(Color.gray);
		label.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
		panel.add(label, BorderLayout.NORTH);
		panel.add(content, BorderLayout.CENTER);
		panel.setPreferredSize(new Dimension(420, 350));
		return panel;
	}

	// ------------------------------------------------------------------ the lists

	/** All the files of the sessions listed ({@link DataFileInfo}s). */
	public static List getAllSessions() {
		return allSessions;
	}

	/** The files to import, each with the session it is imported into. */
	public static List getSessionsToImport() {
		return sessionsToImport;
	}

	/** The files to delete from the cards. */
	public static List getSessionsToDelete() {
		return sessionsToDelete;
	}

	/**
	 * Lists the trials' sessions, none placed, with the files the scan found on the docked cards.
	 *
	 * @param newTrials the {@link TrialGroup}s found
	 * @param autoImport whether the sessions found to be recorded together are placed as new
	 *        sessions at once
	 * @param allowDelete whether sessions may be deleted from the cards without being imported
	 */
	void loadTrials(List newTrials, boolean autoImport, boolean allowDelete) {
		this.allowDelete = allowDelete;
		trials.clear();
		trials.addAll(newTrials);
		plans.clear();
		suggestionTrial = 0;
		proceedRequested = false;
		importExisting = false;
		files = collectFiles();
		if (importFlow != null) {
			synchroniseBox.setSelected(importFlow.synchronizeSelected);
		}
		if (autoImport) {
			for (Iterator it = trials.iterator(); it.hasNext();) {
				TrialGroup trial = (TrialGroup) it.next();
				List suggestion;
				while (!(suggestion = SessionMatchRules.findSuggestion(getUnplaced(trial))).isEmpty()) {
					Plan plan = new Plan(trial, PlanKind.NEW, nextSessionNumber(trial), true);
					plan.members.addAll(suggestion);
					plans.add(plan);
				}
			}
		}
		refreshTables();
	}

	/**
	 * The files the scan listed on the cards: those of the devices of the main window, and those
	 * of the docks.
	 */
	private List collectFiles() {
		List lists = new ArrayList();
		if (controller != null && controller.getDeviceMap() != null) {
			for (Iterator it = controller.getDeviceMap().values().iterator(); it.hasNext();) {
				lists.add(((ShimmerDevice) it.next()).sdFiles);
			}
		}
		DockManager docks = MainWindow.getDockManager();
		if (docks != null) {
			for (Iterator it = docks.getDocks().values().iterator(); it.hasNext();) {
				lists.add(((AbstractDockThread) it.next()).dataFiles);
			}
			for (Iterator it = docks.getDeviceThreads().values().iterator(); it.hasNext();) {
				lists.add(((AbstractDockThread) it.next()).dataFiles);
			}
		}
		List found = new ArrayList();
		List paths = new ArrayList();
		for (Iterator it = lists.iterator(); it.hasNext();) {
			for (Iterator f = ((List) it.next()).iterator(); f.hasNext();) {
				DataFileInfo file = (DataFileInfo) f.next();
				if (!paths.contains(file.path)) {
					paths.add(file.path);
					found.add(file);
				}
			}
		}
		return found;
	}

	/** The trial's key in the file grouping of {@link DataImportManager}: its name and config time. */
	static String getTrialKey(TrialGroup trial) {
		return trial.name + "_" + (Long.parseLong(trial.getTimestamp()) / 1000);
	}

	/** The sessions of a trial not yet placed, in the trial's order. */
	private List getUnplaced(TrialGroup trial) {
		List unplaced = new ArrayList(trial.sessions);
		for (Iterator it = plans.iterator(); it.hasNext();) {
			Plan plan = (Plan) it.next();
			if (plan.trial == trial) {
				unplaced.removeAll(plan.members);
			}
		}
		return unplaced;
	}

	/**
	 * The number a new session of the trial gets: one more than the highest of the sessions its
	 * database holds and those already planned for it.
	 */
	private int nextSessionNumber(TrialGroup trial) {
		int highest = getLastSessionNumber(trial);
		for (Iterator it = plans.iterator(); it.hasNext();) {
			Plan plan = (Plan) it.next();
			if (plan.trial == trial && plan.kind != PlanKind.DELETE) {
				highest = Math.max(highest, plan.number);
			}
		}
		return highest + 1;
	}

	/** The highest session number the trial's database holds; 0 when it has none or no database. */
	static int getLastSessionNumber(TrialGroup trial) {
		String name = Long.toString(Long.parseLong(trial.getTimestamp()) / 1000);
		String folder = DatabaseManager.getInstance().getDatabasePath(name);
		if (!new File(folder, name + ".db").isFile()) {
			return 0;
		}
		DatabaseHandler handler = new DatabaseHandler(name, folder);
		try {
			handler.openDatabase();
			return handler.getLastIteration();
		} finally {
			handler.closeDatabase();
		}
	}

	/** The files of a device session, as the scan listed them. */
	private List getFiles(TrialGroup trial, DeviceSessionInfo session) {
		TreeMap sessions = (TreeMap) DataImportManager.groupByTrial(files).get(getTrialKey(trial));
		TreeMap devices = sessions == null ? null : (TreeMap) sessions.get(Integer.valueOf(session.sessionId));
		TreeMap deviceFiles = devices == null ? null : (TreeMap) devices.get(session.macAddress.replace(":", ""));
		return deviceFiles == null ? new ArrayList() : new ArrayList(deviceFiles.values());
	}

	/** Makes the import and delete lists follow the placed sessions. */
	private void rebuildLists() {
		allSessions = new ArrayList();
		for (Iterator it = trials.iterator(); it.hasNext();) {
			TrialGroup trial = (TrialGroup) it.next();
			for (Iterator s = trial.sessions.iterator(); s.hasNext();) {
				allSessions.addAll(getFiles(trial, (DeviceSessionInfo) s.next()));
			}
		}
		sessionsToImport = new ArrayList();
		sessionsToDelete = new ArrayList();
		importExisting = false;
		for (Iterator it = plans.iterator(); it.hasNext();) {
			Plan plan = (Plan) it.next();
			for (Iterator m = plan.members.iterator(); m.hasNext();) {
				List sessionFiles = getFiles(plan.trial, (DeviceSessionInfo) m.next());
				if (plan.kind == PlanKind.DELETE) {
					sessionsToDelete.addAll(sessionFiles);
					continue;
				}
				sessionsToImport.addAll(SessionMatchRules.renumber(sessionFiles, plan.number));
				if (plan.deleteAfterImport) {
					sessionsToDelete.addAll(sessionFiles);
				}
			}
			importExisting |= plan.kind == PlanKind.EXISTING;
		}
	}

	// ------------------------------------------------------------------ the trees

	/** Builds both trees again from the sessions and what is placed, sorted as chosen. */
	void refreshTables() {
		nodeData.clear();
		List sessionNodes = new ArrayList();
		List importNodes = new ArrayList();
		for (Iterator it = trials.iterator(); it.hasNext();) {
			TrialGroup trial = (TrialGroup) it.next();
			List unplaced = getUnplaced(trial);
			if (!unplaced.isEmpty()) {
				sessionNodes.add(node(new TrialNode(NodeLevels.LEVEL_TRIAL - 1, trial, deviceNodes(unplaced, sessionSortColumn, sessionSortAscending)), trial));
			}
			List planNodes = new ArrayList();
			for (Iterator p = plans.iterator(); p.hasNext();) {
				Plan plan = (Plan) p.next();
				if (plan.trial != trial) {
					continue;
				}
				int number = plan.kind == PlanKind.DELETE ? -1 : plan.number;
				planNodes.add(node(new TrialNode(NodeLevels.LEVEL_SESSION - 1, plan.kind.prefix, number, trial,
						deviceNodes(plan.members, importSortColumn, importSortAscending)), plan));
			}
			if (!planNodes.isEmpty()) {
				importNodes.add(node(new TrialNode(NodeLevels.LEVEL_TRIAL - 1, trial, planNodes), trial));
			}
		}
		sortTrials(sessionNodes, sessionSortColumn, sessionSortAscending);
		sortTrials(importNodes, importSortColumn, importSortAscending);

		sessionTreeTable = new SessionTreeToolTipProvider(this, new TrialTreeTableModel(root(sessionNodes)), TreeTableMode.IMPORT);
		sessionTableModel = (TreeTableModel) sessionTreeTable.getModel();
		sessionTableModel.setSortState(sessionSortColumn, sessionSortAscending);
		sessionTreeTable.getTableHeader().addMouseListener(new TableColumnSortListener(this));
		sessionTreeTable.addMouseListener(new ToolTipMouseListener(this));
		importTreeTable = new ImportTableToolTipProvider(this, new TrialTreeTableModel(root(importNodes)), TreeTableMode.IMPORT);
		importTableModel = (TreeTableModel) importTreeTable.getModel();
		importTableModel.setSortState(importSortColumn, importSortAscending);
		importTreeTable.getTableHeader().addMouseListener(new TreeColumnSortListener(this));
		sessionTreeTable.expandAll();
		importTreeTable.expandAll();
		place(sessionPanel, sessionTreeTable);
		place(importPanelView, importTreeTable);
		rebuildLists();
		updateOptionStates();
	}

	private TrialNode node(TrialNode node, Object data) {
		nodeData.put(node, data);
		return node;
	}

	private static TrialNode root(List children) {
		return new TrialNode(NodeLevels.LEVEL_ROOT - 1, "AllTrials", "", "", 0, 0, 0, 0.0, 0.0, "", children);
	}

	private List deviceNodes(List sessions, int column, boolean ascending) {
		List nodes = new ArrayList();
		for (Iterator it = sessions.iterator(); it.hasNext();) {
			DeviceSessionInfo session = (DeviceSessionInfo) it.next();
			nodes.add(node(new TrialNode(NodeLevels.LEVEL_DEVICE - 1, session, null), session));
		}
		Collections.sort(nodes, new RowDepthComparator(this));
		sortNodes(nodes, column, ascending);
		return nodes;
	}

	/** Sorts by the time column (column 4) or, for any other column, by name. */
	private static void sortNodes(List nodes, final int column, boolean ascending) {
		Comparator comparator = new Comparator() {
			@Override
			public int compare(Object a, Object b) {
				TrialNode nodeA = (TrialNode) a;
				TrialNode nodeB = (TrialNode) b;
				String keyA = column == 4 ? text(nodeA.getTime()) + text(nodeA.getDescription()) : text(nodeA.getName());
				String keyB = column == 4 ? text(nodeB.getTime()) + text(nodeB.getDescription()) : text(nodeB.getName());
				return keyA.compareToIgnoreCase(keyB);
			}
		};
		Collections.sort(nodes, ascending ? comparator : Collections.reverseOrder(comparator));
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	private void sortTrials(List nodes, int column, boolean ascending) {
		sortNodes(nodes, column, ascending);
	}

	private static void place(JPanel panel, TreeTable table) {
		panel.removeAll();
		JScrollPane scroll = new JScrollPane(table);
		scroll.getViewport().setBackground(Color.white);
		scroll.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		panel.add(scroll, BorderLayout.CENTER);
		panel.revalidate();
		panel.repaint();
	}

	private void updateOptionStates() {
		JButton delete = (JButton) buttons.get(DELETE_ONLY);
		if (delete != null) {
			delete.setEnabled(allowDelete);
		}
	}

	// ------------------------------------------------------------------ the options

	/**
	 * The device sessions selected in a tree, with the trial of each: a selected trial stands for
	 * all its sessions there, a selected plan for its members.
	 */
	private List selectedSessions(TreeTable table) {
		List chosen = new ArrayList();
		TreePath[] paths = table.tree.getSelectionPaths();
		if (paths == null) {
			return chosen;
		}
		for (TreePath path : paths) {
			collect(path.getLastPathComponent(), chosen);
		}
		return chosen;
	}

	private void collect(Object node, List chosen) {
		Object data = nodeData.get(node);
		if (data instanceof DeviceSessionInfo) {
			if (!chosen.contains(data)) {
				chosen.add(data);
			}
			return;
		}
		for (Iterator it = ((TrialNode) node).getChildren().iterator(); it.hasNext();) {
			collect(it.next(), chosen);
		}
	}

	/** The trial a device session belongs to. */
	private TrialGroup trialOf(DeviceSessionInfo session) {
		for (Iterator it = trials.iterator(); it.hasNext();) {
			TrialGroup trial = (TrialGroup) it.next();
			if (trial.sessions.contains(session)) {
				return trial;
			}
		}
		return null;
	}

	private final class OptionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals(NEXT_SUGGESTION)) {
				showNextSuggestion();
				return;
			}
			if (command.equals(UNDO)) {
				List chosen = selectedSessions(importTreeTable);
				for (Iterator it = plans.iterator(); it.hasNext();) {
					Plan plan = (Plan) it.next();
					plan.members.removeAll(chosen);
					if (plan.members.isEmpty()) {
						it.remove();
					}
				}
				refreshTables();
				return;
			}
			List chosen = selectedSessions(sessionTreeTable);
			selection.selectedEntries = chosen;
			selection.selectedCount = chosen.size();
			if (chosen.isEmpty()) {
				JOptionPane.showMessageDialog(SessionMatchingPanel.this, "Select at least one session on the left first",
						"No session selected", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			String problem = place(command, chosen);
			if (problem != null) {
				JOptionPane.showMessageDialog(SessionMatchingPanel.this, problem, "Cannot place sessions", JOptionPane.WARNING_MESSAGE);
			}
			refreshTables();
		}
	}

	/**
	 * Places the chosen sessions as the option says.
	 *
	 * @return why they could not be placed, or null when they were
	 */
	String place(String command, List chosen) {
		LinkedHashMap byTrial = new LinkedHashMap();
		for (Iterator it = chosen.iterator(); it.hasNext();) {
			DeviceSessionInfo session = (DeviceSessionInfo) it.next();
			TrialGroup trial = trialOf(session);
			List list = (List) byTrial.get(trial);
			if (list == null) {
				list = new ArrayList();
				byTrial.put(trial, list);
			}
			list.add(session);
		}
		if (command.equals(DELETE_ONLY)) {
			for (Iterator it = byTrial.keySet().iterator(); it.hasNext();) {
				TrialGroup trial = (TrialGroup) it.next();
				Plan plan = findPlan(trial, PlanKind.DELETE, -1);
				if (plan == null) {
					plan = new Plan(trial, PlanKind.DELETE, -1, false);
					plans.add(plan);
				}
				plan.members.addAll((List) byTrial.get(trial));
			}
			return null;
		}
		if (command.equals(ONE_PER_SESSION)) {
			for (Iterator it = byTrial.keySet().iterator(); it.hasNext();) {
				TrialGroup trial = (TrialGroup) it.next();
				for (Iterator s = ((List) byTrial.get(trial)).iterator(); s.hasNext();) {
					Plan plan = new Plan(trial, PlanKind.NEW, nextSessionNumber(trial), false);
					plan.members.add(s.next());
					plans.add(plan);
				}
			}
			return null;
		}
		if (byTrial.size() != 1) {
			return "The sessions of one session must all come from the same trial.";
		}
		TrialGroup trial = (TrialGroup) byTrial.keySet().iterator().next();
		List members = (List) byTrial.get(trial);
		String twice = findDeviceTwice(members);
		if (twice != null) {
			return "A session can hold one recording per Shimmer, but " + twice + " is selected more than once.";
		}
		if (command.equals(ADD_SESSION)) {
			Plan plan = new Plan(trial, PlanKind.NEW, nextSessionNumber(trial), true);
			plan.members.addAll(members);
			plans.add(plan);
			return null;
		}
		if (command.equals(IMPORT_EXISTING)) {
			int last = getLastSessionNumber(trial);
			if (last <= 0) {
				return "The trial " + trial.name + " has no sessions in the database yet.";
			}
			Integer[] numbers = new Integer[last];
			for (int i = 0; i < last; i++) {
				numbers[i] = Integer.valueOf(i + 1);
			}
			JComboBox combo = new JComboBox(numbers);
			combo.setSelectedIndex(last - 1);
			int answer = JOptionPane.showConfirmDialog(this, combo, "Import into which session?", JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.PLAIN_MESSAGE);
			if (answer != JOptionPane.OK_OPTION) {
				return null;
			}
			int number = ((Integer) combo.getSelectedItem()).intValue();
			Plan plan = findPlan(trial, PlanKind.EXISTING, number);
			if (plan == null) {
				plan = new Plan(trial, PlanKind.EXISTING, number, false);
				plans.add(plan);
			}
			plan.members.addAll(members);
			return null;
		}
		return null;
	}

	private Plan findPlan(TrialGroup trial, PlanKind kind, int number) {
		for (Iterator it = plans.iterator(); it.hasNext();) {
			Plan plan = (Plan) it.next();
			if (plan.trial == trial && plan.kind == kind && plan.number == number) {
				return plan;
			}
		}
		return null;
	}

	/** The name of a device with more than one of the sessions, or null. */
	private static String findDeviceTwice(List sessions) {
		List devices = new ArrayList();
		for (Iterator it = sessions.iterator(); it.hasNext();) {
			DeviceSessionInfo session = (DeviceSessionInfo) it.next();
			if (devices.contains(session.macAddress)) {
				return session.fullName;
			}
			devices.add(session.macAddress);
		}
		return null;
	}

	/**
	 * Selects, in the left tree, the next sessions recorded together, looking trial by trial from
	 * the one suggested last.
	 */
	private void showNextSuggestion() {
		for (int i = 0; i < trials.size(); i++) {
			int index = (suggestionTrial + i) % trials.size();
			List suggestion = SessionMatchRules.findSuggestion(getUnplaced((TrialGroup) trials.get(index)));
			if (suggestion.isEmpty()) {
				continue;
			}
			suggestionTrial = (index + 1) % trials.size();
			selection.pendingEntries = suggestion;
			sessionTreeTable.clearRowSelection();
			List paths = new ArrayList();
			for (int row = 0; row < sessionTreeTable.tree.getRowCount(); row++) {
				TreePath path = sessionTreeTable.tree.getPathForRow(row);
				if (suggestion.contains(nodeData.get(path.getLastPathComponent()))) {
					paths.add(path);
				}
			}
			sessionTreeTable.addSelectionPaths((TreePath[]) paths.toArray(new TreePath[paths.size()]));
			sessionTreeTable.tree.treeDidChange();
			sessionTreeTable.repaint();
			return;
		}
		JOptionPane.showMessageDialog(this, "No more sessions recorded together were found.", "No suggestion", JOptionPane.INFORMATION_MESSAGE);
	}

	// ------------------------------------------------------------------ NEXT

	/**
	 * Imports the files to import, then deletes the files to delete.
	 *
	 * @param all the files of all the sessions listed
	 * @param toImport the files to import
	 * @param toDelete the files to delete from the cards
	 */
	void startImport(List all, List toImport, List toDelete) {
		importFlow.startImport(new ArrayList(toImport), new ArrayList(toDelete));
	}

	/** Imports into the sessions the databases hold, as placed; new sessions are imported alike. */
	void startExistingImport() {
		startImport(getAllSessions(), getSessionsToImport(), getSessionsToDelete());
	}
}
