/*
 * Builds and filters selections of recorded sensor data held in Session maps. Selections live in
 * nested hash maps that run from trial id through RecordingSource and recording index to channel
 * name and a list of DeviceRecords. addEntry and removeIndex fill selectionCache, then
 * applyFilters copies it into filteredSelections and moves whatever each filter matches into
 * optionSelections, looking Sessions up in the trials map given to setTrials. The static methods
 * instead prune a TreeMap of trial id to Session in place, removing segments, recordings, device
 * types or whole sessions. Most of them also drop a session once hasNoRecordings reports it empty,
 * and selectOverlappingIntervals also narrows each kept recording's times to the spans of named
 * intervals.
 */
package com.elvazo.database;

import com.elvazo.database.analyticsmodule.Demographic;
import com.elvazo.database.analyticsmodule.DemographicValue;
import com.elvazo.database.analyticsmodule.RespondentDetails;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.DeviceRecord;
import com.elvazo.model.EntryGroup;
import com.elvazo.model.Recording;
import com.elvazo.model.RecordingSegment;
import com.elvazo.model.Session;
import com.elvazo.model.SignalInterval;
import com.elvazo.sensors.SensorChannels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

public class UtilTrialSelection {
	/**
	 * Rebuilt from the argument on every applyFilters call, so filters from an earlier call never
	 * carry over.
	 */
	private Set selectedFilters = new HashSet();
	/**
	 * Trial id to Session; applyFilters reads it to resolve segments, groups and intervals, and
	 * toSummaryMap copies from it.
	 */
	private TreeMap trials = new TreeMap();
	/**
	 * This map, filteredSelections and each optionSelections value share one layout: trial id,
	 * then RecordingSource, then Integer index, then channel name, then a List of DeviceRecord.
	 */
	private HashMap selectionCache = new HashMap();
	private HashMap filteredSelections = new HashMap();
	/**
	 * Keyed first by DB_SELECTION_FILTER_OPTION, then laid out like selectionCache; each option's
	 * map holds the lists or records that option moved out of filteredSelections during the last
	 * applyFilters call.
	 */
	private HashMap optionSelections = new HashMap();
	
	// Returns the per-index map (channel name -> list), creating every missing level
	// and an empty list for the channel on the way.
	private static HashMap getOrCreateLeaf(
			HashMap root,
			String trialId,
			RecordingSource deviceType,
			Integer index,
			String channelName){
		HashMap trialMap = (HashMap)root.get(trialId);
		if (trialMap == null){
			trialMap = new HashMap();
			root.put(trialId, trialMap);
		}
		HashMap deviceMap = (HashMap)trialMap.get(deviceType);
		if (deviceMap == null){
			deviceMap = new HashMap();
			trialMap.put(deviceType, deviceMap);
		}
		HashMap indexMap = (HashMap)deviceMap.get(index);
		if (indexMap == null){
			indexMap = new HashMap();
			deviceMap.put(index, indexMap);
		}
		// An existing list is left untouched, so callers that append keep earlier records. The
		// method returns the index-level map, not the list, so callers must look the list up again
		// by channel name.
		List channelList = (List)indexMap.get(channelName);
		if (channelList == null){
			indexMap.put(channelName, new ArrayList());
		}
		return indexMap;
	}

