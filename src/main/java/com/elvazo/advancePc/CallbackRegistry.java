package com.elvazo.advancePc;

import java.util.ArrayList;
import java.util.List;

// holds the registered event callbacks
final class CallbackRegistry {
    /**
     * A plain ArrayList: adding a listener while the list is being iterated throws
     * ConcurrentModificationException.
     */
    List<EventCallback> listeners = new ArrayList<EventCallback>();
}
