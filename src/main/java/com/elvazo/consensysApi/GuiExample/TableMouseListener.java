/*
 * Selects the table row under a mouse press, or clears the selection when rowAtPoint finds no row
 * (-1). It prints row and column, and prints the event when a popup trigger hits a JTable with a
 * row selected.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

final class TableMouseListener extends MouseAdapter {
   private AnimationWindow owner;

   TableMouseListener(AnimationWindow owner) {
      this.owner = owner;
   }

   @Override
   public final void mousePressed(MouseEvent e) {
      final int r = this.owner.signalTable.rowAtPoint(e.getPoint());
      final int c = this.owner.signalTable.columnAtPoint(e.getPoint());
      System.out.print(r + " " + c + "\n");
      if(r >= 0 && r < this.owner.signalTable.getRowCount()) {
         this.owner.signalTable.setRowSelectionInterval(r, r);
      } else {
         this.owner.signalTable.clearSelection();
      }

      int rowIndex = this.owner.signalTable.getSelectedRow();
      if(rowIndex < 0) {

      } else {
         final int button = e.getButton();
         if(e.isPopupTrigger() && e.getComponent() instanceof JTable) {
            System.out.println(e);
         }

      }
   }
}