	// Copies the selection cache and moves whatever each filter matches into the per-option maps.
	public final void applyFilters(List filters) {
		// Duplicates, as the set's equality judges them, collapse here, so a repeated filter runs
		// only once.
		selectedFilters.clear();
		for (Iterator it = filters.iterator(); it.hasNext(); ){
			DbSelectionFilterDetails filter = 
				(DbSelectionFilterDetails)it.next();
			if (!selectedFilters.contains(filter)){
				selectedFilters.add(filter);
			}
		}

		HashMap selectionCopy = selectionCache;
		// Each list is rebuilt through getOrCreateLeaf and addAll, so the filters below can remove
		// records from the copy without changing selectionCache's lists, although both point to
		// the same DeviceRecord objects.
		HashMap cloned = new HashMap();
		if (selectionCopy != null){
			for (Iterator firstIt = 
				selectionCopy.keySet().iterator(); firstIt.hasNext(); ){
			String trialId = (String)firstIt.next();
			for (Iterator secondIt = ((HashMap)selectionCopy
					.get(trialId)).entrySet().iterator(); secondIt.hasNext(); ){
			Entry devEntry = (Entry)secondIt.next();
			RecordingSource deviceType = (RecordingSource)devEntry.getKey();
			for (Iterator thirdIt = ((HashMap)devEntry.getValue())
					.entrySet().iterator(); thirdIt.hasNext(); ){
			Entry channelEntry = (Entry)thirdIt.next();
			Integer index = (Integer)channelEntry.getKey();
			for (Iterator fourthIt = ((HashMap)channelEntry.getValue())
					.entrySet().iterator(); fourthIt.hasNext(); ){
			Entry recordEntry = (Entry)fourthIt.next();
			HashMap target = getOrCreateLeaf(cloned, trialId, deviceType, index, 
				(String)recordEntry.getKey());
			((List)target.get(recordEntry.getKey()))
			.addAll((Collection)recordEntry.getValue());
			}
			}
			}
			}
		}

		filteredSelections = cloned;
		// Cleared so optionSelections reflects only this call; filteredSelections was replaced by
		// the fresh copy just above.
		optionSelections.clear();
		
		// Filters run in the HashSet's order, not the list's order, and each one sees only what
		// earlier filters left. A list or record moved out by one filter is not examined by the
		// next.
		for (Iterator filterIt = selectedFilters.iterator(); 
			filterIt.hasNext(); ){
			DbSelectionFilterDetails selectedFilter = 
				(DbSelectionFilterDetails)filterIt.next();
			TreeMap trialsRef = trials;
			DB_SELECTION_FILTER_OPTION filterOption = selectedFilter.filterOption;
			for (Iterator trialIt = filteredSelections.entrySet()
				.iterator(); trialIt.hasNext(); ){
			Entry trialEntry = (Entry)trialIt.next();
			String trialId = (String)trialEntry.getKey();
			HashMap deviceMap = (HashMap)trialEntry.getValue();
			for (Iterator deviceIt = deviceMap.entrySet()
				.iterator(); deviceIt.hasNext(); ){
			Entry devEntry = (Entry)deviceIt.next();
			RecordingSource deviceType = (RecordingSource)devEntry.getKey();
			HashMap channelMap = (HashMap)devEntry.getValue();
			for (Iterator channelIt = channelMap
				.entrySet().iterator(); channelIt.hasNext(); ){
			Entry channelEntry = (Entry)channelIt.next();
			Integer index = (Integer)channelEntry.getKey();
			HashMap recordMap = (HashMap)channelEntry.getValue();
			for (Iterator recordIt = recordMap.entrySet()
				.iterator(); recordIt.hasNext(); ){
			Entry recordEntry = (Entry)recordIt.next();
			String recordKey = (String)recordEntry.getKey();

			// A match moves the whole channel list at once; the last else branch below moves
			// single records instead.
			boolean matched = false;
			if (filterOption 
				== DB_SELECTION_FILTER_OPTION.DEVICE_WEBCAM){
				// Matches when the session's recording at this type and index has a segment under
				// this channel name and that segment reports isLinked.
				Recording channel = getTrialChannel(trialsRef, trialId, 
					deviceType, index);
				RecordingSegment entry = (RecordingSegment)channel.segments
					.get(recordKey);
				if (entry != null && entry.isLinked()){
				matched = true;
				}
			}
			else if (filterOption 
				== DB_SELECTION_FILTER_OPTION.AGGREGATORS){
				// Matches whenever the recording has a group under this channel name, whatever the
				// group holds.
				Recording channel = getTrialChannel(trialsRef, trialId, 
					deviceType, index);
				EntryGroup group = (EntryGroup)channel.segmentsByName
					.get(recordKey);
				if (group != null){
				matched = true;
				}
			}
			else if (filterOption 
				== DB_SELECTION_FILTER_OPTION.EVENT_MARKER){
				// A list holding no record labelled "Event" always moves. A list holding one moves
				// only when filterValue is a Long other than -1 and the session has no interval
				// with that id for this type and index. For example, filterValue 7 and no interval
				// 7 at index 0 moves the list.
				boolean hasEvent = false;
				for (Iterator argIt = ((List)recordEntry
					.getValue()).iterator(); argIt.hasNext(); ){
				DeviceRecord entry = (DeviceRecord)argIt.next();
				if (entry.label.equals("Event")){
				hasEvent = true;
				break;
				}
				}
				if (!hasEvent){
				matched = true;
				}
				else if (selectedFilter.filterValue != null){
				long intervalId = 
					((Long)selectedFilter.filterValue).longValue();
				if (intervalId != -1L){
					Session trial = getTrial(trialsRef, trialId);
					if (!trial.hasInterval(deviceType, 
						index, intervalId)){
					matched = true;
					}
				}
				}
			}
			else {
				// Per-record path: COMPATIBLE_UNCAL and REMOVE_CHANNEL_EVENT_MARKER decide for
				// each record. Any other option that reaches here, such as TIMESTAMP, moves
				// nothing.
				for (Iterator argIt = ((List)recordEntry
					.getValue()).iterator(); argIt.hasNext(); ){
				DeviceRecord entry = (DeviceRecord)argIt.next();
				boolean moved = false;

				if (filterOption 
					== DB_SELECTION_FILTER_OPTION.COMPATIBLE_UNCAL){
					// Despite the variable name, this is the device type's map of recordings by
					// index. When the recording has a group under this channel name, every record
					// of the list moves, through the else branch below.
					Map segmentsByName = 
						getPlatformMap(trialsRef, trialId, deviceType);
					Recording matchChannel = 
					(Recording)segmentsByName.get(index);
					EntryGroup matchEntry = 
					(EntryGroup)matchChannel.segmentsByName.get(recordKey);
					if (matchEntry == null){
					// records without an uncalibrated form are moved out
					if (entry != null){
					if (entry.sensorInfo != null){
					if (!entry.sensorInfo.calibrationModes
						.contains(CalibrationMode.UNCAL)){
					moved = true;
					}
					}
					else if (entry.name.equals("GSR_Peak") 
						|| entry.name.equals("GSR_Peak_Hold") 
						|| entry.name.equals("GSR_Legacy_Trend") 
						|| entry.name.equals(SensorChannels.DERIVED_CHANNEL_NAME) 
						|| entry.name.equals("ECGtoHR_SW") 
						|| entry.name.contains("ECG_IBI_")){
					moved = true;
					}
					}
					}
					else {
					moved = true;
					}
				}
				else if (filterOption 
					== DB_SELECTION_FILTER_OPTION.REMOVE_CHANNEL_EVENT_MARKER){
					if (entry.label.equals("Event")){
					moved = true;
					}
				}

				// The record joins the option map's list under the same keys and leaves the
				// filtered list through the iterator, which keeps the loop over that list valid.
				if (moved){
					((List)getOrCreateOptionMap(filterOption, trialId, 
						deviceType, index, recordEntry)
					.get(recordEntry.getKey())).add(entry);
					argIt.remove();
				}
				}
			}

			// The option map gets the list object itself, replacing the empty list that
			// getOrCreateOptionMap made for this channel.
			if (matched){
				getOrCreateOptionMap(filterOption, trialId, 
					deviceType, index, recordEntry)
				.put((String)recordEntry.getKey(), 
					(List)recordEntry.getValue());
				recordIt.remove();
			}
			else if (recordEntry.getValue() == null 
				|| ((List)recordEntry.getValue()).size() == 0){
				recordIt.remove();
			}
			}

			// Empty levels are pruned bottom-up, index then device type then trial, so
			// filteredSelections keeps no hollow maps after each filter.
			if (channelEntry.getValue() == null 
				|| ((HashMap)channelEntry.getValue()).size() == 0){
			channelIt.remove();
			}
			}

			if (devEntry.getValue() == null 
				|| ((HashMap)devEntry.getValue()).size() == 0){
			deviceIt.remove();
			}
			}

			if (trialEntry.getValue() == null 
				|| ((HashMap)trialEntry.getValue()).size() == 0){
			trialIt.remove();
			}
			}
		}
	}

