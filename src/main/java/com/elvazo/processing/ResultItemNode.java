package com.elvazo.processing;

/**
 * A task of an error report that belongs to one place (a dock slot); the report shows the
 * location beside each of its log entries.
 */
public class ResultItemNode extends ProgressTask {

	private static final long serialVersionUID = 1L;

	public String location = "";
}
