package com.elvazo.processing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a job has done on one device: its status messages, oldest first.
 */
public class JobDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	public List messages = new ArrayList();
}