	/**
	 * Returns a new TreeMap with the same trial ids, each value taken from that Session's copy().
	 * Removing entries from the result, as the static pruning methods do, leaves trials' own map
	 * unchanged.
	 */
	public final TreeMap toSummaryMap() {
		TreeMap trialsRef = trials;
		TreeMap clone = new TreeMap();
		for (Iterator it = trialsRef.entrySet().iterator(); it.hasNext(); ){
			Entry entry = (Entry)it.next();
			clone.put((String)entry.getKey(), 
				((Session)entry.getValue()).copy());
		}
		return clone;
	}

	/**
	 * demographics maps each Demographic to a HashMap whose values are the accepted
	 * DemographicValues. A RespondentDetails segment stays only if, for every key, it has a
	 * demographic of that name and contains at least one accepted value. An empty value map
	 * therefore removes every respondent, while an empty demographics map keeps them all.
	 * Recordings left without segments are removed, then empty sessions.
	 */
	public static void filterByDemographics(TreeMap map, HashMap demographics){
		for (Iterator trialIt = map.entrySet().iterator(); trialIt.hasNext(); ){
			Entry entry = (Entry)trialIt.next();
			Session trial = (Session)entry.getValue();
			Session trialRef = trial;

			for (Iterator recordIt = trial.recordingsByType.entrySet()
				.iterator(); recordIt.hasNext(); ){
				Entry recordEntry = (Entry)recordIt.next();
				TreeMap channels = (TreeMap)recordEntry.getValue();

				for (Iterator isAnyIt = channels.entrySet().iterator(); 
					isAnyIt.hasNext(); ){
				Recording channel = 
					(Recording)((Entry)isAnyIt.next()).getValue();

				Map entries = channel.segments;
				for (Iterator cleanupIt = entries.entrySet().iterator(); 
					cleanupIt.hasNext(); ){
				Entry entryIt = (Entry)cleanupIt.next();
				RecordingSegment demographicEntry = (RecordingSegment)entryIt.getValue();

				// only respondents are checked; other segments are kept
				boolean keep = true;
				if (demographicEntry instanceof RespondentDetails){
				RespondentDetails details = (RespondentDetails)demographicEntry;

				for (Iterator demographicIt = demographics.keySet().iterator(); 
					demographicIt.hasNext(); ){
				Demographic demographic = (Demographic)demographicIt.next();
				Demographic match = details.findDemographic(demographic.getName());
				// Demographics are matched by name, so a respondent lacking any requested
				// demographic is removed at once.
				if (match == null){
				keep = false;
				break;
				}

				boolean found = false;
				HashMap values = (HashMap)demographics.get(demographic);
				for (Iterator valueIt = values.values().iterator(); 
					valueIt.hasNext(); ){
				DemographicValue value = (DemographicValue)valueIt.next();
				if (details.containsValue(value)){
				found = true;
				break;
				}
				}

				if (!found){
				keep = false;
				break;
				}
				}
				}

				if (!keep){
				cleanupIt.remove();
				}
				}

				// Only segments are counted here, so a recording left with groups but no segments
				// is removed as well.
				if (channel.segments.isEmpty()){
				isAnyIt.remove();
				}
				}
			}

			if (trialRef.hasNoRecordings()){
				trialIt.remove();
			}
		}
	}

