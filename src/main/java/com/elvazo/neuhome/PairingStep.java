/*
 * A pairing step that the flow controller updates. The constructor fixes the time to 5, the
 * display flags and visibility, so those arguments have no effect.
 */
package com.elvazo.neuhome;

/** to search for neighboring devices
 */
public class PairingStep extends IndexedTestStep {
    public boolean scanning = false;
    public String statusText = "";
    /**
     * Static, so all pairing steps share this state; resetPairing clears both fields.
     */
    public static boolean pairingInProgress = false;
    public static String pairingDeviceName = "";

    public PairingStep(String title, String imagePath, int timeSec, boolean showProgressBar, boolean hasVideo,
            boolean showAllButtons, StepAction action, StepContent contentType, boolean visible) {
        super(title, imagePath, 5, false, false, false, action, contentType, true);
    }
}
