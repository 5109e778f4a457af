package com.elvazo.gui;

/**
 * The columns of the event marker table of {@link DialogAddEditDeleteEventMarkersPlayback}, in the
 * order of the cells of a row, with the width each visible column is laid out at. The last four
 * hold the bookkeeping of a row and are taken out of the view; they come last, in the reverse of
 * the order the dialog takes them out, so each is still at the view index of its ordinal when its
 * turn comes.
 */
public enum MarkerTableColumn {
	CODE_ID(70),
	NAME(120),
	DESCRIPTION(250),
	TYPE(80),
	START_TIME(110),
	END_TIME(110),
	DURATION(90),
	SESSION_ID(0),
	FROM_DB(0),
	NEW_ID(0),
	STARTING_ID(0);

	private final int width;

	MarkerTableColumn(int width) {
		this.width = width;
	}

	/** @return the width the column is laid out at, in pixels */
	public int getWidth() {
		return width;
	}
}
