package com.elvazo.bsl.msp430;

import com.elvazo.bsl.BslException;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a firmware image in the TI-TXT format: sections that each start with an {@code @address}
 * line (hexadecimal) followed by lines of hexadecimal bytes, the file ending with {@code q}.
 * {@link #openFile(String)} reads the whole file and counts its bytes; {@link #readSegment(int)}
 * then hands the bytes out in chunks of consecutive addresses.
 */
public final class HexFileReader {

	/** openFile: the file could not be read. */
	public static final int ERROR_FILE_READ = 1040;
	/** openFile: the file is not in the TI-TXT format. */
	public static final int ERROR_FILE_FORMAT = 1041;

	/** The number of firmware bytes in the file. */
	public int estimatedBytes = 0;

	/**
	 * The address past the end of the image: {@link #currentAddress} takes this value when no
	 * bytes are left to read.
	 */
	public int endAddress = -1;

	/** The address of the next byte {@link #readSegment(int)} returns. */
	public int currentAddress = -1;

	private final List<FirmwareChunk> sections = new ArrayList<FirmwareChunk>();
	private int sectionIndex = 0;
	private int sectionOffset = 0;

	/**
	 * Reads and checks the whole file, counts its bytes and positions the reader at its first
	 * byte.
	 *
	 * @return 0, or {@link #ERROR_FILE_READ} or {@link #ERROR_FILE_FORMAT}
	 */
	public int openFile(String fileName) {
		sections.clear();
		estimatedBytes = 0;
		try (BufferedReader reader = new BufferedReader(new FileReader(fileName))) {
			FirmwareChunk section = null;
			List<Byte> bytes = new ArrayList<Byte>();
			String line;
			boolean ended = false;
			while (!ended && (line = reader.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty()) {
					continue;
				}
				if (line.startsWith("@") || line.equalsIgnoreCase("q")) {
					closeSection(section, bytes);
					bytes.clear();
					if (line.startsWith("@")) {
						section = new FirmwareChunk();
						section.address = Integer.parseInt(line.substring(1).trim(), 16);
					} else {
						section = null;
						ended = true;
					}
					continue;
				}
				if (section == null) {
					return ERROR_FILE_FORMAT;
				}
				for (String token : line.split("\\s+")) {
					if (token.length() != 2) {
						return ERROR_FILE_FORMAT;
					}
					bytes.add(Byte.valueOf((byte) Integer.parseInt(token, 16)));
				}
			}
			if (!ended) {
				return ERROR_FILE_FORMAT;
			}
		} catch (NumberFormatException e) {
			return ERROR_FILE_FORMAT;
		} catch (IOException e) {
			return ERROR_FILE_READ;
		}
		sectionIndex = 0;
		sectionOffset = 0;
		currentAddress = sections.isEmpty() ? endAddress : sections.get(0).address;
		return 0;
	}

	private void closeSection(FirmwareChunk section, List<Byte> bytes) {
		if (section == null || bytes.isEmpty()) {
			return;
		}
		section.data = new byte[bytes.size()];
		for (int i = 0; i < section.data.length; i++) {
			section.data[i] = bytes.get(i).byteValue();
		}
		sections.add(section);
		estimatedBytes += section.data.length;
	}

	/**
	 * @param maxSize the most bytes to return
	 * @return the next bytes of the image, all within one section
	 * @throws BslException (code {@link #ERROR_FILE_READ}) when no bytes are left
	 */
	public FirmwareChunk readSegment(int maxSize) throws BslException {
		if (currentAddress == endAddress || sectionIndex >= sections.size()) {
			throw new BslException(ERROR_FILE_READ);
		}
		FirmwareChunk section = sections.get(sectionIndex);
		int length = Math.min(maxSize, section.data.length - sectionOffset);
		FirmwareChunk chunk = new FirmwareChunk();
		chunk.address = section.address + sectionOffset;
		chunk.data = new byte[length];
		System.arraycopy(section.data, sectionOffset, chunk.data, 0, length);
		sectionOffset += length;
		if (sectionOffset >= section.data.length) {
			sectionIndex++;
			sectionOffset = 0;
		}
		currentAddress = sectionIndex < sections.size() ? sections.get(sectionIndex).address + sectionOffset : endAddress;
		return chunk;
	}

	/** Lets go of the image read. */
	public void closeFile() throws IOException {
		sections.clear();
		sectionIndex = 0;
		sectionOffset = 0;
		currentAddress = endAddress;
	}
}
