/*
 * Job kinds; JobCallable sets JOB_QUEUE as the current job while it runs a queued command.
 */
package com.elvazo.managers.serial;

public enum JobType {
	NONE, READ_SHIMMER_DETAILS, FIRMWARE_WRITE, CONFIG_WRITE, EXPANSION_MEMORY_WRITE, SD_CARD_SCAN, SD_CARD_COPY, SD_CARD_CLEAR,
	JOB_QUEUE;

}
