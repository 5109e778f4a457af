package com.elvazo.neuhome;

import java.util.Collection;

/**
 * A test step for connecting to the sensor.
 */
public class ConnectionStep extends IndexedTestStep {
    public boolean connecting = false;
    public String statusText = "";
    public String errorText = "";
    protected boolean retryPending = false;
    Collection devices;

    /**
     * Creates a new ConnectionStep. Only the title, media path, action and content type
     * are passed on; the other values are fixed.
     *
     * @param title provides the main message to be displayed during this test step.
     * @param mediaPath provides the path to the image or video file, if any.
     * @param action indicates what button this test step shows.
     * @param contentType indicates whether this test step has a supporting image, video, nothing, or custom content.
     */
    public ConnectionStep(String title, String mediaPath, int timeSec, boolean showProgressBar, boolean hasVideo,
            boolean showAllButtons, StepAction action, StepContent contentType, boolean visible) {
        super(title, mediaPath, 7, false, false, false, action, contentType, true);
    }
}
