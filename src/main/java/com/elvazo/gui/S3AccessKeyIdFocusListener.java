package com.elvazo.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus listener for the download dialog; losing focus has no effect.
 * 
 */
final class S3AccessKeyIdFocusListener extends FocusAdapter{
	
	private DialogS3Download download;
	
	/**
	 * Instantiates a new S3 download focus listener.
	 *
	 * @param download the download
	 */
	S3AccessKeyIdFocusListener(DialogS3Download download){
		// focusLost has an empty body, so losing focus leaves the download dialog unchanged.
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
