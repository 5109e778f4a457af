/*
 * Writes frames from a video pipeline to a file through javacv's FFmpegFrameRecorder and registers
 * a RecorderListener as a sink on an audio source. start checks that the driver is ready and
 * launches a RecorderTask thread. startRecorder configures the recorder, zeroes the time base and
 * marks recording; from then on onData writes each frame and reports it to the processing
 * listeners. stop clears recording first, then waits for any write in progress before closing the
 * recorder. The volatile recording and writing flags are the state shared between the thread
 * calling stop and the one delivering frames.
 */
package com.elvazo.video.recording;

import com.jezhumble.javasysmon.CpuTimes;
import com.jezhumble.javasysmon.JavaSysMon;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.core.ShimmerException;
import com.elvazo.video.AudioLineSource;
import com.elvazo.video.ProcessingListener;
import com.elvazo.video.VideoPipeline;
import com.elvazo.video.VideoSourceBase;

import java.util.concurrent.ConcurrentLinkedQueue;

import lombok.SneakyThrows;

import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.FrameRecorder;

/** A class that writes video feeds to disk.
 *
 */
public final class VideoRecorder extends VideoSourceBase {

    // FFMpeg
    FFmpegFrameRecorder recorder;
    private RecorderListener listener;
    private AudioLineSource audioSource;

    //defaults
    private String videoCrf  = VideoConstants.VIDEO_CRF;
    private String audioCrf  = VideoConstants.AUDIO_CRF;
    private int videoBitrate = VideoConstants.VIDEO_BITRATE;
    private String videoTune = VideoConstants.VIDEO_TUNE;
    private int videoCodec   = VideoConstants.VIDEO_CODEC;
    private int audioCodec   = VideoConstants.AUDIO_CODEC;
    private String videoPreset = VideoConstants.VIDEO_PRESET;
    private int audioBitrate = VideoConstants.AUDIO_BITRATE;
    private float sampleRate = VideoConstants.SAMPLE_RATE;
    private int audioChannels = VideoConstants.AUDIO_CHANNELS;

    /**
     * Together with gopSize this gives a keyframe every 60 frames, which is every 2 seconds at 30
     * fps.
     */
    private int frameRate    = 30;
    private int gopSize      = 60;
    /**
     * These fields belong to each VideoRecorder, so every recorder keeps its own time base.
     */
    private long startTimestamp  = 0;
    /**
     * Elapsed time since the first recorded frame, scaled by 1000 in onData and compared with the
     * recorder's own timestamp.
     */
    private long timestamp       = 0;

    //user
    private String outputPath = System.getProperty("user.dir") + "\\videotest.flv";
    private int frameWidth   = 1280;
    private int frameHeight  = 720;


    /**
     * volatile, so a change made by stop on one thread is seen by the thread calling onData.
     */
    volatile boolean recording    = false;
    /**
     * True for the whole of onData, so that stop can wait until no frame is being written before
     * it closes the recorder.
     */
    private volatile boolean writing      = false;

    private Thread recordThread = null;

    DebugLogger log = new DebugLogger(getClass().getSimpleName(), false);

    private JavaSysMon sysMonitor = new JavaSysMon();
    private CpuTimes cpuTimes = null;

    private boolean paused = false;
    boolean stopRequested = false;

    /**Constructor
     * @param pipeline
     * @param source
     */
    private VideoRecorder(VideoPipeline pipeline, AudioLineSource source) {
        super(pipeline);

        this.audioSource = source;

        detachListener();

        // The listener is created after super(pipeline) and attached to the audio source, which
        // keeps feeding it until detachListener removes it.
        listener = new RecorderListener(this);

        this.audioSource.addSink(listener);
    }

    /**Constructor
     * @param pipeline
     * @param source
     * @param path
     */
    public VideoRecorder(CapturePipeline pipeline, AudioLineSource source, String path) {
        this(pipeline, source);
        outputPath = path;
    }

    /** Starts the recorder task
     *
     */
    @SneakyThrows
    public final void start() {
        // The ShimmerException passes through @SneakyThrows without a throws clause.
        if(!getDriver().isReady()) {
            throw new ShimmerException(9003,
                    "The VideoSource is Not Started!");
        }

        // Only one recording thread runs per recorder; a second call while it is alive only logs a
        // message.
        if (recordThread != null && recordThread.isAlive() == true) {
            log.debug("Recorder thread already underway");
            return;
        }

        recordThread = new Thread(new RecorderTask(this));
        recordThread.setName("RecordVideoJCV");
        recordThread.start();
    }

