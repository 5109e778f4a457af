package com.elvazo.processing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Progress of a job over several devices or docks: how many of the total are done, the devices
 * worked on in order, and what the job did on each.
 */
public class ProgressSp implements Serializable {

	private static final long serialVersionUID = 1L;

	public JobType jobType;
	public int current = 0;
	public int total = 0;
	/** Ids of the devices worked on, in the order they were started. */
	public List deviceIds = new ArrayList();
	/** The {@link JobDetails} of each device, by id. */
	public HashMap jobDetails = new HashMap();
	/** The command a dock job runs. */
	public com.elvazo.driverUtilities.DriverCommand command;
	/** The trials an SD scan found. */
	public List trials = new ArrayList();

	public ProgressSp(JobType jobType, int total) {
		this.jobType = jobType;
		this.total = total;
	}
}
