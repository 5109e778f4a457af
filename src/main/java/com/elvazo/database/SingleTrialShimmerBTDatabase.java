/*
 * Builds a single-trial SQLite recording database and feeds it samples while devices stream. Each
 * constructor calls configure first so the handler and names are set, then prepares tables,
 * columns, unit rows, session and event rows for one of four setups, and closes the database.
 * After that, startRecording, addDevice or addAggregator put a SampleBuffer into dataMap under a
 * device or aggregator name. bufferSample then queues each incoming sample into its buffer and
 * wakes the InsertionThread once any buffer has a full batch. The iteration number, dataMap and
 * the flags are shared between the setup methods, the buffering path and the package-private hooks
 * hasWork and the send methods.
 */
package com.elvazo.database;

import com.almworks.sqlite4java.SQLiteException;
import com.elvazo.algorithms.resultAggregator.AbstractResultAggregator;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.consensys.common.GuiUtils;
import com.elvazo.consensys.common.SampleBuffer;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.CommType;
import com.elvazo.driver.ConfigParameter;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.driverUtilities.DeviceType;
import com.elvazo.driverUtilities.HardwareRevision;
import com.elvazo.model.ChangeKind;
import com.elvazo.model.DbEvent;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.Origin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The fields api, iteration, dbFile, dbName and log are not declared in this class, so they come
 * from DatabaseRecordCommon; api must be set by configure before any other method touches it.
 */
public class SingleTrialShimmerBTDatabase extends DatabaseRecordCommon{

	/**
	 * Set only by createColumns, with one " REAL " entry per header, and then read by position in
	 * addColumnsFor and addColumnTypesFor, so those two calls must follow createColumns within the
	 * same device.
	 */
	private List<String> columnTypes;
	private List<ShimmerDevice> devices;

	/**
	 * Keyed by the unmodified device name or by the aggregator name; bufferSample looks buffers up
	 * by DataSet.getName(), so a sample whose name has no entry here is dropped with a warning.
	 */
	ConcurrentHashMap<String,SampleBuffer> dataMap = new ConcurrentHashMap<String,SampleBuffer>();
	/**
	 * Only its size is read in this class, in hasWork, where a non-empty queue counts as work even
	 * when no buffer is full.
	 */
	ConcurrentLinkedQueue<String> pending = new ConcurrentLinkedQueue<String>();
	
	private HashMap<Object, Object> cache = new HashMap<Object, Object>();	
	private HashMap<String, Integer> lookup = new HashMap<String, Integer>();	
	
	/**
	 * Filled in addDeviceData for GQ-origin devices whose hardware revision is not supported;
	 * registerAggregatorBuffer adds one extra column per name to every aggregator buffer created
	 * after that.
	 */
	public List<String> recordedNames = new ArrayList<String>();

	/**
	 * Only the constructor that takes a RecordingSource changes this; it picks the PC or SD branch
	 * in addAggregator and the writer used in writeMatrix.
	 */
	RecordingSource connType = RecordingSource.PC_BT;
	
	private List<AbstractResultAggregator> aggregators = new ArrayList<AbstractResultAggregator>();

	/**
	 * startThread sets this to false and stopStreaming sets it to true.
	 */
	boolean streaming = false;
	boolean active = true;
	/**
	 * When no insertion thread exists, stopStreaming sends the streaming-stopped message itself
	 * only if this is true.
	 */
	boolean autoStream = true;
	/**
	 * In the replay constructors, false means the iteration read from the file is increased by
	 * one; the value is also passed on in the streaming-started message.
	 */
	private boolean fromStart = false;
	/**
	 * Makes startRecording call initHistory only for the first device recorded on this instance.
	 */
	private boolean historyWritten = false;
	private boolean replayMode = false;

	/**
	 * Used as the rate for PC aggregator buffers; with the factor 5 passed in
	 * registerAggregatorBuffer, createBuffer yields sizes 25 and 125.
	 */
	public double sampleRate = 5;
	
	private InsertionThread insertionThread;
	Origin origin;
	private boolean ready = false;
	
	/**
	 * Creates a fresh trial for live devices: open, set up the trial and tables, write one set of
	 * rows per device on the insert path, build tables and indexes, write events, close, then
	 * start the insertion thread.
	 */
	public SingleTrialShimmerBTDatabase(DatabaseHandler database, String selectedFile, String trialName, List<ShimmerDevice> list, LinkedHashMap<Long, DbEvent> eventHistory) {
		super();
		
		try {
			configure(Origin.CONSENSYS, database, selectedFile, trialName);
        	
        	/* Prepare table structures for new DB file */
	        devices = list;
	        // If any SQLiteException is thrown during setup, the catch below closes the database
	        // before rethrowing, so no connection is left open.
	        api.openDatabase();
	        // The origin is stored only when the handler reports that the file needs rebuilding.
	        if (api.needsRebuild()) 
	        	api.setOrigin(origin);
	        api.beginInsertion();
	        api.initTrial(trialName, devices.size(), 0);
	        api.prepareTables();
	        if (!api.isDefaultSetup())
	        	api.registerSession(AppConstants.getAppName(), AppConstants.appVersion, 
	        			AppConstants.appBuild, GuiUtils.getTimeZoneId(), GuiUtils.getTimeZoneOffset());
	        
			api.openTransaction();
	        api.resetCounters();
	
	        // Data for this trial goes into a new iteration; with a stored last iteration of 3,
	        // this run writes iteration 4.
	        iteration = api.getLastIteration() + 1;
		    /* Start writes to Database tables */
		    api.startTransaction();
		    
		    // isStream is false here, so every device takes the insert path: getIndexInsert,
		    // createColumnList and insertIteration.
		    for (ShimmerDevice c : list){
		    	addDeviceData(c, false);
	        }
	        
		    api.flushBatch();

	        api.finalizeTables();
	    	api.finalizeIndexes();
	    	
            /* Insert Events for history */
	        if (api.isReplayEnabled() && eventHistory != null && !eventHistory.isEmpty()) {
	            insertEvents(eventHistory);
	        }
	        
	        /* Close */
	        api.closeDatabase();
	        
	        // The thread is started only after the database has been closed, and startThread also
	        // closes the session first.
	        startThread("Consensys_DataInsertion_Thread");
		}
		catch(SQLiteException e){
			api.closeDatabase();
			throw e;
		}
	}
	
