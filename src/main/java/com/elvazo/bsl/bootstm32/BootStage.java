package com.elvazo.bsl.bootstm32;

/**
 * Enumeration for the stages in firmware programming
 *
 */
public enum BootStage {
	NONE("", 0),
	CONNECT("Connecting", 10),
	ERASE_ALL("Erasing", 20),
	WRITE("", 0),
	VERIFYING("Verifying", 0);
	
	// Descriptions for each stages
	public String message;
	public int progress;
	
	/**
	 * Constructor
	 * 
	 * @param message
	 * 			the description
	 * @param progress
	 * 			the progress value of the stage
	 */
	private BootStage(String message, int progress) {
		this.message = message;
		this.progress = progress;
	}
	
}
