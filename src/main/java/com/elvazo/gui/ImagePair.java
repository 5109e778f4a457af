/*
 * Pairs an array of normal images with an array of hover images, kept as the given references.
 */
package com.elvazo.gui;

import java.awt.Image;

public final class ImagePair {
    
    public Image[] normalImages;
    public Image[] hoverImages;
    
    public ImagePair(Image[] nImages, Image[] hImages) {
        
        normalImages = nImages;
        hoverImages = hImages;
    }
}
