package com.elvazo.processing;

/**
 * Progress of a long operation of the API, as handed to its front end when the operation starts
 * and as it goes on.
 */
public class ProgressEvent extends ProgressTask {

	private static final long serialVersionUID = 1L;
}