	/**
	 * Sets up a GQ trial whose device tables are named after the keys of the 802.15.4 device
	 * registry, adds fixed unit rows and one column set per aggregator, writes the events and
	 * leaves the iteration at 1. It does not start the insertion thread; startGqInsertion does
	 * that.
	 */
	public SingleTrialShimmerBTDatabase(DatabaseHandler database, String selectedFile, String trialName, LinkedHashMap<Long, DbEvent> eventHistory, List<AbstractResultAggregator> aggregatorList) {
	    super();
	    configure(Origin.GQ, database, selectedFile, trialName);
	    // ----------------- Replay setup -----------------
	    replayMode = false;

	    initHandler();

	    api.beginInsertion();
	    // ----------------- Table structure -----------------
	    api.prepareTables();
	    api.resetSession();
	    List<String> kbmDevices = new ArrayList<String>(Ieee802154Device.getRegistry().keySet());
	    api.applyDeviceTables(kbmDevices, false);
	    api.resetCounters();
	    api.startTransaction();
	    
	    api.flushBatch();
	    api.finalizeTables();
	    api.finalizeIndexes();
	    api.prepareSession();
	    api.finishSession();
	    
	    // ----------------- Register aggregators -----------------
	    aggregators = aggregatorList;
	    registerAggregators(aggregators);
	    
	    api.initTrial(trialName, 36, 1);
	    // The alias is used to reach the handler's raw database connection, so the unit rows below
	    // are written with a prepared statement instead of through handler methods.
	    AbstractDatabaseHandler apiuh = api;
	    
	    {
	    	List<String> sensorNames = new ArrayList<>();
			List<String> unitsList = new ArrayList<>();
			
			// sensorNames and unitsList are parallel lists: index i of one pairs with index i of
			// the other, so every name added must be matched by exactly one unit. The GSR unit
			// depends on the version check.
			sensorNames.add("System_Timestamp");
			unitsList.add("ms");
			sensorNames.add("F5437a_Int_A1_GSR");
			if (AppConstants.isVersionNewer()) {
				unitsList.add("kOhms");
			} else {
				unitsList.add("uS");
			}
			sensorNames.add("ECGToHR");
			unitsList.add("BPM");
	        
	        // INSERT OR IGNORE skips a row that would break a table constraint instead of failing,
	        // so running this against a file that already has these sensors leaves their stored
	        // units as they are.
	        String sql = "INSERT OR IGNORE INTO Units(SENSOR, UNITS) VALUES (?, ?)";
	        try {
	        	apiuh.database.prepare(sql);

	        	// BEGIN and COMMIT wrap all three inserts in one transaction.
	        	apiuh.database.execute("BEGIN");
	            
	            for (int i = 0; i < sensorNames.size(); i++) {
	            	apiuh.database.bind(1, sensorNames.get(i));
	            	apiuh.database.bind(2, unitsList.get(i));
	                
	                try {
	                    // reset and clearBindings after each step let the same prepared statement
	                    // be bound again for the next name and unit pair.
	                    apiuh.database.step();
	                    apiuh.database.reset();
	                } catch (SQLiteException e) {
	                    // Only an exception whose message is exactly "[-1] No result set" is
	                    // logged and passed over, so the loop goes on; any other message is
	                    // rethrown.
	                    if (e.getMessage().equals("[-1] No result set")) {
	                    	System.out.println("JDBC No result set");
	                    } else throw e;
	                }
	                
	                apiuh.database.clearBindings();
	            }
	            apiuh.database.dispose();
	            
	            apiuh.database.execute("COMMIT");
	        } catch (SQLiteException e) {
	        	e.printStackTrace();
	            apiuh.database.close();
	            throw e;
	        } finally {
	        	// The finally block closes the connection on both the success path and the error
	        	// path.
	        	apiuh.database.close();
	        }
	    }
	    
	    // For each aggregator, three arrays parallel to its enabled devices hold each device's
	    // name, unit and value name; addColumns is then given the value names and the units.
	    if (aggregatorList != null) { 
	        for (AbstractResultAggregator a : aggregatorList) {
				List<String[]> colDefList = new ArrayList<String[]>(2);
				List<ConfigValue> enabledDevices = a.getEnabledDevices();
				
				String[] header = new String[enabledDevices.size()];
				String[] symbol = new String[enabledDevices.size()];
		        String[] sqLiteTypes = new String[enabledDevices.size()];
				for (int i = 0; i < enabledDevices.size(); i++) {		        
					header[i] = enabledDevices.get(i).name;		
					symbol[i] = enabledDevices.get(i).unit;
					sqLiteTypes[i] = enabledDevices.get(i).getValueName();
				}
				
				colDefList.add(header);
				colDefList.add(symbol);
				colDefList.add(sqLiteTypes);
				
				String[] replace = colDefList.get(2);
				api.addColumns(replace, colDefList.get(1));
        	}
        }
	    
	    // Events are written after the aggregator columns exist and before the session is
	    // registered.
	    insertEvents(eventHistory);
	    
	    // Registration is skipped when the setup is the default one; otherwise the name it is
	    // registered under depends on the version check.
	    if (!api.isDefaultSetup()) {
	    	if (!AppConstants.isVersionNewer()) {
	    		api.registerSession(AppConstants.getAppName(), AppConstants.appVersion,
	    				AppConstants.appBuild, GuiUtils.getTimeZoneId(), GuiUtils.getTimeZoneOffset());
	    	} else {
	    		api.registerSession(ConsensysEdition.NeuroLynQ.toString(), AppConstants.appVersion,
	    				AppConstants.appBuild, GuiUtils.getTimeZoneId(), GuiUtils.getTimeZoneOffset());
	    	}
	    }
	    
	    this.iteration = 1;
	    api.setIteration(this.iteration);
	    api.closeDatabase();
	}
	
