/*
 * Callback for text messages, errors and ShimmerException events.
 */
package com.elvazo.core;

public interface Listener {
    public void onMessage(String msg);
    public void onEvent(ShimmerException shimmerException);
    public void onError(String msg);
}
