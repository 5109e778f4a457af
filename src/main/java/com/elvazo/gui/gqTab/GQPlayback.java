/*
 * Runs a repeated playback test driven by log lines. Coordinate log lines fill the play, stop and
 * numbered slider fields, and each run starts by clicking the stored play point. After saving, a
 * logged playback start counts the run and, when the timer is off, clicks each slider point in
 * turn and then the stop point. A logged stop then either shows completion or starts the next run,
 * so the test loops until the base class reports it complete.
 */
package com.elvazo.gui.gqTab;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class GQPlayback extends GQTestDialogBase{
	private JLabel sliderLabel; 
	/**
	 * Static, so the count is shared by every instance and is not reset when a new dialog is
	 * built.
	 */
	private static int sliderCount = 0;
	
	public GQPlayback() {
		super(true);
		
	}

	@Override
	public final String getTitle(){
		return "'Playback' test";
	}
	
	@Override
	public final void startTest(){
		clickPlayButton();
	}
	
	@Override
	public final void onLogLine(String logLine){
		if(logLine.contains("Play button coordinate X")){
			super.setFieldText("Play button coordinate X", extractLastWord(logLine));
		}else if(logLine.contains("Play button coordinate Y")){
			super.setFieldText("Play button coordinate Y", extractLastWord(logLine));
		}else if(logLine.contains("Stop button coordinate X")){
			super.setFieldText("Stop button coordinate X", extractLastWord(logLine));
		}else if(logLine.contains("Stop button coordinate Y")){
			super.setFieldText("Stop button coordinate Y", extractLastWord(logLine));
		}else if(logLine.contains("Slider coordinate X") || logLine.contains("Slider coordinate Y")){
			if(logLine.contains("Slider coordinate X")){
				++sliderCount;
				sliderLabel.setText(String.valueOf(sliderCount));
				sliderLabel.setForeground(Color.red);
				super.setFieldText("Slider coordinate X" + sliderCount, extractLastWord(logLine));
			}else{
				super.setFieldText("Slider coordinate Y" + sliderCount, extractLastWord(logLine));
			}
		}else if(logLine.contains("Playback started") && super.isSaved()){
			super.incrementTestCount();
			super.updateInfoLabel();
			
			// When the timer is on, the stop click comes from onTimerExpired instead, and no
			// slider moves are made.
			if(!super.isTimerEnabled()){
				try {
					//wait to slide slider
					Thread.sleep(5000);
					
					// Slider numbering starts at 1 to match the suffixes added in the X branch. A
					// count of zero skips straight to the stop click.
					for (int i = 1; i <= sliderCount; ++i) {
						// A non-numeric field makes Integer.valueOf throw NumberFormatException,
						// which neither catch clause here handles.
						int X = Integer.valueOf(super.getFieldText("Slider coordinate X" + i));
						int Y = Integer.valueOf(super.getFieldText("Slider coordinate Y" + i));
											
						clickAt(new Point(X, Y), 50);
						
						//wait 0.75 seconds between slider moves
						try {Thread.sleep(750);} catch (InterruptedException e) {e.printStackTrace();}
					}
					
					clickStopButton();
				} catch (AWTException | InterruptedException e) {
					e.printStackTrace();
				}
			}
		}else if(logLine.contains("Playback stopped") && super.isSaved()){
			// The logged stop closes each cycle: either the run count is finished or play is
			// clicked again.
			if(super.isTestsComplete()){
				super.showCompletion();
			}else{
				clickPlayButton();
			}
		}
	}
		
	@Override
	public final void onTimerExpired(){
		clickStopButton();
	}
	
	@Override
	public final JPanel buildExtraPanel(){
		JPanel p = new JPanel(new GridLayout(3,1,0,20));
		
		p.add(super.buildCoordinatePanel("Right click the 'Play' icon of the session you want to playback from the " +
				"treetable in the MANAGE DATA tab in NeuroLynQ to automatically set coordinates here", "Play button coordinate X", "Play button coordinate Y"));
		p.add(super.buildCoordinatePanel("Right click the 'Stop' button on the playback media panel in NeuroLynQ to automatically set coordinates here", "Stop button coordinate X", "Stop button coordinate Y"));
		
		JTextArea infoText = new JTextArea("Right click the 'Slider' as many times as you wish and enable the checkbox at the top of this dialog if you want to ignore the timer");
			infoText.setWrapStyleWord(true); infoText.setBackground(null);
			infoText.setLineWrap(true); infoText.setEditable(false); infoText.setBorder(BorderFactory.createEmptyBorder(0,0,0,0)); infoText.setPreferredSize(new Dimension(225, 50));
		
		JLabel heading = new JLabel("Number of Slider moves: ");
			// Shows the current static count, which can already be nonzero from an earlier
			// instance.
			sliderLabel = new JLabel(String.valueOf(sliderCount));
			sliderLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.gray), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
			
		JPanel  infoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			infoPanel.add(infoText);
			infoPanel.add(Box.createRigidArea(new Dimension(20,0)));
			infoPanel.add(heading);
			infoPanel.add(Box.createRigidArea(new Dimension(10,0)));
			infoPanel.add(sliderLabel);
		
		p.add(infoPanel);
		
		return p;
	}
	
	private void clickPlayButton(){
		try {
			// Waits 1.5 seconds before each play click, including every restart after a stop.
			Thread.sleep(1500);
			
			int X = Integer.valueOf(super.getFieldText("Play button coordinate X"));
			int Y = Integer.valueOf(super.getFieldText("Play button coordinate Y"));
			clickAt(new Point(X, Y), 50);
		} catch (AWTException | InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	private void clickStopButton(){
		try {
			int X = Integer.valueOf(super.getFieldText("Stop button coordinate X"));
			int Y = Integer.valueOf(super.getFieldText("Stop button coordinate Y"));
			clickAt(new Point(X, Y), 50);
		} catch (AWTException e) {
			e.printStackTrace();
		}
	}

	public static void main(String args[]){
		 new GQPlayback();
	}
}
