/*
 * The screens a TreeTable can serve; the chosen value picks its expansion listener, default
 * expansions and styling.
 */
package com.elvazo.treeTable.common;

public enum TreeTableMode {
    UNKNOWN,
    CONFIGURE,
    IMPORT,
    PROCESS,
    EXPORT,
    LIVEDATA,
    GQ,
    FILTER,
    CADENCE_SUBJECT,
    CROSS_SESSION_AGGREGATION,
    MANAGE_STUDIES_TRIAL,
    MANAGE_STUDIES_STUDY,
    DEFINE_DEMOGRAPHICS,
    MANAGE_SEGMENTS_DEMOGRAPHICS,
    MANAGE_SEGMENTS_RESPONDENTS
}