	/**
	 * Reopens an existing file for replay. The iteration is taken from stored data: the last
	 * iteration, after prepareSession, when the revision is not the default, or the current
	 * iteration otherwise. For example, a last iteration of 2 with fromStart false gives 3, while
	 * fromStart true keeps 2.
	 */
	public SingleTrialShimmerBTDatabase(DatabaseHandler database, String selectedFile, String trialName, boolean fromStart, List<AbstractResultAggregator> aggregatorList) {
	    super();
	    configure(Origin.GQ, database, selectedFile, trialName);
	    
	    replayMode = true;
        this.fromStart = fromStart;

	    initHandler();

    	// Unlike the first constructor, this always stores the origin, whether or not a rebuild is
    	// needed.
    	api.setOrigin(origin);
	    
	    if (!api.isDefaultSetup()){
	        api.registerSession(AppConstants.getAppName(),
	                            AppConstants.appVersion,
	                            AppConstants.appBuild,
	                            GuiUtils.getTimeZoneId(),
	                            GuiUtils.getTimeZoneOffset());
	    }
	    
	    if (!api.isDefaultRevision()) {
	        int lastIter = api.getLastIteration();
	        iteration = lastIter;
	        api.prepareSession();

	        api.setIteration(iteration);
	    } else {
	    	iteration = api.getCurrentIteration();
	    }

        // ----------------- Replay iteration -----------------
        if(!this.fromStart)
        	iteration++;

	    // ----------------- Register aggregators -----------------
	    registerAggregators(aggregatorList);

	    api.closeDatabase();
	}
	
	/**
	 * Same replay setup as the previous constructor, but the caller supplies the iteration,
	 * aggregators and source. An iteration of 0 means it is read from the file. For example,
	 * passing 5 with fromStart false gives 6, and passing 0 with a stored last iteration of 2
	 * gives 3.
	 */
	public SingleTrialShimmerBTDatabase(DatabaseHandler database, String selectedFile, String trialName, boolean fromStart, ArrayList<AbstractResultAggregator> aggs, RecordingSource connType, int iteration) {
	    super();

		// These fields are assigned before registerAggregators runs, which reads connType to
		// create the aggregator columns.
		this.iteration = iteration;
        this.aggregators = aggs;
        this.connType = connType;
		
	    configure(Origin.GQ, database, selectedFile, trialName);
	    replayMode = true;
        this.fromStart = fromStart;

	    initHandler();
	    // The origin is stored only for the PC Bluetooth source.
	    if (connType == RecordingSource.PC_BT)
	    	api.setOrigin(origin);
	    
	    if (!api.isDefaultSetup()){
	        api.registerSession(AppConstants.getAppName(),
	                            AppConstants.appVersion,
	                            AppConstants.appBuild,
	                            GuiUtils.getTimeZoneId(),
	                            GuiUtils.getTimeZoneOffset());
	    }
	    
		if (!api.isDefaultRevision()) {
		    if (this.iteration == 0) {
				this.iteration = api.getLastIteration();	
		    }
		    api.prepareSession();
		    api.setIteration(this.iteration);
		} else {
		    if (this.iteration == 0) {
		        this.iteration = api.getCurrentIteration();
		    }
		}
				
        // ----------------- Replay iteration -----------------
        if(!this.fromStart)
        	this.iteration++;

	    // ----------------- Register aggregators -----------------
	    registerAggregators(aggs);

	    api.closeDatabase();
	}
	
	/**
	 * Must run first in every constructor, because it sets api and the file and trial names that
	 * later calls use. The thread name joins the class name and the trial name without spaces, so
	 * a trial called "Trial One" gives "SingleTrialShimmerBTDatabase-TrialOne".
	 */
	private void configure(Origin origin, DatabaseHandler handler, String path, String name) {
		String threadSuffix = name.replace(" ", "");
		setThreadName(this.getClass().getSimpleName() + "-" + threadSuffix);		
		
		this.origin = origin;
		api = handler;
		dbFile = path;
		dbName = name;
		super.clearChannels();
	}
	
	/**
	 * Clears the channels a second time after configure and opens the database that the replay
	 * constructors then read.
	 */
	private void initHandler(){
		super.clearChannels();
		api.openDatabase();
	}
	
	/**
	 * A null list does nothing. For each aggregator, its device columns are added for the current
	 * connType and then its version row is written.
	 */
	private void registerAggregators(List<AbstractResultAggregator> aggregatorList) {
	    if (aggregatorList == null) return;

	    for (AbstractResultAggregator a : aggregatorList) {
	        configureAggregator(a, connType);
	        configureAggregatorTable(a.getAggregatorName());
	    }
	}
	
