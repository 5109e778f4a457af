package com.elvazo.database;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Progress and result hooks; onResults accepts plain or insertion-ordered maps.
 */
public interface DatabaseCallback {
    public void onStarted();
    public void onProgress(int value);
    public void onFailed(int errorCode);
    public void onResults(HashMap results);
    public void onResults(LinkedHashMap results);
}
