package com.elvazo.gui;

import com.elvazo.consensysApi.Abstract.DeviceRegistry;
import com.elvazo.driver.ShimmerDevice;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JMenuItem;

/**
 * Pairs or unpairs the device named by the parent menu of the pressed item.
 */
final class PairMenuListener extends MouseAdapter {

	/** The registry. */
	private MainWindow manager;
	
	/**
	 * Instantiates a new pair menu listener.
	 *
	 * @param DeviceRegistry the registry
	 */
	PairMenuListener(MainWindow DeviceRegistry){
		super();
		this.manager=DeviceRegistry;
		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
    public final void mousePressed(MouseEvent e){
		JMenuItem item=(JMenuItem) e.getSource();
		String radioID=item.getParent().getName();
		// Any item whose text lacks "Unpair" counts as a pair request.
		boolean pair=!item.getText().contains("Unpair");
		// A menu with an empty name does nothing.
		if(!radioID.isEmpty()){
			ShimmerDevice radio=manager.findDevice(radioID);
			if(radio != null){
				manager.pairDevices(pair, Arrays.asList(radio));
			}else{
				//Unknown device: names without a '.' are handled by ID
				if(!radioID.contains(".")){
					manager.pairDevicesById(Arrays.asList(radioID),pair);
				}
			}
		}
		
	}
}