	private void configureAggregator(AbstractResultAggregator a, RecordingSource t){
    	String name =  a.getAggregatorName();
    	List<String> columns = a.getDeviceNames();	    	
    	api.addAggregatorColumns(name, columns, t);
	}
	
	private void configureAggregatorTable(String name) {
	    api.writeRow(name, name, DatabaseHandler.AGGREGATOR_VERSION);
	}

	/**
	 * Values are written in the map's insertion order; a null map would throw here.
	 */
	private void insertEvents(LinkedHashMap<Long, DbEvent> eventHistory) {
	    for (DbEvent e : eventHistory.values()) {
	        api.createEvent(e.getTimestamp(), e.getTitle(), e.getDescription(), e.getPriority(), e.getMode().getCode());
	    }
	}
		
	 /**
	  * Starts the insertion thread for the constructors that do not start it themselves.
	  */
	 public final void startGqInsertion() {
	        startThread("GQ_DataInsertion_Thread");
	    }

	/**
	 * Each call replaces insertionThread with a new thread; the session is closed before that
	 * thread starts.
	 */
	private void startThread(String name) {		 
		api.closeSession();
	    streaming = false;
	    insertionThread = new InsertionThread(this, name);
	    insertionThread.start();
	}
	
	public final boolean hasPendingData() {
        return api.hasData();
    }
		
	/**
	 * The field is read once into a local, so the join works on the same thread object even if
	 * insertionThread is replaced meanwhile.
	 */
	protected final void joinInsertionThread() {
		InsertionThread localThread;
		if ((localThread = insertionThread).thread != null) {	   
	        try {
	        	localThread.thread.join();
			} catch (InterruptedException e) {
				// rethrown unchecked, without a throws clause
				throw sneakyThrow(e);
			}
	    }		
	}
	
    /**
     * Passes true for isStream, so devices added after setup take the update path instead of the
     * insert path used by the first constructor.
     */
    public final void addDevices(List<ShimmerDevice> devices) {
        for (int i = 0; i < devices.size(); i++) {
        	ShimmerDevice shimmer = devices.get(i);
            addDeviceData(shimmer, true);
        }	        
	}

	public final void addDevice(ShimmerDevice device) {
		addDeviceData(device, true);
	}
	
	/**
	 * Works out the table name, the link type and the sorted channel list, then writes the device
	 * row, gets the row index for this iteration, adds the record, columns and column definitions,
	 * and creates a buffer only when the version check is false. It stops early if there are no
	 * channels or the index is -1.
	 */
	private void addDeviceData(ShimmerDevice device, boolean isStream){
		String deviceTableName = sanitizeName(device);
		CommType type = connectionKind(device);
		List<ConfigValue> columns = sortedRecordValues(device, type, false);
		// Keyboard and keyboard-and-mouse tables take their channel list from the HID link type
		// instead of the device's own link.
		if (deviceTableName.equals(DeviceType.KEYBOARD_AND_MOUSE.toString().toLowerCase()) || deviceTableName.equals(DeviceType.KEYBOARD.toString().toLowerCase())){
    		columns = sortedRecordValues(device, CommType.HID, false);
    	}    	
		
		if(columns.size() <= 0){
			log.warn("WARNING!! No channels enabled for recording");
			return;
		}
		
		// For GQ origin with unsupported hardware, the device name is remembered and a REAL column
		// named after the sanitized device is added to every aggregator table.
		if (origin.equals(Origin.GQ) && !HardwareRevision.isSupported(device.hwRevision.version)) {
            recordedNames.add(device.getDeviceName());
            addAggregatorsFor(sanitizeName(device));
        }
		
		// DEVICE METADATA FOR EVERY DEVICE
		writeDeviceRow(device, deviceTableName, isStream);
		int index = getIndex(deviceTableName, iteration, isStream);
		if(index == -1){
			log.warn("WARNING!! No iteration found");
			return;
		}

		insertRecord(device, deviceTableName, type, "", iteration, index, isStream);
		createColumns(deviceTableName, columns, isStream);
		addColumnDefs(columns, isStream);
		if (!AppConstants.isVersionNewer()) {
			insertRecordingData(device, deviceTableName, type, index, columns, isStream);
		}
	}
	
	/**
	 * A name starting with a digit is wrapped in double quotes before it is used as a column name,
	 * for example 3axis becomes "3axis". Because name is reassigned, later aggregators see the
	 * quoted form, whose first character is not a digit, so it is not quoted twice.
	 */
	private void addAggregatorsFor(String name) {
    	for (AbstractResultAggregator a : aggregators) {
    		String sensorName = DatabaseHandler.getTableName(a.getAggregatorName(), CalibrationMode.CAL, RecordingSource.PC_BT);
    		
    		if (Character.isDigit(name.charAt(0)))
    			name = "\"" + name + "\"";
    		
    		api.addColumn(sensorName, name, " REAL ");
    	}
	}
	
	/**
	 * Lowercases with the English locale and turns spaces and dots into underscores, so "Dev 1.2"
	 * becomes "dev_1_2"; the "\\." pattern matches a literal dot.
	 */
	private static String sanitizeName(ShimmerDevice device) {
		return device.getDeviceName().toLowerCase(Locale.ENGLISH).replaceAll(" ", "_").replaceAll("\\.", "_");
    }
	
	/**
	 * The device id is used as the row's type value and the hardware version as its version; rows
	 * for non-stream, non-802.15.4 devices go through writeRow.
	 */
	private void writeDeviceRow(ShimmerDevice device, String deviceTableName, boolean isStream) {
		String tableName = device.deviceId;
		int version = device.hwRevision.version;
		// an 802.15.4 device keeps its radio settings, by which its trial is loaded again
		if (isStream || device instanceof Ieee802154Device) {
			createChannelTableRow(device, deviceTableName, tableName, version);
		} else {
			api.writeRow(deviceTableName, tableName, version);
		}
	}
	
