/*
 * Holds icons scaled once from ImageResources images when the class initialises, kept in
 * package-visible static fields. Each pair of fields uses one size for both of its images.
 */
package com.elvazo.gui;

import com.elvazo.utilShimmerSoftware.ImageResources;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * the holder of scaled icons.
 */
public final class IconCache {
    /**
     * smallIcon1 and smallIcon2 scale the grey and orange minimise images to 23 by 23 pixels with
     * smooth scaling.
     */
    static final Icon smallIcon1 = new ImageIcon(
            ImageResources.minimiseGreyImage.getScaledInstance(23,
                    23, java.awt.Image.SCALE_SMOOTH));
    static final Icon smallIcon2 = new ImageIcon(
            ImageResources.minimiseOrangeImage.getScaledInstance(
                    23, 23, java.awt.Image.SCALE_SMOOTH));
    /**
     * largeIcon1 and largeIcon2 scale the grey and orange user id images to 36 by 36 pixels with
     * smooth scaling.
     */
    static final Icon largeIcon1 = new ImageIcon(
            ImageResources.userIdGreyImage.getScaledInstance(
                    36, 36, java.awt.Image.SCALE_SMOOTH));
    static final Icon largeIcon2 = new ImageIcon(
            ImageResources.userIdOrangeImage.getScaledInstance(
                    36, 36, java.awt.Image.SCALE_SMOOTH));
    /**
     * wideIcon1 and wideIcon2 scale the record image and the borderless grey record image to 43 by
     * 43 pixels.
     */
    static final Icon wideIcon1 = new ImageIcon(
            ImageResources.recordImage.getScaledInstance(43,
                    43, java.awt.Image.SCALE_SMOOTH));
    static final Icon wideIcon2 = new ImageIcon(
            ImageResources.recordGreyNoBorderImage.getScaledInstance(
                    43, 43, java.awt.Image.SCALE_SMOOTH));

    static {
        new ImageIcon(
                (ImageResources.streamingGreenImage)
                        .getScaledInstance(50, 50,
                                java.awt.Image.SCALE_SMOOTH));
        new ImageIcon(
                ImageResources.streamingStopGreyImage.getScaledInstance(
                        50, 50, java.awt.Image.SCALE_SMOOTH));
        new ImageIcon(
                ImageResources.streamingRedImage.getScaledInstance(
                        50, 50, java.awt.Image.SCALE_SMOOTH));
    }
}
