package com.elvazo.advancePc;

public class BasicListenerExample {

    public static void main(String[] args) {
        // create a registry
        CallbackRegistry registry = new CallbackRegistry();

        // create a listener and register it with the registry
        // this code is usually placed in the constructor of the  
        // object that wants to use the listener call back
        EventCallback callback;
        // DelayedCallback blocks for 5 s before printing.
        callback = new DelayedCallback();
        registry.listeners.add(callback);

        // Each listener runs on this thread in turn, so the total wait grows with every listener
        // added.
        for (EventCallback e : registry.listeners) {
            e.onEvent("An event occured");
        }

        // the callbacks above run on this thread, so this prints after they finish
        System.out.println("Main thread waiting for callback execution");
    }
}
