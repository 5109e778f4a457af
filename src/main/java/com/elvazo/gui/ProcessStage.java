package com.elvazo.gui;

/**
 * The steps of the two card flows built on {@link ProcessPanel}: the SD import (scan the cards,
 * then import) and the data processing (choose the channels, then process). Each panel shows the
 * steps of its flow in its stage bar, with its own step marked.
 */
public enum ProcessStage {
	SCAN("Scan SD Cards", 0),
	IMPORT("Import Sessions", 0),
	CHANNELS("Configure Processing", 1),
	PROCESS("Process Data", 1);

	/** The step's name in the stage bar. */
	public final String label;
	/** The flow the step belongs to: 0 for the SD import, 1 for the data processing. */
	public final int flow;

	ProcessStage(String label, int flow) {
		this.label = label;
		this.flow = flow;
	}
}
