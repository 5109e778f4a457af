/*
 * Watches one S3 multi-file download on its own thread, checking it once a second. Each time the
 * whole-number percent changes, it sends the current TransferProgress to owner in a
 * CallbackEnvelope with id 1017. The loop ends when the download reports done, when the percent
 * reaches 100, or when the sleep is interrupted. An interrupt also sends a Failed state through
 * manager. Setting the public running flag from another thread stops the loop at its next check.
 */
package com.elvazo.managers.downloadManager;

import com.amazonaws.services.s3.transfer.MultipleFileDownload;
import com.amazonaws.services.s3.transfer.Transfer;
import com.amazonaws.services.s3.transfer.TransferProgress;
import com.elvazo.driver.CallbackEnvelope;

public final class DownloadProgressMonitor extends Thread {
	
	private S3DownloadManager manager;
	private MultipleFileDownload download; 
	private S3DownloadManager owner;
	/**
	 * Starting at -1 means the first poll always sends a callback, even at 0%.
	 */
	private int lastPercent = -1;
	public boolean running = true;

	DownloadProgressMonitor(S3DownloadManager manager, MultipleFileDownload download,
			S3DownloadManager owner) {
		this.manager = manager;
		this.download = download;
		this.owner = owner;
	}

	@Override
	public final void run() {

		while (running) {
			try {
				Thread.sleep(1000);

				if (download.isDone()) { // The folder download has finished
					running = false;

				} else {
					TransferProgress p = download.getProgress();

					long downBytes = p.getBytesTransferred();
					long totalBytes = p.getTotalBytesToTransfer();
					Double percentDone = p.getPercentTransferred();

					// Fire a callback message with the progress
					
					if (lastPercent != percentDone.intValue()) {
						System.out.println("S3 download progress..." + percentDone.intValue() + "%");
						
						CallbackEnvelope callBackMsg = new CallbackEnvelope(1017, p);
						owner.sendCallBackMsg(callBackMsg);
						
						lastPercent = percentDone.intValue();
					}
				}
				
				System.out.println(download.getProgress().getPercentTransferred());
				
				//This checks to see if the transfer has completed
				if(download.getProgress().getPercentTransferred() == 100)
				{
					// Reaching 100% ends the loop even when isDone has not yet turned true.
					running = false;
				}

			} catch (InterruptedException e) {
				e.printStackTrace();
				running = false;

				// Fire a callback message to the client
				CallbackEnvelope callBackMsg = new CallbackEnvelope(1017, Transfer.TransferState.Failed);
				manager.sendCallBackMsg(callBackMsg);
			}
		}
	}
}
