/*
 * Copies the current retrieval state's title, icon and message onto the splash label and continue
 * text. It then revalidates and repaints both so the new content is laid out.
 */
package com.elvazo.license.admintools;

final class RefreshStatusRunnable implements Runnable
{
	private LauncherConsensysPROLicensingAdmin admin;

	RefreshStatusRunnable(LauncherConsensysPROLicensingAdmin admin)
	{
		this.admin = admin;
	}

	@Override
	public final void run()
	{
		admin.splashLabel.setText(admin.retrievalState.getTitle());
		admin.splashLabel.setIcon(admin.retrievalState.getIcon());
		// The icon-text gap is 70 pixels while retrieval is in progress and 30 otherwise.
		if (admin.retrievalState == RetrievalState.RETRIEVAL_IN_PROGRESS) {
			admin.splashLabel.setIconTextGap(70);
		} else {
			admin.splashLabel.setIconTextGap(30);
		}
		admin.splashLabel.revalidate();
		admin.splashLabel.repaint();
		admin.continueText.setText(admin.retrievalState.getMessage());
		admin.continueText.revalidate();
		admin.continueText.repaint();
	}
}
