package com.elvazo.neuhome;

public class TrialStep extends TestStep {
	
	public String label;
	
	// Fixed order 9 and always skippable; the other flag arguments are ignored
	public TrialStep(String name, String stepTitle, int img, boolean vid, boolean button, boolean socket, StepAction aAction, StepContent aContentType, boolean isSkippable) {
		super(name, stepTitle, 9, false, false, false, aAction, aContentType, true);
		// The label starts empty rather than null.
		label = "";
	}

}
