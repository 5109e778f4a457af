package com.elvazo.neuhome;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensysApi.Abstract.DeviceRegistry;
import com.elvazo.driverUtilities.BluetoothDeviceInfo;
import com.elvazo.driverUtilities.DaughterCardId;
import com.elvazo.driverUtilities.DeviceConfig;
import com.elvazo.gui.MainWindow;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionListener;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.NeuroTrialState;
import com.elvazo.managers.uploadManager.S3UploadManager;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.commons.io.FileUtils;

/**
 * Controls the test flow.
 *
 */
public final class NeuhomeController extends StepFlowController {
    /**
     * the panel that displays the test steps
     */
    StepPanel view;
    /**
     * a pointer to the mainwindow to handle the backend data
     */
    MainWindow mainWindow;

    /** seconds left in the trial countdown */
    double elapsedSeconds;
    private Timer countdownTimer;

    /**
     * Creates a new NeuhomeController.
     *
     * @param view the panel that displays the test steps.
     * @param steps an ArrayList of TestStep objects that describe the tests to run.
     */
    public NeuhomeController(StepPanel view, ArrayList steps, MainWindow mainWindow) {
        super(steps);
        this.view = view;
        stepIndex = 0;

        this.view.showStep((TestStep) steps.get(stepIndex));

        this.mainWindow = mainWindow;
        // Add the listeners for the controls.
        this.view.addComponentListener(new ResizeListener(this));
        this.view.nextButton.addActionListener(new ContinueActionListener(this));
        this.view.nextButton.addMouseListener(new StepHintHoverListener(this));
        this.view.nextBottomButton.addActionListener(new NextStepListener(this));
        this.view.backButton.addActionListener(new BackNavigationListener(this));
        this.view.backButton.addMouseListener(new StepHoverListener(this));
        this.view.backBottomButton.addActionListener(new PreviousStepListener(this));
        this.view.watchNowButton.addActionListener(new YoutubeLinkListener(this));

        this.view.loadTrialButton.addActionListener(new LoadTrialSettingsListener(this));

        //listeners for action buttons
        this.view.actionButton.addActionListener(new ButtonClickHandler(this));
        //listeners for combo boxes
        this.view.deviceComboBox.addActionListener(new DeviceListChangeListener(this));
    }

    /**
     * Displays the step on the Swing event thread.
     *
     * @param step the step to display.
     */
    @Override
    public final void checkSensorProgress(TestStep step) {
        SwingUtilities.invokeLater(new StepDisplayRunnable(this, step));
    }

    /**
     * Marks a sensor check as passed, or removes its row when it is not passed.
     *
     * @param id the check to update.
     * @param ready whether the check passed.
     */
    @Override
    public final void setSensorState(CheckType id, boolean ready) {
        PanelTestSensorView testView = view.sensorTestView;
        if (id.equals(CheckType.STREAMING)) {
            if (ready) {
                testView.streamingHintIcon.setIcon(new ImageIcon(testView.tickGreenImage));
                testView.streamingButtonPanel.removeAll();
                testView.streamingButtonPanel.revalidate();
                testView.streamingButtonPanel.add(testView.streamingHintIcon);
            } else {
                testView.remove(testView.streamingButtonPanel);
                testView.remove(testView.streamingPanel);
                testView.remove(testView.streamingTitleLabel);
            }
        } else if (id.equals(CheckType.HEARTRATE)) {
            if (ready) {
                testView.heartRateHintIcon.setIcon(new ImageIcon(testView.tickGreenImage));
                testView.heartRateButtonPanel.removeAll();
                testView.heartRateButtonPanel.revalidate();
                testView.heartRateButtonPanel.add(testView.heartRateHintIcon);
            } else {
                testView.remove(testView.heartRateButtonPanel);
                testView.remove(testView.heartRatePanel);
                testView.remove(testView.heartRateTitleLabel);
            }
        } else if (id.equals(CheckType.BATTERY)) {
            if (ready) {
                testView.batteryHintIcon.setIcon(new ImageIcon(testView.tickGreenImage));
                testView.batteryButtonPanel.removeAll();
                testView.batteryButtonPanel.revalidate();
                testView.batteryButtonPanel.add(testView.batteryHintIcon);
            } else {
                testView.remove(testView.batteryButtonPanel);
                testView.remove(testView.batteryPanel);
                testView.remove(testView.batteryTitleLabel);
            }
        } else if (id.equals(CheckType.STORAGE)) {
            if (ready) {
                testView.storageHintIcon.setIcon(new ImageIcon(testView.tickGreenImage));
                testView.storageButtonPanel.removeAll();
                testView.storageButtonPanel.revalidate();
                testView.storageButtonPanel.add(testView.storageHintIcon);
            } else {
                testView.remove(testView.storageButtonPanel);
                testView.remove(testView.storagePanel);
                testView.remove(testView.storageTitleLabel);
            }
        } else if (id.equals(CheckType.FINGERBAND)) {
            if (ready) {
                testView.fingerBandHintIcon.setIcon(new ImageIcon(testView.tickGreenImage));
                testView.fingerBandButtonPanel.removeAll();
                testView.fingerBandButtonPanel.revalidate();
                testView.fingerBandButtonPanel.add(testView.fingerBandHintIcon);
            } else {
                testView.remove(testView.fingerBandButtonPanel);
                testView.remove(testView.fingerBandPanel);
                testView.remove(testView.fingerBandTitleLabel);
            }
        }
    }


