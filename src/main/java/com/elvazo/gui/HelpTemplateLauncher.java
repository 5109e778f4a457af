/*
 * Runnable that shows a standalone help-template preview: a PanelHelpTemplate with a title, a
 * description, a classpath icon and three sections, inside a 950 by 600 frame.
 */
package com.elvazo.gui;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

final class HelpTemplateLauncher
implements Runnable {
    @Override
    public final void run() {
        final String[] data = {"MY HABITS", "INSIGHTS", "DATA"};
        // Icon resource names pair index by index with the section labels above.
        final String[] iconResources = {"My Habits", "Insights", "Data"};
        final PanelHelpTemplate panel = new PanelHelpTemplate("TITLE", "Get more out of your basis band, identify, track and explore your habits and data online", new ImageIcon(this.getClass().getResource("/shimmer icon.png")), data, iconResources, true);
        final JFrame frame = new JFrame();
        frame.getContentPane().add(panel);
        frame.setSize(950, 600);
        frame.setVisible(true);
        // Closing this frame ends the process through the exit listener.
        frame.addWindowListener(new HelpTemplateExitOnCloseListener(this));
    }
}
