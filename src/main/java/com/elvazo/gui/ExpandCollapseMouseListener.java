package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;

final class ExpandCollapseMouseListener extends MouseAdapter {
	private DeviceManagerPanel owner;
	
	ExpandCollapseMouseListener(DeviceManagerPanel p) {
		this.owner = p;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
        // Here hardwareHidden is true while the hardware area is hidden. Each press flips the area,
        // icon, tooltip and flag together.
        if (owner.hardwareHidden) {
			owner.hardwareArea.setVisible(true);
			owner.expandLabel.setIcon(AppConstants.expandGreyIcon);
			owner.leftPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			owner.expandLabel.setToolTipText("Expand AVAILABLE SHIMMERS");
			owner.hardwareHidden = false;
        } else {
            owner.hardwareArea.setVisible(false);
            owner.leftPanel.setBackground(Color.white);
			owner.expandLabel.setIcon(AppConstants.contractGreyIcon);
			owner.leftPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			owner.expandLabel.setToolTipText("Contract AVAILABLE SHIMMERS");
			owner.hardwareHidden=true;
        }
        // Called after the flip, so it receives true exactly when the hardware area is now
        // visible.
        owner.resizeTable(!owner.hardwareHidden);
	}
	
    /**
     * Swaps the expand label to its highlighted icon while the mouse is
     * hovering over it
     */
    @Override
	public final void mouseEntered(MouseEvent e) {
        // Icons are compared by reference, so hover swapping works only while the label holds one
        // of the shared AppConstants icon instances.
        if (owner.expandLabel.getIcon() == AppConstants.contractGreyIcon) {
			owner.expandLabel.setIcon(AppConstants.contractOrangeIcon);
		} else if (owner.expandLabel.getIcon() == AppConstants.expandGreyIcon) {
			owner.expandLabel.setIcon(AppConstants.expandOrangeIcon);
        }		
	}
    
    /**
     * Restores the plain icon of the expand label when the mouse leaves it
     */
    @Override
	public final void mouseExited(MouseEvent e) {
        if (owner.expandLabel.getIcon() == AppConstants.contractOrangeIcon) {
			owner.expandLabel.setIcon(AppConstants.contractGreyIcon);
		}else if(owner.expandLabel.getIcon() == AppConstants.expandOrangeIcon){
			owner.expandLabel.setIcon(AppConstants.expandGreyIcon);
        }
	}
	
}
