package com.elvazo.license.admintools;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

/**
 * A press on a product tab of the licence admin tool makes that product the active one: its
 * licence templates, floating module and logo are used, its tab is highlighted, the device count
 * is entered only for NeuroLynQ, and the licence list is loaded again for it.
 */
final class ProductTabListener extends MouseAdapter {

	private LauncherConsensysPROLicensingAdmin admin;

	ProductTabListener(LauncherConsensysPROLicensingAdmin admin) {
		this.admin = admin;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		JToggleButton tab = (JToggleButton) e.getSource();
		String product = tab.getName();
		if (product.equals(LauncherConsensysPROLicensingAdmin.neuroLynQName)) {
			LauncherConsensysPROLicensingAdmin.floatingTemplate = "Neuro_Flo_Template";
			LauncherConsensysPROLicensingAdmin.subscriptionTemplate = "Neuro_Sub_Template";
			LauncherConsensysPROLicensingAdmin.floatingProductName = "NeuroLynQ_Float";
			admin.logoLabel.setIcon(new ImageIcon(LauncherConsensysPROLicensingAdmin.neuroLynQLogo));
		} else {
			LauncherConsensysPROLicensingAdmin.floatingTemplate = "ConPRO_Flo_Template";
			LauncherConsensysPROLicensingAdmin.subscriptionTemplate = "ConPRO_Sub_Template";
			LauncherConsensysPROLicensingAdmin.floatingProductName = "ConsensysPRO_Float";
			admin.logoLabel.setIcon(new ImageIcon(LauncherConsensysPROLicensingAdmin.consensysProLogo));
		}
		LauncherConsensysPROLicensingAdmin.activeProduct = product;
		admin.devicesSpinner.setEditable(product.equals(LauncherConsensysPROLicensingAdmin.neuroLynQName));
		admin.devicesSpinner.setText("");
		LauncherConsensysPROLicensingAdmin.highlightSelectedButton(LauncherConsensysPROLicensingAdmin.productButtons, tab);
		admin.reload();
	}
}
