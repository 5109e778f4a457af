package com.elvazo.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus listener for the download dialog. focusLost is empty, so losing focus changes no dialog or
 * manager state.
 */
final class S3DownloadFocusAdapter extends FocusAdapter {
	private DialogS3Download dialog;

	/**
	 * Creates a new FocusAdapter instance.
	 * 
	 * @param owner
	 *            the owner
	 */
	S3DownloadFocusAdapter(final DialogS3Download owner) {
		this.dialog = owner;
	}

	@Override
    public final void focusLost(final FocusEvent e) {
	}

}
