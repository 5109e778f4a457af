/*
 * Names the four memory areas the tables can show; toString returns the label used as the tab
 * title.
 */
package com.elvazo.gui.memory;

public enum MemoryType {
	
	EXPANSION_BOARD( "EEPROM" ),
	INFOMEM_ORIGINAL( "InfoMem Original" ), 
	INFOMEM_GENERATED( "InfoMem To Be Written" ), 
	CALIB_BYTES( "Calib Bytes" );
	
	private String label = "";

	MemoryType( String label ) {
		this.label = label;
	}
	
	@Override
	public final String toString() { 
		return label;
	}
}