    /**
     * Uploads the trial folder in a new thread.
     */
    @Override
    public final void uploadData() {
        S3UploadManager uploadManager = mainWindow.getUploadManager();
        uploadManager.setPaths(AppConstants.dataFolder + File.separator + mainWindow.getTrialFolderName(), mainWindow.getTrialFolderName());
        Thread thread = new Thread(mainWindow.getUploadManager());
        thread.start();
    }

    /**
     * To show an error message
     */
    @Override
    public final void showMessage(String message) {
        view.showError(message);
    }

    /**
     * Deletes the local files
     */
    @Override
    public final void deleteLocalFiles() {
        try {
            FileUtils.deleteDirectory(new File(AppConstants.dataFolder + File.separator + mainWindow.getTrialFolderName()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a countdown for the trial duration, if there is one.
     */
    @Override
    public final void startTrial(TrialStep trialStep) {
        long durationMs = mainWindow.getSession().getTrialDurationInMS();

        if (durationMs > 0L) {
            elapsedSeconds = Math.ceil(durationMs / 1000.0);
            countdownTimer = new Timer(1000, new CountdownTickListener(this, trialStep));
            countdownTimer.start();
        }
    }

    public static String formatTwoDigits(long number, int length) {
        String num = Long.toString(number);
        while (num.length() < 2) {
            num = "0" + num;
        }
        return num;
    }

    @Override
    public final void stopTimer() {
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
    }

    /**
     * Opens the given URL in the default browser.
     *
     * @param url the URL to open.
     */
    public final void openUrl(String url) {
        try {
            URL link = new URL(url);
            URLConnection connection = link.openConnection();
            connection.connect();
            if (connection instanceof java.net.HttpURLConnection) {
                ((java.net.HttpURLConnection) connection).disconnect();
            }

            Desktop.getDesktop().browse(URI.create(url));
        } catch (java.net.MalformedURLException e) {
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        mainWindow.mainFrame.setState(JFrame.ICONIFIED);
    }

    /**
     * Opens the session's result: runs it if it is an .exe, else opens it as a URL.
     */
    @Override
    public final void openResult() {
        try {
            String path = mainWindow.getSession().getStimulus();
            if (path.isEmpty()) {
                return;
            }
            if (path.toLowerCase().contains(".exe")) {
                Runtime.getRuntime().exec(new String[] {path});
                mainWindow.mainFrame.setState(JFrame.ICONIFIED);
            } else {
                openUrl(path);
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Back/Next buttons
     */
    @Override
    public final void setControlsEnabled(boolean showBackButton, boolean showNextButton) {
        view.setBackEnabled(showBackButton);
        view.nextButton.setEnabled(showNextButton);
    }

    /**
     * connect to sensor
     *
     * @param address the name of the device to connect.
     */
    @Override
    public final void connectSensor(String address) {
        setConnectError("");
        clearConnectFlag(false);
        // pass the BT address
        BluetoothConnectionListener btManager = mainWindow.getBluetoothListener();
        BluetoothConnectionManager pcManager = (BluetoothConnectionManager) btManager;
        String btAddress = null;
        DeviceConfig perDeviceConfig = new DeviceConfig();
        Iterator iterator = pcManager.deviceMap.values().iterator();
        while (iterator.hasNext()) {
            BluetoothDeviceInfo info = (BluetoothDeviceInfo) iterator.next();
            if (info.name.equals(address)) {
                btAddress = info.address;
                // a port listed without its address is connected by the port
                perDeviceConfig.comPort = info.comPort;
                break;
            }
        }
        DaughterCardId daughterCardId = new DaughterCardId();
        mainWindow.getBluetoothListener().connect(btAddress, perDeviceConfig, daughterCardId);

        DeviceRegistry.sessionStage = NeuroTrialState.BluetoothSetup;
    }

    /**
     * Checks whether the sensor image is available and, on the connection step, shows it.
     *
     * @return whether the image is available
     */
    @Override
    public final boolean isReady() {
        boolean present = mainWindow.isImageAvailable();

        if (steps.get(stepIndex).getClass() == ConnectionStep.class) {
            if (present) { // add image
                steps.get(stepIndex).mediaPath = mainWindow.imagePath;
                steps.get(stepIndex).contentType = StepContent.IMAGE;
            }
        }
        return present;
    }

}
