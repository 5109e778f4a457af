/*
 * Rewrites a HexTextField's text as upper-case hex digits in pairs joined by the field's
 * separator, cuts it to maxLength, and then clears formatPending so the field can queue the next
 * run.
 */
package com.elvazo.guiComponents;

final class HexFormatTask implements Runnable {
   private HexTextField owner;
   HexFormatTask(HexTextField target) {
       owner = target;
   }
   public final void run() {    	
       // keep only hex digits and insert the separator after every second digit
		String s = owner.getText().toUpperCase();
		String s2 = "";
		char c = 0;
		int idx = 0;
		int noSep = 0;
		
		while (idx < s.length()) {
			c = s.charAt(idx);
			if (("0123456789ABCDEF").indexOf(c) >= 0) {
				s2 += c;
				// Post-increment tests the count before this digit, so a separator follows the
				// 2nd, 4th, 6th digit: "ab c1" becomes "AB C1", with none after the final input
				// character.
				if((noSep++ % 2) == 1 && idx != (s.length()-1))
					s2 += owner.separator;	
			}
			idx++;
		}
		// maxLength counts separators too, so maxLength 4 turns "AB C1" into "AB C".
		if(s2.length() > owner.maxLength) s2 = s2.substring(0, owner.maxLength);
		owner.setText(s2) ;
		// Cleared only after setText, so scheduleFormat ignores the document events that setText
		// fires instead of queuing another pass.
		owner.formatPending = false;
   }
}
