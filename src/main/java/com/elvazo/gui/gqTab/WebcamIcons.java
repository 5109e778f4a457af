/*
 * Holds the four arrow icons for the webcam header. Each is scaled smoothly to 11 by 21 pixels
 * from the shared image resources, once, when the class loads.
 */
package com.elvazo.gui.gqTab;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import com.elvazo.utilShimmerSoftware.ImageResources;

final class WebcamIcons {

	// arrow icons
	static final Icon arrowIcon          = 
			new ImageIcon(ImageResources.arrowsDownGreyImage.getScaledInstance(11, 21,java.awt.Image.SCALE_SMOOTH));
	/**
	 * The orange versions are used on hover and the grey ones at rest.
	 */
	static final Icon hoverArrowIcon     =
			new ImageIcon(ImageResources.arrowsDownOrangeImage.getScaledInstance(11, 21,java.awt.Image.SCALE_SMOOTH));
	static final Icon collapsedIcon      = 
			new ImageIcon(ImageResources.arrowsUpGreyImage.getScaledInstance(11, 21,java.awt.Image.SCALE_SMOOTH));
	static final Icon hoverCollapsedIcon = 
			new ImageIcon(ImageResources.arrowsUpOrangeImage.getScaledInstance(11, 21,java.awt.Image.SCALE_SMOOTH));
	
}
