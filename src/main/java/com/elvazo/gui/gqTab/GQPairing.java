/*
 * Drives an automated pairing, reset, pairing test against the NeuroLynQ window by clicking saved
 * screen coordinates. The extra panel holds five coordinate pairs whose field labels double as
 * keys. onLogLine fills those fields from incoming log lines, and loadLatestLogFile reads them
 * back to click in a fixed order. startTest converts the hour, minute and second fields into the
 * static testDurationMs before starting a PairingRunner thread. Each "Pairing Start" line raises
 * the test count when isSaved returns true.
 */
package com.elvazo.gui.gqTab;

import java.awt.AWTException;
import java.awt.GridLayout;
import java.awt.Point;

import javax.swing.JPanel;

public class GQPairing extends GQTestDialogBase {

    /**
     * Set by startTest; until then it is 0, so the wait after the Start -> Ok click returns at
     * once.
     */
    private static int testDurationMs = 0;  
    /**
     * Pause after the Reset click, in milliseconds.
     */
    private static int finalWaitMs = 6000;  


    public static void main(String[] args) {
        new GQPairing(true);
    }
    
    private GQPairing(boolean visible) {
        super(true);
    }

    @Override
    public final String getTitle() {
        return "Pairing -> Reset -> Pairing";
    }

    @Override
    public final void startTest() {
        // Example: 1 h, 2 min, 30 s give (3600 + 120 + 30) * 1000 = 3,750,000 ms. A non-numeric
        // field makes Integer.valueOf throw NumberFormatException before the thread starts, and
        // the int product overflows beyond about 596 hours.
        testDurationMs = (Integer.valueOf(getFieldText("Test time hour")) * 3600 + 
                          Integer.valueOf(getFieldText("Test time min")) * 60 + 
                          Integer.valueOf(getFieldText("Test time sec"))) * 1000;
        // The test runs on its own thread, so the caller is not blocked by its sleeps.
        Thread thread = new Thread(new PairingRunner(this));
        thread.start();
    }

    @Override
    public final void onTimerExpired() {
        // Ends the whole JVM, not just this dialog.
        System.exit(0);
    }

    @Override
    public final void onLogLine(String line) {
		// Each branch matches by substring and copies the line's last word into the field with the
		// same label; no label is a substring of another, so the order of the branches does not
		// change which field is filled.
		if (line.contains("Start button coordinate X")) {  
			setFieldText("Start button coordinate X", extractLastWord(line));  
			return;  
		}  
		if (line.contains("Start button coordinate Y")) {
			setFieldText("Start button coordinate Y", extractLastWord(line));  
			return;  
		}  
		if (line.contains("Reset button coordinate X")) {
			setFieldText("Reset button coordinate X", extractLastWord(line));  
			return;  
		}  
		if (line.contains("Reset button coordinate Y")) {
			setFieldText("Reset button coordinate Y", extractLastWord(line));
			return;
		}
		if (line.contains("Start -> Ok button coordinate X")) {
			setFieldText("Start -> Ok button coordinate X", extractLastWord(line));
			return;
		}
		if (line.contains("Start -> Ok button coordinate Y")) {
			setFieldText("Start -> Ok button coordinate Y", extractLastWord(line));
			return;
		}
		if (line.contains("Enable webcam button coordinate X")) {
			setFieldText("Enable webcam button coordinate X", extractLastWord(line));
			return;
		}
		if (line.contains("Enable webcam button coordinate Y")) {
			setFieldText("Enable webcam button coordinate Y", extractLastWord(line));
			return;
		}
		if (line.contains("Enable Webcam -> Ok button coordinate X")) {
			setFieldText("Enable Webcam -> Ok button coordinate X", extractLastWord(line));
			return;
		}
		if (line.contains("Enable Webcam -> Ok button coordinate Y")) {
			setFieldText("Enable Webcam -> Ok button coordinate Y", extractLastWord(line));
			return;
		}
		// isSaved is only evaluated when the line contains "Pairing Start", because &&
		// short-circuits.
		if (line.contains("Pairing Start") && isSaved()) {  
			incrementTestCount();
			updateInfoLabel();
			return;
		}
		if (line.contains("Pairing Stop")) {  
			isSaved();
		}
	}

