package com.elvazo.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus listener for the download dialog. focusLost is empty, so losing focus changes no dialog or
 * manager state.
 */
final class S3DownloadFocusListener extends FocusAdapter {
	private DialogS3Download dialog;

	/**
	 * Creates a new FocusListener instance.
	 * 
	 * @param owner
	 *            the owner
	 */
	S3DownloadFocusListener(final DialogS3Download owner) {
		this.dialog = owner;
	}

	@Override
    public final void focusLost(final FocusEvent e) {
	}

}
