package com.elvazo.guiUtilities;

/**
 * How a trace is drawn: a continuous line, single points, a dotted or dashed line, vertical bars
 * or an area filled down to the axis. {@link #getLabel()} is the text the plot menus show and
 * match against.
 */
public enum LineStyle {
	CONTINUOUS("Continuous"),
	INDIVIDUAL_POINTS("Individual Points"),
	DOTTED("Dotted"),
	DASHED("Dashed"),
	BAR("Bar"),
	FILL("Fill");

	private final String label;

	private LineStyle(String label) {
		this.label = label;
	}

	/**
	 * @return the menu text of the style
	 */
	public String getLabel() {
		return label;
	}
}
