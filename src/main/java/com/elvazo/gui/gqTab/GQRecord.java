/*
 * Runs a repeated record test. Log lines fill the REC and DONE coordinate fields, and each cycle
 * clicks REC, waits, then clicks DONE. After saving, a logged record start counts the run. When
 * the timer expires, REC is clicked again, and a logged record stop either shows completion or
 * starts the next cycle.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.gui.MainWindow;

import java.awt.AWTException;
import java.awt.GridLayout;
import java.awt.Point;

import javax.swing.JPanel;

public class GQRecord extends GQTestDialogBase {
		
	public GQRecord() {
		super(true);
		
	}

	@Override
	public final String getTitle(){
		return "Button 'Rec' test";
	}
	
	@Override
	public final void startTest(){
		clickRecAndDone();
	}
	
	@Override
	public final void onTimerExpired(){
		try {
			clickAt(getRecPoint(), 50);
		} catch (AWTException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final void onLogLine(String logLine){
		if(logLine.contains("REC button coordinate X")){
			super.setFieldText("REC button coordinate X", extractLastWord(logLine));
		}else if(logLine.contains("REC button coordinate Y")){
			super.setFieldText("REC button coordinate Y", extractLastWord(logLine));
		}else if(logLine.contains("DONE button coordinate X")){
			super.setFieldText("DONE button coordinate X", extractLastWord(logLine));
		}else if(logLine.contains("DONE button coordinate Y")){
			super.setFieldText("DONE button coordinate Y", extractLastWord(logLine));
		}else if(logLine.contains("Record started") && super.isSaved()){
			super.incrementTestCount();
			super.updateInfoLabel();
		}else if(logLine.contains("Record stopped") && super.isSaved()){
			if(super.isTestsComplete()){
				super.showCompletion();
			}else{
				clickRecAndDone();
			}
		}
	}
	
	@Override
	public final JPanel buildExtraPanel(){
		JPanel p = new JPanel(new GridLayout(2,1,0,20));
		p.add(super.buildCoordinatePanel("Right click 'REC' button in NeuroLynQ to automatically set coordinates here", "REC button coordinate X", "REC button coordinate Y"));
		p.add(super.buildCoordinatePanel("Right click 'DONE' button in the Respondent ID NeuroLynQ to automatically set coordinates here", "DONE button coordinate X", "DONE button coordinate Y"));
		
		return p;
	}
	
	/**
	 * The two 3-second sleeps block the calling thread for about 6 seconds per cycle.
	 */
	private void clickRecAndDone(){
		try {
			//give 3 seconds to ensure that the Record button is enabled
			Thread.sleep(3000);
						
			clickAt(getRecPoint(), 50);			
			
			//give 3 seconds until 'done' is pressed
			Thread.sleep(3000);
			
			clickAt(getDonePoint(), 50);			
		} catch (AWTException | InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shifts the stored coordinate by half the button's size. The cast applies before the
	 * division, so X 100 with width 81 gives 100 + 40 = 140.
	 */
	private Point getRecPoint(){
		int X = Integer.valueOf(super.getFieldText("REC button coordinate X")) + (int)MainWindow.recButton.getWidth() / 2;
		int Y = Integer.valueOf(super.getFieldText("REC button coordinate Y")) + (int)MainWindow.recButton.getHeight() / 2;
		
		return new Point(X, Y);
	}
	
	private Point getDonePoint(){
		int X = Integer.valueOf(super.getFieldText("DONE button coordinate X")) + (int)MainWindow.doneButton.getWidth() / 2;
		int Y = Integer.valueOf(super.getFieldText("DONE button coordinate Y")) + (int)MainWindow.doneButton.getHeight() / 2;
		
		return new Point(X, Y);
	}
	
	public static void main(String args[]){
		 new GQRecord();
	}

}
