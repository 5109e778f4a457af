/*
 * Holds one key and value string pair, set in the constructor and read through package-level
 * getters.
 */
package com.elvazo.gui;

final class LicenseInfo {	
	private String key,value;
	private LicenseManagerDialog owner;
	
	public LicenseInfo(LicenseManagerDialog owner,String key,String value){
		this.owner=owner;
		this.key=key;
		this.value=value;
	}

	final String getKey(){
		return key;
	}
	
	final String getValue(){
		return value;
	}
}
