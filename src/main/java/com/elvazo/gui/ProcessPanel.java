package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A card of the SD import and data processing dialogs: a title and subtitle, a stage bar naming
 * the steps of the flow with this panel's step marked, a table of the items worked on, an overall
 * progress bar with a status line, and a row of buttons the subclass fills in
 * {@link #populateButtons()}. The panel holds its own cards: the main one, under the panel's
 * name, and any the subclass adds to {@link #cards} (e.g. an error report).
 */
public abstract class ProcessPanel extends JPanel {

	/** The name of this panel's main card, also its card name in the dialog. */
	public String cardName;
	/** The controller the panel works for. */
	public MainWindow controller;
	/** This panel's step of its flow. */
	public ProcessStage panelStage;
	/** The data handed to the panel when the flow was built. */
	protected TreeMap flowData;

	/** The panel's own cards; the main card is under {@link #cardName}. */
	protected JPanel cards;
	protected JLabel primaryTitle = new JLabel(" ");
	protected JLabel secondaryTitle = new JLabel(" ");
	protected JPanel stageBar;
	/** Holds the table's scroll pane; a subclass may put its own content here instead. */
	protected JPanel tablePanel;
	protected JTable table = new JTable();
	protected JProgressBar progressBar = new JProgressBar();
	protected JLabel statusLabel = new JLabel(" ");
	protected JPanel buttonPanel;
	/** The row of the status line under the progress bar. */
	protected JPanel statusPanel;

	private static final Color STAGE_DONE = Color.gray;
	private static final Color STAGE_OTHER = Color.lightGray;

	/**
	 * Builds the main card and calls {@link #populateButtons()}.
	 *
	 * @param name the name of the panel's main card
	 * @param controller the controller the panel works for
	 * @param panelStage the panel's step of its flow
	 * @param flowData the data handed to the panel
	 */
	public ProcessPanel(String name, MainWindow controller, ProcessStage panelStage, TreeMap flowData) {
		this.cardName = name;
		this.controller = controller;
		this.panelStage = panelStage;
		this.flowData = flowData;
		setName(name);
		setLayout(new BorderLayout());
		setBackground(Color.white);

		JPanel main = new JPanel();
		main.setLayout(new BoxLayout(main, BoxLayout.Y_AXIS));
		main.setBackground(Color.white);
		main.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

		primaryTitle.setFont(new Font("Calibri", Font.BOLD, 22));
		primaryTitle.setForeground(Color.gray);
		secondaryTitle.setFont(new Font("Calibri", Font.PLAIN, 16));
		secondaryTitle.setForeground(Color.gray);
		JPanel header = new JPanel(new BorderLayout(0, 5));
		header.setBackground(Color.white);
		header.add(primaryTitle, BorderLayout.NORTH);
		header.add(secondaryTitle, BorderLayout.CENTER);
		stageBar = createStageBar(panelStage);
		header.add(stageBar, BorderLayout.SOUTH);
		main.add(header);
		main.add(Box.createRigidArea(new Dimension(0, 15)));

		tablePanel = new JPanel(new BorderLayout());
		tablePanel.setBackground(Color.white);
		table.setFillsViewportHeight(true);
		table.setRowHeight(24);
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.getViewport().setBackground(Color.white);
		scrollPane.setBorder(BorderFactory.createLineBorder(Color.lightGray, 2));
		tablePanel.add(scrollPane, BorderLayout.CENTER);
		main.add(tablePanel);
		main.add(Box.createRigidArea(new Dimension(0, 10)));

		progressBar.setForeground(AppConstants.COLOR_OK);
		main.add(progressBar);
		statusLabel.setForeground(Color.gray);
		statusPanel = new JPanel(new BorderLayout());
		statusPanel.setBackground(Color.white);
		statusPanel.add(statusLabel, BorderLayout.WEST);
		main.add(statusPanel);
		main.add(Box.createRigidArea(new Dimension(0, 10)));

		buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.setBackground(Color.white);
		main.add(buttonPanel);

		cards = new JPanel(new CardLayout());
		cards.add(main, name);
		add(cards, BorderLayout.CENTER);

		populateButtons();
	}

	/**
	 * Lays the panel out again for a subclass that filled its parts after construction: the
	 * button row is emptied for {@link #populateButtons()} to fill again.
	 */
	protected void buildLayout() {
		buttonPanel.removeAll();
		revalidate();
		repaint();
	}

	/** Adds the panel's buttons to {@link #buttonPanel}. */
	public abstract void populateButtons();

	/**
	 * Shows one of the panel's own cards.
	 *
	 * @param name the card's name
	 */
	public void showCard(String name) {
		((CardLayout) cards.getLayout()).show(cards, name);
	}

	/** Puts the buttons back in their first state, as {@link #populateButtons()} makes them. */
	public void updateButtonStates() {
		buttonPanel.removeAll();
		populateButtons();
		buttonPanel.revalidate();
		buttonPanel.repaint();
	}

	/** Closes the message and question dialogs left open by this flow. */
	public void closeDialogs() {
		disposeOptionDialogs();
	}

	/** Disposes every open dialog that only shows a {@link JOptionPane}. */
	public void disposeOptionDialogs() {
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog) {
				JDialog dialog = (JDialog) window;
				if (dialog.getContentPane().getComponentCount() == 1 && dialog.getContentPane().getComponent(0) instanceof JOptionPane) {
					dialog.dispose();
				}
			}
		}
	}

	private static JPanel createStageBar(ProcessStage current) {
		JPanel bar = new JPanel();
		bar.setLayout(new BoxLayout(bar, BoxLayout.X_AXIS));
		bar.setBackground(Color.white);
		bar.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		int number = 1;
		for (ProcessStage stage : ProcessStage.values()) {
			if (stage.flow != current.flow) {
				continue;
			}
			JLabel label = new JLabel(number + ". " + stage.label);
			label.setFont(new Font("Calibri", stage == current ? Font.BOLD : Font.PLAIN, 16));
			label.setForeground(stage == current ? AppConstants.COLOR_OK : (stage.ordinal() < current.ordinal() ? STAGE_DONE : STAGE_OTHER));
			if (number > 1) {
				bar.add(Box.createRigidArea(new Dimension(20, 0)));
			}
			bar.add(label);
			number++;
		}
		return bar;
	}
}