	/**
	 * 802.15.4 devices store their PAN id, short address, channel and channel page in the row;
	 * other stream devices get an updateRow with only type and version.
	 */
	private void createChannelTableRow(ShimmerDevice device, String name, String type, int version) {
		if (device instanceof Ieee802154Device) {
			Ieee802154Device ieeeDevice = (Ieee802154Device) device;
			int panId = ieeeDevice.panId;
			int channel = ieeeDevice.channel;
			int shortAddrInt = ieeeDevice.shortAddr;
			int channelPage = ieeeDevice.channelPage;
			api.writeIeeeRow(name, shortAddrInt, type, version, panId, channel, channelPage);
		} else {
			api.updateRow(name, type, version);
		}		
	}
	
	/**
	 * Every column is typed REAL. columnTypes is rebuilt here for each device so that its length
	 * always matches the header list read by the next two calls.
	 */
	private void createColumns(String deviceTableName, List<ConfigValue> columns, boolean isStream) {
		if(columns.size() > 0){
			super.enableChannels(columns);
			List<String> headers = new ArrayList<>();
	    	for (ConfigValue cv : columns){
	    		headers.add(cv.getValueName());
	    	}
	    	
	    	String[] types = new String[headers.size()];
	        Arrays.fill(types, " REAL ");
	        columnTypes = Arrays.asList(types);
	    	addColumnsFor(deviceTableName, headers, isStream);
	    	addColumnTypesFor(deviceTableName, headers, isStream);
		}
	}
	
	/**
	 * In both branches only missing columns are added. In the stream branch the stored list is
	 * split on commas and compared exactly, without trimming; for example, stored "a,b" and
	 * headers [a,b,c] give only c. The insert branch asks the handler about each column one at a
	 * time.
	 */
	private void addColumnsFor(String name, List<String> headers, boolean isStream) {
		if(isStream) {			
			if (!api.hasColumns(name)) {
		        api.addColumnList(name, headers, columnTypes);
		    } else {
		        String storedColumns = api.getColumnList(name);
		        List<String> storedList = Arrays.asList(storedColumns.split(","));
		        
		        for (int i = 0; i < headers.size(); i++) {
		        	String col = headers.get(i);
		            if (!storedList.contains(col)) {
		            	api.updateColumnType(name, col, columnTypes.get(i));
		            }
		        }
		    }
		} else {
			if (!api.hasColumnsAt(name)) {
		        api.createColumnList(name, headers, columnTypes);
		    } else {		        
    		    for (int i = 0; i < headers.size(); i++) {
    		    	String col = headers.get(i);
    		        if (!api.hasColumnAt(name, col)) {
    		        	api.addColumnAt(name, col, columnTypes.get(i));
    		        }
    		    }
    		}
		}
	}
	
	/**
	 * Mirrors addColumnsFor for the type metadata: all types are written when none are stored,
	 * otherwise only headers missing from the stored comma list, or not found by hasTypeAt, are
	 * added.
	 */
	private void addColumnTypesFor(String name, List<String> headers, boolean isStream) {
		if(isStream){	        
	        if (!api.hasTypes(name)) {
	        	api.updateTypes(name, headers, columnTypes);
		    } else {
		    	String storedColumns = api.getTypes(name);
		        List<String> storedList = Arrays.asList(storedColumns.split(","));
		        
		        for (int i = 0; i < headers.size(); i++) {
		        	String col = headers.get(i);
		            if (!storedList.contains(col)) {
		            	api.addType(name, col, columnTypes.get(i));
		            }
		        }
		    }
		} else {
			if (!api.hasTypesAt(name)) {
		        api.setTypes(name, headers, columnTypes);
		    } else {
		    	for (int i = 0; i < headers.size(); i++) {
		    		String col = headers.get(i);
		        	if (!api.hasTypeAt(name, col)) {
		    			api.setTypeAt(name, col, columnTypes.get(i));
		    		}
		        }
		    }
		}	
	}
	
	/**
	 * Anything that is not an Ieee802154Device is treated as Bluetooth.
	 */
	private static CommType connectionKind(ShimmerDevice device) {
		CommType commType = CommType.BLUETOOTH;	
		if(device instanceof Ieee802154Device)
			commType = CommType.IEEE802154;
		return commType;
	}
	    
	/**
	 * Always rewrites the aggregator's version row. A buffer is created only for PC or SD sources,
	 * each with its own index, version count and iteration update; any other source gets the row
	 * but no buffer, so its samples are not buffered.
	 */
	public final void addAggregator(AbstractResultAggregator aggregator) {
		String name = aggregator.getAggregatorName();
		
		api.updateRow(name, name, DatabaseHandler.AGGREGATOR_VERSION);
		
		if (connType.isPc()) {
            String captkey = aggregator.getAggregatorName();
            int captIndex = api.getIndexUpdate(captkey, iteration);
			int captVersionId = api.getVersionCount(captkey);
            api.updateIteration(captkey, captVersionId, iteration, captIndex);
            registerAggregatorBuffer(captVersionId, captIndex, aggregator, connType);
		} else if (connType.isSd()){        	
			String captkey = aggregator.getAggregatorName();
			int captIndex = api.getSdCount(captkey, iteration);
			int captVersionId = api.getVersionCountSd(captkey);
    		api.updateIterationSd(captkey, captVersionId, iteration, captIndex);
    		registerAggregatorBuffer(captVersionId, captIndex, aggregator, connType);  
	    }
	}	
	
