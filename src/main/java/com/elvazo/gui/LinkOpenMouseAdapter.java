/*
 * Opens an advertisement link in the desktop browser when its label is pressed, and underlines the
 * label while hovered. The label's component name is the key into the advertisements map. Outside
 * internal mode, the opened link is also passed to AdvertisementLinkTracker. Any failure,
 * including a missing key or malformed link, is printed and the press has no further effect.
 */
package com.elvazo.gui;

import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.updater.AdvertisementLinkTracker;
import com.elvazo.updater.model.AdvertisementItem;

import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.net.URI;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JLabel;

final class LinkOpenMouseAdapter extends MouseAdapter {
    private NotificationDialog dialog;
    private LinkedHashMap advertisements;

    LinkOpenMouseAdapter(NotificationDialog notificationDialog, LinkedHashMap advertisements) {
        this.dialog = notificationDialog;
        this.advertisements = advertisements;
    }

    public final void mouseEntered(MouseEvent e) {
        JLabel label = (JLabel) e.getSource();
        Font font = label.getFont();
        Map<TextAttribute, Integer> attributes = (Map<TextAttribute, Integer>)font.getAttributes();
        attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        label.setFont(font.deriveFont(attributes));
    }

    public final void mouseExited(MouseEvent mouseEvent) {
        JLabel label = (JLabel) mouseEvent.getSource();
        Font font = label.getFont();
        Map<TextAttribute, Integer> attributes = (Map<TextAttribute, Integer>)font.getAttributes();
        attributes.put(TextAttribute.UNDERLINE, -1);
        label.setFont(font.deriveFont(attributes));
    }

    public final void mousePressed(MouseEvent e) {
        JLabel label = (JLabel) e.getSource();
        String panelName = label.getName();
        try {
            // Only the text before the first "<splitMe>" marker is used, so "a<splitMe>b" becomes
            // "a"; it must parse as a URL and then as a URI.
            URI uri = new URL(((AdvertisementItem) this.advertisements.get(panelName)).link.split("<splitMe>")[0]).toURI();
            Desktop.getDesktop().browse(uri);
            // Tracking runs only after browse returns without throwing, and records the same
            // trimmed link that was opened.
            if (!AppUtils.getInternalMode()) {
                AdvertisementLinkTracker.recordOpened(((AdvertisementItem) this.advertisements.get(panelName)).link.split("<splitMe>")[0]);
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }
}
