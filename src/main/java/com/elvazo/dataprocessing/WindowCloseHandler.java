package com.elvazo.dataprocessing;

/**
 * Marks a store that is told when its window closes. Has no methods, so implementing it adds no
 * obligations.
 */
public interface WindowCloseHandler {

}
