/*
 * Pairs a DatabaseManager with two public TreeMaps, respondents and respondentsWithoutData, both
 * empty when built and sorted by key.
 */
package com.elvazo.database;

import java.util.TreeMap;

public class MapOfRespondentsWithoutData {
    private DatabaseManager databaseManager;
    public TreeMap respondents;
    public TreeMap respondentsWithoutData;

    public MapOfRespondentsWithoutData(DatabaseManager databaseManager) {
        this.databaseManager = databaseManager;
        this.respondents = new TreeMap<>();
        this.respondentsWithoutData = new TreeMap<>();
    }
}
