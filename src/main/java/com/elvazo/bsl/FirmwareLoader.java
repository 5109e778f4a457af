package com.elvazo.bsl;

import com.elvazo.comms.wiredProtocol.ShimmerCommException;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driverUtilities.DebugLogger;

import java.text.SimpleDateFormat;

/**
 * Base of the firmware loaders that program a target through its serial bootstrap loader (BSL).
 * A loader reports to the handlers waiting for its data: the loading progress, each step of the
 * load as a line of text ({@link #MSG_PROGRESS_TEXT}), and the end of a load.
 */
public abstract class FirmwareLoader extends CallbackHandler {

	/** Callback id of a step of a load, reported as a line of text in {@link CallbackMessage#message}. */
	public static final int MSG_PROGRESS_TEXT = 32;

	/**
	 * The bootstrap loader families a target may have. The family decides the framing of the
	 * packets and how the target is put into its loader.
	 */
	public static final class BslFamily {
		/** The ROM loader of the 1xx, 2xx and 4xx devices, framed with an XOR checksum. */
		public static final int UART = 1;
		/** The flash loader of the 5xx and 6xx devices, framed with a CRC and a length. */
		public static final int EXTENDED = 2;

		private BslFamily() {
		}
	}

	/** Whether the loader writes its debug log. */
	protected boolean debug = false;

	protected DebugLogger logger = new DebugLogger(getClass().getSimpleName(), debug);

	/** Format of the time stamps of a load. */
	protected SimpleDateFormat dateFormat = new SimpleDateFormat(DebugLogger.LOG_TIME_FORMAT);

	/**
	 * Programs the firmware of a file into the target.
	 *
	 * @param fwFilename the firmware image
	 * @param uniqueId the id the callbacks of this load carry
	 * @param infoMemADdata the InfoMem contents to write after the erase, or null to leave it erased
	 * @throws ShimmerCommException when the file can't be read or the target fails the load
	 */
	public abstract void loadFirmware(String fwFilename, String uniqueId, byte[] infoMemADdata) throws ShimmerCommException;

	/** Ends the session with the target and closes its port. */
	public abstract void disconnect(String uniqueId);

	/** @return whether a load is in progress */
	public abstract boolean isLoading();

	/** Opens a session with the target named by the argument and ends it again. */
	public abstract void open(String expIDs);

	/** Takes a request put to the loader by id. */
	public abstract void queueMethod(int id, Object obj);

	public abstract void setDebug(boolean debug);

	/**
	 * Logs a step of a load and reports it to the waiting handlers.
	 *
	 * @param uniqueId the id of the load
	 * @param text what was done, and how it went
	 */
	protected void reportProgress(String uniqueId, String text) {
		logger.log(text);
		CallbackMessage msg = new CallbackMessage(MSG_PROGRESS_TEXT, uniqueId);
		msg.message = text;
		sendCallBackMsg(msg.messageType, msg);
	}
}
