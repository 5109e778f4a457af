package com.c.a.respondentui;

import java.util.ArrayList;

/**
 * A set of menu-items(options) that can be displayed in a pop-up menu.
 */
final class AnalyseMenuItems extends ArrayList {

    private StudiesPanel owner;

    /**
     * Creates a set of option items to be displayed in a pop-up menu.
     * @param studiesPanel the owner of the menu
     */
    AnalyseMenuItems(final StudiesPanel studiesPanel) {
        super();
        owner = studiesPanel;
        // The only option offered.
        add("Analyse Segments");
    }
}
