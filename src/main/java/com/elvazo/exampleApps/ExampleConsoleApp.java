/*
 * Holds the static state that ConsensysStarter and UpdateEventListener read: the listener, the
 * manager, the logger and the flags. main queues ConsensysStarter to run on the AWT event
 * dispatching thread.
 */
package com.elvazo.exampleApps;

import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.update.UpdateManager;

import java.awt.EventQueue;

public class ExampleConsoleApp {

    // Instantiate an instance of the event listener
    public static UpdateEventListener updateListener = new UpdateEventListener();

    /**
     * Null until ConsensysStarter.run assigns it on the event thread.
     */
    static UpdateManager updateManager;

    static DebugLogger logger;
    static boolean showNotifications = true;
    static boolean forceUpdate = false;
    static boolean checkOnStart = true;
    static boolean verbose = false;

    static {
        logger = new DebugLogger("ExampleConsoleApp", true);
    }

    public static void main(String[] args) {
        // Schedule a job for the event-dispatching thread
        EventQueue.invokeLater(new ConsensysStarter());
    }
}
