package com.elvazo.gui;

/**
 * Copies the current retrievalState's title, icon and message onto the dialog labels. It touches
 * Swing components, so it belongs on the event dispatch thread.
 */
final class StatusUpdater implements Runnable{
	private LicenseManagerDialog licensePanel;

	/**
	 * Creates a new instance of {@link StatusUpdater} targeting the
	 * {@code licensePanel} supplied whose status is updated when executed..
	 * 
	 * @param licensePanel
	 */
	StatusUpdater(LicenseManagerDialog licensePanel){
		this.licensePanel=licensePanel;
	}

	public final void run(){
		licensePanel.msgLabel.setText(licensePanel.retrievalState.getTitle());
		licensePanel.msgLabel.setIcon(licensePanel.retrievalState.getIcon());
		// Only the retrieval-in-progress state uses a 70 px icon gap; every other state uses 30.
		if(licensePanel.retrievalState==LicenseStatus.ACTIVATION_RETRIEVAL_IN_PROGRESS) licensePanel.msgLabel.setIconTextGap(70);
		else licensePanel.msgLabel.setIconTextGap(30);
		licensePanel.msgLabel.revalidate();
		licensePanel.msgLabel.repaint();

		licensePanel.cbLbl.setText(licensePanel.retrievalState.getMessage());
		licensePanel.cbLbl.revalidate();
		licensePanel.cbLbl.repaint();
	}
}
