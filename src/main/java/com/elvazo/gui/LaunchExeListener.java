/*
 * Hover colours for the owner's launchLabel, using the same values as the FAQ label, and, on
 * press, a launch of an executable found relative to where MainWindow's class was loaded from. The
 * path is parent-of-code-source, then a separator, appName, a separator, and appName plus ".exe".
 */
package com.elvazo.gui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URISyntaxException;
import java.security.CodeSource;
import java.security.ProtectionDomain;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.GuiUtils;

final class LaunchExeListener extends MouseAdapter {

    private MainWindow owner;

    LaunchExeListener(MainWindow owner) {
        this.owner = owner;
    }

    public final void mouseEntered(MouseEvent e) {
        owner.launchLabel.setBackground(Color.white);
        owner.launchLabel.setForeground(new Color(241, 93, 34));
    }

    public final void mouseExited(MouseEvent e) {
        owner.launchLabel.setBackground(new Color(233, 233, 233));
        owner.launchLabel.setForeground(Color.black);
    }

    public final void mousePressed(MouseEvent e) {
        ProtectionDomain pd;
        // The code source location is the jar or class directory MainWindow was loaded from.
        pd = com.elvazo.gui.MainWindow.class.getProtectionDomain();
        CodeSource cs = pd.getCodeSource();
        try {
            // toURI().getPath() decodes escapes such as %20 into plain characters, giving a usable
            // file path.
            File codeBaseLocation = new File(cs.getLocation().toURI().getPath());
            
            // Example: code loaded from dir/x.jar gives dir + separator + appName + separator +
            // appName + ".exe", opened by GuiUtils.openFile.
            GuiUtils.openFile(codeBaseLocation.getParentFile().getPath() + AppConstants.separator + AppConstants.appName + AppConstants.separator + AppConstants.appName + ".exe");
        } catch (URISyntaxException e1) {
            e1.printStackTrace();
        }
    }
}