    /** Starts the recorderTask
     *
     */
    @SneakyThrows
    final void startRecorder() {
        // The fourth argument is the audio channel count passed to the FFmpegFrameRecorder
        // constructor, 2 here, while setAudioChannels below applies audioChannels.
        recorder = new FFmpegFrameRecorder(
                outputPath,
                frameWidth,
                frameHeight,
                2
        );

        recorder.setInterleaved(true);

        recorder.setVideoOption("tune", videoTune);
        recorder.setVideoOption("preset", videoPreset);
        recorder.setVideoOption("crf", videoCrf);
        recorder.setVideoBitrate(videoBitrate);
        recorder.setVideoCodec(videoCodec);
        recorder.setFormat(VideoFormat.FLV.formatName);
        recorder.setFrameRate(frameRate);
        recorder.setGopSize(gopSize);

        recorder.setAudioOption("crf", audioCrf);
        recorder.setAudioQuality(0);
        recorder.setAudioBitrate(audioBitrate);
        recorder.setSampleRate((int)sampleRate);
        recorder.setAudioChannels(audioChannels);
        recorder.setAudioCodec(audioCodec);

		/* Clear timestamp */
        timestamp = 0;
        startTimestamp = 0;

        try {
            // recording becomes true only after recorder.start succeeds, so onData writes only to
            // a started recorder; a failure is rethrown as ShimmerException 9001 with the cause
            // attached.
            recorder.start();
            setRecording(true);

        } catch (FrameRecorder.Exception e) {
            ShimmerException exception = new ShimmerException(9001, "");
            exception.attachException(e);
            throw exception;
        }
    }

    /** Checks to see if this is recording
     * @return if the module is recording
     */
    public final boolean isRecording() {
        return recording;
    }

    /** Sets the recording state
     * @param b
     */
    private void setRecording(boolean b) {
        recording = b;

        // Listeners are told started or stopped on every call, even when the value did not change.
        if (recording) {
            notifyStarted();
        } else {
            notifyStopped();
        }
    }

    @Override
    @SneakyThrows
    public final void stop() {
        // The driver listener and the audio sink are removed before the recording check, so they
        // are detached even when not recording.
        if (listenerHolder != null) {
            driver.listeners.remove(listenerHolder);
        }

        detachListener();

        if (recording) {
            // Clearing recording first keeps new frames out of the write block of onData while
            // this loop waits.
            setRecording(false);

            // Wait 10 times for 50 ms
            final long timeoutDuration = 500;
            final long iterations = 10;
            final long delayTime = timeoutDuration / iterations;

            int count = 0;

            // Pre-incrementing against 10 allows at most 9 checks, so the wait lasts about 9 * 50
            // = 450 ms before ShimmerException 9008 is thrown.
            while (++count < iterations) { // 500 msec
                if (writing == true) {
                    log.delay(delayTime);
                } else {
                    if (recorder != null) {
                        try {
                            // Reached as soon as writing is false; a failure to close becomes
                            // ShimmerException 9011.
                            recorder.stop();

                        } catch (FrameRecorder.Exception e) {
                            ShimmerException exception = new ShimmerException(9011, "");
                            exception.attachException(e);
                            throw exception;
                        }
                    }

                    return;
                }
            }

            ShimmerException exception = new ShimmerException(9008, "Timeout Duration = " + timeoutDuration);
            exception.stackTrace = Thread.currentThread().getStackTrace();
            throw exception;
        }
    }


    @Override
    public final void onData(Object data, long capturedAt) {
        final long now = capturedAt;

        writing = true;
        if (recording) {

            // The first frame after startRecorder zeroed the fields sets the time base.
            if (startTimestamp == 0) {
                startTimestamp = now;
            }

            // Multiplying by 1000 matches the microsecond timestamp of FFmpegFrameRecorder; for
            // example, captures 40 units apart give 0 and then 40000.
            timestamp = (1000) * (now - startTimestamp);
            long recorderTimestamp = recorder.getTimestamp();

            // The recorder clock is only moved forward, so frames follow capture time when
            // encoding falls behind; a recorder that is already ahead is left alone.
            if (timestamp > recorderTimestamp) {
                log.debug("Lip-flap correction: "
                        + timestamp
                        + " : "
                        + recorderTimestamp
                        + " -> "
                        + (timestamp - recorderTimestamp));

                recorder.setTimestamp(timestamp);
            }

            try {
                // The frame number read before record is the one the listeners receive for this
                // frame.
                int frames = recorder.getFrameNumber();

                log.debug(Integer.toString(frames) + ") Going to Be Recorded");
                recorder.record((Frame) data);
                log.debug(Integer.toString(frames) + ") Recorded");

                if (listeners != null) {
                    for (ProcessingListener processingListener : (ConcurrentLinkedQueue<ProcessingListener>) listeners) {
                        processingListener.onBlock(now, frames, timestamp);
                    }
                }
            } catch (FrameRecorder.Exception e) {
                // Write failures go through notifyError rather than being thrown. finally always
                // clears writing, so stop can close the recorder.
                ShimmerException error = new ShimmerException(9001, "");
                error.attachException(e);
                notifyError(error);
            } finally {
                writing = false;
            }
        }
        // Also clears writing when recording is false, because it was set before the check.
        writing = false;
    }

    /** Removes the listener
     *
     */
    private void detachListener() {
        if (listener != null) {
            audioSource.removeSink(listener);
        }
    }

}