	/**
	 * Adds one column per recorded device name to the list returned by getEnabledDevices. PC
	 * sources get a buffer sized from sampleRate with a factor of 5; SD sources get a stream
	 * buffer.
	 */
	private void registerAggregatorBuffer(int versionId, int id, AbstractResultAggregator capt, RecordingSource connType) {			
		List<ConfigValue> cols = capt.getEnabledDevices();
	    for(String s : recordedNames ) {
		   cols.add(new ConfigValue(s, s, s, "no_units", Arrays.asList(CalibrationMode.CAL), true, true));
	    }

	    SampleBuffer sb = null;
	    if (connType.isPc()) {
	    	sb = createBuffer(capt.getAggregatorName(), DatabaseHandler.AGGREGATOR_VERSION, versionId, id, sampleRate, 5, cols);
		} else if (connType.isSd()) {
			sb = createStreamBuffer(capt.getAggregatorName(), DatabaseHandler.AGGREGATOR_VERSION, versionId, id, 10000, 100, cols, true);
		}
		dataMap.put(capt.getAggregatorName(), sb);
	}
	
	/**
	 * Device names are lowercased before lookup, matching how the update path in startRecording
	 * stores them.
	 */
	public final int getIterationCount(String name){
    	return this.api.getCountByName(name.toLowerCase(Locale.ENGLISH), iteration);
    }
	
	/**
	 * l is the iteration; stream mode reads the index for an update and otherwise for an insert.
	 * addDeviceData treats -1 as having no row for that iteration.
	 */
	private int getIndex(String name, int l, boolean isStream){
		int id = 0;
		
		if (isStream)
			id = api.getIndexUpdate(name, l);
		else
			id = api.getIndexInsert(name, l);
		
		return id;
	}
	
	public final void updateHistory(LinkedHashMap<Long, DbEvent> eventHistory) {
		api.writeEvents(eventHistory, iteration);
	}	
	
	/**
	 * Starts recording one device on the update path. startRecording decides the link type from
	 * hwRevision.isIeee802154() rather than by class type, as connectionKind does. The buffer is
	 * keyed by the original device name, while the handler calls use the lowercased name.
	 */
	public final void startRecording(ShimmerDevice device) {        
        String name = device.getDeviceName();
		name = name.toLowerCase(Locale.ENGLISH);
		
		CommType connection = CommType.BLUETOOTH;
		
		if (device.hwRevision.isIeee802154())
			connection = CommType.IEEE802154;
		
		List<ConfigValue> cols = sortedRecordValues(device, connection, false);
		
	    super.enableChannels(cols);
		
		if (!historyWritten) {
			api.initHistory(this.iteration);
			historyWritten = true;
		}
		
		int index = api.getIndexUpdate(name, iteration);
		int versionId = api.getVersionCount(name);
		api.updateIteration(name, versionId, iteration, index);
		putBuffer(device, connection, index, versionId, cols);

		CallbackMessage m = new CallbackMessage(186);
		sendCallBackMsg(m.messageType, m);
		log.log("SENDING RECORDING TO TRIAL STARTED MESSAGE");
	}
	
	/**
	 * In stream mode a buffer is created only when the index is positive and the hardware is
	 * custom or expandable; the insert path always writes the iteration row and creates a buffer.
	 */
	private void insertRecordingData(ShimmerDevice device, String name, CommType type, int id, List<ConfigValue> columns, boolean isStream) {
		if (isStream) {
	    	if (id > 0){
	    		if (device.hwRevision.isCustom() || HardwareRevision.isExpandable(device.hwRevision.version)) {    			
	    			int versionID = api.getVersionCount(name);
	    			api.updateIteration(name, versionID, iteration, id);
	    			
	    			putBuffer(device, type, id, versionID, columns);
	    		}
	    	}
		} else {
	    	/* WRITE NEW TABLE TO QUEUE */
			int versionID = api.getVersionCountInsert(name);
			api.insertIteration(name, versionID, iteration, id);
			
			putBuffer(device, type, id, versionID, columns);
		}
	}

	/**
	 * The buffer size factor is 10, or 5 for 802.15.4 or supported hardware. A reported rate of 0
	 * falls back to 51.2, which with factor 5 gives sizes 255 and 1275 in createBuffer.
	 */
	private void putBuffer(ShimmerDevice device, CommType type, int id, int versionId, List<ConfigValue> cols) {
		String name = device.getDeviceName();
	    int agg = 10;
        if (device.hwRevision.isIeee802154()) {
            agg = 5;
        } else if(HardwareRevision.isSupported(device.hwRevision.version)) {
        	agg = 5;
        }
        
        double sampleRate = device.getSamplingRate(type);
        if (sampleRate == 0)
            sampleRate = 51.2;
        
        SampleBuffer sb = createBuffer(name, device.hwRevision.version, versionId, id, sampleRate, agg, cols);
			
		dataMap.put(name, sb);
	}
	
	/**
	 * The int cast binds to sampleRate before the multiplication, so the fraction is dropped
	 * first: 51.2 with factor 10 gives 51*10 = 510 and 510*5 = 2550. The index is stored as
	 * minSamples.
	 */
	private static SampleBuffer createBuffer(String name, int deviceVersion, int versionId, int id, double sampleRate, int factor, List<ConfigValue> cols) {
	    SampleBuffer captSb;
	    
	    captSb = new SampleBuffer(name, (int) sampleRate * factor, (int) sampleRate * factor * 5, cols);
    	captSb.versionId = versionId;
    	captSb.minSamples = id;
    	captSb.deviceVersion = deviceVersion;
	
	    return captSb;
	}
	
