/*
 * Draws a table cell as a group header showing a study name and its session count, taken from the
 * panel's sessionsByStudy map. The count sets the text colour, and the table's selected row sets
 * the background. The one label instance is reconfigured and returned for every cell.
 */
package com.c.a.respondentui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import com.elvazo.consensys.common.AppConstants;

final class GroupHeaderRenderer extends JLabel implements TableCellRenderer {
    private StudiesPanel studiesPanel;

    GroupHeaderRenderer(StudiesPanel studiesPanel) {
        this.studiesPanel = studiesPanel;
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (value instanceof String) {
            String studyName = (String) value;
            int studyCount = ((ArrayList) this.studiesPanel.sessionsByStudy.get(studyName)).size();
            setOpaque(true);
            setFont(new Font("Calibri", Font.PLAIN, 16));
            // For value "Alpha" with three sessions the text becomes "Alpha  (3)", with two spaces
            // before the bracket.
            setText(String.valueOf(studyName) + "  (" + String.valueOf(studyCount) + ")");
            setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
            // A study with no sessions is drawn red; any other study is drawn grey.
            if (studyCount <= 0) {
                setForeground(Color.RED);
            } else {
                setForeground(Color.gray);
            }
            if (row == this.studiesPanel.studyTable.getSelectedRow()) {
                setBackground(AppConstants.SELECTED_BACKGROUND);
            } else {
                setBackground(Color.white);
            }
        }
        // A non-String value skips all styling, so the label keeps the text and colours left by
        // the previous call.
        return this;
    }
}
