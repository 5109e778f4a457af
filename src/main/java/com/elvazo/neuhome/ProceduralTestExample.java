package com.elvazo.neuhome;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.gui.MainWindow;

import java.util.ArrayList;

import javax.swing.JFrame;

/**
 * The procedure of the NeuHome wizard, which the NeuHome edition's main window shows, and a demo
 * that hands it to NeuhomeController in a frame of its own.
 */
public class ProceduralTestExample {
	
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.setSize(1500,1000);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		ArrayList<TestStep> procedure = createProcedure();
		
		StepPanel panel = new StepPanel();
		frame.add(panel);
		frame.setVisible(true);
		
		// The third argument is null, and the controller is not kept after construction.
		NeuhomeController neuhome = new NeuhomeController(panel, procedure, null);
	}
	
	/**
	 * @return a new list of the procedure's steps, in the order the wizard shows them
	 */
	public static ArrayList<TestStep> createProcedure() {
		// Possible steps
		// the trial's settings, loaded (or set by the trial application) before the steps that need
		// them: until the trial is set, Continue asks for it (a skippable step with the video flag);
		// once set, the wizard moves on (restartFromFirstStep)
		TestStep step0 = new TestStep("Step 1", "Load Trial Settings", 0, false, true, false, StepAction.NULL, StepContent.LOAD, true);
		TestStep step1 = new TestStep("Step 1", "Watch Video Guide", 0, false, true, false, StepAction.NULL, StepContent.VIDEO);
		// Step names and order values do not match the list order below: this step is added after
		// the setup sub-steps.
		TestStep step1point1 = new SensorHealthCheck("Step 3", "Test Sensor", 2, false, false, false, StepAction.CHECK, StepContent.CUSTOM, false);
		TestStep step2 = new StartTrialStep("Step 4", "Start Trial", 3, false, false, false, StepAction.START, StepContent.NULL, false);
		TestStep step3 = new TrialStep("Step 4", "Stop Trial", 4, false, false, false, StepAction.STOP, StepContent.LABEL, false);
		// the upload of the trial, with its progress
		TestStep step4 = new IndexedTestStep("Step 5", "Trial Ending", 5, false, false, false, StepAction.NULL, StepContent.CUSTOM, true);
		TestStep step5 = new TestStep("Step 6", "Trial Completed", 6, false, false, true, StepAction.NULL, StepContent.LABEL);
	
		// This constructor forces order 1 on every setup sub-step, so only their list position
		// tells them apart.
		TestStep step1point2 = new TestStep("Step 2", "Setup", "2-A", "Plug in Bluetooth Dongle", 1, true, false, false, true, false, StepAction.NULL, StepContent.IMAGE);
		TestStep step1point3 = new TestStep("Step 2", "Setup", "2-B", "Remove Sensor from charging cable and turn on sensor", 1, true, false, false, false, false, StepAction.NULL, StepContent.IMAGE);
		TestStep step1point4 = new TestStep("Step 2", "Setup", "2-C", "Put on Finger Bands and Connect to Sensor", 1, true, false, false, false, false, StepAction.NULL, StepContent.IMAGE);
		TestStep step1point5 = new TestStep("Step 2", "Setup", "2-D", "Put on Optical Sensor", 1, true, false, false, false, false, StepAction.NULL, StepContent.IMAGE);
		// Pairing and connecting are steps of their own kinds, which the wizard follows
		TestStep step1point6 = new PairingStep("Step 2", AppConstants.resourceBundle.getString("ManualPairSensorGetSensorName"), 0, false, false, false, StepAction.SCAN, StepContent.CUSTOM, false);
		TestStep step1point7 = new ConnectionStep("Step 2", "Connect to Sensor", 0, false, false, false, StepAction.CONNECT, StepContent.CUSTOM, false);
		step1point2.mediaPath = MainWindow.enableBluetoothImage;
		step1point3.mediaPath = "/shimmer_on_back.png";
		step1point4.mediaPath = MainWindow.wearSensorsImage;
		step1point5.mediaPath = MainWindow.opticalSensorImage;
		
		ArrayList<TestStep> procedure = new ArrayList<TestStep>();
		
		
		// Add preconfigured steps to sequence
		procedure.add(step0);
		procedure.add(step1);
		procedure.add(step1point2);
		procedure.add(step1point3);
		procedure.add(step1point4);
		procedure.add(step1point5);
		procedure.add(step1point6);
		procedure.add(step1point7);
		procedure.add(step1point1);
		procedure.add(step2);
		procedure.add(step3);
		procedure.add(step4);
		procedure.add(step5);
		return procedure;
	}
	
}
