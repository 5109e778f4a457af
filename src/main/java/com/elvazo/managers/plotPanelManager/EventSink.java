package com.elvazo.managers.plotPanelManager;

import com.elvazo.driver.CallbackEnvelope;

/**
 * Interface for Event Marker Controller
 *
 */
public interface EventSink {
    /**
     *
     * Handler of the button-click event
     *
     * @param message the event message
     */
    void onEvent(CallbackEnvelope message);
}
