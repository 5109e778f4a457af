/*
 * Receives each DownloadProgress event that UpdateInstaller reports.
 */
package com.elvazo.updater.model;

public interface ProgressListener {
	void onProgress(DownloadProgress data);

}
