/*
 * Undecorated 900 by 563 splash dialog, centred on screen, showing the splash image with a text
 * line under it. The label is static, so setStatusText works without a dialog reference, but only
 * after a dialog has been built. A counter pair produces "n out of total" messages while databases
 * are read.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public final class LaunchingDialog extends JDialog {
    public LaunchingDialog() {
        setLayout(new BorderLayout());
        setSize(900, 563);
        // Called after setSize, so the full 900 by 563 window is centred.
        setLocationRelativeTo(null);
        setUndecorated(true);
        statusLabel = new JLabel(new ImageIcon(AppConstants.SPLASH_IMAGE), SwingConstants.CENTER);
        // Every underscore is replaced by the app name, giving for example "Launching MyApp.."
        // when the name is MyApp.
        statusLabel.setText("Launching _..".replace("_", AppConstants.APP_NAME));
        statusLabel.setBorder(BorderFactory.createLineBorder(Color.gray, 1));

        // White background for the light or alternate theme, light grey otherwise.
        if (AppConstants.isLightThemeEnabled() || AppConstants.isAlternateThemeEnabled()) {
            statusLabel.setBackground(Color.white);
        } else {
            statusLabel.setBackground(Color.lightGray);
        }

        statusLabel.setForeground(Color.gray);
        statusLabel.setFont(new Font("Calibri", Font.PLAIN, 18));
        // JLabel is not opaque by default, and without this the background colour set above would
        // not be painted.
        statusLabel.setOpaque(true);
        statusLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
        statusLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        statusLabel.setIconTextGap(25);
        this.add(statusLabel, BorderLayout.CENTER);
    }

    /**
     * Throws NullPointerException if no LaunchingDialog has been constructed yet; each
     * construction replaces the shared label.
     */
    public static void setStatusText(String text) {
        statusLabel.setText(text);
    }

    public final void startProgress(int totalItems) {
        this.totalItems = totalItems;
        // Counting starts at 1, so the first message reads "1 out of" the total.
        currentItem = 1;
    }

    public final void showDatabaseProgress(String databaseName) {
        // With database "main", item 2 and total 5, this gives "Reading database: main   (2 out of
        // 5)".
        String progressText = "Reading database: " + databaseName + "   (" + currentItem + " out of " + totalItems + ")";
        statusLabel.setText(progressText);
    }

    public final void advanceProgress() {
        currentItem++;
        // With a total of 3, the third advance makes currentItem 4 and clears the text; earlier
        // advances leave the last message showing.
        if (currentItem > totalItems) {
            statusLabel.setText("");
        }
    }

    private static JLabel statusLabel;
    private int totalItems = 0;
    private int currentItem = 0;
}
