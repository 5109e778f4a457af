/*
 * Dismisses one notification entry when its label is pressed, then hides the notification dialog.
 * The label's name keys both the dialog's items map and the advertisements map, and matches the
 * name of the JPanel to remove. The matching item is hidden, every JPanel in notificationPanel
 * with that name is removed, and the panel is laid out again and repainted. If an advertisement
 * exists under the name, it is shown through showAdvertisement before the dialog hides. Hovering
 * underlines the label.
 */
package com.elvazo.gui;

import com.elvazo.updater.model.AdvertisementItem;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

final class PanelRemoveMouseAdapter extends MouseAdapter {
    private NotificationDialog dialog;
    private LinkedHashMap advertisements;

    PanelRemoveMouseAdapter(NotificationDialog notificationDialog, LinkedHashMap advertisements) {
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
        ((Component)this.dialog.items.get(panelName)).setVisible(false);
        // getComponents returns a copied array, so removing a panel mid-loop cannot skip its
        // neighbor.
        Component[] array = this.dialog.notificationPanel.getComponents();
        int length = array.length;

        for(int i = 0; i < length; ++i) {
            Component component = array[i];
            Component c = component;
            if (component instanceof JPanel) {
                JPanel panel = (JPanel)c;
                if (panel.getName() != null && panel.getName().equals(panelName)) {
                    this.dialog.notificationPanel.remove(component);
                }
            }
        }

        this.dialog.notificationPanel.revalidate();
        this.dialog.notificationPanel.repaint();
        if (this.advertisements.get(panelName) != null) {
            NotificationDialog.showAdvertisement(panelName, (AdvertisementItem) this.advertisements.get(panelName));
        }

        this.dialog.setVisible(false);
    }
}