	/**
	 * Keeps only deviceFilter's recordings in each session and removes every other type. A null
	 * filter removes all types, and each session left empty is then removed.
	 */
	public static void removeOtherSensors(TreeMap channelMap, 
		RecordingSource deviceFilter){
		for (Iterator trialIt = channelMap.entrySet().iterator(); 
			trialIt.hasNext(); ){
			Entry trialEntry = (Entry)trialIt.next();
			Session trial = (Session)trialEntry.getValue();

			for (RecordingSource otherDevice : RecordingSource.values()){
				if (deviceFilter != otherDevice 
					&& trial.recordingsByType.containsKey(otherDevice)){
				trial.recordingsByType.remove(otherDevice);
				}
			}

			if (trial.hasNoRecordings()){
				trialIt.remove();
			}
		}
	}

	/**
	 * selection is keyed by session folder rather than by the map key, then by RecordingSource, then
	 * by recording index. REMOVE_UNSELECTED drops sessions, device types and recordings that are
	 * not listed. REMOVE_SELECTED drops listed recordings and keeps unlisted types, removing a
	 * session only when it matched and has nothing left.
	 */
	public static void applySelection(TreeMap channelMap, 
		HashMap selection, SELECT_OPTION option){
		for (Iterator trialIt = channelMap.entrySet().iterator(); 
			trialIt.hasNext(); ){
			Entry trialEntry = (Entry)trialIt.next();
			Session trial = (Session)trialEntry.getValue();
			boolean matched = false;

			for (Iterator deviceIt = selection.keySet().iterator(); 
				deviceIt.hasNext(); ){
				String trialId = (String)deviceIt.next();
				if (trial.folder.equals(trialId)){
				matched = true;

				for (Iterator deviceTypeIt = trial.recordingsByType
					.entrySet().iterator(); deviceTypeIt.hasNext(); ){
				RecordingSource deviceType = 
					(RecordingSource)((Entry)deviceTypeIt.next()).getKey();
				boolean selected = false;

				for (Iterator channelIt = ((HashMap)selection
					.get(trialId)).keySet().iterator(); 
					channelIt.hasNext(); ){
				RecordingSource candidate = 
					(RecordingSource)channelIt.next();
				if (deviceType == candidate){
				selected = true;
				TreeMap sourceChannels = trial.getRecordings(deviceType);
				for (Iterator sourceIt = sourceChannels.entrySet()
					.iterator(); sourceIt.hasNext(); ){
				HashMap selectedChannels = null;
				Entry sourceEntry = (Entry)sourceIt.next();
				Recording sourceChannel = 
					(Recording)sourceEntry.getValue();

				// The lookup uses the Recording's own index field rather than its map key. For
				// example, selection {folderA: {type: {2: ...}}} with REMOVE_UNSELECTED keeps only
				// index 2 of that type in sessions whose folder is folderA.
				selectedChannels = (HashMap)((HashMap)selection
					.get(trialId)).get(deviceType);
				selectedChannels = 
					(HashMap)selectedChannels.get(sourceChannel.index);

				if (selectedChannels == null 
					&& option == SELECT_OPTION.REMOVE_UNSELECTED){
					sourceIt.remove();
				}
				else if (selectedChannels != null 
					&& option == SELECT_OPTION.REMOVE_SELECTED){
					sourceIt.remove();
				}
				}
				}
				}

				if (!selected && option == SELECT_OPTION.REMOVE_UNSELECTED){
				deviceTypeIt.remove();
				}
				}
				}
			}

			if (!matched && option == SELECT_OPTION.REMOVE_UNSELECTED){
				trialIt.remove();
			}
			else if (matched 
				&& option == SELECT_OPTION.REMOVE_SELECTED 
				&& trial.hasNoRecordings()){
				trialIt.remove();
			}
		}
	}

