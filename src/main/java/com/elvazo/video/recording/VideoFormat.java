package com.elvazo.video.recording;

/**
 * Container formats the video recorder writes, by their FFmpeg format name.
 */
public enum VideoFormat {

	FLV("flv");

	/** The name FFmpeg knows the format by. */
	public final String formatName;

	private VideoFormat(String formatName) {
		this.formatName = formatName;
	}
}
