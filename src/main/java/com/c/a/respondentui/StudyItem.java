/*
 * Read-only holder for a study's name, description and count, plus the studies panel it belongs
 * to. The field defaults of empty strings and zero are replaced by the constructor's arguments.
 */
package com.c.a.respondentui;

final class StudyItem {
    private StudiesPanel group;
    private String name = "";
    private String description = "";
    private int count = 0;

    public StudyItem(StudiesPanel group, String name, int count, String description) {
        this.group = group;
        this.name = name;
        this.count = count;
        this.description = description;
    }

    public final String getName() {
        return this.name;
    }

    public final int getCount() {
        return this.count;
    }

    public final String getDescription() {
        return this.description;
    }
}
