/*
 * Makes an algorithm header label in a SignalProcessingConfigPanel behave like a drop-down link. A
 * press records the label as the panel's headerLabel and finds the AlgorithmEntry named by the
 * label's parent panel. It then pops up a menu of that entry's options for the label's name,
 * giving each item an AlgorithmOptionMouseListener tied to this listener. Hovering shows a hand
 * cursor and an underline only when the entry is visible.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AlgorithmEntry;
import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

final class LabelMenuMouseListener extends MouseAdapter {
	final SignalProcessingConfigPanel signalProcessingConfigPanel;

	LabelMenuMouseListener(SignalProcessingConfigPanel signalProcessingConfigPanel) {
		this.signalProcessingConfigPanel = signalProcessingConfigPanel;
	}

	public final void mousePressed(MouseEvent me) {
		signalProcessingConfigPanel.headerLabel = (JLabel) me.getSource();

		String algName = signalProcessingConfigPanel.headerLabel.getName();
		String panelName = ((JPanel) signalProcessingConfigPanel.headerLabel.getParent()).getName();
		JPopupMenu popup = new JPopupMenu();
		popup.setName(algName);

		// Two names drive the lookups: the parent JPanel's name picks the AlgorithmEntry, and the
		// label's name picks its options array. Both must be set and present as keys.
		AlgorithmEntry algEntry = (AlgorithmEntry) signalProcessingConfigPanel.algorithms.get(panelName);
		String[] items = (String[]) algEntry.options.get(algName);
		for (int i = 0; i < items.length; i++) {
			JMenuItem item = new JMenuItem(items[i]);
			item.setName(items[i]);
			item.addMouseListener(new AlgorithmOptionMouseListener(this));
			popup.add(item);
		}

		// The menu is filled even for a hidden entry but shown only when the entry is visible,
		// placed just below the label at x 1.
		if (algEntry.visible) popup.show(signalProcessingConfigPanel.headerLabel, 1, signalProcessingConfigPanel.headerLabel.getHeight());
	}

	public final void mouseEntered(MouseEvent don) {
		JLabel panel = (JLabel) don.getSource();
		AlgorithmEntry algEntry = (AlgorithmEntry) signalProcessingConfigPanel.algorithms.get(panel.getParent().getName());
		panel.setCursor(Cursor.getPredefinedCursor(algEntry.visible ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
		if (algEntry.visible) {

			Font font = panel.getFont();
		    Map attributes = font.getAttributes();
		    attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
		    panel.setFont(font.deriveFont(attributes));
		}
	}

	public final void mouseExited(MouseEvent don) {
		JLabel panel = (JLabel) don.getSource();

		Font font = panel.getFont();
	    Map attributes = font.getAttributes();
	    // Setting UNDERLINE to -1 removes the underline added on enter. This runs whether or not
	    // the entry is visible.
	    attributes.put(TextAttribute.UNDERLINE, -1);
	    panel.setFont(font.deriveFont(attributes));
	}
}
