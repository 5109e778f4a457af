package com.c.a.respondentui;

import java.util.ArrayList;

/**
 * A set of menu-items(options) that can be displayed in a pop-up menu.
 *
 */
final class ManageMenuItems extends ArrayList {

    private StudyGroupModel owner;

    /**
     * Creates a set of option items to be displayed in a pop-up menu.
     * @param studyGroupModel the owner of the menu
     */
    ManageMenuItems(final StudyGroupModel studyGroupModel) {
        super();
        owner = studyGroupModel;
        // Items are added in the order they are displayed.
        add("Manage Studies");
        add("Define Demographics");
        add("Manage Segments");
    }
}
