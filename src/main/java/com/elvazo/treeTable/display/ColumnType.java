package com.elvazo.treeTable.display;

/**
 * Columns of a base station's channel scan table: the rank of the channel, its measured power and
 * its frequency. The ordinals are the column indices.
 */
public enum ColumnType {
	RATING("#"),
	CHANNEL("Power"),
	FREQ("MHz");

	private final String label;

	ColumnType(String label) {
		this.label = label;
	}

	/** The column headers, in column order. */
	public static String[] labels() {
		ColumnType[] types = values();
		String[] labels = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			labels[i] = types[i].label;
		}
		return labels;
	}
}
