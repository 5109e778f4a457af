package com.elvazo.treeTable.common;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicProgressBarUI;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer that displays a labelled progress bar.
 */
public final class ProgressBarCellRenderer extends JProgressBar
		implements
			TableCellRenderer {

	/**
	 * Default constructor.
	 */
	public ProgressBarCellRenderer() {
		// One instance draws every cell, so each call must reset any state it shows.
		super(HORIZONTAL);
		setBorderPainted(false);
		setStringPainted(true);
		// With the default minimum of 0, index reads as a percentage; values outside 0 to 100 are
		// clamped, e.g. 150 shows a full bar.
		setMaximum(100);
		// Text is gray over the unfilled part of the bar and white over the filled part.
		setUI(new BasicProgressBarUI() {
			@Override
			protected Color getSelectionBackground() {
				return Color.GRAY;
			}
			@Override
			protected Color getSelectionForeground() {
				return Color.WHITE;
			}
		});
	}

	/**
	 * Displays the progress bar.
	 * 
	 * @param tbl
	 *            the <code>JTable</code>.
	 * @param obj
	 *            a <code>LabelledIndex</code>
	 * @param isSelected
	 *            whether the cell is selected or not.
	 * @param hasFocus
	 *            view has Focus
	 * @param row
	 *            the <code>JTable</code> row.
	 * @param column
	 *            the <code>JTable</code> column.
	 * 
	 * @return the progress bar renderer component.
	 */
	@Override
	public final Component getTableCellRendererComponent(final JTable tbl,
			final Object obj, final boolean isSelected, final boolean hasFocus,
			final int row, final int column) {
		
		if (obj instanceof LabelledIndex) {
			LabelledIndex labelledIndex = (LabelledIndex) obj;
			setBackground(tbl.getBackground());
			setValue(labelledIndex.index);
			setString(labelledIndex.label);
			if (isSelected) {
				setBackground(TreeTableUtils.selectionColor);
			}
		}
		
		return this;
	}

}
