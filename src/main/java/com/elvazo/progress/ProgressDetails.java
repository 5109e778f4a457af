package com.elvazo.progress;

import com.elvazo.processing.ProgressTask;

/**
 * Progress of one part of an operation over several parts, e.g. one session of an import.
 */
public abstract class ProgressDetails extends ProgressTask {

	private static final long serialVersionUID = 1L;
}
