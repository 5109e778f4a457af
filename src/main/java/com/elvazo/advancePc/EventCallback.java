package com.elvazo.advancePc;

// interface to receive event call backs on.
interface EventCallback {
    /**
     * Runs on the thread that walks the registry, so a slow implementation delays every later
     * listener.
     */
    void onEvent(String message);
}