	/**
	 * channelNames holds hardware versions (Integers), 2000 standing for the aggregators. When
	 * 2000 is present, every segment is cleared and groups are kept. Otherwise groups are cleared
	 * and a segment stays only if its device's hardware version is listed.
	 */
	public static void filterByChannelNames(TreeMap channelMap, 
		ArrayList channelNames, boolean deep){
		for (Iterator trialIt = channelMap.entrySet().iterator(); 
			trialIt.hasNext(); ){
			Entry trialEntry = (Entry)trialIt.next();
			Session trial = (Session)trialEntry.getValue();
			Session trialRef = trial;

			for (Iterator deviceTypeIt = trial.recordingsByType
				.entrySet().iterator(); deviceTypeIt.hasNext(); ){
			Entry deviceTypeEntry = (Entry)deviceTypeIt.next();
			TreeMap sourceChannels = (TreeMap)deviceTypeEntry.getValue();

			for (Iterator sourceIt = sourceChannels.entrySet().iterator(); 
				sourceIt.hasNext(); ){
			Entry sourceEntry = (Entry)sourceIt.next();
			Recording sourceChannel = (Recording)sourceEntry.getValue();
			if (channelNames.contains(DatabaseHandler.AGGREGATOR_VERSION)){
			sourceChannel.segments.clear();
			}
			else {
			sourceChannel.segmentsByName.clear();
			for (Iterator entryIt = sourceChannel.segments.entrySet()
				.iterator(); entryIt.hasNext(); ){
			RecordingSegment entry = 
				(RecordingSegment)((Entry)entryIt.next()).getValue();
			// A segment is judged by its device's version, so all segments from one device stand
			// or fall together.
			if (!channelNames.contains(entry.device.version)){
			entryIt.remove();
			}
			}
			}

			// A recording is removed only when segments and groups are both empty. After the
			// aggregator branch, that means it had no groups.
			if (sourceChannel.segments.size() == 0 
				&& sourceChannel.segmentsByName.size() == 0){
			sourceIt.remove();
			}
			}
			}

			if (trialRef.hasNoRecordings()){
				trialIt.remove();
			}
		}
	}

	/**
	 * Clears every recording's segments, keeps recordings that still hold groups and removes the
	 * rest, then removes sessions left with no recordings. The index and invert arguments do not
	 * change the outcome.
	 */
	public static void clearChannelMaps(TreeMap channelMap, 
		int index, boolean invert){
		for (Iterator trialIt = channelMap.entrySet().iterator(); 
			trialIt.hasNext(); ){
			Entry trialEntry = (Entry)trialIt.next();
			Session trial = (Session)trialEntry.getValue();
			Session trialRef = trial;

			for (Iterator deviceTypeIt = trial.recordingsByType
				.entrySet().iterator(); deviceTypeIt.hasNext(); ){
			Entry deviceTypeEntry = (Entry)deviceTypeIt.next();
			TreeMap sourceChannels = (TreeMap)deviceTypeEntry.getValue();

			for (Iterator sourceIt = sourceChannels.entrySet().iterator(); 
				sourceIt.hasNext(); ){
			Entry sourceEntry = (Entry)sourceIt.next();
			Recording sourceChannel = (Recording)sourceEntry.getValue();
			sourceChannel.segments.clear();
			if (sourceChannel.segments.size() == 0 
				&& sourceChannel.segmentsByName.size() == 0){
			sourceIt.remove();
			}
			}
			}

			if (trialRef.hasNoRecordings()){
				trialIt.remove();
			}
		}
	}

	/**
	 * Removes segments and groups whose title contains tag as a substring, then recordings left
	 * with neither, then sessions left with no recordings.
	 */
	public static void removeByTag(TreeMap channelMap, String tag){
		for (Iterator trialIt = channelMap.entrySet().iterator(); 
			trialIt.hasNext(); ){
			Entry trialEntry = (Entry)trialIt.next();
			Session trial = (Session)trialEntry.getValue();
			Session trialRef = trial;

			for (Iterator deviceTypeIt = trial.recordingsByType
				.entrySet().iterator(); deviceTypeIt.hasNext(); ){
			Entry deviceTypeEntry = (Entry)deviceTypeIt.next();
			TreeMap sourceChannels = (TreeMap)deviceTypeEntry.getValue();

			for (Iterator sourceIt = sourceChannels.entrySet().iterator(); 
				sourceIt.hasNext(); ){
			Entry sourceEntry = (Entry)sourceIt.next();
			Recording sourceChannel = (Recording)sourceEntry.getValue();

			for (Iterator entryIt = sourceChannel.segments.entrySet()
				.iterator(); entryIt.hasNext(); ){
			RecordingSegment entry = 
				(RecordingSegment)((Entry)entryIt.next()).getValue();
			if (entry.title.contains(tag)){
			entryIt.remove();
			}
			}

			for (Iterator groupIt = sourceChannel.segmentsByName.entrySet()
				.iterator(); groupIt.hasNext(); ){
			EntryGroup group = (EntryGroup)((Entry)groupIt.next()).getValue();
			if (group.title.contains(tag)){
			groupIt.remove();
			}
			}

			if (sourceChannel.segments.size() == 0 
				&& sourceChannel.segmentsByName.size() == 0){
			sourceIt.remove();
			}
			}
			}

			if (trialRef.hasNoRecordings()){
				trialIt.remove();
			}
		}
	}

	/**
	 * Runs removeIndex for every recording index of one device type, so all of that type's entries
	 * land in selectionCache. channelMap itself is only read.
	 */
	public final void removeAllIndexes(TreeMap channelMap, 
		String eventTrialId, RecordingSource deviceType){
		TreeMap deviceTypeMap = 
			getPlatformMap(channelMap, eventTrialId, deviceType);
		if (deviceTypeMap != null){
			for (Iterator indexIt = deviceTypeMap.keySet().iterator(); 
				indexIt.hasNext(); ){
			Integer index = (Integer)indexIt.next();
			removeIndex(channelMap, eventTrialId, deviceType, index.intValue());
			}
		}
	}

