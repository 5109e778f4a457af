package com.elvazo.gui.gqTab;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.gui.MainWindow;
import com.elvazo.model.Session;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The RECOVER button of the GQ hardware panel: hovering swaps its icon, and a press recovers the
 * previous trial, the latest trial of the database that was run with SPANs and settings, asking
 * whether to resume recording to its last session.
 */
final class RecoverLabelMouseListener extends MouseAdapter {

	private final GqHardwarePanel tab;

	RecoverLabelMouseListener(GqHardwarePanel tab) {
		this.tab = tab;
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		JLabel label = (JLabel) e.getSource();
		label.setIcon(tab.recoverIconOrange);
		label.setForeground(AppConstants.highlightColor);
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		JLabel label = (JLabel) e.getSource();
		label.setIcon(tab.recoverIcon);
		label.setForeground(Color.white);
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void mousePressed(MouseEvent e) {
		JLabel label = (JLabel) e.getSource();
		label.setIcon(tab.recoverIcon);
		label.setForeground(Color.white);
		GqHardwarePanel.staticLogger.log("EVENT BUTTON PRESSED: RECOVER TRIAL");
		TreeMap<String, Session> sessions = MainWindow.getDatabaseManager().getTrialMap();
		String trialName = GqHardwarePanel.findActiveSpanKey(new TreeMap<>(sessions.descendingMap()));
		if (trialName == null) {
			JOptionPane.showMessageDialog(null, "There is no previous trial to recover!", "Recover trial", JOptionPane.INFORMATION_MESSAGE);
		} else {
			tab.confirmResume(sessions, trialName);
		}
	}
}
