package com.c.a.respondentui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.database.SessionManager;
import com.elvazo.database.StudyDatabaseHandler;
import com.elvazo.database.analyticsmodule.Demographic;
import com.elvazo.database.analyticsmodule.DemographicValue;
import com.elvazo.database.analyticsmodule.RespondentDetails;
import com.elvazo.database.analyticsmodule.Segment;
import com.elvazo.database.analyticsmodule.Study;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.ActionItem;
import com.elvazo.gui.MainWindow;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.Recording;
import com.elvazo.model.RecordingSegment;
import com.elvazo.model.Session;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * The studies area of the main window. Its overview lists the stored studies, each with the number
 * of trials it holds, and the segments of the studies selected: the groups of respondents made by
 * demographic values, with the respondents each takes in. From there the user goes to managing the
 * studies ({@link StudyManagerPanel}), defining the demographics and respondent ids of a study
 * ({@link DemographicsDialog}), managing the segments, and analysing them (the respondents of each
 * segment across the selected studies). Segment edits stay in memory until they are saved.
 * <p>
 * It also builds the headers, navigation bars and buttons of the study views.
 */
public final class StudiesPanel extends JPanel {

	/** Space above a footer row. */
	static final Border topPadding = BorderFactory.createEmptyBorder(20, 0, 0, 0);

	static final String STUDIES_CARD = "Studies";
	static final String MANAGE_STUDIES = "Manage Studies";
	static final String DEFINE_DEMOGRAPHICS = "Define Demographics";
	static final String MANAGE_SEGMENTS = "Manage Segments";
	static final String ANALYSE_SEGMENTS = "Analyse Segments";
	private static final String ADD_SEGMENT = "Add a Segment";
	private static final String EDIT_SEGMENT = "Edit a Segment";
	private static final String DELETE_SEGMENT = "Delete a Segment";
	private static final String[] SEGMENT_COLUMNS = {"SEGMENT", "DESCRIPTION", "DEMOGRAPHIC VALUES", "RESPONDENTS"};
	private static final String[] ANALYSIS_COLUMNS = {"STUDY", "SEGMENT", "RESPONDENTS", "RESPONDENT IDS"};

	private final Color background = Color.white;
	private final Color textColor = Color.gray;
	private final Font headerFont = new Font("Calibri", Font.BOLD, 18);
	private final Border sectionBorder = BorderFactory.createLineBorder(Color.lightGray, 2);

