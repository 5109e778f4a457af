package com.elvazo.gui;

import com.elvazo.consensys.common.AlgorithmCatalog;
import com.elvazo.consensys.common.FilterCatalog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * First step of processing a session's data: the user picks the kind of processing, filters or
 * algorithms, on one of two cards (the algorithms card only when the catalog holds algorithms), sees
 * what that kind offers, and goes on to configure it or closes the dialog.
 */
public final class ProcessSelectPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Texts of the buttons at the bottom: close the dialog, or configure the selected kind. */
	static final String[] buttonLabels = { "CLOSE", "CONFIGURE" };

	final MainWindow host;
	final String processKey;
	final HashMap sessionData;
	final AlgorithmCatalog algorithmRegistry;
	ProcessCategory selectedType = ProcessCategory.FILTERS;
	final boolean algorithmsAvailable;
	final Border selectedBorder = BorderFactory.createLineBorder(new Color(241, 93, 34), 2);
	final Border defaultBorder = BorderFactory.createLineBorder(Color.lightGray, 2);
	final JPanel optionsPanel = new JPanel();

	/**
	 * @param host the window whose processing dialog shows the next card
	 * @param processKey the key of the session to process
	 * @param sessionData the sessions to process, by key
	 * @param algorithmRegistry the catalog of the algorithms
	 */
	public ProcessSelectPanel(MainWindow host, String processKey, HashMap sessionData, AlgorithmCatalog algorithmRegistry) {
		super(new BorderLayout(0, 10));
		this.host = host;
		this.processKey = processKey;
		this.sessionData = sessionData;
		this.algorithmRegistry = algorithmRegistry;
		this.algorithmsAvailable = !AlgorithmCatalog.getAlgorithms().isEmpty();
		setBackground(Color.white);
		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

		JPanel sourcePanel = new JPanel(new GridLayout(1, 2, 20, 0));
		sourcePanel.setBackground(Color.white);
		for (ProcessCategory category : ProcessCategory.values()) {
			JPanel card = new JPanel(new BorderLayout());
			card.setName(category.toString());
			card.setBackground(Color.white);
			card.setPreferredSize(new Dimension(200, 80));
			card.setBorder(category == selectedType ? selectedBorder : defaultBorder);
			JLabel label = new JLabel(category.toString(), SwingConstants.CENTER);
			label.setFont(new Font("Calibri", Font.BOLD, 18));
			label.setForeground(category == ProcessCategory.ALGORITHMS && !algorithmsAvailable ? Color.lightGray : Color.gray);
			card.add(label, BorderLayout.CENTER);
			card.addMouseListener(new DataSourceMouseListener(this));
			sourcePanel.add(card);
		}
		add(sourcePanel, BorderLayout.NORTH);

		optionsPanel.setLayout(new GridLayout(0, 1));
		optionsPanel.setBackground(Color.white);
		buildOptions();
		add(optionsPanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.setBackground(Color.white);
		for (String text : buttonLabels) {
			JButton button = new JButton(text);
			button.setFocusPainted(false);
			button.setBackground(Color.white);
			button.addActionListener(new ConfigDialogActionListener(this));
			buttonPanel.add(button);
		}
		add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * Lists in the options panel what the selected kind of processing offers: the filters, or the
	 * algorithms of the catalog.
	 */
	final void buildOptions() {
		JLabel heading = new JLabel(selectedType == ProcessCategory.FILTERS ? "Available filters:" : "Available algorithms:");
		heading.setFont(new Font("Calibri", Font.BOLD, 14));
		optionsPanel.add(heading);
		if (selectedType == ProcessCategory.FILTERS) {
			for (Iterator i = new FilterCatalog().getFilters().keySet().iterator(); i.hasNext(); ) {
				optionsPanel.add(new JLabel(String.valueOf(i.next())));
			}
		} else {
			for (Iterator i = AlgorithmCatalog.getAlgorithms().keySet().iterator(); i.hasNext(); ) {
				optionsPanel.add(new JLabel(String.valueOf(i.next())));
			}
		}
		optionsPanel.revalidate();
		optionsPanel.repaint();
	}
}
