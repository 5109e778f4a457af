package com.elvazo.database.playback;

import com.almworks.sqlite4java.SQLiteException;
import com.elvazo.connection.ConnectionState;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.DeviceType;
import com.elvazo.driverUtilities.OriginUtils;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.Origin;
import com.elvazo.sensors.SensorType;
import com.elvazo.database.DatabaseHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract class for handling cluster playback for main devices/shimmers.
 */
public abstract class PlaybackDevice extends CallbackHandler implements PlaybackRunnable {
    /** calibrated and uncalibrated states */
    private CalibrationMode[] enabledStates = CalibrationMode.values();

    /** object handling interaction with the database */
    protected DatabaseHandler databaseHandler = null;

    // Device info
    /** unique device name */
    protected String deviceName = null;
    /** tag for the device name used as an identifier for any {@link DataSet} objects */
    protected String deviceId = null;

    /**
     * Read from the database in initialize(); stays -1 if that fails first.
     */
    protected int sampleRate = -1;
    protected RecordingSource deviceType = null;
    /** unique identifier for the session */
    protected int sessionId = 0;
    /** expected period between clusters */
    protected double sampleInterval = -1;
    /** playback start time */
    private double startTime = 0.0d;
    /**
     * difference between the playback start time and the time reported by the
     * database
     */
    private double timeOffset = 0.0d;

    protected Origin platform;

    // Indexing/querying values
    /** tracks which list from startIndices and endIndices is in use */
    private int listIndex = -1;
    /** the current sample index */
    private int sampleIndex = -1;
    /** the smallest (earliest) sample index in the current data buffer */
    private int bufferStart = -1;
    /** the greatest (latest) sample index in the buffer */
    private int bufferEnd = -1;

    /** each inner list contains the first sample index for a sensing interval */
    private List startIndices = null;
    /** each inner list contains the last sample index for a sensing interval */
    private List endIndices = null;

    // Column names
    /** the channel names for calibrated signals */
    private List calColumnNames = null;
    /** the channel names for uncalibrated signals */
    private List uncalColumnNames = null;

    // Raw data
    /** list of calibrated clusters */
    protected List calClusters = null;
    /** list of uncalibrated clusters */
    protected List uncalClusters = null;

    // Buffers
    /** list of calibrated sample buffers */
    protected List<double[]> calBuffer = null;
    /** list of uncalibrated sample buffers */
    protected List<double[]> uncalBuffer = null;

    /**
     * Units for calibrated channels, in the same order as calColumnNames; fillCluster looks them
     * up by channel position.
     */
    private List calUnits = null;
    /**
     * Each value is a {start, end} pair; run() checks the session's current time against every
     * pair.
     */
    public HashMap<Integer, Double[]> timeRanges = null;
    /** whether the device has been properly initialized */
    private boolean ready = false;
    /** set to false when session is stopped */
    private boolean running = true;
    private final boolean enabledFlag = false;
    public static boolean playbackActive = false;

    /** Whether this device should reproduce uncalibrated samples. */
    private boolean useUncal = false;

    /*
     * Control variables
     */
    private DataSet lastCluster = null;

    /*
     * Logging
     */
    private DebugLogger logger;

    /**
     * Create a new instance.
     *
     * @param database
     *            an initialized database handler
     * @param deviceName
     *            the device name
     * @param sessionId
     *            id of the session
     * @param configType
     *            the device configuration type to play back
     * @param useUncal
     *            set to true to generate uncalibrated signals
     * @param platform
     *            the type of platform, used to value the callback
     * @param offset
     *            session start time
     */
    @SuppressWarnings("unchecked")
    public PlaybackDevice(DatabaseHandler database, String deviceName, int sessionId, RecordingSource configType, boolean useUncal, Origin platform, double offset) {
        this.databaseHandler = database;
        this.deviceName = deviceName;
        this.deviceType = configType;
        this.sessionId = sessionId;
        this.useUncal = useUncal;
        this.platform = platform;
        this.startTime = offset;

        // offset between the session start time and the time reported by the
        // database
        double now = DebugLogger.millisToTime(database.getCurrentTimeSeconds() * 1000L);
        // Worked example: offset 1000.0 with a database time of 400.0 gives 600.0.
        this.timeOffset = startTime - now;

        // initialize() is overridable and runs inside this constructor, before any subclass field
        // initializers, so overrides may only touch fields declared here.
        initialize();
    }

