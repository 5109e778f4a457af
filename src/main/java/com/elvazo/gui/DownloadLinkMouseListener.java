/*
 * Handles presses on text links in a notification dialog, choosing the action from the label's
 * text, and underlines a label while the pointer is over it. Text containing "website" opens a
 * fixed page in the desktop browser, and a browse failure is only printed. The exact text
 * "download all" and text containing "view" ask the main window to open the update link with TRUE
 * or FALSE. Text containing "zip" opens the zip link.
 */
package com.elvazo.gui;

import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.TextAttribute;
import java.net.URI;
import java.util.Map;

import javax.swing.JLabel;

final class DownloadLinkMouseListener implements MouseListener {
    private NotificationDialog n;

    DownloadLinkMouseListener(NotificationDialog n) {
        this.n = n;
    }

    public final void mousePressed(MouseEvent e) {
        JLabel comp = (JLabel) e.getSource();
        // Checks run in order, so a label whose text contains both "website" and "view" only opens
        // the web page.
        if (comp.getText().contains("website")) {
            try {
                Desktop.getDesktop().browse(new URI("http://www.device-maker.example/"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (comp.getText().equals("download all")) {
            n.mainWindow.openUpdateLink(Boolean.TRUE);
        } else if (comp.getText().contains("view")) {
            n.mainWindow.openUpdateLink(Boolean.FALSE);
        } else if (comp.getText().contains("zip")) {
            n.mainWindow.openZipLink();
        }

    }

    public final void mouseEntered(MouseEvent mouseEvent) {
        JLabel label = (JLabel) mouseEvent.getSource();
        Font font = label.getFont();
        Map<TextAttribute, Integer> attributes = (Map<TextAttribute, Integer>)font.getAttributes();
        // The underline is added to the font's attribute map and a new font is derived from it.
        attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        label.setFont(font.deriveFont(attributes));
    }

    public final void mouseExited(MouseEvent mouseEvent) {
        JLabel label = (JLabel) mouseEvent.getSource();
        Font font = label.getFont();
        Map<TextAttribute, Integer> attributes = (Map<TextAttribute, Integer>)font.getAttributes();
        // Replacing the underline value set in mouseEntered undoes the hover styling.
        attributes.put(TextAttribute.UNDERLINE, -1);
        label.setFont(font.deriveFont(attributes));
    }

    public final void mouseClicked(MouseEvent mouseEvent) {}

    public final void mouseReleased(MouseEvent mouseEvent) {}
}
