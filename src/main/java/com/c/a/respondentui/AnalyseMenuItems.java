package com.c.a.respondentui;

import java.util.ArrayList;

/**
 * A set of menu-items(options) that can be displayed in a pop-up menu.
 */
final class AnalyseMenuItems extends ArrayList {

    private StudyGroupModel owner;

    /**
     * Creates a set of option items to be displayed in a pop-up menu.
     * @param studyGroupModel the owner of the menu
     */
    AnalyseMenuItems(final StudyGroupModel studyGroupModel) {
        super();
        owner = studyGroupModel;
        // The only option offered.
        add("Analyse Segments");
    }
}
