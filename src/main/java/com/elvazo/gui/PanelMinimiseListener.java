package com.elvazo.gui;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener to maximise or minimise the trial options panel
 * 
 *
 */
final class PanelMinimiseListener extends MouseAdapter {
	
	/**
	 * Reference to the panel to be maximised or minimised
	 */
	private PanelConfigure panel;
	
	/**
	 * Constructor for the listener
	 * 
	 * @param panel
	 * 			Reference to the panel to be maximised or minimised
	 */
	PanelMinimiseListener(PanelConfigure panel) {
		this.panel = panel;
	}

	/**
	 * State checker for maximise/minimise behaviour
	 */
	@Override
	public final void mousePressed(MouseEvent arg0) {
		// When minimised is true, a press restores the fixed 365 px height. Otherwise the height
		// becomes the left panel's height minus 85, so 600 gives 515.
		if (panel.minimised) {
			panel.trialOptionsPanel.setPreferredSize(new Dimension(150, 365));
			panel.maximiseTrialLabel.setIcon(panel.arrowsDownGreyIcon);
			panel.maximiseTrialLabel.setToolTipText("Maximise");
			panel.minimised = false;
		} else {
			panel.trialOptionsPanel.setPreferredSize(new Dimension(150, panel.leftPanel.getHeight() - 85));
			panel.maximiseTrialLabel.setIcon(panel.arrowsUpGreyIcon);
			panel.maximiseTrialLabel.setToolTipText("Minimise");
			panel.minimised = true;
		}
		// Revalidate is needed for the new preferred size to be laid out; repaint then redraws it.
		panel.trialPanel.revalidate();
		panel.trialPanel.repaint();
	}

	/**
	 * Event handler for the icon when hovered over by the mouse
	 */
	@Override
	public final void mouseEntered(MouseEvent arg0) {
		// Icons are compared by reference, so only the panel's own icon instances are swapped; any
		// other icon is left alone.
		if (panel.maximiseTrialLabel.getIcon() == panel.arrowsDownGreyIcon) {
			panel.maximiseTrialLabel.setIcon(panel.arrowsDownOrangeIcon);
		} else if (panel.maximiseTrialLabel.getIcon() == panel.arrowsUpGreyIcon) {
			panel.maximiseTrialLabel.setIcon(panel.arrowsUpOrangeIcon);
		}
	}

	/**
	 * Icon change event handler when the mouse leaves the icon
	 */
	@Override
	public final void mouseExited(MouseEvent arg0) {
		if (panel.maximiseTrialLabel.getIcon() == panel.arrowsDownOrangeIcon) {
			panel.maximiseTrialLabel.setIcon(panel.arrowsDownGreyIcon);
		} else if (panel.maximiseTrialLabel.getIcon() == panel.arrowsUpOrangeIcon) {
			panel.maximiseTrialLabel.setIcon(panel.arrowsUpGreyIcon);
		}
	}
	
}
