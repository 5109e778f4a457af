/*
 * Lists the stages of a license retrieval, each with the title, message and icon to display for
 * it. Stages with nothing to show use empty strings and a null icon, so callers must handle a
 * missing icon.
 */
package com.elvazo.license.admintools;

import javax.swing.ImageIcon;

import com.elvazo.licensing.LicenseHelper;

public enum RetrievalState 
{

	RETRIEVAL_IDLE("", "", null),
	RETRIEVAL_IN_PROGRESS("Updating Licenses", "Please wait while we retrieve the license keys", LicenseHelper.loaderIcon),
	RETRIEVAL_FAIL_UNKNOWN("License Update Failed!", "Retrieval failed. Ensure you have a secure internet connection. Click anywhere to close and try again..", LicenseHelper.crossIcon),
	RETRIEVAL_SUCCESS("Licenses Updated!", "", LicenseHelper.tickIcon),
	EXIT_ON_FAIL("!", "", null),
	RETURN_TO_PANEL("", "", null),;
	
	private String title;
	private String message;
	private ImageIcon icon;
	
	private RetrievalState(String title, String msg, ImageIcon icon)
	{
		this.title = title;
		this.message = msg;
		this.icon = icon;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public String getMessage()
	{
		return message;
	}
	public ImageIcon getIcon()
	{
		return icon;
	}
}
