/*
 * Watches a running multi-file upload from its own thread, waking once a second and, whenever the
 * whole-number percentage changes, sending the TransferProgress in a code 1016 callback through
 * the manager. It stops when the upload is done or reaches 100 percent, and an interrupt during
 * the sleep ends it with a Failed state.
 */
package com.elvazo.managers.uploadManager;

import com.amazonaws.services.s3.transfer.MultipleFileUpload;
import com.amazonaws.services.s3.transfer.Transfer;
import com.amazonaws.services.s3.transfer.TransferProgress;
import com.elvazo.driver.CallbackEnvelope;

public final class UploadProgressMonitor extends Thread{

	
	private S3UploadManager listener;
	private MultipleFileUpload upload;
	/**
	 * Starting at -1 makes the first poll always report, even at 0 percent.
	 */
	private int lastPercent = -1;
	private S3UploadManager manager;
	
	
	UploadProgressMonitor(S3UploadManager s3UploadManager, 
						MultipleFileUpload xferMgrProgress,
						S3UploadManager listener){
		super();
		this.manager = s3UploadManager;
		this.upload = xferMgrProgress;
		this.listener = listener;
	}
	@Override
	public final void run() {

		boolean uploadInProgress = true;

		while(uploadInProgress) {
			
			try {
				
				Thread.sleep(1000);
				
				if(!upload.isDone()) {


					TransferProgress progress = upload.getProgress();
					long prog = progress.getBytesTransferred();
					long total = progress.getTotalBytesToTransfer();
					Double percentTransfered = progress.getPercentTransferred();


					// Only whole-number changes count: 41.2 and then 41.9 both give 41, so the
					// second poll sends nothing.
					if (lastPercent != percentTransfered.intValue()) {
						System.out.println("S3 xml upload progress..." + upload.getProgress().getBytesTransferred() + "%");

						System.out.println("S3 xml upload progress..." + percentTransfered.intValue() + "%");
						System.out.println(prog + " bytes transferred to S3 out of " + total);

						CallbackEnvelope callBackMessage = new CallbackEnvelope(1016, progress);

						manager.sendCallBackMsg(callBackMessage);

						lastPercent = percentTransfered.intValue();
					}
				} else {
					// finish operation if upload is done
					uploadInProgress = false;
				}

				// Checked after every poll, so the loop also ends when the percentage reaches 100
				// before isDone turns true.
				if(upload.getProgress().getPercentTransferred() == 100.0) {
					uploadInProgress = false;
				}

			} catch (InterruptedException e) {
				e.printStackTrace();
				uploadInProgress = false;
				CallbackEnvelope callBackMessage = new CallbackEnvelope(1016, Transfer.TransferState.Failed);

				manager.sendCallBackMsg(callBackMessage);

			}
		}
	}
}
