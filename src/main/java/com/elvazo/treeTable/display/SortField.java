package com.elvazo.treeTable.display;

/**
 * The keys sensor rows can be sorted by; the text of each is shown in the sort menu.
 */
public enum SortField {
	SHIMMER_NAME("Shimmer Name"),
	MAC("MAC ID"),
	RADIO_DEVICE_ID("Radio ID"),
	RESPONDENT_ID_STRING("Respondent ID"),
	RESPONDENT_ID_INTEGER("Respondent ID (numeric)"),
	SPAN_ID("Span ID"),
	SPAN_ID_AND_MAC_ID("Span ID, MAC ID"),
	SPAN_ID_AND_RADIO_DEVICE_ID("Span ID, Radio ID");

	private final String label;

	SortField(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