    @Override
    public final JPanel buildExtraPanel() {
        
        // Five rows, one column, 20px vertical gap; each row is one coordinate pair, and its
        // labels must match the strings used in onLogLine and loadLatestLogFile.
        JPanel panel = new JPanel(new GridLayout(5, 1, 0, 20));  
		panel.add(buildCoordinatePanel("Right click the 'START' icon on the MANAGE DEVICES tab in NeuroLynQ to automatically set coordinates here", 
                                       "Start button coordinate X", "Start button coordinate Y")); 
		panel.add(buildCoordinatePanel("Right click the 'OK' on the dialog that appears after the 'START' trial button to automatically set coordinates here", 
                                       "Start -> Ok button coordinate X", "Start -> Ok button coordinate Y")); 	   
        panel.add(buildCoordinatePanel("Right click the 'Enable Webcam' button", 
                                       "Enable webcam button coordinate X", "Enable webcam button coordinate Y")); 
		panel.add(buildCoordinatePanel("Right click the 'OK' on the dialog that appears after the 'Enable Webcam'  button to automatically set coordinates here", 
                                       "Enable Webcam -> Ok button coordinate X", "Enable Webcam -> Ok button coordinate Y")); 
		panel.add(buildCoordinatePanel("Right click the 'RESET' button on MANAGE DEVICES tab in NeuroLynQ to automatically set coordinates here", 
                                       "Reset button coordinate X", "Reset button coordinate Y")); 
		return panel;
	}

    /**
     * Clicks Start and then its OK dialog, waits testDurationMs, clicks Enable Webcam and its OK,
     * then clicks Reset, with fixed pauses in between. One pass sleeps testDurationMs plus 12 s (1
     * + 1 + 4 + 6 s) beyond the clicks themselves. AWTException is caught per click, so later
     * clicks still happen. A field that is not a whole number throws an uncaught
     * NumberFormatException, and an interrupt skips every remaining step.
     */
    final void loadLatestLogFile() {
        try {
            try {
                int x = Integer.valueOf(getFieldText("Start button coordinate X"));  
                int y = Integer.valueOf(getFieldText("Start button coordinate Y"));  
                clickAt(new Point(x, y), 50);  
            } catch (AWTException e) {
                e.printStackTrace();
            }

			Thread.sleep(1000);
			
			try {
				int x = Integer.valueOf(getFieldText("Start -> Ok button coordinate X"));
				int y = Integer.valueOf(getFieldText("Start -> Ok button coordinate Y"));
				clickAt(new Point(x, y), 50);
			} catch (AWTException e) {
				e.printStackTrace();
			}

			Thread.sleep(testDurationMs);

			try {
				int x = Integer.valueOf(getFieldText("Enable webcam button coordinate X"));
				int y = Integer.valueOf(getFieldText("Enable webcam button coordinate Y"));
				clickAt(new Point(x, y), 50);
			} catch (AWTException e) {
				e.printStackTrace();
			}
			
			Thread.sleep(1000);
			
			try {
				int x = Integer.valueOf(getFieldText("Enable Webcam -> Ok button coordinate X"));
				int y = Integer.valueOf(getFieldText("Enable Webcam -> Ok button coordinate Y"));
				clickAt(new Point(x, y), 50);
			} catch (AWTException e) {
				e.printStackTrace();
			}

            Thread.sleep(4000);

            try {
                int x = Integer.valueOf(getFieldText("Reset button coordinate X"));  
                int y = Integer.valueOf(getFieldText("Reset button coordinate Y"));  
                clickAt(new Point(x, y), 50);  
            } catch (AWTException e) {
                e.printStackTrace();
            }

            Thread.sleep(finalWaitMs);
			
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
