/*
 * Declares no members, so implementing it adds only the type.
 */
package com.elvazo.dataprocessing;

public interface ProcessingCallback {

}
