/*
 * Handles the skip label. Hovering shows the orange icon and accent text. A press restores the
 * plain look, logs the event, and then runs the skip in order: prepare the main window, stop every
 * span, stop recording, start a trial with a generated name, and refresh state. After that the
 * hardware view is hidden, configuration is unlocked and the host's main card is refreshed.
 */
package com.elvazo.gui.gqTab;

import com.almworks.sqlite4java.SQLiteException;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.gui.DeviceManagerPanel;
import com.elvazo.gui.MainWindow;
import com.elvazo.gui.TrialNameDialog;
import com.elvazo.managers.queue.InfoSpan;
import com.elvazo.managers.queue.SpanManager;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JLabel;

/*
 * SkipButtonListener - an event listener class for the skip button label 
 */
final class SkipButtonListener extends MouseAdapter {

	private GqHardwarePanel owner;
	
	SkipButtonListener(GqHardwarePanel owner) {
		super();
		
		this.owner = owner;
	}
	
	@Override
	public final void mouseEntered(MouseEvent e) {
		
		JLabel source;
		
		source = (JLabel) e.getSource();
		source.setIcon(owner.skipIconOrange);
		source.setForeground(AppConstants.accentTextColor);
	}
	
	@Override
	public final void mouseExited(MouseEvent e) {
		
		JLabel source;
		
		source = (JLabel) e.getSource();
		source.setIcon(owner.skipIcon);
		source.setForeground(Color.white);
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		
		JLabel source;
		
		source = (JLabel) e.getSource();
		source.setIcon(owner.skipIcon);
		source.setForeground(Color.white);
		
		GqHardwarePanel.staticLogger.logEvent("EVENT BUTTON PRESSED: SKIP");
		
		try {

			MainWindow.prepareSkip();
			
			for (InfoSpan span : (List<InfoSpan>) SpanManager.getAllSpans())
				span.stop();
				
			owner.mainWindow.stopRecording();
			owner.mainWindow.startTrial(TrialNameDialog.generateTrialName());
			owner.mainWindow.refreshState();
			
		} catch (SQLiteException skip) {
			// On a database error the trace is printed and the method returns early, leaving the
			// hardware view, lock flag and main card as they were.
			skip.printStackTrace();
			return;
		}
		
		owner.setHardwareVisible(false);
		DeviceManagerPanel.configureLocked = false;
		
		owner.hostPanel.refreshMainCard();
	}
	
}
