/*
 * Builds two session action entries: add to study, then remove from study. Each entry has a grey
 * and an orange icon, loaded as classpath images and resized before being wrapped.
 */
package com.c.a.respondentui;

import java.awt.Image;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.ImageIcon;

import com.elvazo.gui.IconButtonItem;

final class SessionActions extends ArrayList {
    private StudyManagerPanel panel;

    /**
     * Each icon is read from the classpath root, then scaled to 36x21 with Image.SCALE_SMOOTH.
     */
    SessionActions(StudyManagerPanel pnl) {
        this.panel = pnl;
        URL addGreyURL = getClass().getResource("/add session grey.png");
        ImageIcon addGreyIcon = new ImageIcon(addGreyURL);
        // getScaledInstance yields a new Image, which is wrapped in a fresh ImageIcon; the
        // full-size icon is used only to reach its image.
        ImageIcon addGreyScaled = new ImageIcon(addGreyIcon.getImage().getScaledInstance(36, 21, Image.SCALE_SMOOTH));
        URL addOrangeURL = getClass().getResource("/add session orange.png");
        ImageIcon addOrangeIcon = new ImageIcon(addOrangeURL);
        ImageIcon addOrangeScaled = new ImageIcon(addOrangeIcon.getImage().getScaledInstance(36, 21, Image.SCALE_SMOOTH));
        // Add is appended first, so it sits at index 0 and remove at index 1.
        add(new IconButtonItem("Add To Study", addGreyScaled, addOrangeScaled, "Add To Study"));
        URL removeGreyURL = getClass().getResource("/remove session grey.png");
        ImageIcon removeGreyIcon = new ImageIcon(removeGreyURL);
        ImageIcon removeGreyScaled = new ImageIcon(removeGreyIcon.getImage().getScaledInstance(36, 21, Image.SCALE_SMOOTH));
        URL removeOrangeURL = getClass().getResource("/remove session orange.png");
        ImageIcon removeOrangeIcon = new ImageIcon(removeOrangeURL);
        ImageIcon removeOrangeScaled = new ImageIcon(removeOrangeIcon.getImage().getScaledInstance(36, 21, Image.SCALE_SMOOTH));
        add(new IconButtonItem("Remove From Study", removeGreyScaled, removeOrangeScaled, "Remove From Study"));
    }
}
