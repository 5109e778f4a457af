/*
 * Mouse handler that opens a fixed documentation web address in the system browser through
 * Desktop.browse when pressed. A failure to parse or open the address shows an error dialog and
 * prints the stack trace.
 */
package com.elvazo.gui;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JOptionPane;

final class DocumentationLinkListener
extends MouseAdapter {
    private AboutAppDialog owner;

    DocumentationLinkListener(AboutAppDialog parent) {
        this.owner = parent;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        try {
            // The URI is parsed on every press, and a malformed string would reach the catch below
            // as URISyntaxException.
            final URI uri = new URI("http://www.vendor.example/support/wireless-sensor-networks-documentation");
            Desktop.getDesktop().browse(uri);
        } catch (IOException | URISyntaxException ex) {
            // Any IO or URI failure shows this message. The null parent
            // centres the dialog on screen.
            JOptionPane.showMessageDialog(null, "An internet connection is required to view these documents!\n\nEnsure you have a secure internet connection and try again!", "Error", JOptionPane.ERROR_MESSAGE);
            ex.printStackTrace();
        }
    }
}
