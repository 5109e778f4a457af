package com.elvazo.neuhome;

/**
 * Only the name, title, action and content type come from the caller.
 */
public class StartTrialStep extends TestStep {
	
	// Fixed order 8 and always skippable; the other flag arguments are ignored
	public StartTrialStep(String name, String stepTitle, int img, boolean vid, boolean button, boolean socket, StepAction aAction, StepContent aContentType, boolean isSkippable) {
		super(name, stepTitle, 8, false, false, false, aAction, aContentType, true);
	}

}
