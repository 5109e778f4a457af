/*
 * Shows three labelled values, trial, config time and session, stacked in one column, each
 * defaulting to "N/A". update replaces the value texts and formats the config time as a timestamp.
 * The session number appears only when a config time is present and the number is positive.
 */
package com.elvazo.gui.playback;

import com.elvazo.driverUtilities.DebugLogger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public final class StatusPanel extends JPanel {
	private JLabel trialValue;
	private JLabel configTimeValue;
	private JLabel sessionValue;

	public StatusPanel() {
		// The horizontal outer layout holds a single vertical panel, built at the end of the
		// constructor.
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		// A null background is taken from the parent container.
		setBackground(null);
		
		// ROW 1
        JLabel lblTrialName;
        (lblTrialName = new JLabel("Trial: ", SwingConstants.LEFT)).setBackground(null);
        lblTrialName.setFont(new Font("Calibri", Font.BOLD, 14));
        lblTrialName.setForeground(Color.gray);
        this.trialValue = new JLabel("N/A", SwingConstants.LEFT);
        this.trialValue.setFont(new Font("Calibri", Font.PLAIN, 14));
        this.trialValue.setForeground(Color.gray);

        JPanel row1Panel = new JPanel();
        row1Panel.setLayout(new BoxLayout(row1Panel, BoxLayout.X_AXIS));
        row1Panel.setBackground(null);
        // Matching preferred and maximum sizes keep each row at 220 by 15 in the vertical stack
        // instead of stretching; the other two rows use the same sizes.
        row1Panel.setPreferredSize(new Dimension(220, 15));
        row1Panel.setMaximumSize(new Dimension(220, 15));

        row1Panel.add(lblTrialName);
        row1Panel.add(this.trialValue);
		
        // ROW 2
        JLabel lblEpTime;
        (lblEpTime = new JLabel("", SwingConstants.LEFT)).setText("Config Time: ");
        lblEpTime.setBackground(null);
        lblEpTime.setFont(new Font("Calibri", Font.BOLD, 14));
        lblEpTime.setForeground(Color.gray);
        this.configTimeValue = new JLabel("N/A", SwingConstants.LEFT);
        this.configTimeValue.setFont(new Font("Calibri", Font.PLAIN, 14));
        this.configTimeValue.setForeground(Color.gray);
        
        JPanel row2Panel;
        (row2Panel = new JPanel()).setLayout(new BoxLayout(row2Panel, BoxLayout.X_AXIS));
        row2Panel.setBackground(null);
        row2Panel.setPreferredSize(new Dimension(220, 15));
        row2Panel.setMaximumSize(new Dimension(220, 15));

        row2Panel.add(lblEpTime);
        row2Panel.add(this.configTimeValue);
        
        JLabel lblSessionText;
        (lblSessionText = new JLabel("Session: ", SwingConstants.LEFT)).setBackground(null);
        lblSessionText.setFont(new Font("Calibri", Font.BOLD, 14));
        lblSessionText.setForeground(Color.gray);
        this.sessionValue = new JLabel("N/A", SwingConstants.LEFT);
        this.sessionValue.setFont(new Font("Calibri", Font.PLAIN, 14));
        this.sessionValue.setForeground(Color.gray);

        JPanel row3Panel;
        (row3Panel = new JPanel()).setLayout(new BoxLayout(row3Panel, BoxLayout.X_AXIS));
        row3Panel.setBackground(null);
        row3Panel.setPreferredSize(new Dimension(220, 15));
        row3Panel.setMaximumSize(new Dimension(220, 15));

        row3Panel.add(lblSessionText);
        row3Panel.add(this.sessionValue);
        
        JPanel statusPanel;
        (statusPanel = new JPanel()).setLayout(new BoxLayout(statusPanel, BoxLayout.Y_AXIS));
        statusPanel.setBackground(null);

        statusPanel.add(row1Panel);
        statusPanel.add(row2Panel);
        statusPanel.add(row3Panel);
        
        add(statusPanel);
	}

	/**
	 * trial and configTime must not be null, since isEmpty is called on both; an empty string
	 * keeps the "N/A" text.
	 */
	public final void update(String trial, String configTime, int session) {
		if (this.trialValue != null) {
			String trialName = "N/A";
			if (!trial.isEmpty()) {
				trialName = trial;
			}
			
			this.trialValue.setText(trialName);
		}
		
		if (this.configTimeValue != null) {
			String timestamp = "N/A";
			if (!configTime.isEmpty()) {
				// configTime holds a number as text, parsed with Long.parseLong before DebugLogger
				// formats it. Non-numeric text throws NumberFormatException and leaves the config
				// time and session labels unchanged.
				timestamp = DebugLogger.formatTimestamp(Long.parseLong(configTime));
			}
			this.configTimeValue.setText(timestamp);
		}
		
		if (this.sessionValue != null) {
			String sessionString = "N/A";
			// Whether the session shows depends on configTime, not on session alone. Empty
			// configTime with session 3 shows "N/A", and a non-empty configTime with session 0
			// also shows "N/A".
			if (!configTime.isEmpty()) {
				int sessionNumber = session;
				if (session > 0) {
					sessionString = String.valueOf(sessionNumber);
				}
			}
			
			this.sessionValue.setText(sessionString);
		}
	}
}
