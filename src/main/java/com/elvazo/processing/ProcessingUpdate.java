package com.elvazo.processing;

/**
 * Progress of the processing of recorded data (filters, algorithms, events), as the API hands it
 * to its front end.
 */
public class ProcessingUpdate extends ProgressTask {

	private static final long serialVersionUID = 1L;
}