	/**
	 * The sizes are always 100 and 10000, and the device version is always AGGREGATOR_VERSION,
	 * whatever the arguments say.
	 */
	private static SampleBuffer createStreamBuffer(String name, int deviceVersion, int versionId, int id, int dq, int factor, List<ConfigValue> add, boolean masterQueue) {
	    SampleBuffer captSb;

	    captSb = new SampleBuffer(name, 100, 10000, add, true);	    
    	captSb.versionId = versionId;
    	captSb.minSamples = id;
    	captSb.deviceVersion = DatabaseHandler.AGGREGATOR_VERSION;
	
	    return captSb;    
	}
	
	/**
	 * Returns false when no buffer is registered under the sample's name or when enqueue fails. On
	 * a buffer's first sample, the calibrated value of the time channel sets timeOffset and its
	 * position sets fillCount. Values are then copied in the buffer's channel order. A missing
	 * calibrated value becomes -1 for names containing "Aggregator_" and NaN otherwise, and a
	 * missing uncalibrated value becomes NaN.
	 */
	public final boolean bufferSample(DataSet s) {
        String name = s.getName();        
        SampleBuffer sb = dataMap.get(name);
        
        if (sb == null) {
        	log.warn("WARNING! No Shimmer in mDataMap for MAC " + name);
        	return false;
        }
        
        if (sb.autoStart) {
        	DataSet ojcSample = s;
        	SampleBuffer buf = sb;
        	
        	List<String> cNames = buf.channelNames;        	
        	Set<String> OJCChannels = ojcSample.getChannelNames();        	
        	String timeChannel = DatabaseHandler.getTimeChannel(origin);        	
        	// Keyboard samples use System_Timestamp as their time channel instead of the one
        	// chosen by origin.
        	if (ojcSample.getName().toLowerCase().equals(DeviceType.KEYBOARD.toString().toLowerCase())) {
        		timeChannel = "System_Timestamp";
        	}
        
        	for (String key : OJCChannels) {
				if (cNames.contains(key)) {
					if (key.equals(timeChannel)) {
						Collection<ConfigParameter> configParams = ojcSample.getEntries(key);
						for (ConfigParameter ocp : configParams) {
							if (ocp.name.equals(CalibrationMode.CAL.toString())) {
								buf.timeOffset = ocp.value;						
								buf.fillCount =  cNames.indexOf(timeChannel);
							}
						}
					}
				}
			}
			
        	buf.isFilled();			

			// Clearing the flag means the time offset is taken only from the first sample that
			// reaches this buffer.
			buf.autoStart = false;
        }
        
        int size = sb.channelNames.size();
        double[] cal = new double[size];		
        double[] raw = new double[size];
        
        int i = 0;       

        for (String type : sb.channelNames) {
        	Collection<ConfigParameter> configParams = s.getEntries(type);
    		
    		ConfigParameter TypeCal = DataSet.findParam(configParams, CalibrationMode.CAL.toString());    		
    		ConfigParameter 	TypeUnCal = DataSet.findParam(configParams, CalibrationMode.UNCAL.toString());
    		
    		double valueCal;
        	if(TypeCal != null)
        		valueCal = TypeCal.value;
        	else
        		if(s.getName().contains("Aggregator_"))
        			valueCal = -1d;
        		else valueCal = Double.NaN;
    		
    		double valueUnCal;
        	if(TypeUnCal != null)
        		valueUnCal = TypeUnCal.value;
        	else
        		valueUnCal = Double.NaN;
    		
    		cal[i] = valueCal;
    		raw[i] = valueUnCal;
    		i++;        	
        }
        boolean isGood = sb.enqueue(cal, raw);
        
        if (!isGood) {
        	log.log("");
        	log.log("bufferData fail report");
        	
        	log.log("\tNum sensors to store:" + size);        	
        	log.log("\tOJC Names:\t" + Arrays.toString(sb.channelNames.toArray()));
        	
        	String calLog = "\tCal Data:\t";
        	String rawLog = "\tUnCal Data:\t";
        	
        	for (int j = 0; j < sb.channelNames.size(); j++)  {
        		calLog += (cal[j]) + "\t";
        		rawLog += (raw[j]) + "\t";
        	}
        	
        	log.log(calLog);
        	log.log(rawLog);
        }

        if (isGood) {
        	float queued = sb.getQueueSize();
            // A progress message is sent only when the queue size is an exact multiple of
            // batchSize; with a batch of 255, that happens at 255, 510 and so on.
            if (queued % sb.batchSize == 0.0F) 
            	sendPercent(sb);
        } else {
            log.log("SAMPLE NOT INSERTEEEED!!!");
        }

        // The thread is woken when any buffer, not just this one, has a full batch.
        if(hasBuffersReady())
        	insertionThread.wake();
        
        return isGood;
    }
	
	/**
	 * Stream devices update the stored column definitions, while insert-path devices add them.
	 */
	private void addColumnDefs(List<ConfigValue> cols, boolean isStream) {
		String[] sqLiteHeaders = namesOf(cols);
        String[] sqLiteTypes = labelsOf(cols);
        
        if (isStream) {			
			api.updateColumns(sqLiteHeaders, sqLiteTypes);
		} else {			
			api.addColumns(sqLiteHeaders, sqLiteTypes);
		}
    }
	
	/**
	 * Returns true at the first buffer with a full batch.
	 */
	private boolean hasBuffersReady(){
		for (SampleBuffer buff : dataMap.values()){
			if(buff.isBatchReady())
				return true;
		}
		return false;
	}
	