	/**
	 * For one recording, writes each segment's entry list and each group's collected entries into
	 * selectionCache under the same trial, type, index and name. Because append is false, any list
	 * already there is replaced, and a group sharing a name with a segment overwrites it because
	 * groups are written second.
	 */
	public final void removeIndex(TreeMap channelMap, String eventTrialId, 
		RecordingSource deviceType, int index){
		TreeMap trialMap = 
			getPlatformMap(channelMap, eventTrialId, deviceType);
		Recording channel = (Recording)trialMap.get(index);

		for (Iterator segmentIt = channel.segments.keySet().iterator(); 
			segmentIt.hasNext(); ){
			String channelName = (String)segmentIt.next();
			RecordingSegment segment = (RecordingSegment)channel.segments.get(channelName);
			addEntry(eventTrialId, deviceType, index, 
				channelName, segment.getEntryList(), false);
		}

		for (Iterator groupIt = channel.segmentsByName.keySet().iterator(); 
			groupIt.hasNext(); ){
			String channelName = (String)groupIt.next();
			EntryGroup group = 
				(EntryGroup)channel.segmentsByName.get(channelName);
			addEntry(eventTrialId, deviceType, index, 
				channelName, group.collectEntries(), false);
		}
	}

	/**
	 * Keeps recordings that have intervals for every named event and sets their times from those
	 * intervals. Sessions whose first name has no event id are removed, and an empty name list
	 * leaves the map untouched.
	 */
	public static void selectOverlappingIntervals(
		TreeMap channelMap, List intervalNames)
	{
		if (!intervalNames.isEmpty()){
			String primaryName = (String)intervalNames.get(0);

			for (Iterator trialIt = channelMap.entrySet().iterator(); 
				trialIt.hasNext(); ){
			Entry trialEntry = (Entry)trialIt.next();
			Session trial = (Session)trialEntry.getValue();
			Session trialRef = trial;

			long primaryIntervalId = trial.findEventId(primaryName);
			// findEventId gives -1 when the first name is not found, and the whole session is
			// dropped.
			if (primaryIntervalId == -1L){
			trialIt.remove();
			}
			else {
			RecordingSource devices[] = 
				RecordingSource.values();
			int deviceCount = devices.length;
			int deviceIndex = 0;
			// Walks every RecordingSource in declaration order; the break at the top ends the loop
			// after the last type.
			do {
				if (deviceIndex >= deviceCount){
				break;
				}
				RecordingSource deviceType = devices[deviceIndex];
				TreeMap sourceChannels = trial.getRecordings(deviceType);
				LinkedHashMap intervalsByIndex = 
				(LinkedHashMap)trial.intervalsByType.get(deviceType);

				if (intervalsByIndex != null 
					&& !intervalsByIndex.isEmpty()){
				for (Iterator sourceIt = sourceChannels
					.entrySet().iterator(); sourceIt.hasNext(); ){
				Entry sourceEntry = (Entry)sourceIt.next();
				Recording sourceChannel = 
					(Recording)sourceEntry.getValue();

				boolean remove = true;
				// Candidates are the intervals stored for this recording's index key; with none,
				// remove stays true and the recording is dropped.
				List candidates = 
					(List)intervalsByIndex.get(sourceEntry.getKey());
				if (candidates != null && !candidates.isEmpty()){
				// Single name: the recording starts at the earliest matching start and lasts the
				// sum of all matching durations. For example, intervals starting at 5 (length 2)
				// and 10 (length 3) give setTimes(5, 10).
				if (intervalNames.size() == 1){
				List matches = intervalsWithStart(
					candidates, primaryIntervalId);
				if (matches.size() > 0){
				double minStart = Double.MAX_VALUE;
				for (Iterator it1 = matches.iterator(); it1.hasNext(); ){
				SignalInterval interval = (SignalInterval)it1.next();
				minStart = Math.min(minStart, 
					interval.getStart());
				}
				double totalDuration = 0.0;
				for (Iterator it2 = matches.iterator(); it2.hasNext(); ){
				SignalInterval interval = (SignalInterval)it2.next();
				totalDuration += interval.getDuration();
				}
				sourceChannel.setTimes(
					minStart, minStart + totalDuration);
				remove = false;
				}
				}
				else if (intervalNames.size() >= 2){
				LinkedHashMap grouped = new LinkedHashMap();
				for (Iterator namesIt = intervalNames.iterator(); 
					namesIt.hasNext(); ){
				String name = (String)namesIt.next();
				long intervalId = trial.findEventId(name);
				// Ids of 0 or below are skipped, which leaves grouped short and drops the
				// recording.
				if (intervalId > 0L){
				List matches = intervalsWithStart(
					candidates, intervalId);
				if (matches.size() > 0){
				grouped.put(new Long(intervalId), matches);
				}
				}
				}

				// Every name must contribute matches. Repeated names share one Long key, so
				// grouped stays smaller than intervalNames and the recording is dropped.
				if (grouped.size() == intervalNames.size()){
				List intervals = new ArrayList();
				for (Iterator it1 = grouped.values().iterator(); 
					it1.hasNext(); intervals.addAll((List)it1.next())){
				;
				}
				// build every combination of one interval per name in which all intervals overlap
				List groups = new ArrayList(grouped.values());
				List result = new ArrayList();
				for (int i = 0; i < groups.size(); i++){
				List currentGroup = (List)groups.get(i);
				if (i == 0){
				for (int j = 0; j < currentGroup.size(); j++){
				List first = new ArrayList();
				result.add(first);
				first.add(currentGroup.get(j));
				}

				continue;
				}

				// Each partial combination is extended by each interval of the next group and kept
				// only if all of its members overlap pairwise. Combinations that fail are dropped,
				// so result can shrink to empty.
				List next = new ArrayList();
				for (Iterator gIt = result.iterator(); gIt.hasNext(); ){
				List arrayList = (List)gIt.next();
				for (Iterator eIt = currentGroup.iterator(); 
					eIt.hasNext(); ){
				SignalInterval element = (SignalInterval)eIt.next();
				List array = new ArrayList();
				array.addAll(arrayList);
				array.add(element);
				boolean overlapAll = true;
				for (int k = 0; k < array.size(); k++){
				SignalInterval lhs = 
					(SignalInterval)array.get(k);
				for (int m = k; m < array.size(); m++){
				SignalInterval rhs = 
					(SignalInterval)array.get(m);
				// Pairs with the same timestamp are skipped, including each interval compared with
				// itself when m equals k.
				if (lhs.getTimestamp() == rhs.getTimestamp()){
				continue;
				}
				// Two intervals overlap when either one's start lies within the other's start and
				// end. For example, [0,10] and [5,15] overlap because 5 lies within [0,10].
				boolean lhsStartInRhs = (lhs.getStart() 
					>= rhs.getStart() && lhs.getStart() <= rhs.getEnd());
				boolean rhsStartInLhs = (rhs.getStart() 
					>= lhs.getStart() && rhs.getStart() <= lhs.getEnd());
				if (lhsStartInRhs || rhsStartInLhs){
				continue;
				}
				overlapAll = false;
				break;
				}

				if (!overlapAll){
				break;
				}
				}

				if (overlapAll){
				next.add(array);
				}
				}
				}

				result = next;
				}

				// Only full combinations, holding one interval per name, count towards the result.
				for (Iterator rIt = result.iterator(); rIt.hasNext(); ){
				List current = (List)rIt.next();
				if (current.size() != grouped.size()){
				rIt.remove();
				}
				}

				// Each combination contributes its common span, from its latest start to its
				// earliest end. Spans are summed, and the output starts at the smallest of these
				// latest starts. For example, spans [5,10] and [20,22] give a total of 7 and
				// setTimes(5, 12).
				if (result.size() > 0){
				double totalDuration = 0.0;
				double maxStart = Double.MAX_VALUE;
				double cutStart = Double.MIN_VALUE;
				for (Iterator rIt = result.iterator(); rIt.hasNext(); ){
				List current = (List)rIt.next();
				List cIt = current;
				double maxResultStart = 0.0;
				for (Iterator eIt = cIt.iterator(); eIt.hasNext(); ){
				SignalInterval element = (SignalInterval)eIt.next();
				maxResultStart = Math.max(maxResultStart, 
					element.getStart());
				}

				List minEnd1 = cIt;
				double minResultEnd = Double.MAX_VALUE;
				Iterator minEnd2 = minEnd1.iterator();
				
				while (minEnd2.hasNext()){
				SignalInterval element = (SignalInterval)minEnd2.next();
				minResultEnd = Math.min(minResultEnd, element.getEnd());
				}

				double resultStart = maxResultStart;
				double resultEnd = minResultEnd;
				double resultDuration = minResultEnd - maxResultStart;
				maxStart = Math.min(maxStart, maxResultStart);
				totalDuration += resultDuration;
				}

				sourceChannel.setTimes(maxStart, maxStart + totalDuration);
				remove = false;
				}
				}
				}
				}

				if (remove){
				sourceIt.remove();
				}
				}
				}

				// Device types with no intervals lose all their recordings, leaving only types
				// that have intervals.
				if ((intervalsByIndex == null || intervalsByIndex.isEmpty()) 
					&& trial.recordingsByType.containsKey(deviceType)){
				TreeMap trialRecordings = trial.getRecordings(deviceType);
				trialRecordings.clear();
				}

				deviceIndex++;
			} while (true);

			if (trialRef.hasNoRecordings()){
			trialIt.remove();
			}
			else {
			// Totals are recomputed only for sessions that keep recordings, after their times were
			// changed above.
			trialRef.computeTotals();
			}
			}
			}
		}
	}

