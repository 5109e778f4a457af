/*
 * Shows and hides the panel's left panel on each press, keeping maximiseShimmerLabel's icon and
 * tooltip in step with leftPanelHidden. Entering swaps the icon for its hover version and exiting
 * swaps it back, comparing icons by reference with the shared AppConstants instances.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.elvazo.consensys.common.AppConstants;

final class MaximiseToggleListener extends MouseAdapter {

	private PanelConfigure configure;

	MaximiseToggleListener(PanelConfigure panelConfigure) {
		this.configure = panelConfigure;
	}

	@Override
	public final void mousePressed(MouseEvent mouseEvent) {
		// If the left panel is hidden, it is shown and the label offers Maximise; if it is
		// visible, it is hidden and the label offers Minimise. Two presses return to the starting
		// state.
		if (this.configure.leftPanelHidden) {
			this.configure.leftPanel.setVisible(true);
			this.configure.maximiseShimmerLabel.setIcon(AppConstants.MAXIMISE_ICON);
			this.configure.maximiseShimmerLabel.setToolTipText("Maximise");
			this.configure.leftPanelHidden = false;
		} else {
			this.configure.leftPanel.setVisible(false);
			this.configure.maximiseShimmerLabel.setIcon(AppConstants.MINIMISE_ICON);
			this.configure.maximiseShimmerLabel.setToolTipText("Minimise");
			this.configure.leftPanelHidden = true;
		}
	}

	@Override
	public final void mouseEntered(MouseEvent mouseEvent) {
		// The check is by reference, so an icon that is not one of these exact shared instances is
		// left unchanged.
		if (this.configure.maximiseShimmerLabel.getIcon() == AppConstants.MAXIMISE_ICON) {
			this.configure.maximiseShimmerLabel.setIcon(AppConstants.MAXIMISE_HOVER_ICON);
		} else if (this.configure.maximiseShimmerLabel.getIcon() == AppConstants.MINIMISE_ICON) {
			this.configure.maximiseShimmerLabel.setIcon(AppConstants.MINIMISE_HOVER_ICON);
		}
	}

	@Override
	public final void mouseExited(MouseEvent mouseEvent) {
		if (this.configure.maximiseShimmerLabel.getIcon() == AppConstants.MAXIMISE_HOVER_ICON) {
			this.configure.maximiseShimmerLabel.setIcon(AppConstants.MAXIMISE_ICON);
		} else if (this.configure.maximiseShimmerLabel.getIcon() == AppConstants.MINIMISE_HOVER_ICON) {
			this.configure.maximiseShimmerLabel.setIcon(AppConstants.MINIMISE_ICON);
		}
	}
}
