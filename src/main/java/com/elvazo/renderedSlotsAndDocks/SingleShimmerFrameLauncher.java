package com.elvazo.renderedSlotsAndDocks;

import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

final class SingleShimmerFrameLauncher implements Runnable {
    private JFrame frame;

    public final void run() {
        // Loads every path in ShimmerImagePaths into a map keyed by image type. Each path under
        // basePath must exist as a classpath resource.
        HashMap images = new HashMap();
        for (ShimmerImageType type : ShimmerImagePaths.imagePaths.keySet()) {
            images.put(type, (new ImageIcon(this.getClass().getResource(ShimmerImagePaths.basePath + ShimmerImagePaths.imagePaths.get(type)))).getImage());
        }

        PanelSingleShimmerRendered panel = new PanelSingleShimmerRendered(images);
        this.frame = new JFrame();
        // The frame is shown before it is sized and filled, so it briefly appears empty.
        this.frame.setVisible(true);
        this.frame.setSize(500, 500);
        this.frame.add(panel);
        panel.setLocation(this.frame.getLocation().x, this.frame.getLocation().y);
    }
}
