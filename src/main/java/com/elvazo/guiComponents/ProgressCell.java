/*
 * Per-cell data read by ProgressCellRenderer; progress is drawn on a 0 to 100 scale and truncated
 * to an int.
 */
package com.elvazo.guiComponents;

import java.awt.Color;

public final class ProgressCell {
	public double progress = 0;
	public String tooltip;
	public Color color = new Color(195, 214, 155);
	private int style = 0;
	public String label = null;
	public String detailTooltip = null;
}
