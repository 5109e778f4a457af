package com.elvazo.gui.gqTab;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import com.elvazo.guiComponents.StringTableModel;

/**
 * Table for the hardware panel whose rendering can be adjusted per cell. It keeps a reference to
 * the owning panel.
 */
final class ChannelTable extends JTable{
	
	/** Reference to {@link GqHardwarePanel} */
	private GqHardwarePanel owner;

	/**
	 * Constructor with reference to the calling class and a custom table model, which
	 * provides control over individual cell properties.
	 * @param model
	 *            custom model for the table
	 */
	ChannelTable(GqHardwarePanel owner, StringTableModel model) {
		super(model);
		this.owner = owner;
	}

	/**
	 * Override of the original prepareRenderer function, which allows cell specific customisation.
	 * @param renderer
	 *            default renderer used for this table
	 * @param row
	 *            row number (zero-based counting)
	 * @param column
	 *            column number (zero-based counting)
	 * @return Component
	 */
	@Override
	public final Component prepareRenderer(TableCellRenderer renderer, int row, int column) {

		// The default renderer output is fetched first, so any per-cell change applies on top of
		// the standard selection and value formatting.
		Component returnComp = super.prepareRenderer(renderer, row, column);

		if (returnComp instanceof JComponent) {
			JComponent jc = (JComponent) returnComp;
			try{
				Integer channelNum = (Integer) getValueAt(row, ColumnType.CHANNEL.ordinal());
			}catch(Exception e){
			}
			
		}

		// The renderer component is returned in every case.
		return returnComp;

	}

}