    /**
     * Obtain required metadata from database to play back.
     */
    protected void initialize() {
        try {
            this.deviceId = databaseHandler.getDeviceId(deviceName);
            this.logger = new DebugLogger(this.getClass().getSimpleName() + "-" + deviceName + "-" + deviceId, true);

            this.sampleRate = databaseHandler.getSampleRate(deviceName);

            // get a list of start and end points
            List temp = databaseHandler.getIntervalIndices(deviceName, sessionId, deviceType);

            // if there aren't at least nested lists of indices then something
            // went wrong, active key remains false
            if (temp != null && temp.size() > 1) {
                // initialize list of start and end points appropriately
                startIndices = (List) temp.get(0);
                // Element 0 holds start indices and element 1 end indices; the two lists are
                // parallel, one entry per sensing interval.
                endIndices = (List) temp.get(1);

                // there must be at least one interval with start and end points
                if (startIndices != null && startIndices.size() > 0) {
                    sampleIndex = ((Integer) startIndices.get(0)).intValue();
                } else {
                    // ready stays false, sampleIndex stays -1, and the check below returns early,
                    // leaving the column and buffer lists null.
                    ready = false;
                }
            } else {
                ready = false;
            }

            // Exit if start time is not found (check sample index is not default value)
            if (sampleIndex == -1)
                return;

            // obtain column names from database
            calColumnNames = databaseHandler.getColumnNames(deviceName, deviceType, CalibrationMode.CAL);
            // The list is modified in place and the same reference returned.
            calColumnNames = removeMetadataColumns(calColumnNames);

            // obtain cluster names used for building clusters
            calClusters = databaseHandler.getClusterNames(calColumnNames, deviceName);

            // Uncalibrated names load only if requested at construction and setUncalEnabled has
            // not already cleared UNCAL.
            if (useUncal && isStateEnabled(CalibrationMode.UNCAL)) {
                // obtain column names from database
                uncalColumnNames = databaseHandler.getColumnNames(deviceName, deviceType, CalibrationMode.UNCAL);
                uncalColumnNames = removeMetadataColumns(uncalColumnNames);

                // obtain cluster names used for building clusters
                uncalClusters = databaseHandler.getClusterNames(uncalColumnNames, deviceName);
            }

            // Units follow calColumnNames order; fillCluster relies on calClusters, calUnits and
            // each sample row sharing this order and length.
            calUnits = databaseHandler.getUnits(calColumnNames);

            timeRanges = databaseHandler.getTimeRanges(deviceName, sessionId, deviceType);
            // Set only when every query above succeeded. A SQLiteException skips this line and
            // leaves ready false.
            ready = true;
        } catch (SQLiteException e) {
            // The exception is not rethrown; isReady() is how callers learn initialization failed.
            e.printStackTrace();
        }
    }

    /**
     * Removes special columns that do not hold signal samples (such as
     * {@code 'Id'}) from a list of channel names.
     *
     * @return the same list with these columns removed
     */
    private static List removeMetadataColumns(List list) {
        // List.remove(Object) drops only the first match and does nothing when the name is absent.
        list.remove("Id");
        list.remove("Event");
        return list;
    }

