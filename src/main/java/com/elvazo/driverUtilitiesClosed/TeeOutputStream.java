/*
 * Duplicates every byte written to it onto a console print stream and a log file stream, always
 * writing and flushing the console before the file, so both receive the same bytes in the same
 * order.
 */
package com.elvazo.driverUtilitiesClosed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Copies everything written to it to the console stream and to a log file.
 */
public class TeeOutputStream extends OutputStream {

	private final PrintStream console;
	private final FileOutputStream file;

	public TeeOutputStream(PrintStream console, FileOutputStream file) {
		this.console = console;
		this.file = file;
	}

	@Override
	public void write(int b) throws IOException {
		console.write(b);
		file.write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		console.write(b, off, len);
		file.write(b, off, len);
	}

	@Override
	public void flush() throws IOException {
		console.flush();
		file.flush();
	}

	@Override
	public void close() throws IOException {
		// Flushes both streams, then closes only the file, leaving the console stream open.
		flush();
		file.close();
	}
}
