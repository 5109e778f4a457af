package com.elvazo.database;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Progress and result hooks; results come as plain or insertion-ordered maps.
 */
public interface DatabaseCallback {
    public void exportStarted();
    public void exportProgressUpdated(int percent);
    public void deleteProgressUpdated(int percent);
    public void mapReceived(HashMap results);
    public void linkedMapReceived(LinkedHashMap results);
}