	/**
	 * Returns, in input order, the intervals whose getTimestamp equals the given id.
	 */
	private static List intervalsWithStart(List intervals, long startId){
		List matches = new ArrayList();
		for (Iterator it = intervals.iterator(); it.hasNext(); ){
			SignalInterval interval = (SignalInterval)it.next();
			if (interval.getTimestamp() == startId){
				matches.add(interval);
			}
		}

		return matches;
	}

	/**
	 * Writes into selectionCache at the given trial, type, index and channel. getOrCreateLeaf
	 * guarantees a list exists first, so appending works even for new keys.
	 */
	public final void addEntry(String trialId, RecordingSource deviceType, 
		int index, String channelName, Object values, boolean append){
		HashMap trialMap = getOrCreateLeaf(
			selectionCache, trialId, deviceType, Integer.valueOf(index), channelName);
		if (values instanceof List){
			List channelNames = (List)values;
			// Without append, the given list object itself is stored, replacing what was there;
			// with append, its records are added to the existing list.
			if (!append){
				trialMap.put(channelName, channelNames);
			}
			else {
				((List)trialMap.get(channelName)).addAll(channelNames);
			}
		} else {
			DeviceRecord entry = (DeviceRecord)values;
			// A single DeviceRecord is appended to the existing list or, without append, replaces
			// it as a new one-element list.
			if (append){
				((List) trialMap.get(channelName)).add(entry);
			}
			else {
				trialMap.put(channelName, 
					new ArrayList(Arrays.asList(new DeviceRecord[] { entry })));
			}
		}
	}

