/*
 * JTable showing AnimationWindow's device model; its prepareRenderer override returns JTable's
 * default rendering unchanged.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.guiComponents.MixedTableModel;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

final class SignalTable extends JTable {
   private AnimationWindow owner;

   SignalTable(AnimationWindow owner, MixedTableModel signalModel) {
      super(signalModel);
      this.owner = owner;
   }

   @Override
   public final Component prepareRenderer(TableCellRenderer tr, int row, int col) {
      return super.prepareRenderer(tr, row, col);
   }
}
