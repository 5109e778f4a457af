/*
 * Base for queued jobs, keeping the name and numeric id each job is created with.
 */
package com.elvazo.database;

import com.almworks.sqlite4java.SQLiteJob;

public abstract class SQLite4JavaJob extends SQLiteJob {
	
	String jobName = "";
	int jobId;
	private String description = "";
	
	public SQLite4JavaJob(String jobName, int jobId) {	
		this.jobName = jobName;
		this.jobId = jobId;
	}
}
