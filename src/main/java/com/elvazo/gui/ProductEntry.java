/*
 * Holds a product's name together with enabled and licensed flags for the license manager, and
 * derives display values from them. isLicensed also returns true in internal mode, while
 * getLicensedIcon uses only the stored flag.
 */
package com.elvazo.gui;

import com.elvazo.driverUtilitiesClosed.AppUtils;

import javax.swing.ImageIcon;

final class ProductEntry{
	private String name,version;
	private boolean enabled,licensed;
	private LicenseManagerDialog owner;
	
	public ProductEntry(LicenseManagerDialog owner,String name,boolean enabled,boolean licensed){
		this.owner=owner;
		version="N/A";
		this.name=name;
		this.enabled=true;
		this.licensed=licensed;
	}

	final String getName(){
		return name;
	}
	
	/**
	 * The version is the text between the first and second underscore. For example,
	 * "Tool_2.1_beta" gives "2.1", "Tool_3" gives "3", and "Tool" keeps "N/A".
	 */
	final String getVersion(){
		if(name.contains("_")){
			version=name.substring(name.indexOf("_")+1);
			if(version.contains("_")) version=version.substring(0,version.indexOf("_"));
		}
		return version;
		
	}
	
	final ImageIcon getEnabledIcon(){
		if(enabled) return LicenseManagerDialog.tick;
		else return LicenseManagerDialog.cross;
	}
	
	final boolean isLicensed(){
		if(AppUtils.getInternalMode()) return true;
		return licensed;
	}
	
	final ImageIcon getLicensedIcon(){
		if(licensed) return LicenseManagerDialog.tick;
		else return LicenseManagerDialog.cross;
	}
}
