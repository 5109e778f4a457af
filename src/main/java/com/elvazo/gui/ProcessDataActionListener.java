/*
 * Handles the two process-data buttons by comparing the button's text with
 * SignalProcessingConfigPanel.buttonLabels. The first label leaves the view: in trial mode it
 * shows the select card, otherwise it hides the cards. The second collects the owner's SD and
 * Bluetooth processors into one list of configs and a map of chosen signals per recording source
 * and dock number. It then hands that map and the session key to the progress view, shows the
 * progress card, and runs a DataProcessingTask on a new thread, so the event thread is not held
 * while data is processed.
 */
package com.elvazo.gui;

import com.elvazo.model.RecordingSource;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.dataprocessing.DataProcessingConfig;
import com.elvazo.dataprocessing.DataProcessingManager;
import com.elvazo.dataprocessing.DataProcessingTask;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Listener for the process data buttons
 *
 */
final class ProcessDataActionListener implements ActionListener {
	
	private SignalProcessingConfigPanel owner;
	
	ProcessDataActionListener(SignalProcessingConfigPanel p) {
		this.owner = p;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		JButton button = ((JButton) e.getSource());
		// The branch is chosen by the visible text, so changing buttonLabels or a button's text
		// changes what runs; any other text does nothing.
		if (button.getText().equals(SignalProcessingConfigPanel.buttonLabels[0])) {
			if(AppConstants.isTrialMode()) {
				owner.mainWindow.processDataCards.showPanel("Process Data Select Panel");
				owner.mainWindow.processDataCards.showCard("ProcessData Select Card");
			} else {
				owner.mainWindow.processDataCards.setVisible(false);
			}
		} else if (button.getText().equals(SignalProcessingConfigPanel.buttonLabels[1])) {
			// When both processor maps are empty, only an info dialog is shown, and no view or
			// thread is touched.
			if (owner.sdProcessors.isEmpty() && owner.btProcessors.isEmpty()) {
				JOptionPane.showMessageDialog(null, "No processing to apply", "Info", JOptionPane.INFORMATION_MESSAGE);
				return;
			}

            List<DataProcessingConfig> processingConfig = new ArrayList<DataProcessingConfig>();
            HashMap<String, HashMap<Integer, List<String>>> selectedSignalsMap = new HashMap<String, HashMap<Integer, List<String>>>();
			
            // Each entry maps a dock number to signal names and their configs. For dock 2 with
            // signals a and b, two configs are appended and the SD entry gains 2 -> [a, b].
            for(Integer dockNo:(java.util.Set<Integer>) owner.sdProcessors.keySet()){
            	List<String> selectedSignals = new ArrayList<String>();
            	HashMap<String,DataProcessingConfig> processors = (HashMap<String,DataProcessingConfig>) owner.sdProcessors.get(dockNo);
            	for(String signal:processors.keySet()){
            		 processingConfig.add(processors.get(signal));
            		 selectedSignals.add(signal);
            	}
            	// A dock with no signals leaves no entry, and the SD key is created only once some
            	// dock has signals.
            	if(!selectedSignals.isEmpty()){
                    if (!selectedSignalsMap.containsKey(RecordingSource.SD.getKey())) {
                        selectedSignalsMap.put(RecordingSource.SD.getKey(), new HashMap<Integer, List<String>>());
                    }
                    selectedSignalsMap.get(RecordingSource.SD.getKey()).put(dockNo, selectedSignals);
            	}
            }
            // Bluetooth docks are handled the same way under the PC_BT key, and their configs go
            // into the same list after all SD configs.
            for(Integer dockNo:(java.util.Set<Integer>) owner.btProcessors.keySet()){
            	List<String> selectedSignals = new ArrayList<String>();
            	HashMap<String,DataProcessingConfig> processors = (HashMap<String,DataProcessingConfig>) owner.btProcessors.get(dockNo);
            	for(String signal:processors.keySet()){
            		 processingConfig.add(processors.get(signal));
            		 selectedSignals.add(signal);
            	}
            	if(!selectedSignals.isEmpty()){
                    if (!selectedSignalsMap.containsKey(RecordingSource.PC_BT.getKey())) {
                        selectedSignalsMap.put(RecordingSource.PC_BT.getKey(), new HashMap<Integer, List<String>>());
                    }
                    selectedSignalsMap.get(RecordingSource.PC_BT.getKey()).put(dockNo, selectedSignals);
            	}
            }
			
			// The progress view, visible card and wait state are all set before the thread starts,
			// so they are in place when processing begins.
			owner.mainWindow.processDataProgress.loadPendingData(selectedSignalsMap);
			owner.mainWindow.processDataProgress.setSessionId(owner.sessionKey);
			owner.mainWindow.processDataCards.showPanel("Process Data Progress Panel");
			owner.mainWindow.processDataCards.showCard("ProcessData Progress Card");
			owner.mainWindow.setWaitForData(owner.processingState);

            DataProcessingManager dp = owner.processingState;
            // The task receives the owner's processing manager, the session key and the combined
            // config list from both sources.
            Thread t = new Thread(new DataProcessingTask(dp, owner.sessionKey, processingConfig));

            t.setName("Process_Data_Thread");
            t.start();
		}
	}
}
