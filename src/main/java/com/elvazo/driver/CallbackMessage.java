package com.elvazo.driver;

/**
 * A status report passed as the payload of a {@link CallbackEnvelope}, usually under the same id:
 * progress of a job, the dock slot or device it concerns, a file, or the details of an error. Each
 * sender fills the fields its message type needs; the others keep their defaults.
 */
public class CallbackMessage {

	/** What the report is about; senders also use it as the id of the enclosing message. */
	public final int messageType;

	/** Id of the device or dock slot concerned, e.g. "Dock1.03". */
	public String uniqueId;
	public String dockName;
	public int slotNumber = -1;

	/** The object the report concerns (an algorithm, a command, a plot event). */
	public Object object;

	/** Progress of the job, as the sender's unit (a fraction or a percentage). */
	public double progress;

	/** Label of the job or progress item the report belongs to. */
	public String message;
	public double value;
	public Object data;

	public String fileName;
	public String filePath;
	public String path;
	public String extension;
	public String sourceName;
	public String itemName;
	public boolean fromStart;

	public String trialName;
	public String trialKey;
	public String sessionKey;
	public int sessionNumber;
	public int syncId;

	public String portName;
	public int packetSize;
	public int bytesLoaded;
	public double speed;

	/** A reply line received from a dock. */
	public String rxString;
	public int slotState;
	public int ledState;

	public int statusFlags;
	public long statusTimestamp;
	public String statusMessage;
	public String statusDetails;
	public long progressIncrement;

	public String errorMessage;
	public StackTraceElement[] stackTrace;
	public int errorSource = -1;
	public int actionCode = -1;
	public int lowLevelCode = -1;
	public String operation;
	public String extraInfo;

	public CallbackMessage(int messageType) {
		this.messageType = messageType;
	}

	public CallbackMessage(int messageType, Object object) {
		this(messageType);
		this.object = object;
	}

	public CallbackMessage(int messageType, String uniqueId) {
		this(messageType);
		this.uniqueId = uniqueId;
	}

	public CallbackMessage(int messageType, String uniqueId, Object object) {
		this(messageType, uniqueId);
		this.object = object;
	}

	/**
	 * A report about a dock slot; its unique id is made with {@link #createId(String, int)}.
	 */
	public CallbackMessage(int messageType, String dockName, int slotNumber) {
		this(messageType, createId(dockName, slotNumber));
		this.dockName = dockName;
		this.slotNumber = slotNumber;
	}

	/**
	 * The unique id of a dock slot: the dock name, a dot and the two-digit slot number, so dock
	 * "D" with slot 3 gives "D.03".
	 */
	public static String createId(String dockName, int slotNumber) {
		return dockName + "." + String.format("%02d", Integer.valueOf(slotNumber));
	}
}
