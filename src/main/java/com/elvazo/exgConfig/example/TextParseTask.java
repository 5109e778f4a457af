/*
 * Normalises the listener's text field to one register byte in the panel's current display format
 * and passes the result to applyTextValue. In hex mode it keeps only the first two hex digits, so
 * "0x1fz3" becomes "01". In decimal mode it keeps only digits and caps the number at 255, so
 * "3a00" becomes "300" and then "255". Clearing refreshPending at the end lets BytesTextListener
 * queue the next parse.
 */
package com.elvazo.exgConfig.example;

final class TextParseTask implements Runnable {
	private BytesTextListener listener;

	TextParseTask(BytesTextListener listener) {
		this.listener = listener;
	}

	public final void run() {
		String textString = this.listener.textField.getText().toUpperCase();
		String filtered = "";
		if (this.listener.bytesPanel.displayFormat == DisplayFormat.HEX) {
			for (int i = 0; i < textString.length(); ++i) {
				char current = textString.charAt(i); 
				if ("0123456789ABCDEF".indexOf(current) >= 0) {
					filtered = filtered + current;
				}
			}

			if (filtered.length() > 2) {
				filtered = filtered.substring(0, 2);
			}

			this.listener.bytesPanel.applyTextValue(this.listener.textField, filtered);
		} else if (this.listener.bytesPanel.displayFormat == DisplayFormat.INT) {
			for (int i = 0; i < textString.length(); ++i) {
				char current = textString.charAt(i); 
				if ("0123456789".indexOf(current) >= 0) {
					filtered = filtered + current;
				}
			}

			// An empty result, such as text with no digits, is passed on unchanged as an empty
			// string.
			if (!filtered.isEmpty()) {
				int numericValue;
				try {
					numericValue = Integer.parseInt(filtered);
				} catch (NumberFormatException e) {
					// only digits remain, so this is an overflow: clamp like any large value
					numericValue = 255;
				}
				if (numericValue > 255) {
					numericValue = 255;
				}

				// Reformatting drops leading zeros, for example "007" becomes "7".
				filtered = Integer.toString(numericValue);
			}

			this.listener.bytesPanel.applyTextValue(this.listener.textField, filtered);
		}

		this.listener.bytesPanel.refreshPending = false;
	}
}
