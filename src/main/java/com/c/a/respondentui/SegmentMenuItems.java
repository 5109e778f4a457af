package com.c.a.respondentui;

import com.elvazo.gui.IconMenuItem;

import java.util.ArrayList;

/**
 * A set of menu-items(options) that can be displayed in a pop-up menu.
 *
 */
final class SegmentMenuItems extends ArrayList {

    private StudiesPanel owner;

    /**
     * Creates a set of option items to be displayed in a pop-up menu.
     *
     * @param studiesPanel the owner of the menu
     */
    SegmentMenuItems(final StudiesPanel studiesPanel) {
        super();
        this.owner = studiesPanel;
        // The first item uses the owner's emptyIcon for both icon arguments. The others take two
        // different icons.
        add(new IconMenuItem("Empty Segment", owner.emptyIcon, owner.emptyIcon, "Empty Segment"));
        add(new IconMenuItem("Delete a Segment", ActionIcons.deleteGrey, ActionIcons.deleteOrange, "Delete a Segment"));
        add(new IconMenuItem("Edit a Segment", ActionIcons.editGrey, ActionIcons.editOrange, "Edit a Segment"));
        add(new IconMenuItem("Add a Segment", ActionIcons.addPlotGrey, ActionIcons.addPlotOrange, "Add a Segment"));
    }
}
