package com.elvazo.consensysApi.GuiExample;

import com.elvazo.guiComponents.MixedTableModel;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.ColorUIResource;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Device table with per-row editors in the edit column and selection-aware rendering.
 */
final class EditableTable
extends JTable {
    private LauncherConsensysApi launcher;

    EditableTable(LauncherConsensysApi launcher, MixedTableModel tableModel) {
        super(tableModel);
        this.launcher = launcher;
    }

    @Override
    public final TableCellEditor getCellEditor(int n, int n2) {
        int modelColumn = this.convertColumnIndexToModel(n2);
        // Column constants are 1-based. In the edit column an empty cell returns null, so it can't
        // be edited; otherwise cellEditors supplies the editor by row.
        if (modelColumn == LauncherColumns.editColumn - 1) {
            if (this.launcher.btShimmerTable.getValueAt(n, n2).equals("")) {
                return null;
            }
            return (TableCellEditor)this.launcher.cellEditors.get(n);
        }
        return super.getCellEditor(n, n2);
    }

    @Override
    public final Component prepareRenderer(TableCellRenderer tableCellRenderer, int n, int n2) {
        Component component = super.prepareRenderer(tableCellRenderer, n, n2);
        if (component instanceof JComponent) {
            JComponent jComponent = (JComponent)component;
            // Renderer components are reused, so every cell's background is set. The selected row
            // gets a fixed blue, and the others fall back to the default.
            if (n == this.launcher.btShimmerTable.getSelectedRow()) {
                jComponent.setBackground(new ColorUIResource(184, 207, 229));
            } else {
                jComponent.setBackground(null);
            }
            // Non-null cells outside the select, edit and info columns show their text as a
            // tooltip. Failures are logged and rendering continues.
            if (n2 != LauncherColumns.selectColumn - 1 && n2 != LauncherColumns.editColumn - 1 && n2 != LauncherColumns.infoColumn - 1 && this.getValueAt(n, n2) != null) {
                try {
                    if (!this.getValueAt(n, n2).toString().isEmpty()) {
                        if (this.getValueAt(n, n2).toString().equals("")) {
                            jComponent.setToolTipText("");
                        } else {
                            jComponent.setToolTipText(this.getValueAt(n, n2).toString());
                        }
                    } else {
                        jComponent.setToolTipText(this.getValueAt(n, n2).toString());
                    }
                }
                catch (Exception exception) {
                    System.out.println("GUIConsensysApi: Renderer table issue, ROW = " + n + ", COL = " + n2);
                }
            }
            if (n2 == LauncherColumns.infoColumn - 1) {}
        }
        return component;
    }
}
