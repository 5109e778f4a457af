/*
 * Drives the admin's retrieval state from the status area. Hovering moves a finished success or
 * unknown failure to its follow-up state, and a press at any time except mid-retrieval sets the
 * state to idle and disposes the admin window. Each change is followed by updateView.
 */
package com.elvazo.license.admintools;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class StatusMouseListener extends MouseAdapter
{
	private LauncherConsensysPROLicensingAdmin admin;

	StatusMouseListener(LauncherConsensysPROLicensingAdmin admin)
	{
		this.admin = admin;
	}

	@Override
	public final void mouseEntered(MouseEvent e)
	{
		if (admin.retrievalState == RetrievalState.RETRIEVAL_SUCCESS) {
			admin.retrievalState = RetrievalState.RETURN_TO_PANEL;
			admin.updateView();
		} else if (admin.retrievalState == RetrievalState.RETRIEVAL_FAIL_UNKNOWN) {
			admin.retrievalState = RetrievalState.EXIT_ON_FAIL;
			admin.updateView();
		}
	}

	@Override
	public final void mouseExited(MouseEvent e)
	{
	}

	@Override
	public final void mousePressed(MouseEvent e)
	{
		if (admin.retrievalState != RetrievalState.RETRIEVAL_IN_PROGRESS) {
			admin.retrievalState = RetrievalState.RETRIEVAL_IDLE;
			admin.updateView();
			admin.dispose();
		}
	}
}
