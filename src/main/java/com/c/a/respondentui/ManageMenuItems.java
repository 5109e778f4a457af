package com.c.a.respondentui;

import java.util.ArrayList;

/**
 * A set of menu-items(options) that can be displayed in a pop-up menu.
 *
 */
final class ManageMenuItems extends ArrayList {

    private StudiesPanel owner;

    /**
     * Creates a set of option items to be displayed in a pop-up menu.
     * @param studiesPanel the owner of the menu
     */
    ManageMenuItems(final StudiesPanel studiesPanel) {
        super();
        owner = studiesPanel;
        // Items are added in the order they are displayed.
        add("Manage Studies");
        add("Define Demographics");
        add("Manage Segments");
    }
}
