package com.elvazo.neuhome;

import com.amazonaws.services.s3.transfer.Transfer;
import com.amazonaws.services.s3.transfer.TransferProgress;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensysApi.Abstract.DeviceRegistry;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.BluetoothDeviceInfo;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.ResponseAlgorithm;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.NeuroTrialState;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Drives step sequencing and notifies the UI about new steps.
 */
public abstract class StepFlowController {
    /** signals that the heart rate measurement is in the correct range */
    private boolean heartRateReady = false;
    /** signals that the streaming is detected */
    private boolean streamingReady = false;
    /** signals that the battery is in the correct range */
    private boolean batteryReady = false;
    /** signals that there's enough storage */
    private boolean storageReady = false;
    /** signals that the fingerBand is set */
    private boolean fingerbandReady = false;
    private BluetoothDeviceInfo sensorInfo = null;
    /** The index used to track the current test step. */
    int stepIndex = 0;
    /** A list of the steps in this test. */
    ArrayList<TestStep> steps;
    /** the step showing the sensor test */
    private SensorHealthCheck sensorStep;
    /** the step showing bluetooth connect */
    private ConnectionStep connectStep;
    /** the step running the timed trial */
    private TrialStep trialStep;
    /** the step showing test scanning */
    PairingStep pairStep;
    /** the step shown before the trial */
    private StartTrialStep startTrialStep;
    private boolean active = true;

    /**
     * Creates a new step flow controller.
     *
     * @param steps a list of the steps for the test case.
     */
    public StepFlowController(ArrayList steps) {
        this.steps = steps;
        for (int i = 0; i < this.steps.size(); i++) {
            TestStep step = this.steps.get(i);
            if (step.getClass() == SensorHealthCheck.class) {
                sensorStep = (SensorHealthCheck) step;
            }
            if (step.getClass() == ConnectionStep.class) {
                connectStep = (ConnectionStep) step;
            }
            if (step.getClass() == PairingStep.class) {
                pairStep = (PairingStep) step;
            }
            if (step.getClass() == TrialStep.class) {
                trialStep = (TrialStep) step;
            }
            if (step.getClass() == StartTrialStep.class) {
                startTrialStep = (StartTrialStep) step;
            }
        }
    }

    /**
     * Displays the given step.
     * @param step
     */
    public abstract void checkSensorProgress(TestStep step);

    /**
     * Shows the result of one sensor check.
     * @param id
     * @param ready
     */
    public abstract void setSensorState(CheckType id, boolean ready);

    /**
     * Uploads the trial data.
     */
    public abstract void uploadData();

    /**
     * Shows a message to the user.
     * @param error
     */
    public abstract void showMessage(String error);

    /**
     * Deletes the local trial files.
     */
    public abstract void deleteLocalFiles();

    /**
     * Starts the given trial.
     * @param trial
     */
    public abstract void startTrial(TrialStep trial);

    /**
     * Stops the trial timer.
     */
    public abstract void stopTimer();

    /**
     * Opens the result of the session.
     */
    public abstract void openResult();

    /**
     * Enables or disables the back and next buttons.
     * @param showBackButton
     * @param showNextButton
     */
    public abstract void setControlsEnabled(boolean showBackButton, boolean showNextButton);

    /**
     * Connects to the sensor with the given name.
     * @param deviceName
     */
    public abstract void connectSensor(String deviceName);

    /**
     * Checks whether the sensor is ready.
     * @return whether the sensor is ready
     */
    public abstract boolean isReady();

    /**
     * Shows the step indexed by idx on the panel.
     *
     * @param idx the integer index of the step to show.
     */
    final void goToStep(int idx) {
        // Show the right step.
        stepIndex = idx;
        checkSensorProgress(steps.get(stepIndex));
    }

