/*
 * Gives the playback label a hover effect and starts playback when it is clicked. Entering the
 * label switches it to the orange icon and highlight colour, and leaving it restores the plain
 * icon and white text. A press restores the plain look first, because the card switch may leave no
 * mouseExited event to undo the hover, then prepares playback, refreshes the session view and
 * shows the data-management card.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.gui.MainWindow;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

final class PlaybackLabelMouseListener extends MouseAdapter {
	private GqHardwarePanel tab;
	
	PlaybackLabelMouseListener(GqHardwarePanel tab) {
		this.tab = tab;
	}

		@Override
		public final void mouseEntered(MouseEvent me) {
			JLabel source = (JLabel) me.getSource();
			source.setIcon(this.tab.playbackIconOrange);
			source.setForeground(AppConstants.HIGHLIGHT_COLOR);
		}
	
		@Override
		public final void mouseExited(MouseEvent me) {
			JLabel source = (JLabel)me.getSource();
			source.setIcon(this.tab.playbackIcon);
			source.setForeground(Color.white);
		}
		
		@Override
		public final void mousePressed(MouseEvent me) {
			JLabel source = (JLabel)me.getSource();
			source.setIcon(this.tab.playbackIcon);
			source.setForeground(Color.white);
			
			GqHardwarePanel.staticLogger.log("EVENT BUTTON PRESSED: PLAYBACK");
			
			// Playback is prepared before the session view is refreshed, so the refresh shows the
			// prepared session.
			MainWindow.preparePlayback();
			MainWindow.trialSessionPanel.sessionView.refresh();
			this.tab.mainWindow.showCard("ManageData Card");
		}
	}
