package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Dialog of the main window's data flows (processing data, syncing live data): it holds the cards
 * of a flow's panels and shows one at a time. While the flow's work runs ({@link #inProgress}) it
 * can't be closed; otherwise closing asks the question the panel on show set, if any.
 */
public class ProcessDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/** Set by a panel while its work runs. */
	public volatile boolean inProgress = false;
	private final JPanel cards = new JPanel(new CardLayout());
	private String panelName = "";
	private String promptTitle = "";
	private String promptMessage = "";

	/** An empty modal dialog; the flow's panels are added with {@link #addCard}. */
	public ProcessDialog() {
		setModalityType(ModalityType.APPLICATION_MODAL);
		setIconImage(AppConstants.windowIcon);
		setMinimumSize(AppConstants.minimumDialogSize);
		setPreferredSize(AppConstants.preferredDialogSize);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		add(cards);
		pack();
		setLocationRelativeTo(null);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				requestClose();
			}
		});
	}

	/** Adds a panel of the flow as the card of the given name. */
	public void addCard(Component panel, String cardName) {
		cards.add(panel, cardName);
	}

	/** Shows the card of the given name. */
	public void showCard(String cardName) {
		((CardLayout) cards.getLayout()).show(cards, cardName);
	}

	/** Makes the named panel the one on show, whose close question applies; no question yet. */
	public void showPanel(String name) {
		setPanelName(name);
		setPrompt("", "");
	}

	/** Same as {@link #showPanel(String)}, for a card. */
	public void setCard(String cardName) {
		showPanel(cardName);
	}

	/** Names the panel on show. */
	public void setPanelName(String name) {
		panelName = name;
	}

	/** @return the name of the panel on show */
	public String getPanelName() {
		return panelName;
	}

	/** Sets the question asked before the dialog closes; an empty message asks none. */
	public void setPrompt(String title, String message) {
		promptTitle = title;
		promptMessage = message;
	}

	/**
	 * Closes the dialog unless its work runs, after the panel's question, if it set one, is
	 * answered Yes.
	 */
	public void requestClose() {
		if (inProgress) {
			JOptionPane.showMessageDialog(this, "Window closing is not supported while the operation runs");
			return;
		}
		if (!promptMessage.isEmpty() && JOptionPane.showConfirmDialog(this, promptMessage, promptTitle,
				JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
			return;
		}
		setVisible(false);
	}
}