	/** The list of studies, one row per study name. */
	JTable studyTable;
	/** When checked, every study stays selected after a refresh. */
	JCheckBox selectAllBox;
	/** A transparent icon, for items that show no picture. */
	ImageIcon emptyIcon = new ImageIcon(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB));
	/** The trial sessions of each study ({@link Session}s by study name). */
	HashMap sessionsByStudy = new HashMap();

	private final MainWindow mainWindow;
	private final ReadOnlyTable studyModel = new ReadOnlyTable(this);
	private final ReadOnlyTable segmentModel = new ReadOnlyTable(this);
	private final ReadOnlyTable analysisModel = new ReadOnlyTable(this);
	private JTable segmentTable;
	private JLabel segmentTitle = new JLabel("SEGMENTS");
	private final JPanel cards = new JPanel(new CardLayout());
	private final JPanel segmentCards = new JPanel(new CardLayout());
	private StudyManagerPanel studyManagerPanel;
	private final HashMap buttons = new HashMap();
	private final DebugLogger logger = new DebugLogger(getClass().getSimpleName(), true);

	/** The stored studies, by name. */
	private final TreeMap studies = new TreeMap();
	/** The segments of each study as edited ({@link Segment}s by study name). */
	private final HashMap segmentsByStudy = new HashMap();
	/** The demographics of each study ({@link Demographic}s by study name). */
	private final HashMap demographicsByStudy = new HashMap();
	/** The respondents of each study ({@link RespondentDetails} by study name). */
	private final HashMap respondentsByStudy = new HashMap();
	/** The studies whose segments were changed and not yet saved. */
	private final List unsavedStudies = new ArrayList();
	/** The studies selected when the table was last refreshed. */
	private final List selectedNames = new ArrayList();

	/**
	 * @param mainWindow the main window, which holds the trials and studies
	 */
	public StudiesPanel(MainWindow mainWindow) {
		this.mainWindow = mainWindow;
		setLayout(new BorderLayout());
		setBackground(background);
		cards.setBackground(background);
		cards.add(createOverview(), STUDIES_CARD);
		add(cards, BorderLayout.CENTER);
		refreshTable();
	}

	// ------------------------------------------------------------------ view building

	private JPanel createOverview() {
		JPanel overview = new JPanel(new BorderLayout(0, 10));
		overview.setBackground(background);
		overview.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

		JPanel menu = createHeader("STUDIES");
		menu.add(Box.createHorizontalGlue());
		List menuItems = new ArrayList(new ManageMenuItems(this));
		menuItems.addAll(new AnalyseMenuItems(this));
		for (Iterator it = menuItems.iterator(); it.hasNext();) {
			String label = (String) it.next();
			JButton button = createStyledButton(label);
			button.addActionListener(new NavigationListener());
			menu.add(button);
			menu.add(Box.createRigidArea(new Dimension(10, 0)));
			buttons.put(label, button);
		}
		overview.add(menu, BorderLayout.NORTH);

		studyModel.setColumnNames(new String[] {"STUDIES"});
		studyTable = new JTable(studyModel);
		studyTable.setRowHeight(36);
		studyTable.setShowGrid(false);
		studyTable.setTableHeader(null);
		studyTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		studyTable.setDefaultRenderer(String.class, new GroupHeaderRenderer(this));
		studyTable.addMouseListener(new RowSelectionMouseListener(this));
		selectAllBox = new JCheckBox("Select all studies");
		selectAllBox.setBackground(background);
		selectAllBox.setForeground(textColor);
		selectAllBox.addActionListener(new SelectAllListener());
		JPanel studyPanel = new JPanel(new BorderLayout());
		studyPanel.setBorder(sectionBorder);
		studyPanel.setBackground(background);
		studyPanel.add(selectAllBox, BorderLayout.NORTH);
		JScrollPane studyScroll = new JScrollPane(studyTable);
		studyScroll.getViewport().setBackground(background);
		studyScroll.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
		studyPanel.add(studyScroll, BorderLayout.CENTER);
		studyPanel.setPreferredSize(new Dimension(300, 400));

		JPanel segmentPanel = new JPanel(new BorderLayout());
		segmentPanel.setBorder(sectionBorder);
		segmentPanel.setBackground(background);
		JPanel segmentHeader = createHeader("SEGMENTS");
		segmentTitle = (JLabel) segmentHeader.getComponent(0);
		segmentHeader.add(Box.createHorizontalGlue());
		for (Iterator it = new SegmentMenuItems(this).iterator(); it.hasNext();) {
			ActionItem item = (ActionItem) it.next();
			JButton button = createActionButton(item);
			if (item.icon == emptyIcon) {
				button.setEnabled(false);
			} else {
				button.addActionListener(new SegmentListener());
			}
			segmentHeader.add(button);
			segmentHeader.add(Box.createRigidArea(new Dimension(10, 0)));
			buttons.put(item.label, button);
		}
		segmentPanel.add(segmentHeader, BorderLayout.NORTH);
		segmentModel.setColumnNames(SEGMENT_COLUMNS);
		segmentTable = new JTable(segmentModel);
		segmentTable.setRowHeight(28);
		segmentTable.setShowGrid(false);
		segmentTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		segmentTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				updateButtonStates();
			}
		});
		analysisModel.setColumnNames(ANALYSIS_COLUMNS);
		JTable analysisTable = new JTable(analysisModel);
		analysisTable.setRowHeight(28);
		analysisTable.setShowGrid(false);
		segmentCards.add(scroll(segmentTable), MANAGE_SEGMENTS);
		segmentCards.add(scroll(analysisTable), ANALYSE_SEGMENTS);
		segmentPanel.add(segmentCards, BorderLayout.CENTER);

		JPanel center = new JPanel(new BorderLayout(25, 0));
		center.setBackground(background);
		center.add(studyPanel, BorderLayout.WEST);
		center.add(segmentPanel, BorderLayout.CENTER);
		overview.add(center, BorderLayout.CENTER);

		JPanel footer = new JPanel();
		footer.setLayout(new BoxLayout(footer, BoxLayout.X_AXIS));
		footer.setBackground(background);
		footer.setBorder(topPadding);
		footer.add(Box.createHorizontalGlue());
		JButton refresh = createStyledButton("Refresh");
		refresh.addMouseListener(new RefreshMousePressListener(this));
		footer.add(refresh);
		footer.add(Box.createRigidArea(new Dimension(20, 0)));
		JButton save = createStyledButton("Save Segments");
		save.addMouseListener(new ActionMousePressListener(this));
		footer.add(save);
		buttons.put("Save Segments", save);
		overview.add(footer, BorderLayout.SOUTH);
		return overview;
	}

	private JScrollPane scroll(JTable table) {
		JScrollPane pane = new JScrollPane(table);
		pane.getViewport().setBackground(background);
		pane.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
		return pane;
	}

	/**
	 * A bar naming where the user is: a link back to the study overview, then the given places,
	 * the current one in bold.
	 *
	 * @param items the names of the places (Strings)
	 * @param current the place shown
	 */
	final JPanel createNavigation(List items, String current) {
		JPanel bar = new JPanel();
		bar.setLayout(new BoxLayout(bar, BoxLayout.X_AXIS));
		bar.setBackground(background);
		bar.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
		JLabel back = new JLabel("STUDIES");
		back.setFont(headerFont);
		back.setForeground(AppConstants.SELECTED_BACKGROUND.darker());
		back.addMouseListener(AppUtils.createHandCursorListener());
		back.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (showSavePrompt() != JOptionPane.CANCEL_OPTION) {
					navigateTo(STUDIES_CARD);
				}
			}
		});
		bar.add(back);
		for (Iterator it = items.iterator(); it.hasNext();) {
			String item = (String) it.next();
			JLabel label = new JLabel("  >  " + item.toUpperCase());
			label.setFont(item.equals(current) ? headerFont : headerFont.deriveFont(Font.PLAIN));
			label.setForeground(textColor);
			bar.add(label);
		}
		bar.add(Box.createHorizontalGlue());
		return bar;
	}

	/** A section header: the title on the left; callers add tools after it. */
	final JPanel createHeader(String title) {
		JPanel header = new JPanel();
		header.setLayout(new BoxLayout(header, BoxLayout.X_AXIS));
		header.setBackground(background);
		header.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JLabel label = new JLabel(title);
		label.setFont(headerFont);
		label.setForeground(textColor);
		header.add(label);
		return header;
	}

	/**
	 * An icon button for an action: its icon turns to the hover icon under the mouse, and its
	 * action command and tooltip come from the item.
	 */
	final JButton createActionButton(ActionItem item) {
		JButton button = new JButton(item.icon);
		button.setRolloverIcon(item.hoverIcon);
		button.setPressedIcon(item.hoverIcon);
		button.setDisabledIcon(item.icon);
		button.setToolTipText(item.tooltip);
		button.setActionCommand(item.label);
		button.setName(item.label);
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		button.setForeground(textColor);
		button.addMouseListener(AppUtils.createHandCursorListener());
		return button;
	}

	/** A plain text button in the views' style; its action command is its label. */
	final JButton createStyledButton(String label) {
		JButton button = new JButton(label);
		button.setActionCommand(label);
		button.setName(label);
		button.setFocusPainted(false);
		button.setBackground(background);
		button.setForeground(textColor);
		button.setFont(new Font("Calibri", Font.BOLD, 14));
		button.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.lightGray, 1),
				BorderFactory.createEmptyBorder(8, 15, 8, 15)));
		button.addMouseListener(AppUtils.createHandCursorListener());
		return button;
	}

	/** Shows one card of a panel whose layout is a {@link CardLayout}. */
	final void showCard(JPanel panel, String name) {
		((CardLayout) panel.getLayout()).show(panel, name);
	}

	// ------------------------------------------------------------------ navigation

	/**
	 * Goes to one of the study views: the overview ({@link #STUDIES_CARD}), managing the studies,
	 * defining the demographics of the selected study, managing the segments, or analysing them.
	 */
	final void navigateTo(String command) {
		if (command.equals(MANAGE_STUDIES)) {
			if (studyManagerPanel == null) {
				studyManagerPanel = new StudyManagerPanel(this, mainWindow);
				cards.add(studyManagerPanel, MANAGE_STUDIES);
			}
			studyManagerPanel.refreshTrials();
			showCard(cards, MANAGE_STUDIES);
			return;
		}
		// from managing the studies, the study selected there is the one gone on with
		String managed = studyManagerPanel != null && studyManagerPanel.isShowing() ? studyManagerPanel.getSelectedStudyName() : "";
		refreshTable();
		showCard(cards, STUDIES_CARD);
		for (int row = 0; row < studyModel.getRowCount(); row++) {
			if (managed.equals(studyModel.getValueAt(row, 0))) {
				studyTable.setRowSelectionInterval(row, row);
				openSelectedStudy();
			}
		}
		if (command.equals(DEFINE_DEMOGRAPHICS)) {
			String name = getSelectedStudyName();
			if (name == null) {
				JOptionPane.showMessageDialog(this, "Select a study first!", "No study selected", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			if (unsavedStudies.contains(name)) {
				saveChanges();
			}
			DemographicsDialog dialog = new DemographicsDialog(this, (Study) studies.get(name));
			dialog.setVisible(true);
			loadStudyDetails(name);
			refreshSegments();
		} else if (command.equals(ANALYSE_SEGMENTS)) {
			analyseSegments();
			showCard(segmentCards, ANALYSE_SEGMENTS);
		} else if (command.equals(MANAGE_SEGMENTS)) {
			showCard(segmentCards, MANAGE_SEGMENTS);
		}
		updateButtonStates();
	}

	private final class NavigationListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			navigateTo(e.getActionCommand());
		}
	}

	private final class SelectAllListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (selectAllBox.isSelected()) {
				selectAllStudies();
			} else {
				studyTable.clearSelection();
			}
			openSelectedStudy();
		}
	}

	// ------------------------------------------------------------------ studies

	/** The session manager of the main window, which holds the trials and the studies. */
	SessionManager getSessionManager() {
		return MainWindow.getSessionManager();
	}

	/** Reads the studies again and lists them, keeping the selection by name. */
	final void refreshTable() {
		rememberSelection();
		studies.clear();
		sessionsByStudy.clear();
		try {
			for (Iterator it = getSessionManager().getStudyIds().iterator(); it.hasNext();) {
				Study study = getSessionManager().getStudy(((Long) it.next()).longValue());
				studies.put(study.getName(), study);
				sessionsByStudy.put(study.getName(), new ArrayList(study.dataSources.values()));
			}
		} catch (RuntimeException e) {
			logger.log("Studies could not be read: " + e);
		}
		for (Iterator it = new ArrayList(segmentsByStudy.keySet()).iterator(); it.hasNext();) {
			Object name = it.next();
			if (!studies.containsKey(name)) {
				segmentsByStudy.remove(name);
				unsavedStudies.remove(name);
			}
		}
		Object[][] rows = new Object[studies.size()][1];
		int i = 0;
		for (Iterator it = studies.keySet().iterator(); it.hasNext(); i++) {
			rows[i][0] = it.next();
		}
		studyModel.setRows(rows);
		studyModel.fireTableDataChanged();
		refreshSelection();
		if (selectAllBox.isSelected()) {
			selectAllStudies();
		}
		openSelectedStudy();
	}

	private void rememberSelection() {
		if (studyTable == null) {
			return;
		}
		selectedNames.clear();
		for (int row : studyTable.getSelectedRows()) {
			selectedNames.add(studyModel.getValueAt(row, 0));
		}
	}

	/** Selects again the studies that were selected before the table was last refreshed. */
	final void refreshSelection() {
		studyTable.clearSelection();
		for (int row = 0; row < studyModel.getRowCount(); row++) {
			if (selectedNames.contains(studyModel.getValueAt(row, 0))) {
				studyTable.addRowSelectionInterval(row, row);
			}
		}
	}

	/** Selects every study. */
	final void selectAllStudies() {
		if (studyModel.getRowCount() > 0) {
			studyTable.setRowSelectionInterval(0, studyModel.getRowCount() - 1);
		}
	}

	/** Shows the segments of the studies now selected. */
	final void openSelectedStudy() {
		rememberSelection();
		for (Iterator it = getSelectedStudyNames().iterator(); it.hasNext();) {
			String name = (String) it.next();
			if (!segmentsByStudy.containsKey(name)) {
				loadStudyDetails(name);
			}
		}
		refreshSegments();
		updateButtonStates();
		studyTable.repaint();
	}

	/** The names of the selected studies, in table order. */
	final List getSelectedStudyNames() {
		List names = new ArrayList();
		for (int row : studyTable.getSelectedRows()) {
			names.add(studyModel.getValueAt(row, 0));
		}
		return names;
	}

	/** The name of the first selected study, or null when none is. */
	final String getSelectedStudyName() {
		List names = getSelectedStudyNames();
		return names.isEmpty() ? null : (String) names.get(0);
	}

	/** Reads a study's demographics, respondents and segments from the analytics database. */
	private void loadStudyDetails(String name) {
		Study study = (Study) studies.get(name);
		if (study == null) {
			return;
		}
		StudyDatabaseHandler handler = getSessionManager().getStudyHandler();
		ArrayList demographics = handler.getDemographics(study.getId().longValue());
		demographicsByStudy.put(name, demographics);
		respondentsByStudy.put(name, handler.getRespondents(study.getId().longValue(), demographics));
		segmentsByStudy.put(name, handler.getSegments(study.getId().longValue()));
		unsavedStudies.remove(name);
	}

	// ------------------------------------------------------------------ segments

	/** Lists the segments of the selected studies, with the respondents each takes in. */
	final void refreshSegments() {
		List names = getSelectedStudyNames();
		List rows = new ArrayList();
		for (Iterator it = names.iterator(); it.hasNext();) {
			String name = (String) it.next();
			List segments = (List) segmentsByStudy.get(name);
			if (segments == null) {
				continue;
			}
			for (Iterator s = segments.iterator(); s.hasNext();) {
				Segment segment = (Segment) s.next();
				List members = findMembers(segment, (List) respondentsByStudy.get(name));
				rows.add(new Object[] {segment.getName(), segment.getDescription(), describeValues(segment), Integer.toString(members.size())});
			}
		}
		segmentModel.setRows((Object[][]) rows.toArray(new Object[rows.size()][]));
		segmentModel.fireTableDataChanged();
		segmentTitle.setText(names.size() == 1 ? "SEGMENTS OF " + ((String) names.get(0)).toUpperCase() : "SEGMENTS");
		if (analysisModel.getRowCount() > 0 || segmentCards.getComponent(1).isVisible()) {
			analyseSegments();
		}
	}

	private static String describeValues(Segment segment) {
		StringBuilder text = new StringBuilder();
		List names = new ArrayList(segment.getValues().keySet());
		Collections.sort(names);
		for (Iterator it = names.iterator(); it.hasNext();) {
			Object name = it.next();
			if (text.length() > 0) {
				text.append("; ");
			}
			text.append(name).append(": ").append(String.join(", ", (List) segment.getValues().get(name)));
		}
		return text.length() == 0 ? "All respondents" : text.toString();
	}

	/**
	 * The respondents of a segment: those who, for each demographic the segment names, gave one of
	 * the values it lists. A segment that names no demographic takes in every respondent.
	 */
	static List findMembers(Segment segment, List respondents) {
		List members = new ArrayList();
		if (respondents == null) {
			return members;
		}
		for (Iterator it = respondents.iterator(); it.hasNext();) {
			RespondentDetails respondent = (RespondentDetails) it.next();
			boolean member = true;
			for (Iterator d = segment.getValues().keySet().iterator(); d.hasNext() && member;) {
				String demographicName = (String) d.next();
				Demographic demographic = respondent.demographicAnswers == null ? null : respondent.findDemographic(demographicName);
				DemographicValue answer = demographic == null ? null : (DemographicValue) respondent.demographicAnswers.get(demographic);
				member = answer != null && ((List) segment.getValues().get(demographicName)).contains(answer.getValue());
			}
			if (member) {
				members.add(respondent);
			}
		}
		return members;
	}

	/** Lists, for each segment of the selected studies, the respondents it takes in. */
	private void analyseSegments() {
		List rows = new ArrayList();
		for (Iterator it = getSelectedStudyNames().iterator(); it.hasNext();) {
			String name = (String) it.next();
			List segments = (List) segmentsByStudy.get(name);
			if (segments == null) {
				continue;
			}
			for (Iterator s = segments.iterator(); s.hasNext();) {
				Segment segment = (Segment) s.next();
				List members = findMembers(segment, (List) respondentsByStudy.get(name));
				List ids = new ArrayList();
				for (Iterator m = members.iterator(); m.hasNext();) {
					ids.add(((RespondentDetails) m.next()).getDisplayName());
				}
				rows.add(new Object[] {name, segment.getName(), Integer.toString(members.size()), String.join(", ", ids)});
			}
		}
		analysisModel.setRows((Object[][]) rows.toArray(new Object[rows.size()][]));
		analysisModel.fireTableDataChanged();
	}

	private final class SegmentListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			String name = getSelectedStudyName();
			if (name == null || getSelectedStudyNames().size() != 1) {
				JOptionPane.showMessageDialog(StudiesPanel.this, "Select one study first!", "No study selected", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			List segments = (List) segmentsByStudy.get(name);
			int row = segmentTable.getSelectedRow();
			Segment selected = row >= 0 && row < segments.size() ? (Segment) segments.get(row) : null;
			if (command.equals(ADD_SEGMENT)) {
				Segment segment = showSegmentDialog(name, null);
				if (segment != null) {
					segments.add(segment);
				}
			} else if (command.equals(EDIT_SEGMENT) && selected != null) {
				Segment segment = showSegmentDialog(name, selected);
				if (segment != null) {
					segments.set(row, segment);
				}
			} else if (command.equals(DELETE_SEGMENT) && selected != null) {
				int answer = JOptionPane.showConfirmDialog(StudiesPanel.this, "Are you sure you want to delete the segment \""
						+ selected.getName() + "\"?", "Delete Segment?", JOptionPane.OK_CANCEL_OPTION);
				if (answer == JOptionPane.OK_OPTION) {
					segments.remove(row);
				} else {
					return;
				}
			} else {
				return;
			}
			if (!unsavedStudies.contains(name)) {
				unsavedStudies.add(name);
			}
			refreshSegments();
			updateButtonStates();
		}
	}

	/**
	 * Asks for a segment's name, description and the demographic values it takes in (one check
	 * box per value of each demographic of the study).
	 *
	 * @param study the study's name
	 * @param segment the segment to edit, or null for a new one
	 * @return the segment as entered, or null when cancelled
	 */
	private Segment showSegmentDialog(String study, Segment segment) {
		List demographics = (List) demographicsByStudy.get(study);
		JTextField nameField = new JTextField(segment == null ? "" : segment.getName());
		JTextField descriptionField = new JTextField(segment == null ? "" : segment.getDescription());
		JPanel form = new JPanel(new BorderLayout(0, 10));
		JPanel fields = new JPanel(new GridLayout(4, 1, 0, 2));
		fields.add(new JLabel("Segment Name"));
		fields.add(nameField);
		fields.add(new JLabel("Segment Description"));
		fields.add(descriptionField);
		form.add(fields, BorderLayout.NORTH);
		JPanel valuePanel = new JPanel();
		valuePanel.setLayout(new BoxLayout(valuePanel, BoxLayout.Y_AXIS));
		List boxes = new ArrayList();
		for (Iterator it = demographics.iterator(); it.hasNext();) {
			Demographic demographic = (Demographic) it.next();
			JLabel label = new JLabel(demographic.getName());
			label.setFont(label.getFont().deriveFont(Font.BOLD));
			valuePanel.add(label);
			List values = new ArrayList(demographic.getValues().keySet());
			Collections.sort(values);
			List chosen = segment == null ? null : (List) segment.getValues().get(demographic.getName());
			for (Iterator v = values.iterator(); v.hasNext();) {
				String value = (String) v.next();
				JCheckBox box = new JCheckBox(value, chosen != null && chosen.contains(value));
				box.setName(demographic.getName());
				valuePanel.add(box);
				boxes.add(box);
			}
		}
		if (demographics.isEmpty()) {
			valuePanel.add(new JLabel("The study has no demographics yet: the segment takes in every respondent."));
		}
		JScrollPane valueScroll = new JScrollPane(valuePanel);
		valueScroll.setPreferredSize(new Dimension(400, 200));
		form.add(valueScroll, BorderLayout.CENTER);
		String title = segment == null ? ADD_SEGMENT : EDIT_SEGMENT;
		while (true) {
			int result = JOptionPane.showConfirmDialog(this, form, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
			if (result != JOptionPane.OK_OPTION) {
				return null;
			}
			String name = nameField.getText().trim();
			String error = null;
			if (name.isEmpty()) {
				error = "Segment name cannot be empty!";
			} else if (AppUtils.matchesRegex(name, "[^A-Za-z0-9._. .-]")) {
				error = "Segment name can only contain alphanumeric characters and a couple of special characters!";
			} else {
				for (Iterator it = ((List) segmentsByStudy.get(study)).iterator(); it.hasNext();) {
					Segment other = (Segment) it.next();
					if (other != segment && other.getName().equals(name)) {
						error = "Segment name already exists!";
					}
				}
			}
			if (error != null) {
				JOptionPane.showMessageDialog(this, error, "Error", JOptionPane.ERROR_MESSAGE);
				continue;
			}
			HashMap values = new HashMap();
			for (Iterator it = boxes.iterator(); it.hasNext();) {
				JCheckBox box = (JCheckBox) it.next();
				if (box.isSelected()) {
					List texts = (List) values.get(box.getName());
					if (texts == null) {
						texts = new ArrayList();
						values.put(box.getName(), texts);
					}
					texts.add(box.getText());
				}
			}
			Segment newSegment = new Segment(name, descriptionField.getText());
			newSegment.setValues(values);
			return newSegment;
		}
	}

	/** Stores the edited segments of the studies changed, with their demographics and respondents. */
	final void saveChanges() {
		for (Iterator it = new ArrayList(unsavedStudies).iterator(); it.hasNext();) {
			String name = (String) it.next();
			Study study = (Study) studies.get(name);
			if (study == null) {
				continue;
			}
			getSessionManager().getStudyHandler().saveStudyDetails(study.getId().longValue(), (List) demographicsByStudy.get(name),
					(List) respondentsByStudy.get(name), (List) segmentsByStudy.get(name));
			loadStudyDetails(name);
		}
		unsavedStudies.clear();
		updateButtonStates();
	}

	/**
	 * Asks whether to save the changes made in managing the studies, and saves them on Yes.
	 *
	 * @return the answer ({@link JOptionPane#YES_OPTION}, NO_OPTION or CANCEL_OPTION); NO_OPTION
	 *         when there is nothing to save
	 */
	public int showSavePrompt() {
		if (studyManagerPanel == null || !studyManagerPanel.hasUnsavedChanges()) {
			return JOptionPane.NO_OPTION;
		}
		int code = JOptionPane.showConfirmDialog(this, "Save the changes made to the studies?", "Unsaved changes",
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (code == JOptionPane.YES_OPTION) {
			studyManagerPanel.saveStudies();
		}
		return code;
	}

	/** True when segment edits are not yet saved. */
	final boolean hasUnsavedChanges() {
		return !unsavedStudies.isEmpty();
	}

	/** Enables the actions that fit the current selection. */
	final void updateButtonStates() {
		int selected = studyTable.getSelectedRowCount();
		boolean one = selected == 1;
		boolean segmentChosen = one && segmentTable.getSelectedRow() >= 0;
		setEnabled(DEFINE_DEMOGRAPHICS, one);
		setEnabled(MANAGE_SEGMENTS, selected > 0);
		setEnabled(ANALYSE_SEGMENTS, selected > 0);
		setEnabled(ADD_SEGMENT, one);
		setEnabled(EDIT_SEGMENT, segmentChosen);
		setEnabled(DELETE_SEGMENT, segmentChosen);
		setEnabled("Save Segments", hasUnsavedChanges());
	}

	private void setEnabled(String name, boolean enabled) {
		JButton button = (JButton) buttons.get(name);
		if (button != null) {
			button.setEnabled(enabled);
		}
	}

	// ------------------------------------------------------------------ respondents

	/**
	 * The respondents of a study: one per sensor of each recording the study holds, as the trial
	 * databases list them, with the respondent id and answers stored for it. Sensors of trials no
	 * longer in the workspace keep their stored record.
	 */
	ArrayList buildRespondents(Study study, List demographics) {
		ArrayList stored = getSessionManager().getStudyHandler().getRespondents(study.getId().longValue(), demographics);
		HashMap storedByKey = new HashMap();
		for (Iterator it = stored.iterator(); it.hasNext();) {
			RespondentDetails respondent = (RespondentDetails) it.next();
			storedByKey.put(respondentKey(respondent.startLabel, respondent.deviceType, respondent.sessionId.longValue(), respondent.title), respondent);
		}
		TreeMap trials = getSessionManager().getTrials();
		ArrayList respondents = new ArrayList();
		for (Iterator it = study.dataSources.values().iterator(); it.hasNext();) {
			Session studySession = (Session) it.next();
			Session trial = (Session) trials.get(studySession.folder);
			for (Iterator c = studySession.recordingsByType.keySet().iterator(); c.hasNext();) {
				RecordingSource config = (RecordingSource) c.next();
				for (Iterator r = studySession.getRecordings(config).keySet().iterator(); r.hasNext();) {
					Integer recordingId = (Integer) r.next();
					Recording recording = trial == null ? null : trial.getRecordings(config).get(recordingId);
					if (recording == null) {
						continue;
					}
					for (Iterator s = recording.segments.values().iterator(); s.hasNext();) {
						RecordingSegment device = (RecordingSegment) s.next();
						String key = respondentKey(studySession.folder, config, recordingId.longValue(), device.title);
						RespondentDetails respondent = (RespondentDetails) storedByKey.remove(key);
						if (respondent == null) {
							respondent = StudyDatabaseHandler.newRespondent(0, device.title, config, recordingId.longValue(), studySession.folder,
									trial.name, "");
						}
						respondents.add(respondent);
					}
				}
			}
		}
		respondents.addAll(storedByKey.values());
		return respondents;
	}

	private static String respondentKey(String folder, RecordingSource config, long recordingId, String sensorName) {
		return folder + "\n" + config.getKey() + "\n" + recordingId + "\n" + sensorName;
	}

	/** The segments of a study as edited, to be stored with its demographics. */
	List getSegments(String study) {
		if (!segmentsByStudy.containsKey(study)) {
			loadStudyDetails(study);
		}
		return (List) segmentsByStudy.get(study);
	}
}
