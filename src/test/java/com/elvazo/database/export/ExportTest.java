/*
 * Builds a small trial database holding one Bluetooth segment of a device, then exports it with
 * the plain-text and MAT exporters and reads the files back. The trial helper writes matching
 * calibrated and raw matrices, and the details helper fixes every export setting except the output
 * path, calibration mode and size limit. The tests check the CSV header lines and values, MAT
 * variables filled across several small chunks, and the split of a CSV into numbered files once a
 * size limit is passed.
 */
package com.elvazo.database.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.database.DatabaseHandler;
import com.elvazo.database.DatabaseHandler.EXPORT_TIMESTAMP_TYPE;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.model.RecordingSource;
import com.jmatio.io.MatFileReader;
import com.jmatio.types.MLArray;
import com.jmatio.types.MLDouble;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportTest {

	private static final String DEVICE = "Shimmer_A1B2";
	/**
	 * System_Timestamp of the first row in ms; row i is stamped T0 + 10 i.
	 */
	private static final double T0 = 1700000000000d;

	/** A trial with one Bluetooth segment of the device in session 1: time every 10 ms and a sine. */
	private static DatabaseHandler trial(Path dir, int rows) {
		DatabaseHandler db = new DatabaseHandler("trial", dir.toString());
		db.openDatabase();
		db.registerSession("ConsensysBASIC", "1.0", "v1.0.0", "UTC", 0);
		db.writeRow(DEVICE, "A1B2", 3);
		db.updateIteration(DEVICE, 1, 1, 1);
		String[] channels = {"System_Timestamp", "Accel_X"};
		double[][] cal = new double[rows][];
		double[][] raw = new double[rows][];
		for (int i = 0; i < rows; i++) {
			// Calibrated row i holds sin(i / 10), so row 3 holds sin(0.3), which the MAT test
			// reads back.
			cal[i] = new double[] {T0 + i * 10, Math.sin(i / 10d)};
			// Raw row i holds 2048 + i, so row 4 holds 2052, the value the CSV test finds in its
			// last line.
			raw[i] = new double[] {T0 + i * 10, 2048 + i};
		}
		db.writeMatrixPc(DEVICE, channels, cal);
		db.writeMatrixUncal(DEVICE, channels, raw);
		db.closeDatabase();
		return db;
	}

	private static ExportDetails details(File out, CalibrationMode mode, long maxFileSize) {
		// Session 1, Bluetooth source, Unix timestamps and a comma separator; a maxFileSize of 0
		// is what the single-file tests pass.
		return new ExportDetails(out.getPath(), DEVICE, 1, RecordingSource.PC_BT, mode, EXPORT_TIMESTAMP_TYPE.UNIX, ",", maxFileSize);
	}

	@Test
	void exportsASessionToCsvWithSeparatorLineHeaderAndUnits(@TempDir Path dir) throws Exception {
		File out = dir.resolve("session.csv").toFile();
		new ExportPlainFile(trial(dir, 5)).export(details(out, CalibrationMode.UNCAL, 0));

		List<String> lines = Files.readAllLines(out.toPath());
		assertEquals("\"sep=,\"", lines.get(0));
		// The timestamp keeps its _CAL suffix even in an UNCAL export, an Event column not among
		// the written channels comes second, and every line ends with a separator.
		assertEquals("Shimmer_A1B2_System_Timestamp_CAL,Shimmer_A1B2_Event_UNCAL,Shimmer_A1B2_Accel_X_UNCAL,", lines.get(1));
		assertEquals("ms,no_units,no_units,", lines.get(2));
		// Three header lines followed by one line per stored row.
		assertEquals(3 + 5, lines.size());
		assertEquals("1700000000040.0,0,2052.0,", lines.get(7));
	}

	@Test
	void exportsASessionToAMatFileWithOneVariablePerChannelWrittenInChunks(@TempDir Path dir) throws Exception {
		File out = dir.resolve("session.mat").toFile();
		ExportMatlabFile exporter = new ExportMatlabFile(trial(dir, 5));
		// Buffers of 2 are smaller than the 5 rows, so the variables must be filled across several
		// passes.
		exporter.setBufferSizes(2, 2);
		exporter.export(details(out, CalibrationMode.CAL, 0));

		Map<String, MLArray> content = new MatFileReader(out).getContent();
		MLDouble time = (MLDouble) content.get("Shimmer_A1B2_System_Timestamp_CAL");
		MLDouble accel = (MLDouble) content.get("Shimmer_A1B2_Accel_X_CAL");
		// All 5 rows end up in one column, whatever the chunking.
		assertEquals(5, time.getM());
		assertEquals(T0 + 40, time.get(4), 1e-6);
		assertEquals(Math.sin(0.3), accel.get(3), 1e-12);
	}

	@Test
	void startsANewFileWithItsOwnHeaderOnceTheSizeLimitIsReached(@TempDir Path dir) throws Exception {
		File out = dir.resolve("big.csv").toFile();
		ExportPlainFile exporter = new ExportPlainFile(trial(dir, 1000));
		exporter.setBufferSizes(20, 20);
		exporter.export(details(out, CalibrationMode.CAL, 4000));

		int dataRows = 0;
		int files = 0;
		// Walks big.csv, then big_1.csv, big_2.csv and so on until a name is missing; when the
		// loop ends, files equals the number of files that exist.
		for (File file = out; file.exists(); file = dir.resolve("big_" + (++files) + ".csv").toFile()) {
			List<String> lines = Files.readAllLines(file.toPath());
			assertEquals("\"sep=,\"", lines.get(0));
			assertTrue(lines.get(1).startsWith("Shimmer_A1B2_System_Timestamp_CAL,"));
			// Each file repeats the 3 header lines, so only the rest are counted as data.
			dataRows += lines.size() - 3;
		}
		assertTrue(files > 1, "files: " + files);
		// The first file is only closed once it has reached the limit, not before.
		assertTrue(out.length() >= 4000);
		// Across all the files, each of the 1000 rows is counted once.
		assertEquals(1000, dataRows);
	}
}
