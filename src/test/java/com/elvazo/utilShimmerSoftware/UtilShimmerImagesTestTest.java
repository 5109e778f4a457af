/*
 * Runs UtilShimmerImagesTest.main with System.out and System.err both captured into one buffer,
 * then checks the printed text for the success message and for the absence of the error message.
 */
package com.elvazo.utilShimmerSoftware;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * The image check program loads every image of the program without an error.
 */
class UtilShimmerImagesTestTest {

	@Test
	void loadsEveryImage() {
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			// Both streams flush on each write into the shared buffer; the original streams are
			// restored in finally even if main throws.
			System.setOut(new PrintStream(buffer, true));
			System.setErr(new PrintStream(buffer, true));
			UtilShimmerImagesTest.main(new String[0]);
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		String printed = buffer.toString();
		assertFalse(printed.contains("Error loading Images"), printed);
		assertTrue(printed.contains("Successfully loaded Images"));
	}
}
