/*
 * Shows a gait report dialog built on ActivityReportDialog. selectNode fills the inherited info
 * maps from the selected tree node. buildDetailsPanel lays out six metric cards above three
 * tables, next to the panel from createInfoPanel. The metric values and table cells are fixed
 * strings held in this class, not values computed from the node. buildPanel wraps content in a
 * titled, bordered box, and writeContent leaves the writer untouched.
 */
package com.elvazo.gui.reports;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.guiComponents.StringTableModel;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.Recording;
import com.elvazo.treeTable.general.TreeNode;
import com.elvazo.utilShimmerSoftware.ImageResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.io.BufferedWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

public final class GaitReport extends ActivityReportDialog {
	/**
	 * Each header array has as many entries as a row of its matching data array below: 9, 5 and 4.
	 */
	private static String[] stepHeaders = new String[]{"Step", "1", "2", "3", "4", "5", "6", "7", "8"};
	private static String[] symmetryHeaders = new String[]{"Symmetry Ratio", "Symmetry Index", "Symmetry Angle", "Asymmetry", "Harmonic Ratio"};
	private static String[] regularityHeaders = new String[]{"Regularity AP", "Regularity ML", "Regularity VT", "Symmetry"};
	/**
	 * These grids are static and shared by every instance. The step pattern has three rows and the
	 * other two have one row each, which later decides each section's height.
	 */
	private static String[][] stepPatternData;
	private static String[][] symmetryData;
	private static String[][] regularityData;

	static {
		stepPatternData = new String[][]{{"Foot", "R", "L", "R", "L", "R", "R", "L", "R"},
				{"Time(s)", "0.57", "0.63", "0.40", "0.32", "0.61", "0.40", "0.32", "0.61"},
				{"Variance", "0.0004", "0.0005", "0.0004", "0.0004", "0.0005", "0.0004", "0.0004", "0.0005"}};
		symmetryData = new String[][]{{"1.05", "0.96", "0.89", "1.09", "1.34"}};
		regularityData = new String[][]{{"1.42", "1.28", "1.42", "1.24"}};
	}

	public GaitReport(List<TreeNode> nodes) {
		super(nodes);
		this.setTitle("Gait Report");
	}

	/**
	 * Fills trialInfo, trialEntries and sessionEntries from the dialog's selectedNode field, and
	 * does nothing while that field is null. Every put reuses a fixed key, so each call replaces
	 * the previous selection's entries rather than adding more.
	 */
	@Override
	public final void selectNode(TreeNode node) {
		if (this.selectedNode != null) {
			this.trialInfo.put("Software", new InfoEntry("Software: ", AppConstants.softwareVersion, new JLabel()));
			this.trialInfo.put("Module", new InfoEntry("Module: ", "Gait v0.0.1", new JLabel()));
			// A single session shows its own timeText; any other node uses getFirstDeviceName()
			// for the Date entry.
			if (this.selectedNode.isSession()) {
				this.trialInfo.put("Date", new InfoEntry("Time: ", this.selectedNode.timeText, new JLabel()));
			} else {
				this.trialInfo.put("Date", new InfoEntry("Time: ", this.getFirstDeviceName(), new JLabel()));
			}

			this.trialEntries.put("Name", new InfoEntry("Shimmer Name: ", this.selectedNode.name, new JLabel()));
			this.trialEntries.put("Firmware", new InfoEntry("Firmware: ", this.selectedNode.getFirmwareVersion(), new JLabel()));
			this.trialEntries.put("Expansion board", new InfoEntry("Expansion board: ", this.selectedNode.getExpansionBoard(), new JLabel()));
			this.sessionEntries.put("Trial Name", new InfoEntry("Trial Name: ", this.selectedNode.session.name, new JLabel()));
			if (this.selectedNode.isSession()) {
				this.sessionEntries.put("Session ID", new InfoEntry("Session ID: ", String.valueOf(this.selectedNode.sessionId), new JLabel()));
				this.sessionEntries.put("Duration", new InfoEntry("Duration (hh:mm:ss): ", this.selectedNode.getDuration(), new JLabel()));
			} else {
				this.sessionEntries.put("Session ID", new InfoEntry("Session ID: ", this.getSessionRange(), new JLabel()));
				this.sessionEntries.put("Duration", new InfoEntry("Duration (hh:mm:ss): ", this.getTotalDuration(), new JLabel()));
			}

			this.trialDetailsText = this.selectedNode.session.getDescription();
			// The SD recording is looked up with sessionId as a list index, so that id must be a
			// valid position in the SD recordings list. Without an SD recording,
			// sessionDetailsText keeps its earlier value.
			if (this.selectedNode.hasSdRecording()) {
				this.sessionDetailsText = ((Recording) this.selectedNode.session.getRecordings(RecordingSource.SD).get(this.selectedNode.sessionId)).description;
			}

		}
	}

