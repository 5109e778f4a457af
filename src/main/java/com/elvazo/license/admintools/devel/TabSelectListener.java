package com.elvazo.license.admintools.devel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JToggleButton;

/**
 * A press on a product tab of the development licence admin tool makes that product the active
 * one: its licence templates are used, its tab is highlighted, the device count is entered only for
 * NeuroLynQ, and the licence list is loaded again for it.
 */
final class TabSelectListener extends MouseAdapter {

	private LauncherDevelConsensysPROLicensingAdmin admin;

	TabSelectListener(LauncherDevelConsensysPROLicensingAdmin admin) {
		this.admin = admin;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		JToggleButton tab = (JToggleButton) e.getSource();
		String product = tab.getName();
		boolean neuroLynQ = product.equals(LauncherDevelConsensysPROLicensingAdmin.neuroLynqName);
		LauncherDevelConsensysPROLicensingAdmin.productName = product;
		LauncherDevelConsensysPROLicensingAdmin.floatingTemplateName = neuroLynQ ? "Neuro_Flo_Template" : "ConPRO_Flo_Template";
		LauncherDevelConsensysPROLicensingAdmin.subscriptionTemplateName = neuroLynQ ? "Neuro_Sub_Template" : "ConPRO_Sub_Template";
		admin.devicesSpinner.setEditable(neuroLynQ);
		admin.devicesSpinner.setText(neuroLynQ ? "" : "Ignore");
		LauncherDevelConsensysPROLicensingAdmin.highlightSelectedTab(LauncherDevelConsensysPROLicensingAdmin.productButtons, tab);
		admin.retrievalState = RetrievalStatus.RETRIEVAL_IN_PROGRESS;
		admin.refreshView();
		admin.loadLicenseData();
	}
}
