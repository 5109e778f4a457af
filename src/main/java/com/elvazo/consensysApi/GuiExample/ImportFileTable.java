/*
 * A JTable that shows a MixedTableModel of import files and keeps the FileImportFrame it belongs
 * to; rendering is left to JTable.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.guiComponents.MixedTableModel;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

final class ImportFileTable extends JTable {
   private FileImportFrame frame;

   ImportFileTable(FileImportFrame frame, MixedTableModel fileTable) {
      super(fileTable);
      this.frame = frame;
   }

   /**
    * Cells render exactly as the JTable default and the model's renderers give them.
    */
   @Override
   public final Component prepareRenderer(TableCellRenderer tr, int row, int col) {
      return super.prepareRenderer(tr, row, col);
   }
}
