/*
 * Lists three navigation labels for the study manager panel, in the order define demographics,
 * manage segments, analyse segments.
 */
package com.c.a.respondentui;

import java.util.ArrayList;

final class NavigationItems extends ArrayList {
    private StudyManagerPanel panel;

    NavigationItems(StudyManagerPanel pnl) {
        this.panel = pnl;
        add("Define Demographics");
        add("Manage Segments");
        add("Analyse Segments");
    }
}
