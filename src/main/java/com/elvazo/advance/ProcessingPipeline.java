/*
 * Serves as a device's data-processing stage. applyFilter hands each DataSet back unchanged,
 * looking up filter entries by the set's name once initFilters has created a store.
 * configureAlgorithms picks a list of algorithm registrars from the device's variant, config lock
 * and version, and hands it to the device with a communication type. It then reorders the device's
 * algorithm names so that two algorithms come first. The filter store and device are transient, so
 * a deserialized pipeline holds neither until initFilters or configureAlgorithms sets them again.
 */
package com.elvazo.advance;

import com.elvazo.algorithms.stats.StatsAlgorithmRegistrar;
import com.elvazo.binaryfile.ShimmerSDLog;
import com.elvazo.driver.CommType;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorDevice;
import com.elvazo.driverUtilities.VersionInfo;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.processing.DataProcessing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Applies the configured signal filters and sets up the list of algorithms of a device.
 */
public final class ProcessingPipeline implements DataProcessing, Serializable{
	
	private transient FilterStore filter = null;
	private transient SensorDevice device = null;
	private boolean filterApplied = false;
	private static boolean enabled = false;

	public ProcessingPipeline(SensorDevice sensorDevice) {
		device = sensorDevice;
	}
	
	@Override
	public final void initFilters(){
		filter = new FilterStore();
	}

	@Override
	public final DataSet applyFilter(DataSet oc) {
		if(oc != null){
			// With no store, or an empty one, the set is returned without any lookup.
			if(this.filter != null && filter.signals.size() > 0){
				try{
					FilterEntry signalFilter = null;
					Collection<FilterEntry> signalFilters = filter.signals.get(oc.getName());
					// Any non-null entry found for the name throws, and a name with no entries
					// throws too. Both are caught and printed below, so the caller gets oc back
					// unchanged.
					if(signalFilters.size() > 0){
						for(FilterEntry e:signalFilters){
							signalFilter = e;
							if(signalFilter != null){
								// filtering is not implemented
								throw new NullPointerException();
							}
						}
					}else{
						throw new Exception("Error filter signal not found");
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}	
		}else{
			// A null set is only logged, and only when a device is attached; null is then
			// returned.
			if(device != null){
				device.logErrorMessage("NULL ObjectCluster in DataProcessing");
			}
		}
		return oc;
	}

	@Override
	public final void configureAlgorithms(SensorDevice sensorDevice) {
		device = sensorDevice;


		if(device != null){

			List listOfAlgorithms = new ArrayList();
			CommType selectedCommType = null;

			// Compact variants get summary stats unless the device is the log type from the
			// binaryfile package. Calibration, stats and HRV need an unlocked config or an
			// overridden lock.
			if(device.versionInfo.isCompactVariant()){
				if(!(device instanceof ShimmerSDLog)) {
					listOfAlgorithms.add(new com.elvazo.algorithms.stats.summary.SummaryStatsAlgorithm());
				}
				if(!device.isConfigLocked() || (device.isConfigLocked() && device.isConfigOverridden())) {
					if(device.hasCommType(CommType.SD)) {
						listOfAlgorithms.add(new com.elvazo.algorithms.calibration2.CalibrationRegistrar());
						listOfAlgorithms.add(new StatsAlgorithmRegistrar());
						listOfAlgorithms.add(new com.elvazo.algorithms.hrv.HrvAlgorithmRegistrar());
					}
					
					if(!(device instanceof ShimmerSDLog)) {
						listOfAlgorithms.add(new StatsAlgorithmRegistrar());
						listOfAlgorithms.add(new com.elvazo.algorithms.hrv.HrvAlgorithmRegistrar());
						
					}
				}
				
				// use SD as the algorithms' communication type when it is the only one in use
				List<CommType> commType = device.commTypes;
				// selectedCommType stays null unless SD is the device's single comm type:
				// commTypes [SD] gives SD, while [SD, BLUETOOTH] gives null.
				if(commType!=null && commType.size()==1){
					for(CommType com : commType){
						if(device.hasCommType(CommType.SD) && com==CommType.SD){
							selectedCommType = CommType.SD;
						}
					}	
				}
			}
			else {


				// Firmware identifier 15 gets only the training registrar. Other devices get
				// registrars only when one of the version checks below passes; otherwise an empty
				// list is handed to the device.
				if(device.versionInfo.firmwareIdentifier==15){
					listOfAlgorithms.add(new com.elvazo.algorithms.training.TrainingAlgorithmRegistrar());
				}
				else if(VersionInfo.isKnownHardwareVersion(device.versionInfo.hardwareVersion)
						||device.versionInfo.isCurrentGeneration()
						||device.versionInfo.isNextGeneration()){
	
					if(AppUtils.getInternalMode()){
						listOfAlgorithms.add(new com.elvazo.algorithms.training.TrainingAlgorithmRegistrar());
					}
					
					listOfAlgorithms.add(new com.elvazo.algorithms.signal.SignalAlgorithmRegistrar());
					
					boolean lowPowerMagAccel_LPM_enabledInC = filterApplied;
					listOfAlgorithms.add(new com.elvazo.algorithms.calibration2.CalibrationRegistrar());
					listOfAlgorithms.add(new com.elvazo.algorithms.emg.BluetoothEmgRegistrar());
					listOfAlgorithms.add(new com.elvazo.algorithms.emgprocessing.BluetoothEmgReleaseOne());
					listOfAlgorithms.add(new StatsAlgorithmRegistrar());
					listOfAlgorithms.add(new com.elvazo.algorithms.signal.SignalAlgorithmRegistrar());
					listOfAlgorithms.add(new com.elvazo.algorithms.hrv.HrvAlgorithmRegistrar());
					
	
					// In internal mode, gait and a further stats registrar are added when the
					// config isn't overridden.
					if(AppUtils.getInternalMode()){
						if (!device.isConfigOverridden()){
							listOfAlgorithms.add(new com.elvazo.algorithms.gait.GaitAlgorithmFactory());
							listOfAlgorithms.add(new StatsAlgorithmRegistrar());
						}
					}
				} 
			}

							
			device.setAlgorithms(listOfAlgorithms, selectedCommType);
			//-------------------------------------
			//rearranges the list of algo
			//this is to ensure certain algorithms get calculated first
			ArrayList<String> newListOfAlgorithm = new ArrayList<String>();
			Set<String> mapAlgohrithmKeySets = device.getAlgorithmMap().keySet();
	
			// Stats-state and signal names are inserted at index 0 and the rest appended in
			// key-set order. Keys [X, Signal, Y, Stats] become [Stats, Signal, X, Y], so the later
			// of the two lands first.
			for (String mapAlgorithmSelected : mapAlgohrithmKeySets) {
				if (mapAlgorithmSelected.equals(com.elvazo.algorithms.stats.AnalysisState.ALGORITHM_DETAILS.algorithmName)
						||(mapAlgorithmSelected.equals(com.elvazo.algorithms.signal.SignalAlgorithm.ALGORITHM_DETAILS.algorithmName))) {
						newListOfAlgorithm.add(0,mapAlgorithmSelected);
				}else{
						newListOfAlgorithm.add(mapAlgorithmSelected);
				}
			}
	
			device.setAlgorithmOrder(newListOfAlgorithm);
		}

	}
}
