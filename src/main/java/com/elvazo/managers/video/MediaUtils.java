package com.elvazo.managers.video;

import com.elvazo.video.recording.CapturePipeline;
import com.elvazo.video.recording.VideoConstants;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;

import org.bytedeco.javacpp.videoInputLib;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FrameGrabber;

/**
 * The host's video and audio inputs, and the media paths FFmpeg opens them by.
 * <p>
 * Cameras are listed with videoInput on Windows and from video4linux on Linux. The setting
 * {@value #CAMERA_SETTING} (a system property) set to {@value #TEST_CAMERA} lists FFmpeg's
 * synthetic test pattern as the only camera instead, for hosts without one. Microphones are the
 * Java Sound mixers that offer a capture line.
 * <p>
 * An instance is the application's video manager: it stops and releases every open video source.
 */
public final class MediaUtils {

	/** System property that chooses the camera stand-in. */
	public static final String CAMERA_SETTING = "video.camera";

	/** Value of {@link #CAMERA_SETTING} that lists FFmpeg's synthetic test pattern as the camera. */
	public static final String TEST_CAMERA = "test";

	/** Name the synthetic test pattern is listed under. */
	public static final String TEST_SOURCE_NAME = "Test Pattern";

	/** FFmpeg filter graph of the synthetic test pattern, opened with the lavfi format. */
	static final String TEST_SOURCE_PATH = "testsrc=size=" + VideoConstants.FRAME_WIDTH + "x" + VideoConstants.FRAME_HEIGHT
			+ ":rate=" + VideoConstants.FRAME_RATE;

	private static final String LINUX_DEVICE_PREFIX = "/dev/video";
	private static final String DSHOW_VIDEO_PREFIX = "video=";
	private static final String DSHOW_AUDIO_PREFIX = "audio=";

	/**
	 * Names of the cameras, in the order their indexes refer to.
	 */
	public static String[] getVideoInputNames() {
		if (TEST_CAMERA.equals(System.getProperty(CAMERA_SETTING))) {
			return new String[] { TEST_SOURCE_NAME };
		}
		String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
		if (os.startsWith("windows")) {
			return WindowsInputs.names();
		}
		if (os.startsWith("linux")) {
			return linuxDevices().values().toArray(new String[0]);
		}
		return new String[0];
	}

	/**
	 * Names of the microphones.
	 */
	public static String[] getAudioInputNames() {
		Mixer.Info[] infos = getMixerInfos();
		String[] names = new String[infos.length];
		for (int i = 0; i < infos.length; i++) {
			names[i] = infos[i].getName();
		}
		return names;
	}

	/**
	 * The mixers that offer a capture line.
	 */
	public static Mixer.Info[] getMixerInfos() {
		List<Mixer.Info> capture = new ArrayList<Mixer.Info>();
		Line.Info captureLine = new Line.Info(TargetDataLine.class);
		for (Mixer.Info info : AudioSystem.getMixerInfo()) {
			if (AudioSystem.getMixer(info).isLineSupported(captureLine)) {
				capture.add(info);
			}
		}
		return capture.toArray(new Mixer.Info[0]);
	}

	/**
	 * The microphone that belongs to a camera: the first one whose name equals the camera's,
	 * ignoring case, or with partialMatch the first whose name contains the camera's or is
	 * contained in it. Empty when there is none.
	 */
	public static String findAudioSourceFor(String videoSource, boolean partialMatch) {
		if (videoSource == null || videoSource.isEmpty()) {
			return "";
		}
		String video = videoSource.toLowerCase(Locale.ROOT);
		for (String audio : getAudioInputNames()) {
			String lower = audio.toLowerCase(Locale.ROOT);
			if (lower.equals(video) || (partialMatch && !lower.isEmpty() && (lower.contains(video) || video.contains(lower)))) {
				return audio;
			}
		}
		return "";
	}

	/**
	 * The media path FFmpeg opens a named input by: a video input when video is true, else a
	 * microphone. A name that is no input is taken as a path already.
	 */
	public static String getMediaPath(String inputName, boolean video) {
		if (!video) {
			boolean windows = System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows");
			return windows ? DSHOW_AUDIO_PREFIX + inputName : inputName;
		}
		if (TEST_SOURCE_NAME.equals(inputName) && TEST_CAMERA.equals(System.getProperty(CAMERA_SETTING))) {
			return TEST_SOURCE_PATH;
		}
		String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
		if (os.startsWith("windows")) {
			for (String name : WindowsInputs.names()) {
				if (name.equals(inputName)) {
					return DSHOW_VIDEO_PREFIX + inputName;
				}
			}
		} else if (os.startsWith("linux")) {
			for (java.util.Map.Entry<String, String> device : linuxDevices().entrySet()) {
				if (device.getValue().equals(inputName)) {
					return device.getKey();
				}
			}
		}
		return inputName;
	}

	/**
	 * True when the named camera is the synthetic test pattern.
	 */
	static boolean isTestSource(String inputName) {
		return TEST_SOURCE_NAME.equals(inputName) && TEST_CAMERA.equals(System.getProperty(CAMERA_SETTING));
	}

	/**
	 * A grabber for a media path: the test pattern through FFmpeg's lavfi, a video4linux device, a
	 * DirectShow input, or any file or stream FFmpeg reads.
	 */
	public static FrameGrabber createGrabber(String mediaPath) {
		FFmpegFrameGrabber mediaGrabber = new FFmpegFrameGrabber(mediaPath);
		if (mediaPath.startsWith("testsrc=")) {
			mediaGrabber.setFormat("lavfi");
		} else if (mediaPath.startsWith(LINUX_DEVICE_PREFIX)) {
			mediaGrabber.setFormat("video4linux2");
		} else if (mediaPath.startsWith(DSHOW_VIDEO_PREFIX)) {
			mediaGrabber.setFormat("dshow");
		}
		return mediaGrabber;
	}

	/**
	 * Stops the pictures of every open video source.
	 */
	public void stop() {
		CapturePipeline.stopAll();
	}

	/**
	 * Closes every open video source.
	 */
	public void release() {
		CapturePipeline.releaseAll();
	}

	/** Capture devices of video4linux by device path, in device order, with their names. */
	private static TreeMap<String, String> linuxDevices() {
		TreeMap<String, String> devices = new TreeMap<String, String>(new java.util.Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				int byLength = Integer.compare(a.length(), b.length());
				return byLength != 0 ? byLength : a.compareTo(b);
			}
		});
		File[] nodes = new File("/sys/class/video4linux").listFiles();
		if (nodes == null) {
			return devices;
		}
		for (File node : nodes) {
			if (!node.getName().startsWith("video")) {
				continue;
			}
			String name = node.getName();
			try {
				name = new String(Files.readAllBytes(new File(node, "name").toPath()), StandardCharsets.UTF_8).trim();
			} catch (IOException e) {
				// A node without a readable name is listed by its device name.
			}
			devices.put("/dev/" + node.getName(), name);
		}
		return devices;
	}

	/** Camera listing through videoInput, which exists on Windows only and loads only there. */
	private static final class WindowsInputs {
		static String[] names() {
			int count = videoInputLib.videoInput.listDevices(true);
			videoInputLib.StringVector list = videoInputLib.videoInput.getDeviceList();
			String[] names = new String[count];
			for (int i = 0; i < count; i++) {
				names[i] = list.get(i).getString();
			}
			return names;
		}
	}
}
