/*
 * Builds a table of one memory area of a device, one row per byte, with its label, index, bits,
 * hex, decimal and character forms. update picks the byte array and label map according to the
 * panel's MemoryType, fills a fresh row array and hands it to the table model. The third column
 * holds an InfoMem index only for the two InfoMem types.
 */
package com.elvazo.gui.memory;

import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.DaughterCardId;
import com.elvazo.guiComponents.StringTableModel;

import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class MemoryTablePanel extends JPanel {

	MemoryTable table = null;
	private StringTableModel tableModel = new StringTableModel();
	private JScrollPane scrollPane = null;
	private MemoryType type = null;
	
	public MemoryTablePanel( MemoryType type ) {
		this.type = type;
		String[] colNames = new String[] {
				"Name", "Byte Indx", "", "D7", "D6", "D5", "D4","D3", "D2", "D1", "D0", "Hex.", "Dec.", "ASCII"
		};
		if(this.type==MemoryType.INFOMEM_ORIGINAL || this.type==MemoryType.INFOMEM_GENERATED){
			colNames = new String[] {
					"Name", "Byte Indx", "InfoMem Indx", "D7", "D6", "D5", "D4","D3", "D2", "D1", "D0", "Hex.", "Dec.", "ASCII"
			};
			
		}
		
		tableModel = new StringTableModel();
		tableModel.setColumnNames( colNames );
		table = new MemoryTable( this, tableModel );
		scrollPane = new JScrollPane( table );
		add( scrollPane );
	}

	public final void update( ShimmerDevice shimmerDevice ) {
		byte[] dataBytes = new byte[0];
		HashMap map = null;
		// Both InfoMem types share the same label map; only the byte source differs.
		if ( type == MemoryType.INFOMEM_ORIGINAL || type == MemoryType.INFOMEM_GENERATED ) {
			if ( type == MemoryType.INFOMEM_ORIGINAL ) {
				dataBytes = shimmerDevice.getInfoMemBytes();
			}
			else if  ( type == MemoryType.INFOMEM_GENERATED ) {
				dataBytes = shimmerDevice.getGeneratedInfoMemBytes(false);
			}
			
			map = shimmerDevice.getInfoMemMap();
		}
		else if ( type == MemoryType.EXPANSION_BOARD ) {
			dataBytes = shimmerDevice.daughterCardId.eepromBytes;
			DaughterCardId daughterCard = shimmerDevice.daughterCardId;
			// labels for the EEPROM bytes
			HashMap eepromMap = new HashMap();
			eepromMap.put( 0, "SR number" );
			eepromMap.put( 1, "Revision" );
			eepromMap.put( 2, "Special Revision" );
			// Only boards with id 56 or 57 get labels for bytes 5 to 10.
			if ( daughterCard.expansionBoardId == 57 || daughterCard.expansionBoardId == 56 ) {
				eepromMap.put( 5, "MAC_ID_1" );
				eepromMap.put( 6, "MAC_ID_2" );
				eepromMap.put( 7, "MAC_ID_3" );
				eepromMap.put( 8, "MAC_ID_4" );
				eepromMap.put( 9, "MAC_ID_5" );
				eepromMap.put( 10, "MAC_ID_6" );
			}
			map = eepromMap;
		}
		else if ( type == MemoryType.CALIB_BYTES ) {
			dataBytes = shimmerDevice.calibBytes;
			map = shimmerDevice.calibMap;
		}
		// When the chosen array is null the table keeps its previous rows.
		if ( dataBytes != null ) {
			Object[][] rows = new Object[dataBytes.length][tableModel.getColumnCount()];
			for ( int i = 0; i < dataBytes.length; i++ ) {
				int j = 0;
				String name = "";
				if ( map != null ) {
					// Bytes with no entry in the map get a null name.
					name = ( String )( map.get( i ));
				}
				rows[i][j++] = name;
				rows[i][j++] = Integer.toString( i );
				if ( type == MemoryType.EXPANSION_BOARD || type == MemoryType.CALIB_BYTES ) {
					// Skipping leaves the third cell null for these types.
					j++;
				}
				else {
					// Splits the index into blocks of 128 with a letter prefix: byte 130 becomes
					// "C.2"; from 512 on the cell stays empty.
					if (i<128) {
						rows[i][j++] = "D." + Integer.toString( i );
					}
					else if (i<256) {
						rows[i][j++] = "C." + Integer.toString( i-128 );
					}
					else if (i<384) {
						rows[i][j++] = "B." + Integer.toString( i-256 );
					}
					else if (i<512) {
						rows[i][j++] = "A." + Integer.toString( i-384 );
					}
					else {
						j++;
					}
				}
				for ( int k = 7; k >= 0; k-- ) {
					// Stores the masked bit value: for 0xA5 the D7 cell holds 128 and D6 holds 0.
					rows[i][j++] = ( int )( dataBytes[i] & ( 1 << k ));
				}
				rows[i][j++] = "0x" + DebugLogger.toHexString( new byte[] { dataBytes[i] } );
				// Masking turns the signed byte into 0 to 255, so 0xA5 shows 165 instead of -91.
				rows[i][j++] = ( short )dataBytes[i] & 0xff;
				rows[i][j] = ( char )(( short )dataBytes[i] & 0xff );
			}
			tableModel.setRows( rows );
			tableModel.fireTableDataChanged();
		}
	}
}
