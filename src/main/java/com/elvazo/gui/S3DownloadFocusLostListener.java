package com.elvazo.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus listener for the download dialog; losing focus has no effect.
 * 
 */
final class S3DownloadFocusLostListener extends FocusAdapter{
	
	private DialogS3Download download;
	
	S3DownloadFocusLostListener(DialogS3Download download) {
		// The overridden focusLost does nothing, so focus changes have no effect.
		super();
		this.download = download;
	}
	
	/* (non-Javadoc)
 * @see java.awt.event.FocusAdapter#focusLost(java.awt.event.FocusEvent)
 */
@Override
	public final void focusLost(FocusEvent fe) {
	}
	
}
