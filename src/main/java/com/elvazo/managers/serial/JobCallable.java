package com.elvazo.managers.serial;

import com.elvazo.comms.wiredProtocol.ShimmerCommException;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driverUtilities.DeviceState;
import com.elvazo.driverUtilities.DriverCommand;

import java.util.concurrent.Callable;

final class JobCallable implements Callable<String> {
	
	private AbstractDockThread owner;

	JobCallable(AbstractDockThread owner) {
		this.owner = owner;
	}

	/**
	 * Marks the owner busy and sends callback 56 for the current operation, then runs the command.
	 * A command that is not handled clears currentCommand before throwing. Every exception
	 * leaves with result "6", and success also returns "6".
	 */
	private String runJob() throws ShimmerCommException {
		
		owner.currentJob = JobType.JOB_QUEUE;
		owner.setState(DeviceState.STATE_BUSY);
		DriverCommand currentCommand = owner.currentCommand.command;
		owner.logger.logMessage("Current Job: " + owner.currentCommand.command);
		CallbackMessage msg = new CallbackMessage(56, owner.deviceName, owner.currentCommand);
		owner.sendCallBackMsg(msg.messageType, msg);
		
		try {
			if (!owner.handleCommand(currentCommand)) {
				
				owner.logger.logMessage("UNHANDLED JOB in Callable: " + owner.currentCommand.command);
				owner.currentCommand = null;
				ShimmerCommException exception = new ShimmerCommException("Unkown operation");
				exception.result = "6";
				throw exception;
			}
		} catch (ShimmerCommException e) {
			e.result = "6";
			throw e;
		}

		return "6";
	}

	@Override
	public final String call() throws ShimmerCommException {
		return runJob();
	}
}
