package com.elvazo.driver;

import com.elvazo.driverUtilities.DebugLogger;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Base of the objects that pass {@link CallbackEnvelope} messages to one another.
 * <p>
 * {@code a.setWaitForData(b)} makes {@code a} wait for the data of {@code b}: from then on every
 * message that {@code b} sends with {@code sendCallBackMsg} is put on the queue of {@code a}, until
 * {@code a.removeSetWaitForData(b)}. Each handler takes the messages off its own queue, in the order
 * they were sent, on its own delivery thread and hands them to
 * {@link #processMsgFromCallback(CallbackEnvelope)}, so a sender (a device thread, the Swing event
 * thread) is never held up by a slow receiver. The delivery thread is a daemon thread, started when
 * a message arrives and ended after half a minute without one.
 */
public class CallbackHandler {

	/** How long a delivery thread waits for a message before it ends. */
	private static final long IDLE_MILLIS = 30000;

	private static final DebugLogger LOGGER = new DebugLogger(CallbackHandler.class.getSimpleName(), true);

	/** The handlers waiting for this handler's data, in the order they registered. */
	private final CopyOnWriteArrayList<CallbackHandler> waitingHandlers = new CopyOnWriteArrayList<CallbackHandler>();

	/** Messages received and not yet processed. */
	private final LinkedBlockingQueue<CallbackEnvelope> queue = new LinkedBlockingQueue<CallbackEnvelope>();

	private volatile String threadName = getClass().getSimpleName();

	private Thread deliveryThread;

	/**
	 * Makes this handler receive the messages that {@code source} sends. Registering twice with the
	 * same source has no further effect.
	 */
	public void setWaitForData(CallbackHandler source) {
		source.waitingHandlers.addIfAbsent(this);
	}

	/**
	 * Stops this handler receiving the messages of {@code source}; messages already on its queue are
	 * still processed.
	 */
	public void removeSetWaitForData(CallbackHandler source) {
		source.waitingHandlers.remove(this);
	}

	/**
	 * Puts the message on the queue of every handler waiting for this handler's data.
	 */
	public void sendCallBackMsg(CallbackEnvelope msg) {
		for (CallbackHandler handler : waitingHandlers) {
			handler.receive(msg);
		}
	}

	/**
	 * Sends a {@link CallbackEnvelope} with the given id and payload.
	 */
	public void sendCallBackMsg(int msgId, Object payload) {
		sendCallBackMsg(new CallbackEnvelope(msgId, payload));
	}

	/**
	 * Names the delivery thread, now or when it starts.
	 */
	public void setThreadName(String name) {
		threadName = name;
		synchronized (queue) {
			if (deliveryThread != null) {
				deliveryThread.setName(name);
			}
		}
	}

	/**
	 * The number of received messages not yet processed.
	 */
	public int getQueueSize() {
		return queue.size();
	}

	/**
	 * Called on this handler's delivery thread for each message received, in order. Does nothing
	 * here; subclasses override it.
	 */
	protected void processMsgFromCallback(CallbackEnvelope msg) {
	}

	private void receive(CallbackEnvelope msg) {
		queue.add(msg);
		synchronized (queue) {
			if (deliveryThread == null) {
				deliveryThread = new Thread(new Runnable() {
					@Override
					public void run() {
						deliver();
					}
				}, threadName);
				deliveryThread.setDaemon(true);
				deliveryThread.start();
			}
		}
	}

	private void deliver() {
		while (true) {
			CallbackEnvelope msg;
			try {
				msg = queue.poll(IDLE_MILLIS, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				msg = null;
			}
			if (msg == null) {
				synchronized (queue) {
					if (queue.isEmpty()) {
						deliveryThread = null;
						return;
					}
				}
				continue;
			}
			try {
				processMsgFromCallback(msg);
			} catch (RuntimeException e) {
				// One faulty message must not stop the delivery of the ones behind it.
				LOGGER.logException(e);
			}
		}
	}
}
