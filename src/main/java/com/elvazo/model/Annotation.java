/*
 * Holds a keyed note with a title and either a text summary or a calibration set kept as an
 * untyped payload; each constructor fills only one of summary and payload.
 */
package com.elvazo.model;

import com.elvazo.driver.calibration.CalibrationSet;

import java.io.Serializable;

public final class Annotation implements Serializable {
	
    public String title;
    private String key;
    public String summary;
    public Object payload;

    public Annotation(String key, String title, String summary) {
    	
        this.key = key;
        this.title = title;
        this.summary = summary;
    }

    public Annotation(String key, String title, CalibrationSet calSet) {
    	
        this.title = title;
        this.key = key;
        this.payload = calSet;
    }
    
}