    @Override
    public void run() {
        try {
            boolean hasRange = false;
            for (Iterator<Double[]> iter = timeRanges.values().iterator(); iter.hasNext(); ) {
                Double[] range = iter.next();
                // Both range ends are inclusive.
                if (range[0] <= PlaybackSession.getCurrentTime() && range[1] >= PlaybackSession.getCurrentTime()) {
                    hasRange = true;
                    break;
                }
            }
            // Only webcams disconnect when the current time falls outside every recorded range;
            // other devices keep playing.
            if (!hasRange && this.isWebcam()) {
                disconnect();
                return;
            }

            // start playback at the beginning of the database
            if (this.listIndex == -1)
                this.listIndex = 0;

            // Reload last published cluster if it has not yet occured
            if (lastCluster != null) {
                double lastClusterTime = getClusterTime(lastCluster);

                // lastCluster was read ahead on an earlier run and is published only once its time
                // has passed. Otherwise it is kept and nothing advances.
                if (lastClusterTime < PlaybackSession.getCurrentTime()) {
                    publish(lastCluster);
                } else {
                    // If next cluster time hasn't occured then don't continue.
                    return;
                }
            }

            // If past next cluster step forward in time until next cluster is
            // in future
            lastCluster = nextCluster();
            if (lastCluster != null) {
                double lastClusterTime = getClusterTime(lastCluster);
                // Clusters already in the past are skipped without publishing, so each run
                // publishes at most one cluster. The loop leaves lastCluster holding the first
                // cluster not yet due.
                while (lastClusterTime < PlaybackSession.getCurrentTime()) {
                    lastCluster = nextCluster();

                    if (lastCluster == null) {
                        break;
                    }

                    // A time of 0 comes back for a null cluster, and this value also stops the
                    // loop.
                    lastClusterTime = getClusterTime(lastCluster);

                    // Something went wrong
                    if (lastClusterTime == 0)
                        break;
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    private double getClusterTime(DataSet cluster) {
        // 0 is the result for a null cluster.
        double lastClusterTime = 0;

        if (cluster != null)
            lastClusterTime = cluster.getValue(DatabaseHandler.getTimestampChannelName(deviceType), CalibrationMode.CAL);

        return lastClusterTime;
    }

    /**
     * Collects data from the database and bundles it as a {@link DataSet}. To
     * improve speed so that SQL queries do not need be be executed each time,
     * data is pulled in groups from the database and hold on to so we don't
     * have to re-execute the SQL queries.
     *
     * @return a new {@link DataSet}, or {@code null} if there are no more to
     *         play back
     */
    private DataSet nextCluster() throws SQLiteException {
        // if the list is complete then return null
        if (listIndex >= endIndices.size())
            return null;

        // sampleIndex now corresponds to the next cluster
        sampleIndex++;

        // if we are at the end of the list
        if (sampleIndex > (Integer) endIndices.get(listIndex)) {
            // increment list AND SET descriptors
            listIndex++;

            // if the list is complete then return null
            if (listIndex >= endIndices.size())
                return null;

            // set sampleIndex to the beginning of the next list
            sampleIndex = ((Integer) startIndices.get(listIndex)).intValue();
        }

        // if the sampleIndex is outside the range wrt the current buffer then
        // load a new chunk from the database into the buffer
        if ((sampleIndex < bufferStart) || (sampleIndex > bufferEnd)) {
            // The buffer is refilled only when the new index falls outside its inclusive bounds.
            this.loadChunk(sampleIndex);
        }

        // buildCluster takes a buffer-relative offset: bufferStart 200 and sampleIndex 205 give 5.
        return buildCluster(sampleIndex - bufferStart);
    }

    /**
     * Publishes a cluster to the listeners of this device.
     *
     * @param cluster
     *            the cluster to publish
     */
    public abstract void publish(DataSet cluster);

    /**
     * The index is relative to bufferStart; implementations return null when it lies beyond the
     * loaded buffer.
     */
    protected abstract DataSet buildCluster(int index);

    /**
     * Loads a chunk into the buffer beginning wrt to the provided sample index
     * and ending at most 100 samples after the current sample index.
     *
     * @param sampleIndex
     *            the index to start filling the buffer
     */
    private void loadChunk(int sampleIndex) throws SQLiteException {
        // set the index to start filling the buffer
        int startLoad = sampleIndex;

        // load 100 samples past the current sample index or up to the end of
        // this interval
        int endLoad = this.sampleIndex + 100;
        // The end is taken from the field sampleIndex, which equals the argument at both call
        // sites. Example: index 250 gives 250..350, or 250..300 if the interval ends at 300. A
        // chunk never crosses its interval's end.
        if (endLoad > (Integer) endIndices.get(listIndex)) {
            endLoad = (Integer) endIndices.get(listIndex);
        }

        loadBuffer(startLoad, endLoad);
    }

    /**
     * Load a chunk of data from the database between the provided indices.
     *
     * @param startLoad
     *            the start index to pull data
     * @param endLoad
     *            the end index to pull data
     * @see #loadChunk(int)
     */
    private void loadBuffer(int startLoad, int endLoad) throws SQLiteException {
        // These bounds are inclusive, matching the range test in nextCluster.
        this.bufferStart = startLoad;
        this.bufferEnd = endLoad;

        // load a chunk from the database into the buffer
        calBuffer = databaseHandler.getSamples(deviceName, calColumnNames, bufferStart, bufferEnd, deviceType, CalibrationMode.CAL);
        // Without uncalibrated output, uncalBuffer is not refreshed and keeps its previous
        // contents.
        if (useUncal && isStateEnabled(CalibrationMode.UNCAL)) {
            uncalBuffer = databaseHandler.getSamples(deviceName, uncalColumnNames, bufferStart, bufferEnd, deviceType, CalibrationMode.UNCAL);
        }
        log("Charging buffers:\tStartIndex=" + bufferStart + "\tEndIndex=" + bufferEnd);
    }

    /**
     * Populates a {@link DataSet} cluster with an array of samples returned
     * from the database.
     *
     * @param objectCluster
     *            the cluster object to fill
     * @param state
     *            the calibration state of the samples
     * @param objectClusterNames
     *            the different channel names of the signals
     * @param samples
     *            an array of samples from the database
     * @return the filled cluster object
     *         (<b>note&#58;</b> non-{@code null} references modified)
     */
    protected final DataSet fillCluster(DataSet objectCluster, CalibrationMode state, List objectClusterNames, double[] samples) {
        // On a length mismatch, only an error is logged, and the cluster comes back unfilled
        // rather than null.
        if (objectClusterNames.size() != samples.length) {
            String message = "objectClusterNames.size()=" + objectClusterNames.size() + "\tsamples.length=" + samples.length;
            if (logger != null) {
                this.logger.logError(message);
            }
        } else {
            for (int i = 0; i < objectClusterNames.size(); i++) {
                // Once running is false, a partially filled cluster is abandoned and null
                // returned.
                if (!this.running)
                    return null;

                String channelName = (String) objectClusterNames.get(i);
                double sampleData = samples[i];
                // Uncalibrated channels always carry "no_units".
                String units = "no_units";
                if (!channelName.equals("Id")) {
                    if (state == CalibrationMode.CAL) {
                        units = (String) calUnits.get(i);
                    }

                    // special handling of the system timestamp channels
                    if (state == CalibrationMode.CAL
                            && ((deviceType == RecordingSource.PC_BT && channelName.equals("System_Timestamp")) || (deviceType == RecordingSource.SD && channelName.equals("RealTime")))) {
                        // The timestamp channel depends on configuration: System_Timestamp for
                        // PC_BT and RealTime for SD, calibrated only.
                        objectCluster.setTimestamp(sampleData);
                        objectCluster.putValue(SensorType.SYSTEM_TIMESTAMP, sampleData);
                    }

                    objectCluster.addData(channelName, state.toString(), units, sampleData);
                }
            }
        }

        return objectCluster;
    }

    /**
     * Returns the {@link #ready} flag.
     */
    public final boolean isReady() {
        return ready;
    }

    /**
     * Move playback to match the provided time.
     */
    @Override
    public final void seekTo(double time) {
        // search up to twenty sample intervals after the provided time, or a
        // fixed span for webcams
        double endTime = time + this.sampleInterval * 20d;
        // Webcams use a fixed 4000 span instead; otherwise a sampleInterval of 10 at time 1000
        // searches 1000..1200.
        if (isWebcam()) {
            endTime = time + 4000d;
        }
        // A result of -1 means nothing matched; for non-webcams it is clamped to firstIndex below.
        int index = databaseHandler.findSampleIndex(deviceName, DatabaseHandler.getTimestampColumnName(deviceType), time, endTime, deviceType, CalibrationMode.CAL);

        // first sample index of the first interval and last sample index of
        // the last interval
        int firstIndex = (Integer) startIndices.get(0);
        // Intervals are assumed ordered, so the last end index is the final sample of the session.
        int lastIndex = (Integer) endIndices.get(endIndices.size() - 1);

        if (index == -1 && isWebcam()) {
            this.disconnect();
            return;
        }

        // restrict index between first and last samples index
        this.sampleIndex = DebugLogger.clamp(index, firstIndex, lastIndex);

        // the current cluster has changed, so previous cluster must be reset
        lastCluster = null;

        for (int i = 0; i < startIndices.size(); i++) {
            // Both interval ends are inclusive. An index in a gap leaves listIndex and the buffer
            // unchanged.
            if (sampleIndex >= (Integer) startIndices.get(i) && sampleIndex <= (Integer) endIndices.get(i)) {
                listIndex = i;
                try {
                    // nextCluster increments before building, so the first cluster played after a
                    // seek is sampleIndex + 1.
                    loadChunk(sampleIndex);
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                return;
            }
        }

    }

    /**
     * Writes a message to the debug log, if one is available.
     */
    private void log(String message) {
        if (logger != null) {
            this.logger.logInfo(message);
        }
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * @return {@link #deviceId}
     */
    public final String getDeviceId() {
        return deviceId;
    }

    /**
     * Creates a new device name that contains an identifier for devices under
     * playback.
     *
     * @param deviceName
     *            the name of the playback device
     * @param originType
     *            the type of the received and played-back callback items
     * @return the modified device name
     */
    public static String getPlaybackName(String deviceName, int originType) {
        // Example: "shimmer1" with an upper-case origin becomes "Playback_SHIMMER1".
        String playbackDeviceName = "Playback_";

        if (OriginUtils.isUpperCaseOrigin(originType)) {
            playbackDeviceName += (deviceName.toUpperCase());
        } else {
            playbackDeviceName += deviceName;
        }

        return playbackDeviceName;
    }

    /**
     * Checks whether this device is a webcam, based on its name.
     *
     * @return {@code true} if the name contains the webcam device type name
     */
    public final boolean isWebcam() {
        // The match is case-sensitive against the lower-cased type name, so the device name must
        // contain it in lower case.
        if (deviceName.contains(DeviceType.WEBCAM.getName().toLowerCase()))
            return true;
        else
            return false;
    }

    /**
     * Triggers a callback with a DISCONNECT state.
     */
    public final void disconnect() {
        // This goes through publish, so each subclass's publish decides which callback carries the
        // disconnect.
        publish(new DataSet(deviceId, getDeviceName(), ConnectionState.DISCONNECTED));
    }

    /**
     * Disables generation of uncalibrated channels; the argument is not used.
     *
     * @param enabled
     */
    public final void setUncalEnabled(boolean enabled) {
        // A null slot marks UNCAL disabled. Since the constructor already ran initialize(), names
        // loaded there remain, but later loadBuffer calls stop fetching uncalibrated samples.
        enabledStates[CalibrationMode.UNCAL.ordinal()] = null;
    }

    /**
     * @return {@code true} if the provide state is true
     */
    private boolean isStateEnabled(CalibrationMode state) {
        // Any non-null slot counts as enabled.
        return enabledStates[state.ordinal()] == null ? false : true;
    }
}
