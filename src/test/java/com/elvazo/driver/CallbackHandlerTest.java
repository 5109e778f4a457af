/*
 * Registers two receivers on one plain handler and sends messages through both sendCallBackMsg
 * forms. It checks their order and the delivery thread, and that removing one receiver stops only
 * its own deliveries.
 */
package com.elvazo.driver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Message delivery between handlers, which every device, manager and panel of the program rests
 * on.
 */
class CallbackHandlerTest {

	/** A handler as the program writes them: it overrides processMsgFromCallback. */
	static final class Receiver extends CallbackHandler {
		final BlockingQueue<CallbackEnvelope> received = new LinkedBlockingQueue<CallbackEnvelope>();
		/**
		 * Written on the delivery thread and read by the test thread, so it is volatile.
		 */
		volatile Thread thread;

		@Override
		protected void processMsgFromCallback(CallbackEnvelope msg) {
			thread = Thread.currentThread();
			received.add(msg);
		}

		CallbackEnvelope next() throws InterruptedException {
			// Returns null after 2 s without a message, which makes the caller's next field access
			// fail the test.
			return received.poll(2, TimeUnit.SECONDS);
		}
	}

	@Test
	void waitingHandlersGetEveryMessageInOrderOnTheirOwnThreadUntilRemoved() throws InterruptedException {
		CallbackHandler device = new CallbackHandler();
		Receiver manager = new Receiver();
		Receiver panel = new Receiver();
		manager.setWaitForData(device);
		panel.setWaitForData(device);

		device.sendCallBackMsg(1, "first");
		device.sendCallBackMsg(new CallbackEnvelope(2));
		for (Receiver r : new Receiver[] { manager, panel }) {
			CallbackEnvelope first = r.next();
			assertEquals(1, first.msgId);
			assertEquals("first", first.payload);
			assertEquals(2, r.next().msgId);
			// Delivery runs on a thread other than the sender's.
			assertNotSame(Thread.currentThread(), r.thread);
		}

		panel.removeSetWaitForData(device);
		device.sendCallBackMsg(3, null);
		assertEquals(3, manager.next().msgId);
		// Checked after manager has already received message 3, so a still-registered panel would
		// have had time to get it too.
		assertNull(panel.received.poll(200, TimeUnit.MILLISECONDS));
	}
}
