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
        // The image files must be present, because the icon is built straight from the returned
        // URL.
        URL imgGreyURL = getClass().getResource("/add session grey.png");
        ImageIcon icnGrey1 = new ImageIcon(imgGreyURL);
        ImageIcon icnGrey2 = new ImageIcon(icnGrey1.getImage().getScaledInstance(36, 21, Image.SCALE_SMOOTH));
        URL imgOrangeURL = getClass().getResource("/add session orange.png");
        ImageIcon icnOrange1 = new ImageIcon(imgOrangeURL);
        ImageIcon icnOrange2 = new ImageIcon(icnOrange1.getImage().getScaledInstance(36, 21, Image.SCALE_SMOOTH));
        // The add action is listed before the remove action.
        add(new IconButtonItem("Add To Study", icnGrey2, icnOrange2, "Add To Study"));
        URL imgGreyURL2 = getClass().getResource("/remove session grey.png");
        ImageIcon icnGrey12 = new ImageIcon(imgGreyURL2);
        ImageIcon icnGrey22 = new ImageIcon(icnGrey12.getImage().getScaledInstance(36, 21, Image.SCALE_SMOOTH));
        URL imgOrangeURL2 = getClass().getResource("/remove session orange.png");
        ImageIcon icnOrange12 = new ImageIcon(imgOrangeURL2);
        ImageIcon icnOrange22 = new ImageIcon(icnOrange12.getImage().getScaledInstance(36, 21, Image.SCALE_SMOOTH));
        add(new IconButtonItem("Remove From Study", icnGrey22, icnOrange22, "Remove From Study"));
    }
}
