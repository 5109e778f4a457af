package com.elvazo.advancePc;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * The listener demo: the registered callback runs on the main thread, before main goes on.
 */
class BasicListenerExampleTest {

	@Test
	void callbackRunsBeforeMainContinues() {
		PrintStream before = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			BasicListenerExample.main(new String[0]);
		} finally {
			System.setOut(before);
		}
		String text = out.toString();
		int event = text.indexOf("An event occured");
		int waiting = text.indexOf("Main thread waiting for callback execution");
		assertTrue(event >= 0 && waiting > event, text);
	}
}
