package com.elvazo.managers.plotPanelManager;

import javax.swing.JButton;
import javax.swing.SwingWorker;

import com.elvazo.managers.queue.SpanManager;

/**
 *
 * Worker that resets the pulse button click event:
 * waits in the background, then re-enables the button
 *
 *
 */
final class PulseResetWorker extends SwingWorker {
    private PulseClickListener listener;
    private JButton             button;

    /**
     *
     * Constructor
     *
     * @param listener
     * @param button
     */
    PulseResetWorker(PulseClickListener listener, JButton button){
        super();
        this.listener = listener;
        this.button = button;
    }

    @Override
    protected void done(){
        // done runs on the event dispatch thread. The finally block re-enables the button even if
        // the sleep was interrupted or the worker was cancelled.
        try{
            get();
        } catch(Exception e){
            // the result is not needed; the button is re-enabled below
            return;
        } finally{
            button.setEnabled(true);
        }
    }

    @Override
    protected Object doInBackground()
            throws InterruptedException{
        // Thread.sleep takes milliseconds. The button stays disabled for this long.
        Thread.sleep(SpanManager.PULSE_RESET_DELAY);
        return null;
    }
}
