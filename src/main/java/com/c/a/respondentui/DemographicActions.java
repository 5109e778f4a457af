/*
 * Builds the fixed list of three icon-button entries for demographic actions. Each entry pairs a
 * grey and an orange icon from ActionIcons with its text, and they are added in the order delete,
 * edit, add.
 */
package com.c.a.respondentui;

import java.util.ArrayList;

import com.elvazo.gui.IconButtonItem;

final class DemographicActions extends ArrayList {
    private DemographicsDialog dialog;

    DemographicActions(DemographicsDialog dlg) {
        this.dialog = dlg;
        add(new IconButtonItem("Delete a Demographic", ActionIcons.deleteGrey, ActionIcons.deleteOrange, "Delete a Demographic"));
        add(new IconButtonItem("Edit a Demographic", ActionIcons.editGrey, ActionIcons.editOrange, "Edit a Demographic"));
        add(new IconButtonItem("Add a Demographic", ActionIcons.addPlotGrey, ActionIcons.addPlotOrange, "Add a Demographic"));
    }
}
