/*
 * A test step with a public index counter that starts at 0. Every other argument passes unchanged
 * to the TestStep constructor that takes the skippable flag.
 */
package com.elvazo.neuhome;

public class IndexedTestStep extends TestStep {

	public int index;
	public IndexedTestStep(String name, String stepTitle, int aOrder, boolean hasImg, boolean hasVid, boolean button, StepAction aAction, StepContent aContentType, boolean isSkippable) {
		super(name, stepTitle, aOrder, hasImg, hasVid, button, aAction, aContentType, isSkippable);
		index = 0;
	}
	
}
