/*
 * Holds a public, mutable name and description pair, together with the demographics dialog it was
 * created for.
 */
package com.c.a.respondentui;

final class LabelPair {
    public String name;
    public String description;
    private DemographicsDialog dialog;

    public LabelPair(DemographicsDialog dlg, String name, String description) {
        this.dialog = dlg;
        this.name = name;
        this.description = description;
    }
}
