/*
 * Builds four study action entries. The first is an error entry, followed by delete, edit and add,
 * which use the shared ActionIcons.
 */
package com.c.a.respondentui;

import java.util.ArrayList;

import com.elvazo.gui.IconButtonItem;

final class StudyActions extends ArrayList {
    private StudyManagerPanel panel;

    StudyActions(StudyManagerPanel pnl) {
        this.panel = pnl;
        // The error entry passes the panel's crossIcon in both icon positions, so the same image
        // appears in both slots.
        add(new IconButtonItem("Error in Study", pnl.crossIcon, pnl.crossIcon, "Error in Study"));
        add(new IconButtonItem("Delete a Study", ActionIcons.deleteGrey, ActionIcons.deleteOrange, "Delete a Study"));
        add(new IconButtonItem("Edit a Study", ActionIcons.editGrey, ActionIcons.editOrange, "Edit a Study"));
        add(new IconButtonItem("Add a Study", ActionIcons.addPlotGrey, ActionIcons.addPlotOrange, "Add a Study"));
    }
}
