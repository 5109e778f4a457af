package com.elvazo.gui;

import com.elvazo.driverUtilities.DeviceConfig;
import com.elvazo.driverUtilities.DeviceType;
import com.elvazo.renderedSlotsAndDocks.DockIconType;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Highlights the dock info icon on hover and opens the dock information dialog when pressed.
 */
final class InfoDockMouseListener extends MouseAdapter{
	
	/** The card panel. */
	private DockCardPanel owner;

	
	/**
	 * Instantiates a new info dock mouse listener.
	 *
	 * @param reference the depending panel
	 */
	InfoDockMouseListener(DockCardPanel reference){
		super();
		this.owner=reference;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
	 */
	@Override
    public final void mouseEntered(MouseEvent e) {
		JLabel source=(JLabel) e.getSource();
		// Orange on hover; mouseExited restores the grey icon.
		source.setIcon((Icon) DockCardPanel.dockIcons.get(DockIconType.INFO_DOCK_ORANGE));
		String name=source.getName();
		// The label name has the form "<dock>__<type>", and only the part before the first "__" is
		// shown. For example, "DockA__TypeB" gives "Information on DockA".
		String dockTypeName=name.split("__")[0];
		source.setToolTipText("Information on "+dockTypeName);
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
	 */
	@Override
    public final void mouseExited(MouseEvent e) {
		JLabel source=(JLabel) e.getSource();
		source.setIcon((Icon) DockCardPanel.dockIcons.get(DockIconType.INFO_DOCK_GREY));
		
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
    public final void mousePressed(MouseEvent e){
		JLabel source=(JLabel) e.getSource();
		String name=source.getName();
		String[] splits=name.split("__");
		// The name must contain "__", or splits[1] does not exist. The part after it gives the
		// device type, and the part before it the dock name.
		DeviceType dockType = DeviceConfig.getDeviceType(splits[1]);
		// The dialog is built from the dock type and name; no reference to it is kept here.
		AboutDockDialog aboutDockDialog=new AboutDockDialog(dockType,splits[0]);
	}

}