    /** update sensor test status*/
    public final void onSensorData(DataSet data) {
        if (steps.get(stepIndex).getClass() == SensorHealthCheck.class && !sensorStep.visible) {
            // check heart rate
            if (DeviceRegistry.getInstance().getGsrMode().equals(ResponseAlgorithm.GSRandHRV)) {
                boolean tmp = sensorStep.checkIbi(data);
                if (tmp && !heartRateReady) {
                    heartRateReady = true;
                    setSensorState(CheckType.HEARTRATE, true);
                }
            } else {
                heartRateReady = true;
                setSensorState(CheckType.HEARTRATE, false);
            }
            // check streaming first data returned
            boolean streaming = sensorStep.checkPacketRate(data);
            if (streaming && !streamingReady) {
                streamingReady = true;
                setSensorState(CheckType.STREAMING, true);
            }
            // check battery level
            boolean level = sensorStep.checkBattery(data);
            if (level && !batteryReady) {
                batteryReady = true;
                setSensorState(CheckType.BATTERY, true);
            }
            // check storage
            boolean enough = sensorStep.checkStorage();
            if (enough && !storageReady) {
                storageReady = true;
                setSensorState(CheckType.STORAGE, true);
            }
            // check fingerband
            boolean fingering = sensorStep.checkGsr(data);
            if (fingering && !fingerbandReady) {
                fingerbandReady = true;
                setSensorState(CheckType.FINGERBAND, true);
            }
            // all checks passed
            if (heartRateReady && streamingReady && batteryReady && storageReady && fingerbandReady) {
                sensorStep.visible = true;
                goToStep(stepIndex + 1);
            }
        }
    }

    /** insert a step after the current one and show it */
    public final void insertStep(TestStep step) {
        if (steps.get(stepIndex).getClass() == PairingStep.class) {
            pairStep.visible = true;
        }
        steps.add(stepIndex + 1, step);
        goToStep(stepIndex + 1);
    }
    /** mark the connection step done and move past it*/
    public final void connectAndAdvance() {
        connectStep.visible = true;
        resetPairing();
        setConnecting(false);
        if (steps.get(stepIndex).getClass() == ConnectionStep.class) {
            goToStep(stepIndex + 1);
        }
    }
    /** return the connection step to its connect state and report the error once*/
    public final void connectFinished() {
        connectStep.action = StepAction.CONNECT;
        setConnecting(false);
        resetPairing();
        if (steps.get(stepIndex).getClass() == ConnectionStep.class) {
            if (!isReady()) {
                connectStep.statusText = AppConstants.messages.getString("Disconnected");
            }
            goToStep(stepIndex);
            if (connectStep.errorText.isEmpty()) {
                setConnectError(AppConstants.messages.getString("ConnectFailedPleaseSelect"));
            }
            if (!connectStep.retryPending) {
                showMessage(connectStep.errorText);
                connectStep.retryPending = true;
            }
        }
    }
    /** set to scan status*/
    public final void startScan() {
        pairStep.action = StepAction.SCAN;
        goToStep(stepIndex);
    }
    /** set the devices that were found*/
    public final void setDevices(Collection list) {
        if (connectStep != null) {
            connectStep.devices = list;
        }
        goToStep(stepIndex);
    }
    /** scanning?*/
    public final void setScanning(boolean scanning) {
        if (scanning && pairStep.action.equals(StepAction.SCAN)) {
            pairStep.action = StepAction.NULL;
        }

        pairStep.scanning = scanning;
        pairStep.statusText = AppConstants.messages.getString("BluetoothScanInProgress");
        if (steps.get(stepIndex).getClass() == PairingStep.class|| steps.get(stepIndex).title.equals(AppConstants.messages.getString("ManualPairSensorGetSensorName"))) {
            setControlsEnabled(!scanning, !scanning);
            goToStep(stepIndex);
        }
    }

    /** after pairing 100% finishing, reset related values*/
    public final void onPairingProgress(int percent, boolean error, String pairingName) {
        pairStep.statusText = AppConstants.messages.getString("PairingInProgress");
        pairStep.index = percent;

        // control buttons
        if (percent > 0 && percent < 100) {
            if (steps.get(stepIndex).getClass() == PairingStep.class) {
                setControlsEnabled(false, false);
            }
            if (pairStep.action.equals(StepAction.SCAN)) {
                pairStep.action = StepAction.NULL;
            }
        }
        pairStep.scanning = false;

        // pairing finished without error
        if (percent == 100 && !error) {
            pairStep.action = StepAction.SCAN;
            pairStep.visible = true;
            if (steps.get(stepIndex).getClass() == PairingStep.class) {
                setControlsEnabled(true, true);
            }
        }

        goToStep(stepIndex);
        if (pairStep.visible) {
            pairStep.pairingInProgress = true;
            pairStep.pairingDeviceName = pairingName;
        }
    }

