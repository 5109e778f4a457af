/*
 * Swaps the delete label's icon between the owner's normal and hover icons. On a press, it asks
 * the user to confirm deleting the selected aggregator plot channels.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

final class DeleteChannelsMouseListener extends MouseAdapter {
	
	/** Reference to {@link GqTabPanel} */
	private GqTabPanel owner;
	
	DeleteChannelsMouseListener(GqTabPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public final void mouseEntered(MouseEvent e) {
		((JLabel) e.getSource()).setIcon(owner.deleteHoverIcon);
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		((JLabel) e.getSource()).setIcon(owner.deleteIcon);
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		GqTabPanel gqPanel = owner;
		
		//----- Handle selected channel table 
		if(gqPanel.channelsBySignal.size() > 0){
			// The confirmation is asked only when channelsBySignal has entries; otherwise an info
			// dialog is shown and nothing changes.
			int choice = JOptionPane.showConfirmDialog(null, "All selected aggregator plot channels will be deleted!"
					+ "\n\nAre you sure you want to proceed?",
					"Delete?",
					JOptionPane.OK_CANCEL_OPTION);	
			if(choice == JOptionPane.OK_OPTION){
				// Channels are removed before the list is rebuilt, so the rebuilt list leaves them
				// out; revalidate and repaint then lay out and redraw the panel. Cancel or closing
				// the dialog changes nothing.
				owner.removeSelectedChannels();
				owner.rebuildChannelList();
				gqPanel.revalidate();
				gqPanel.repaint();
			}
		} else {
			JOptionPane.showMessageDialog(null,
					"No channels available to delete!",
					"Info",
					JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
