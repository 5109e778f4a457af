package com.elvazo.gui;

/**
 * enum for the gui tasks.
 */
public enum GuiTaskType {
    /**
     * One constant per kind of GUI task. This enum holds no fields or behaviour.
     */
    DATABASE_THREAD_CREATE, RECORD, PLAYBACK, DOCK_MANAGER, BACKUP_MANAGEMENT
}
