/*
 * Lists each stage the activation overlay can show; each constant holds a header title, a body
 * message and an icon taken from LicenseHelper. ActivationStateUpdater copies these onto the
 * dialog, and ACTIVATION_IDLE carries empty text and no icon. The constructor reads the icon
 * fields once, when the enum class is initialized, so each constant keeps whatever those fields
 * held at that moment.
 */
package com.elvazo.gui;

import com.elvazo.licensing.LicenseHelper;

import javax.swing.ImageIcon;

public enum ActivationState {
    ACTIVATION_IDLE                        ("", "", null),
    ACTIVATION_IN_PROGRESS                 ("Validating License..", 		"Please wait while we validate the activation..", 															LicenseHelper.loaderIcon),
    /**
     * Only this state and ACTIVATION_FAIL_MAX_SESSIONS_ACTIVATED make ActivationStateUpdater show
     * the button panel, which fits the buttons their messages name.
     */
    ACTIVATION_REQUIRES_VALIDATION         ("License Requires Validation!", "The license for this PC requires validation shortly (internet access required). " + 						"Press 'VALIDATE' to validate the license now or 'SKIP' to proceed to the software.", 		LicenseHelper.warningIcon),
    ACTIVATION_SUCCESS_PRO                 ("License Validated!", 			"Please relaunch the application to complete the activation. Click here to close the application..", 		LicenseHelper.tickIcon),
    ACTIVATION_SUCCESS_TRIAL               ("Free Trial License Validated!","Click here to close the application..", 																		LicenseHelper.tickIcon),
    ACTIVATION_FAIL_UNKNOWN                ("License Validation Failed!", 	"Validation failed. Ensure you have a secure internet connection. Click here to close and try again..", LicenseHelper.crossIcon),
	/**
	 * Same title and icon as ACTIVATION_FAIL_UNKNOWN, with a longer message; the worker's
	 * exception path sets ACTIVATION_FAIL_UNKNOWN, not this one.
	 */
	ACTIVATION_FAIL_UNKNOWN_TRIAL				("License Validation Failed!",
			"Validation failed. Ensure you have a secure internet connection (required for license validation). Click here to close and try again..",
			LicenseHelper.crossIcon),
	ACTIVATION_FAIL_TRIAL_EXPIRED             ("License Validation Failed!", "The free trial license for this PC has expired!"+
            " You can activate the product by entering a license key" +
            " or use the free version of the software.\n\n" +
            "Click here to close..", 																																LicenseHelper.crossIcon),

    ACTIVATION_FAIL_SUBSCRIPTION_EXPIRED   ("License Validation Failed!", "The subscription license for this PC has expired!" +
            " You can renew the subscription by contacting info@vendor.example.\n\n" +
            "Click here to close..", 																				  LicenseHelper.crossIcon),
    ACTIVATION_FAIL_INVALID_LICENSE        ("License Validation Failed!", 	"License key is incorrect. Click here to close and try again..", 							LicenseHelper.crossIcon),
    ACTIVATION_FAIL_MAX_SESSIONS_ACTIVATED ("License Validation Failed!", 	"All activations are used up for this license! Press MANAGE LICENSES to deactivate a license.", 			LicenseHelper.crossIcon);

    private String title;
    private String message;
    private ImageIcon icon;

    ActivationState(String title, String message, ImageIcon icon) {
        this.title = title;
        this.message = message;
        this.icon = icon;
    }

    public final String getTitle() {
        return title;
    }

    /**
     * Enum constants are single shared instances, so a message set here replaces the text for
     * every later use of that state until it is set again.
     */
    public final void setMessage(String message) {
    	this.message = message;
	}

    public final String getMessage() {
        return this.message;
    }

    public final ImageIcon getIcon() {
        return icon;
    }
}