	/**
	 * Places the titled metrics overview in the centre and the info panel on the West side, with a
	 * 20-pixel gap between them. showDetails is passed only to createInfoPanel.
	 */
	@Override
	public final JPanel buildDetailsPanel(boolean showDetails, boolean combined) {
		JPanel panel;
		(panel = new JPanel(new BorderLayout(20, 0))).setBackground(null);
		ArrayList cards;
		(cards = new ArrayList()).add(new MetricCard(this, "Steps", ImageResources.stepsIcon, "7", "", "Total number of steps"));
		cards.add(new MetricCard(this, "Speed", ImageResources.speedIcon, "0.46", "m/s", "Mean Step Speed"));
		cards.add(new MetricCard(this, "Cadence", ImageResources.cadenceIcon, "42", "spm", "Number of steps per unit time"));
		cards.add(new MetricCard(this, "Length", ImageResources.lengthIcon, "0.43", "m", "Mean step length"));
		cards.add(new MetricCard(this, "Time", ImageResources.timeIcon, "0.58", "s", "Mean step time"));
		cards.add(new MetricCard(this, "Variance", ImageResources.varianceIcon, "0.21", "", "Coefficient of variation of all step times"));
		JPanel cardGrid;
		(cardGrid = new JPanel()).setBackground(null);
		cardGrid.setLayout(new GridLayout(2, 3, 55, 5));

		for (Object item : cards) {
			MetricCard card = (MetricCard) item;
			JLabel titleLabel;
			(titleLabel = new JLabel(card.getTitle(), SwingConstants.CENTER)).setFont(new Font("Calibri", Font.PLAIN, 16));
			titleLabel.setForeground(Color.gray);
			JLabel iconLabel;
			(iconLabel = new JLabel(card.getIcon(), SwingConstants.LEFT)).setMinimumSize(new Dimension(55, 55));
			iconLabel.setPreferredSize(new Dimension(55, 55));
			iconLabel.setMaximumSize(new Dimension(55, 55));
			// Value and unit share one HTML label so the unit renders at 12px beside the large
			// bold value. The Speed card gives <html>0.46<span ...>m/s</span></html>, and a card
			// with an empty unit gets an empty span.
			String valueHtml = "<html>" + card.getValue() + "<span style=\"font-family: Calibri; font-size: 12px;\">" + card.getUnit() + "</span></html>";
			JLabel valueLabel;
			(valueLabel = new JLabel("", SwingConstants.LEFT)).setText(valueHtml);
			valueLabel.setFont(new Font("Calibri", Font.BOLD, 25));
			valueLabel.setForeground(Color.gray);
			JTextArea descriptionArea;
			(descriptionArea = new JTextArea(card.getDescription())).setBackground(null);
			descriptionArea.setLineWrap(true);
			descriptionArea.setWrapStyleWord(true);
			descriptionArea.setEditable(false);
			descriptionArea.setFocusable(false);
			descriptionArea.setFont(new Font("Calibri", Font.PLAIN, 14));
			descriptionArea.setForeground(Color.gray);
			descriptionArea.setMinimumSize(new Dimension(75, 40));
			descriptionArea.setPreferredSize(new Dimension(75, 40));
			descriptionArea.setMaximumSize(new Dimension(75, 40));
			JPanel cardPanel;
			(cardPanel = new JPanel()).setLayout(new BorderLayout(0, 0));
			cardPanel.setBackground(null);
			// In BorderLayout terms, the icon sits at the line start, the title on top, the
			// description at the bottom, and the value in the centre, which takes the remaining
			// space.
			cardPanel.add(iconLabel, "Before");
			cardPanel.add(titleLabel, "First");
			cardPanel.add(descriptionArea, "Last");
			cardPanel.add(valueLabel, "Center");
			cardGrid.add(cardPanel);
		}

		JPanel gridWrapper;
		(gridWrapper = new JPanel(new GridBagLayout())).setBackground(null);
		gridWrapper.add(cardGrid);
		JPanel overview = new JPanel(new BorderLayout(0, 0));
		overview.setBackground(null);
		overview.setBorder(BorderFactory.createEmptyBorder(20, 15, 20, 15));
		overview.add(gridWrapper, "Center");
		ArrayList sections;
		(sections = new ArrayList()).add(new GaitSection(this, "Step Pattern", stepHeaders, stepPatternData));
		sections.add(new GaitSection(this, "Symmetry", symmetryHeaders, symmetryData));
		sections.add(new GaitSection(this, "Unbiased Autocorrelation", regularityHeaders, regularityData));
		JPanel sectionsPanel;
		(sectionsPanel = new JPanel()).setLayout(new BoxLayout(sectionsPanel, BoxLayout.Y_AXIS));
		sectionsPanel.setBackground(null);
		sectionsPanel.setPreferredSize(new Dimension(500, 275));
		sectionsPanel.setMinimumSize(new Dimension(500, 275));
		sectionsPanel.setMaximumSize(new Dimension(500, 275));

		for (Object item : sections) {
			GaitSection section = (GaitSection) item;
			StringTableModel model;
			(model = new StringTableModel()).setColumnNames(section.getHeaders());
			JTable table;
			(table = new JTable(model)).getTableHeader().setBackground(AppConstants.panelHeaderColor);
			table.getTableHeader().setForeground(Color.gray);
			table.getTableHeader().setFont(new Font("Calibri", Font.BOLD, 13));
			table.getTableHeader().setPreferredSize(new Dimension(20, 20));
			table.getTableHeader().setReorderingAllowed(false);
			table.getTableHeader().setBorder(BorderFactory.createLineBorder(Color.gray));
			table.setBackground(Color.white);
			table.setBorder(BorderFactory.createLineBorder(Color.gray));
			table.setGridColor(Color.gray);
			table.setRowHeight(20);
			table.setShowGrid(true);
			table.setFocusable(false);
			table.setForeground(Color.gray);
			table.setIntercellSpacing(new Dimension(0, 0));
			table.setRowSelectionAllowed(false);
			table.setDefaultRenderer(String.class, AppUtils.createCenteredRenderer());
			// The copy is sized from data[0], so every section needs at least one row, and no
			// longer row is copied past row 0's width.
			Object[][] rows = new Object[section.getData().length][section.getData()[0].length];

			for (int row = 0; row < section.getData().length; ++row) {
				for (int column = 0; column < section.getData()[0].length; ++column) {
					rows[row][column] = section.getData()[row][column];
				}
			}

			model.setRows(rows);
			model.fireTableDataChanged();
			JScrollPane scrollPane;
			(scrollPane = new JScrollPane(table)).setBackground(Color.white);
			scrollPane.setBorder(BorderFactory.createEmptyBorder());
			scrollPane.getViewport().setBackground(Color.WHITE);
			JLabel sectionLabel;
			(sectionLabel = new JLabel(section.getTitle(), SwingConstants.LEFT)).setFont(new Font("Calibri", Font.BOLD, 13));
			sectionLabel.setForeground(Color.gray);
			JPanel sectionPanel;
			(sectionPanel = new JPanel(new BorderLayout(0, 5))).setBackground(Color.white);
			sectionPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
			sectionPanel.add(sectionLabel, "North");
			sectionPanel.add(scrollPane, "Center");
			// Multi-row sections get 115 pixels of height and single-row ones 75. With 20-pixel
			// rows and a 20-pixel header, the three-row step table needs 80 pixels for the table
			// alone, while a one-row table needs 40.
			if (section.getData().length > 1) {
				sectionPanel.setMinimumSize(new Dimension(820, 115));
				sectionPanel.setPreferredSize(new Dimension(820, 115));
				sectionPanel.setMaximumSize(new Dimension(820, 115));
			} else {
				sectionPanel.setMinimumSize(new Dimension(820, 75));
				sectionPanel.setPreferredSize(new Dimension(820, 75));
				sectionPanel.setMaximumSize(new Dimension(820, 75));
			}

			sectionsPanel.add(sectionPanel);
			// A 5-pixel rigid gap follows every section, including the last.
			sectionsPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		}

		overview.add(sectionsPanel, "South");
		panel.add(this.buildPanel("Gait Metrics Overview", overview), "Center");
		panel.add(this.createInfoPanel(showDetails), "West");
		return panel;
	}

	/**
	 * Builds a box with a single-line border in borderColor and a header strip on top. The 8-pixel
	 * MatteBorder in the header's own colour pads the title without showing an edge.
	 */
	@Override
	public final JPanel buildPanel(String title, JPanel content) {
		JPanel header;
		(header = new JPanel()).setLayout(new BoxLayout(header, BoxLayout.X_AXIS));
		header.setBackground(AppConstants.panelHeaderColor);
		header.setBorder(new MatteBorder(8, 8, 8, 8, AppConstants.panelHeaderColor));
		header.add(this.createTitleLabel(title));
		JPanel container;
		(container = new JPanel(new BorderLayout())).setBackground(null);
		container.setBorder(BorderFactory.createLineBorder(borderColor));
		container.add(header, "North");
		container.add(content, "Center");
		return container;
	}

	/**
	 * Writes nothing, so this report adds no content to the writer it is given.
	 */
	@Override
	public final void writeContent(BufferedWriter writer, boolean flag) {}
}
