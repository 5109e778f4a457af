package com.jmatio.io;

import com.jmatio.types.MLArray;
import com.jmatio.types.MLChar;
import com.jmatio.types.MLDouble;
import com.jmatio.types.MLNumericArray;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes one MAT file whose variables arrive in chunks of rows: each chunk brings a part of every
 * variable (a column vector), variable by variable, and the parts are joined in the order they
 * come. The file is written, with jmatio's {@link MatFileWriter}, when the data is complete: as
 * soon as the last variable of the last chunk arrives (see {@link #lastChunk}), or on {@link #close()}.
 * With timestamps, variable 0 holds them as text (a char matrix, one row per sample).
 */
public class MatFileIncrementalWriterShimmer {

	/**
	 * Set while a chunk is being appended: the writer sets it when a chunk's first variable
	 * arrives, the exporter clears it when the chunk is complete.
	 */
	public static boolean appendingChunk = false;
	/**
	 * Set by the exporter when no rows remain: the chunk being appended is the last one, and the
	 * file is written when its last variable arrives. Cleared when a file is written.
	 */
	public static boolean lastChunk = false;

	private final String path;
	private final boolean timestamped;
	private final String[] names;
	private final double[][] numbers;
	private final String[][] texts;
	private final int[] filled;
	private boolean written = false;

	/**
	 * @param path the file
	 * @param variableCount how many variables each chunk brings
	 * @param rows how many rows the file holds at most
	 * @param timestamped whether variable 0 is text timestamps
	 * @throws FileNotFoundException when the file cannot be created
	 */
	public MatFileIncrementalWriterShimmer(String path, int variableCount, int rows, boolean timestamped) throws FileNotFoundException {
		FileOutputStream probe = new FileOutputStream(path);
		try {
			probe.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		this.path = path;
		this.timestamped = timestamped;
		this.names = new String[variableCount];
		this.numbers = new double[variableCount][];
		this.texts = new String[variableCount][];
		this.filled = new int[variableCount];
		for (int i = 0; i < variableCount; i++) {
			if (timestamped && i == 0) {
				texts[i] = new String[rows];
			} else {
				numbers[i] = new double[rows];
			}
		}
	}

	/**
	 * Appends a chunk of one variable: its rows follow the rows appended before.
	 *
	 * @param chunk a column of doubles, or of text for the timestamps
	 * @param index the variable
	 */
	public void appendChunk(MLArray chunk, int index) {
		if (index == 0) {
			appendingChunk = true;
		}
		names[index] = chunk.getName();
		int start = filled[index];
		if (chunk instanceof MLChar) {
			MLChar text = (MLChar) chunk;
			for (int row = 0; row < chunk.getM(); row++) {
				texts[index][start + row] = text.getString(row);
			}
		} else {
			MLNumericArray<?> values = (MLNumericArray<?>) chunk;
			for (int row = 0; row < chunk.getM(); row++) {
				Number value = values.get(row);
				numbers[index][start + row] = value == null ? Double.NaN : value.doubleValue();
			}
		}
		filled[index] = start + chunk.getM();
		if (lastChunk && index == names.length - 1) {
			write();
		}
	}

	/** Writes the file if it is not written yet. */
	public void close() {
		if (!written) {
			write();
		}
	}

	private void write() {
		List<MLArray> variables = new ArrayList<MLArray>();
		for (int i = 0; i < names.length; i++) {
			int count = filled[i];
			if (count == 0) {
				continue;
			}
			if (timestamped && i == 0) {
				String[] rows = new String[count];
				System.arraycopy(texts[i], 0, rows, 0, count);
				variables.add(new MLChar(names[i], rows));
			} else {
				double[] column = new double[count];
				System.arraycopy(numbers[i], 0, column, 0, count);
				variables.add(new MLDouble(names[i], column, count));
			}
		}
		try {
			new MatFileWriter(path, variables);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		written = true;
		lastChunk = false;
	}
}
