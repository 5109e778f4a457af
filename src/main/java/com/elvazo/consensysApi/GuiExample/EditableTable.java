/*
 * Renders the launcher's Bluetooth device table: it gives each row of the edit column its own
 * editor taken from the launcher, highlights the selected row and sets cell tooltips from cell
 * text. The launcher's btShimmerTable is read for the selected row and for edit-cell values.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.guiComponents.MixedTableModel;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.ColorUIResource;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

final class EditableTable
extends JTable {
    private LauncherConsensysApi launcher;

    EditableTable(LauncherConsensysApi launcher, MixedTableModel tableModel) {
        super(tableModel);
        this.launcher = launcher;
    }

    @Override
    public final TableCellEditor getCellEditor(int row, int column) {
        // The edit decision uses the model column, so it still holds if the user reorders columns.
        int modelColumn = this.convertColumnIndexToModel(column);
        // Column constants in LauncherColumns are one-based; subtracting 1 gives the zero-based
        // index JTable uses.
        if (modelColumn == LauncherColumns.editColumn - 1) {
            // A blank edit cell returns no editor, so that cell cannot be edited.
            if (this.launcher.btShimmerTable.getValueAt(row, column).equals("")) {
                return null;
            }
            // Editors are stored per row in launcher.cellEditors, so row 2 gets
            // cellEditors.get(2).
            return (TableCellEditor)this.launcher.cellEditors.get(row);
        }
        return super.getCellEditor(row, column);
    }

    @Override
    public final Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component component = super.prepareRenderer(renderer, row, column);
        if (component instanceof JComponent) {
            JComponent jComponent = (JComponent)component;
            if (row == this.launcher.btShimmerTable.getSelectedRow()) {
                // The selected row gets a fixed light-blue background; any other row has its
                // background set to null so the default applies.
                jComponent.setBackground(new ColorUIResource(184, 207, 229));
            } else {
                jComponent.setBackground(null);
            }
            // The select, edit and info columns get no tooltip; every other non-null cell gets its
            // text as the tooltip.
            if (column != LauncherColumns.selectColumn - 1 && column != LauncherColumns.editColumn - 1 && column != LauncherColumns.infoColumn - 1 && this.getValueAt(row, column) != null) {
                try {
                    if (!this.getValueAt(row, column).toString().isEmpty()) {
                        if (this.getValueAt(row, column).toString().equals("")) {
                            jComponent.setToolTipText("");
                        } else {
                            jComponent.setToolTipText(this.getValueAt(row, column).toString());
                        }
                    } else {
                        jComponent.setToolTipText(this.getValueAt(row, column).toString());
                    }
                }
                catch (Exception exception) {
                    // A failure while setting a tooltip is printed with its row and column, and
                    // the cell is still rendered.
                    System.out.println("GUIConsensysApi: Renderer table issue, ROW = " + row + ", COL = " + column);
                }
            }
            if (column == LauncherColumns.infoColumn - 1) {}
        }
        return component;
    }
}
