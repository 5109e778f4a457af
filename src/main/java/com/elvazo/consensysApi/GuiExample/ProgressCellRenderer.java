/*
 * Draws a table cell as a progress bar filled from a ProgressInfo and labelled with the elapsed
 * time.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public final class ProgressCellRenderer extends JProgressBar
		implements TableCellRenderer {
	private LauncherConsensysApi api;

	ProgressCellRenderer(LauncherConsensysApi api) {
		super(JProgressBar.HORIZONTAL);
		this.api = api;
		setBorderPainted(false);
		setMaximum(100);
	}

	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// A value that is not a ProgressInfo leaves the bar showing whatever the previous cell
		// set, since this one component is reused for every cell.
		if (value instanceof ProgressInfo) {
			ProgressInfo dl = (ProgressInfo) value;
			setBackground(table.getBackground());
			setValue(dl.percent);
			setToolTipText(dl.tooltip);
			
			/*
			 * Show elapsed time
			 */
			if (dl.percent != 0) {
				// Hours are dropped: 3725 seconds gives 3725 % 3600 = 125, so 02 minutes, and 3725
				// % 60 = 05 seconds, shown as 02:05.
				int minutes = ((dl.elapsedSeconds % 3600) / 60);
				int seconds = (dl.elapsedSeconds % 60);
				setString(String.format("%02d:%02d", minutes, seconds));
				setStringPainted(true);
			}
			/*
			 * Clear string when there is no progress
			 */
			else {
				setString("");
				setStringPainted(false);
			}
		}
		return this;
	}
}
