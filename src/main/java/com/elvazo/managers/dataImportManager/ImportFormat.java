/*
 * Lists five import layouts, each holding a singleFile flag set by its constructor; only the first
 * layout sets the flag true.
 */
package com.elvazo.managers.dataImportManager;

public enum ImportFormat {
	SINGLE_CSV_TRIALNAME_CONFIGTIME_MACID(true),
	MULTIPLE_CSV_TRIALNAME_CONFIGTIME_MACID_SESSIONNUM_FILENUM(false), 
	MULTIPLE_CSV_START_YYYYMMDD_ID_OJCNAMEKEY_SESSIONNUM_FILENUM(false), 
	MULTIPLE_CSV_START_YYYYMMDD_ID_OJCNAMEKEY_FILENUM(false), 
	MULTIPLE_CSV_START_YYYYMMDD_ID_OJCNAMEKEY(false);
	

	public boolean singleFile = true;
	

	ImportFormat(boolean singleFile) {
		this.singleFile = singleFile;
	}

}
