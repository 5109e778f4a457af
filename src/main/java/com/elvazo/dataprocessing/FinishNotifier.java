/*
 * Queued last by submitTasks; when run it prints a line and calls the manager's sendFinished.
 */
package com.elvazo.dataprocessing;

public final class FinishNotifier implements Runnable {
	
	private DataProcessingManager manager;

	public	FinishNotifier(final DataProcessingManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final
	void run() {
		System.out.println("DataProcessingManager -> Finished");	
		
		this.manager.sendFinished();
	}
	
}
