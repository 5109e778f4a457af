/*
 * Holds one wizard step's settings in package-visible fields that the constructors fill. The five
 * constructors differ in which arguments they honour. Several overwrite flags with fixed values
 * instead of copying them, so a field's value depends on which constructor built the step.
 * Anything a constructor leaves unset keeps Java's default of null, false or 0.
 */
package com.elvazo.neuhome;

public class TestStep {	
	/**
	 * Set from the stepTitle argument, whereas stepName takes the name argument.
	 */
	String title;
	String stepName;
	String instruction;
	String code;
	boolean hasImage;
	boolean hasVideo;
	int order;
	StepAction action;
	boolean showNext;
	StepContent contentType;
	boolean checked;
	String mediaPath;
	boolean enabled;
	/**
	 * No constructor here sets visible, so every step starts with it false.
	 */
	boolean visible;
	boolean skippable;
	
	
	
	// Basic step; hasImg is ignored and the image flag stays off
	
	public TestStep(String name, String stepTitle, int aOrder, boolean hasImg, boolean hasVid, boolean button, StepAction aAction, StepContent aContentType) {
		title = stepTitle;
		stepName = name;
		order = aOrder;
		hasImage = false;
		hasVideo = hasVid;
		showNext = button;
		action = aAction;
		contentType = aContentType;
	}
	
	/**
	 * The only constructor that copies hasImg and isSkippable as given. checked, enabled, code,
	 * instruction and mediaPath stay at their defaults.
	 */
	public TestStep(String name, String stepTitle, int aOrder, boolean hasImg, boolean hasVid, boolean button, StepAction aAction, StepContent aContentType, boolean isSkippable) {
		title = stepTitle;
		stepName = name;
		order = aOrder;
		hasImage = hasImg;
		hasVideo = hasVid;
		showNext = button;
		action = aAction;
		contentType = aContentType;
		skippable = isSkippable;
	}
	
	// Step with a media path; the flag arguments are ignored and all flags stay off
	
	public TestStep(String name, String stepTitle, int aOrder, boolean hasImg, boolean hasVid, boolean button, StepAction aAction, StepContent aContentType, String aStepCode, boolean isSkippable) {
		title = stepTitle;
		stepName = name;
		order = aOrder;
		hasImage = false;
		hasVideo = false;
		showNext = false;
		action = aAction;
		contentType = aContentType;
		// aStepCode is stored as mediaPath, not as code, so code stays null.
		mediaPath = aStepCode;
		skippable = false;
	}
	
	// Sub-step with a code and an instruction; always order 1 with an image
	
	public TestStep(String name, String stepTitle, String aStepCode, String stepInstruction, int img, boolean vid, boolean button, boolean led, boolean selectNum, boolean complete, StepAction aAction, StepContent aContentType) {
		title = stepTitle;
		stepName = name;
		instruction = stepInstruction;
		code = aStepCode;
		order = 1;
		hasImage = true;
		hasVideo = false;
		showNext = false;
		// checked comes from complete and enabled from selectNum. img, vid, button and led are
		// ignored, and skippable stays false.
		checked = complete;
		enabled = selectNum;
		action = aAction;
		contentType = aContentType;
		
	}
	
	// Sub-step with a media path; always order 11 with the next button shown
	
	public TestStep(String name, String stepTitle, String aStepCode, String stepInstruction, int img, boolean vid, boolean button, boolean led, boolean selectNum, boolean complete, StepAction aAction, StepContent aContentType, String aImagePath, boolean enabledLED) {
		title = stepTitle;
		stepName = name;
		instruction = stepInstruction;
		code = aStepCode;
		order = 11;
		hasImage = false;
		hasVideo = false;
		showNext = true;
		checked = false;
		enabled = false;
		action = aAction;
		contentType = aContentType;
		// mediaPath comes from aImagePath. img, vid, button, led, selectNum, complete and
		// enabledLED are all ignored.
		mediaPath = aImagePath;
		skippable = false;
	}
	
}