	/**
	 * Finds or creates the option's own root in optionSelections, then builds the same nested
	 * layout below it for the entry's channel name.
	 */
	private HashMap getOrCreateOptionMap(DB_SELECTION_FILTER_OPTION optionId, 
		String trialId, RecordingSource deviceType, Integer index, Entry argEntry){
		HashMap optionMap = (HashMap)optionSelections.get(optionId);
		if (optionMap == null){
			optionMap = new HashMap();
			optionSelections.put(optionId, optionMap);
		}
		return 
		getOrCreateLeaf(optionMap, trialId, deviceType, 
			index, (String)argEntry.getKey());
	}

	/**
	 * Returns the live map rather than a copy, so a caller's changes show up here; applyFilters
	 * replaces it on each call.
	 */
	public final HashMap getFilteredSelections(){
		return filteredSelections;
	}

	/**
	 * Null when the trial has no entries left after filtering.
	 */
	public final HashMap getFilteredSelectionsFor(String trialId){
		return (HashMap)filteredSelections.get(trialId);
	}

	/**
	 * Returns the live cache that addEntry writes into; applyFilters copies from it.
	 */
	public final HashMap getSelectionCache(){
		return selectionCache;
	}

	public final HashMap getSelectionCacheFor(String trialId){
		return (HashMap)selectionCache.get(trialId);
	}

	public final void clearSelectionCache(){
		selectionCache.clear();
	}

	/**
	 * Stores the caller's map itself, so later changes made by the caller are seen by applyFilters
	 * and toSummaryMap.
	 */
	public final void setTrials(TreeMap map){
		trials = map;
	}

	public final TreeMap getTrials(){
		return trials;
	}

	/**
	 * The live map of per-option results from the last applyFilters call.
	 */
	public final HashMap getOptionSelections(){
		return optionSelections;
	}

	/**
	 * Returns distinct indexes in RecordingSource declaration order, then in hash order within each
	 * type. A null map gives an empty list.
	 */
	public static List collectIndexes(HashMap deviceMap){
		List indexes = new ArrayList();
		if (deviceMap != null){
			for (RecordingSource deviceType : RecordingSource.values()){
				HashMap deviceTypeMap = (HashMap)deviceMap.get(deviceType);
				if (deviceTypeMap != null){
					Iterator indexIt = deviceTypeMap.keySet().iterator();
					do {
						if (!indexIt.hasNext()){
							break;
						}
						Integer index = (Integer)indexIt.next();
						// The contains check keeps an index that appears under several device
						// types only once, at its first position.
						if (!indexes.contains(index)){
							indexes.add(index);
						}
					} while (true);
				}
			}
		}
		return indexes;
	}

	public static TreeMap getPlatformMap(TreeMap channelMap, 
		String eventTrialId, RecordingSource deviceType){
		Session trial = getTrial(channelMap, eventTrialId);
		return trial.getRecordings(deviceType);
	}

	/**
	 * Returns null when the session has no recordings map for this type.
	 */
	private static Recording getTrialChannel(TreeMap channelMap, 
		String eventTrialId, RecordingSource deviceType, Integer index){
		Session trial = getTrial(channelMap, eventTrialId);
		TreeMap deviceMap = trial.getRecordings(deviceType);
		return deviceMap == null ? null : (Recording)deviceMap.get(index);
	}

	public static Session getTrial(TreeMap channelMap, String trialId){
		return (Session)channelMap.get(trialId);
	}

	/**
	 * TIMESTAMP has no branch of its own in applyFilters, so a filter with it moves nothing there.
	 */
	public enum DB_SELECTION_FILTER_OPTION {
		EVENT_MARKER, DEVICE_WEBCAM, COMPATIBLE_UNCAL, AGGREGATORS,
		REMOVE_CHANNEL_EVENT_MARKER, TIMESTAMP;
	}

	public enum SELECT_OPTION {
		REMOVE_SELECTED, REMOVE_UNSELECTED;
	}
}
