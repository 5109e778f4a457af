package com.elvazo.gui;

import com.elvazo.driver.AlgorithmType;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 *
 * An instance of this class listens for clicks and hovering over the info icon
 * labels of an algorithm panel.
 *
 */
final class InfoLabelListener extends MouseAdapter {
    
    // The AlgorithmPanel object
    private AlgorithmPanel owner;
    // The label that is being listened to
    private JLabel label;

    /**
     * Construct the class.
     *
     * @param panel
     *            The AlgorithmPanel that owns this label
     * @param label
     *            The label that this listener will act upon
     */
    InfoLabelListener(AlgorithmPanel panel, JLabel label) {
        this.owner = panel;
        this.label = label;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
     */
    @Override
    public final void mousePressed(final MouseEvent e) {
        // The dialog is chosen by the label's name, which addInfoButton copied from the panel, so
        // the label must have a name.
        JLabel label = (JLabel) this.label;
        String name = label.getName();
        if (name.equals(AlgorithmType.ACTIVITY.getName())) {
            // The activity dialog is created once and kept on the owner. Gait and any other name
            // get a new dialog on each click.
            if (owner.activityDialog == null) {
                owner.activityDialog = new AlgorithmInfoActivity();
            }
            owner.activityDialog.setVisible(true);
        } else if (name.equals(AlgorithmType.GAIT.getName())) {
            AlgorithmInfoGait dialog = new AlgorithmInfoGait();
            dialog.setVisible(true);
        } else {
            DialogAlgorithmInfoTemplate dialog = new DialogAlgorithmInfoTemplate();
            dialog.setVisible(true);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
     */
    @Override
    public final void mouseEntered(final MouseEvent e) {
        ((JLabel) e.getSource()).setIcon(new ImageIcon(owner.infoIconOrange));
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
     */
    @Override
    public final void mouseExited(final MouseEvent e) {
        ((JLabel) e.getSource()).setIcon(new ImageIcon(owner.infoIconGrey));
    }
}
