/*
 * Turns the speed label into a menu trigger with hover underlining. Any mouse press builds a new
 * popup with one item per PlaybackSession.SPEED_LABELS entry; each item is named after its label
 * text and gets a SpeedMenuItemListener bound to this panel and the label.
 */
package com.elvazo.gui.playback;

import com.elvazo.consensys.common.GuiUtils;
import com.elvazo.database.playback.PlaybackSession;
import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

final class SpeedLabelMouseListener extends MouseAdapter {

    private PlaybackPanel owner;

    SpeedLabelMouseListener(PlaybackPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        JLabel speedLabel = (JLabel) event.getSource();

        String[] options = PlaybackSession.SPEED_LABELS;
        String id = speedLabel.getName();

        JPopupMenu speedMenu = new JPopupMenu();
        speedMenu.setName(id);

        for (int i = 0; i < options.length; i++) {
            JMenuItem item = new JMenuItem(options[i]);
            item.setName(options[i]);
            speedMenu.add(item);
            item.addMouseListener(AppUtils.createHandCursorListener());
            item.addMouseListener(new SpeedMenuItemListener(owner, speedLabel));
        }

        // Shown at x 1 and y equal to the label height, so the menu opens just under the label's
        // left edge.
        speedMenu.show(speedLabel, 1, speedLabel.getHeight());
    }

    @Override
    public final void mouseExited(MouseEvent event) {
        JLabel speedLabel = (JLabel) event.getSource();
        // Undoes the underline added in mouseEntered.
        GuiUtils.removeUnderline(speedLabel);
    }

    @Override
    public final void mouseEntered(MouseEvent event) {
        JLabel speedLabel = (JLabel) event.getSource();
        GuiUtils.underlineLabel(speedLabel);
    }
}
