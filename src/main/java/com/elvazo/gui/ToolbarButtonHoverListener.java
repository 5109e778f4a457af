/*
 * Hover listener that switches a panel button's border to the dark border when the mouse enters
 * and back to the idle border when it leaves.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * the hover border listener for the panel's buttons.
 */
final class ToolbarButtonHoverListener extends MouseAdapter {
    /** parent instance. */
    private LiveDataPanel parent;

    /**
     * object initializer.
     * 
     * @param pp
     *            the parent instance.
     */
    ToolbarButtonHoverListener(final LiveDataPanel pp) {
        super();
        this.parent = pp;
    }

    @Override
    public final void mouseEntered(final MouseEvent e) {
        final JButton button;
        button = (JButton) e.getSource();
        // It acts only while some action group is active and the button is enabled. The button
        // whose name equals the active group keeps its border; with group "record", a button named
        // "record" is left alone.
        if (!parent.activeActionGroup.equals("") && button.isEnabled()) {
            if (!parent.activeActionGroup.equals(button.getName())) {
                button.setBorder(parent.darkButtonBorder);
            }
        }

    }

    @Override
    public final void mouseExited(final MouseEvent e) {
        final JButton button;
        button = (JButton) e.getSource();
        if (!parent.activeActionGroup.equals("") && button.isEnabled()) {
            if (!parent.activeActionGroup.equals(button.getName())) {
                button.setBorder(parent.idleButtonBorder);
            }
        }
    }
}
