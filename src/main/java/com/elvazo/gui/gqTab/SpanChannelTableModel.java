package com.elvazo.gui.gqTab;

import com.elvazo.guiComponents.StringTableModel;

/**
 * Table model for the span channel dialog that limits editing to the first column.
 */
final class SpanChannelTableModel extends StringTableModel{
	
	/** Reference to {@link PanelConfigureSpanChannels} */
	private PanelConfigureSpanChannels channels;	
	
	/**
	 * Primary constructor
	 * 
	 * @param channels
	 *            reference to configure span channels dialog
	 */
	SpanChannelTableModel(PanelConfigureSpanChannels channels) {
		this.channels = channels;
	}
	
	/**
	 * Only the cells of the first column are editable.
	 */
	@Override
	public final boolean isCellEditable(int row, int column) {
		// Column 0 is editable in every row; all other columns are read-only.
		if (column == 0) {
			return true;
		} else {
			return false;
		}
	}
}
