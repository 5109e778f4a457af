package com.elvazo.neuhome;

import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.MainWindow;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.ResponseAlgorithm;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.TrialInfo;
import com.elvazo.managers.uploadManager.S3UploadManager;
import com.elvazo.settings.SettingEntry;
import com.elvazo.settings.SettingsXml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.LinkedHashMap;

import javax.swing.JOptionPane;

/**
 * Lets the user pick an nlq trial settings file and, once its S3 details name an existing bucket,
 * sends the parsed values to the main window as one TrialInfo message.
 */
final class LoadTrialSettingsListener implements ActionListener {
    private NeuhomeController wizard;
    
    LoadTrialSettingsListener(NeuhomeController wizard){
        this.wizard = wizard;
    }
    
	@Override
	public final void actionPerformed(ActionEvent arg0) {
		File fileName=null;
    	fileName=AppUtils.chooseFile(0, "","Load Trial Settings", "Load", "nlq");
    	 LinkedHashMap<String, SettingEntry> allTrialSettings = SettingsXml.readXmlFile(fileName.getAbsolutePath());
    	 MainWindow.onSettingsFileLoaded();
    	 // The file has already been read and MainWindow.onSettingsFileLoaded has already run,
    	 // even when loading stops here for lack of internet.
    	 if(!S3UploadManager.isInternetAvailable()) {
    		 JOptionPane.showMessageDialog(null, "Please Connect to the Internet to Enable Trial Settings File Verificaiton", "Load Failed", JOptionPane.ERROR_MESSAGE);
    		 return;
    	 }
    	 // All four S3 values come from the file, so a file with wrong credentials or region never
    	 // reaches the device settings.
    	 if(S3UploadManager.bucketExists(allTrialSettings.get("s3AccessKeyID").value, allTrialSettings.get("s3SecretAccessKey").value, allTrialSettings.get("s3Region").value, allTrialSettings.get("s3Bucket").value)) {
    		 String participantId = JOptionPane.showInputDialog("Enter Participant ID:");
    		 if(participantId == null) {
    			 return;
    		 }
    		 // Numeric fields must parse with Long.parseLong, responseAlgorithm must exactly match
    		 // a ResponseAlgorithm constant name, and flags are false unless the text is "true" in any case.
    		 TrialInfo deviceSettings = TrialInfo.newBuilder()
    				 .setMessage("Set Trial Info from Loaded Settings File").setTrialID(allTrialSettings.get("trialID").value).setParticipantID(participantId)
    				 .setTrialDurationInMS(Long.parseLong(allTrialSettings.get("trialDuration").value)).setS3Key(allTrialSettings.get("s3AccessKeyID").value)
    				 .setS3SecretKey(allTrialSettings.get("s3SecretAccessKey").value).setS3Region(allTrialSettings.get("s3Region").value).setS3Bucket(allTrialSettings.get("s3Bucket").value)
    				 .setStimulus(allTrialSettings.get("stimulus").value).setDesktopRecordingDurationInMS(Long.parseLong(allTrialSettings.get("desktopRecordingDuration").value))
    				 .setDesktopScreenRecorderStartTimeInMS(Long.parseLong(allTrialSettings.get("desktopRecordingStartTime").value)).setApproximateDataSamplingPeriodFromClientToServerInMS(Long.parseLong(allTrialSettings.get("dataSamplingPeriod").value))
    				 .setBatteryPercentageLimit(Long.parseLong(allTrialSettings.get("battPercentageLimit").value)).setResponseAlgorithm(ResponseAlgorithm.valueOf(allTrialSettings.get("responseAlgorithm").value))
    				 .setEnableDesktopScreenRecorder(Boolean.parseBoolean(allTrialSettings.get("isDesktopRecording").value)).setEnableWebcamRecorder(Boolean.parseBoolean(allTrialSettings.get("isWebcamRecording").value)).build();
    		 // The message is sent only when the built settings report themselves initialized.
    		 if(deviceSettings.isInitialized()) {
    			 CallbackEnvelope callbackMessage = new CallbackEnvelope(1015, deviceSettings);
    			 wizard.mainWindow.sendCallbackMessage(callbackMessage);
    		 }
    	 }else {
    		 JOptionPane.showMessageDialog(null, "Invalid S3 Details. Unable To Load File.", "Load Failed", JOptionPane.ERROR_MESSAGE);
    	 }
	}
}