	/**
	 * There is work when a buffer is ready or the pending queue is not empty.
	 */
	final boolean hasWork() {
		boolean value = true;
    	if(!hasBuffersReady() && !(pending.size() > 0))
    		value = false;
    	
    	return value;
    }
	
    /**
     * Sources other than PC_BT and SD write nothing.
     */
    private void writeMatrix(String name, String[] channelNames, double[][] samples) {    	
    	if (connType == RecordingSource.PC_BT){    	
        	api.writeMatrixPc(name, channelNames, samples);
        } else if (connType == RecordingSource.SD) {        	
        	api.writeMatrixSd(name, channelNames, samples);
		}
    }
	
	/**
	 * The calibrated and uncalibrated matrices are written under the same name and channel list,
	 * so their rows line up.
	 */
	private void writeCalibrated(String[] channelNames, String name, double[][] samples, double[][] rawSamples) {	
		api.writeMatrixPc(name, channelNames, samples);
		api.writeMatrixUncal(name, channelNames, rawSamples);		
	}
	
	public final void writeSample(int table, long sessionRowId, double time) {
	    api.writeSample(table, sessionRowId, time);
	}
    
    public final void writeSample(int table, long sessionRowId, double cal, double uncal) {
    	api.writeSampleCal(table, sessionRowId, cal, uncal);
    }
    
    public final void writeSampleDual(int table, long sessionRowId, double rawX, double rawY) {
        api.writeSampleDual(table, sessionRowId, rawX, rawY);
    }	

	/**
	 * Applies recorded changes one by one in map order; delete and modify find the event by its
	 * timestamp alone, and unknown change kinds are only logged.
	 */
	public final void applyEvents( LinkedHashMap<Long, DbEvent> eventHistory) {
		for (DbEvent e : eventHistory.values()) {
			ChangeKind action = e.getState();
	        if (action == ChangeKind.INSERT) {
	            api.insertEvent(e.getTimestamp(), e.getTitle(), e.getDescription(), e.getPriority(), e.getMode().getCode());

	        } else if (action == ChangeKind.DELETE) {
	            api.deleteEvent(e.getTimestamp());

	        } else if (action == ChangeKind.MODIFY) {
	            api.modifyEvent(e.getTimestamp(), e.getTitle(), e.getDescription(), e.getPriority(), e.getMode().getCode());

	        } else {
	            log.log("Unhandled action type");
	        }
	    }
	}

	/**
	 * When the handler already holds data, the last history is returned without opening or closing
	 * the database; otherwise it reads all history and closes afterwards.
	 */
	public final LinkedHashMap<Long, DbEvent> readHistory() {
	    /* Open */
	    if (api.hasData()) {
	        return api.getLastHistory();
	    } else {
	        api.beginRead();
	    }
	
	    LinkedHashMap<Long, DbEvent> eventHistory = api.readAllHistory();
	
	    /* Close */
	    api.closeDatabase();
	
	    return eventHistory;
	}

	public final void renameDevice(String name, String tableName) {
	    api.renameDevice(name, tableName);       
	}

	/**
	 * Sets streaming to true, marks the instance inactive when no buffers were registered, then
	 * wakes the insertion thread if there is one. Without a thread it sends the stopped message
	 * directly, but only when autoStream is set.
	 */
	public final void stopStreaming() {
		streaming = true;
		
		if (dataMap.isEmpty())
			active = false;
		
		if(insertionThread != null)
			stopThread();
		else if(autoStream)
			sendStreamingStopped();
	}
	
	/**
	 * Only wakes a live thread; it neither interrupts nor joins it.
	 */
	public final void stopThread() {	    
		if (insertionThread != null) {		    	 
			if (insertionThread.thread.isAlive())
				insertionThread.wake();
	    }
    }	
	
	final void sendStreamingStopped(){
		CallbackMessage m = new CallbackMessage(170);
		m.fileName = dbFile;
		sendCallBackMsg(m.messageType, m);
		log.log("SENDING STREAMING TO TRIAL STOPPED MESSAGE");
	}
	
	/**
	 * The replay flag is sent as 1.0 or 0.0 in the message value, together with fromStart and the
	 * file name.
	 */
	final void sendStreamingStarted(){
		CallbackMessage m = new CallbackMessage(173);
		m.fileName = dbFile;
		m.fromStart = fromStart;
		m.value = replayMode ? 1.0 : 0.0;
		sendCallBackMsg(m.messageType, m);
		log.log("SENDING STREAMING TO TRIAL STARTED MESSAGE");
	}
	
	final void sendInsertionFailed(){
		CallbackMessage m = new CallbackMessage(172);
		m.fileName = dbFile;
		sendCallBackMsg(m.messageType, m);
		log.log("SENDING INSERTION FAILED MESSAGE");
	}
	
	/**
	 * Percent is queue size over capacity: 255 queued in a buffer of 1275 gives 20.0.
	 */
	private void sendPercent(SampleBuffer buf){
		
		double percent = (float)buf.getQueueSize()/(float)buf.getCapacity() * 100.0F;
		
		CallbackMessage m = new CallbackMessage(171);
		m.value = percent;
	    m.fileName = buf.name;
	    sendCallBackMsg(m.messageType, m);
	    log.log("SENDING PERCENT MESSAGE. PERCENT = " + percent);
	}
	
	/**
	 * Callback messages sent to this object are ignored.
	 */
	@Override 
    protected void processMsgFromCallback(CallbackEnvelope msg)
    {
    }
	
	protected final int getCurrentIteration(){
		return iteration;		
	}
	
	/**
	 * The cast to T is unchecked and erased, so a checked exception leaves the method without
	 * being declared. The RuntimeException return type only lets callers write throw in front of
	 * the call.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
