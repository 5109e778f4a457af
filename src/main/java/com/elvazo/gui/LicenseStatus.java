/*
 * Lists the license retrieval, activation and deactivation states. Each state carries a short
 * title, a longer message and an icon for display. StatusUpdater copies the title and icon into
 * the dialog's message label and the message into its second label. It uses a 70-pixel icon gap
 * only for ACTIVATION_RETRIEVAL_IN_PROGRESS and 30 for every other state. The icons come from
 * static fields in LicenseHelper.
 */
package com.elvazo.gui;

import com.elvazo.licensing.LicenseHelper;

import javax.swing.ImageIcon;

public enum LicenseStatus{
	/**
	 * The idle state has empty text and a null icon, so the status labels show blank.
	 */
	ACTIVATION_RETRIEVAL_IDLE("","",null),
	
	ACTIVATION_IN_PROGRESS("Validating License..","Please wait while we validate the activation..",LicenseHelper.loaderIcon),
	
	ACTIVATION_RETRIEVAL_IN_PROGRESS("Retrieving License Info..","Please wait while we retrieve the license info..",LicenseHelper.loaderIcon),
	
	ACTIVATION_RETRIEVAL_FAIL_LICENSE_NOT_FOUND("License Retrieval Failed!","No valid license key found for this account. Click here to close..",LicenseHelper.crossIcon),
	
	ACTIVATION_RETRIEVAL_FAIL_INTERNAL_USE("Internal Use :)","Licensing is bypassed on internal use! Click here to close..",LicenseHelper.crossIcon),
	
	ACTIVATION_RETRIEVAL_FAIL_UNKNOWN("License Retrieval Failed!","Retrieval failed. Ensure you have a secure internet connection. Click here to close and try again..",LicenseHelper.crossIcon),
	
	DEACTIVATION_IN_PROGRESS("Deactivating License..","Please wait while we deactivate the license..",LicenseHelper.loaderIcon),
	
	DEACTIVATION_SUCCESS("License Deactivated!","Click here to continue..",LicenseHelper.tickIcon),
	
	DEACTIVATION_FAIL_UNKNOWN("License Deactivation Failed!","Deactivation failed. Ensure you have a secure internet connection. Click here to close and try again..",LicenseHelper.crossIcon);
	
	private String title,message;
	private ImageIcon icon;
	
	private LicenseStatus(String title,String message,ImageIcon icon){
		this.title=title;
		this.message=message;
		this.icon=icon;
	}
	
	public final String getTitle(){
		return title;
	}
	
	public final String getMessage(){
		return message;
	}
	
	public final ImageIcon getIcon(){
		return icon;
	}
}
