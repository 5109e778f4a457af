package com.elvazo.consensysApi.GuiExample;

/**
 * Data for one progress cell: percent against the renderer's maximum of 100, and elapsed seconds
 * shown as minutes and seconds.
 */
public final class ProgressInfo {
	private LauncherConsensysApi api;
	/**
	 * Value shown by the progress bar
	 */
	public int percent;
	/**
	 * Elapsed time in seconds
	 */
	public int elapsedSeconds;
	/**
	 * Tooltip text
	 */
	public String tooltip;
	
	public ProgressInfo(LauncherConsensysApi api) {
		this.api = api;
		percent = 0;
		elapsedSeconds = 0;
	}
}
