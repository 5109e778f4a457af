/*
 * Enum of twenty indicator kinds with no fields or behaviour, grouped by name into RTC, sync,
 * configure, warning, report and streaming states, several of them as enter and exit pairs.
 */
package com.elvazo.consensys.common;

/**
 * Status indicator types.
 */
public enum StatusIndicator {
    ALL_RTC,
    AT_LEAST_ONE_RTC,
    NONE_RTC,
    SYNC_SESSION_EXIT,
    SYNC_SESSION_ENTER,
    SYNC_DEVICE_YES,
    SYNC_DEVICE_NO,
    SYNC_DEVICE_MAYBE,
    SYNC_SESSION_SOME,
    CONFIGURE_ORANGE_LARGE,
    CONFIGURE_GREY_LARGE,
    CONFIGURE_GREY_LARGE_WARNING,
    WARNING_RED,
    NOT_AVAILABLE,
    REPORT_GREY,
    REPORT_ORANGE,
    STREAMING_EXIT,
    STREAMING_ENTER,
    STREAMING_WITH_VID_EXIT,
    STREAMING_WITH_VID_ENTER;
}
