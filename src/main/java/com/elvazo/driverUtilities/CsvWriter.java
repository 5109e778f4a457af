package com.elvazo.driverUtilities;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.elvazo.driver.ConfigParameter;
import com.elvazo.driver.DataSet;

/**
 * Writes a delimited text file: an optional header of column names, then lines added as text or
 * built from samples. The first column of a sample line is the sample's timestamp, the others the
 * sample's value for the channel named by the column. Lines are kept until {@link #writeFile()}.
 */
public class CsvWriter {

	private final String directory;
	private final String fileName;
	private final List columnNames;
	private String delimiter = ",";
	private String extension = FileFormat.CSV.extension;
	private boolean headerEnabled;
	private boolean begun;
	private final List<String> lines = new ArrayList<String>();
	private final List<DataSet> samples = new ArrayList<DataSet>();

	public CsvWriter(String directory, String fileName, List columnNames) {
		this.directory = directory;
		this.fileName = fileName;
		this.columnNames = columnNames;
	}

	/**
	 * Sets the delimiter between values and the file extension (with its dot).
	 */
	public void configure(String delimiter, String extension) {
		this.delimiter = delimiter;
		this.extension = extension;
	}

	public void setHeaderEnabled(boolean headerEnabled) {
		this.headerEnabled = headerEnabled;
	}

	/**
	 * Starts the file: the header of column names comes first when it is enabled and there are
	 * columns. Later calls do nothing.
	 */
	public void begin() {
		if (begun) {
			return;
		}
		begun = true;
		if (headerEnabled && !columnNames.isEmpty()) {
			lines.add(join(columnNames));
		}
	}

	/**
	 * Adds a header line and a units line.
	 */
	public void writeRow(String header, String units) {
		begin();
		lines.add(header);
		lines.add(units);
	}

	public void writeLine(String line) {
		begin();
		lines.add(line);
	}

	/**
	 * Adds samples, written one line each after the lines already added.
	 */
	public void addDevices(DataSet[] dataSets) {
		for (DataSet dataSet : dataSets) {
			samples.add(dataSet);
		}
	}

	/**
	 * Writes the file {@code <directory>/<fileName><extension>}, replacing one that is there.
	 *
	 * @throws UncheckedIOException if the file can't be written
	 */
	public void writeFile() {
		begin();
		for (DataSet sample : samples) {
			lines.add(toLine(sample));
		}
		samples.clear();
		File file = new File(directory, fileName + extension);
		try {
			Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException("Could not write " + file, e);
		}
	}

	private String toLine(DataSet sample) {
		List<String> values = new ArrayList<String>();
		values.add(Double.toString(sample.getTimestamp()));
		for (int i = 1; i < columnNames.size(); i++) {
			List<ConfigParameter> entries = sample.getEntries(String.valueOf(columnNames.get(i)));
			values.add(entries.isEmpty() ? "" : Double.toString(entries.get(0).value));
		}
		return join(values);
	}

	private String join(List parts) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.size(); i++) {
			if (i > 0) {
				sb.append(delimiter);
			}
			sb.append(parts.get(i));
		}
		return sb.toString();
	}
}
