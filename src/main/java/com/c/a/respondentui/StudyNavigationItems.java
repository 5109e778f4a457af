/*
 * Lists the single navigation label, manage studies, created for a study manager panel.
 */
package com.c.a.respondentui;

import java.util.ArrayList;

final class StudyNavigationItems extends ArrayList {
    private StudyManagerPanel panel;

    StudyNavigationItems(StudyManagerPanel pnl) {
        this.panel = pnl;
        add("Manage Studies");
    }
}
