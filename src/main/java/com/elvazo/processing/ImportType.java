package com.elvazo.processing;

/**
 * The stage an import over several sessions has reached once its files are read: the temporary
 * files are being deleted from the SD cards, or the imported data is being synchronised.
 */
public enum ImportType {
	SD_DELETE,
	SYNCHRONIZING
}