    /** after pairing, move on and connect to the paired device among the given ones*/
    public final void pairSelected(Collection addresses) {
        if (steps.get(stepIndex).getClass() == PairingStep.class && pairStep.visible) {
            if (steps.get(stepIndex + 1).getClass() == ConnectionStep.class) {
                goToStep(stepIndex + 1);
            } else {
                goToStep(stepIndex + 2);
            }

            for (Object address : addresses) {
                BluetoothDeviceInfo btInfo = (BluetoothDeviceInfo) address;
                if (btInfo.advertisedName.equals(pairStep.pairingDeviceName)) {
                    connectSensor(btInfo.name);
                }
            }
            setConnecting(true);
            goToStep(stepIndex);
        } else {
            resetPairing();
        }
    }

    /** to show the overall sensor connect status*/
    public final void setConnecting(boolean connecting) {
        if (connecting && connectStep.action.equals(StepAction.CONNECT)) {
            connectStep.action = StepAction.NULL;
        }

        connectStep.connecting = connecting;
        if (connecting) {
            if (connectStep.contentType.equals(StepContent.IMAGE)) {
                connectStep.contentType = StepContent.CUSTOM;
            }
            connectStep.statusText = AppConstants.messages.getString("Connecting");
        }

        if (steps.get(stepIndex).getClass() == ConnectionStep.class) {
            setControlsEnabled(!connecting, !connecting);
            goToStep(stepIndex);
        }
    }

    /** Display the new progress of the transfer on the panel. */
    public final void onTransferUpdate(CallbackEnvelope message) {
        if (message.payload instanceof Transfer.TransferState) {
            Transfer.TransferState state = (Transfer.TransferState) message.payload;
            if (state == Transfer.TransferState.Completed) {
                DeviceRegistry.sessionStage = NeuroTrialState.TrialEnd;
                deleteLocalFiles();
                goToStep(stepIndex + 1);
            } else if (state == Transfer.TransferState.Failed || state == Transfer.TransferState.Canceled) {
                showMessage(AppConstants.messages.getString("FilesUploadToS3Failed"));
                ((IndexedTestStep) steps.get(stepIndex)).action = StepAction.UPLOAD;
                goToStep(stepIndex);
            }
        } else {
            DeviceRegistry.sessionStage = NeuroTrialState.Uploading;
            if (((IndexedTestStep) steps.get(stepIndex)).action.equals(StepAction.UPLOAD)) {
                ((IndexedTestStep) steps.get(stepIndex)).action = StepAction.NULL;
            }

            TransferProgress progress = (TransferProgress) message.payload;
            progress.getBytesTransferred();
            progress.getTotalBytesToTransfer();
            Double percent = progress.getPercentTransferred();
            ((IndexedTestStep) steps.get(stepIndex)).index = percent.intValue();
        }

        goToStep(stepIndex);

    }

    /** mark the first step done and advance if the current step has a video*/
    public final void restartFromFirstStep() {
        steps.get(0).visible = true;
        if (steps.get(stepIndex).hasVideo) {
            goToStep(stepIndex + 1);
        }
    }

    /** mark the step before the trial done, then start the trial and open its result*/
    public final void onTrialEnd() {
        startTrialStep.visible = true;
        if (steps.get(stepIndex).getClass() == StartTrialStep.class) {
            goToStep(stepIndex + 1);
            startTrial((TrialStep) steps.get(stepIndex));
            openResult();
        }
    }

    /** go to upload screen when trial is finished and start the upload*/
    public final void onUploadStep() {
        trialStep.visible = true;
        if (steps.get(stepIndex).getClass() == TrialStep.class) {
            stopTimer();
            goToStep(stepIndex + 1);
            uploadData();
        }
    }

    /** set an error for showing when sensor fails to connect*/
    public final void setConnectError(String error) {
        connectStep.errorText = error;
    }

    /** allow the connect error to be shown again*/
    public final void clearConnectFlag(boolean flag) {
        connectStep.retryPending = false;
    }

    /** check pairing status*/
    public final boolean isPairing() {
        return pairStep.pairingInProgress;
    }

    /** reset pairing status*/
    public final void resetPairing() {
        pairStep.pairingInProgress = false;
        pairStep.pairingDeviceName = "";
    }
}
