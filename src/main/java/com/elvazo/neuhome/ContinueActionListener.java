/*
 * Decides what the continue button does for the current step of the shared NeuhomeController. A
 * skippable step that is not yet visible blocks progress with a message chosen by its kind; for
 * the pairing step, it instead offers to skip the scan. A step that may be left moves forward.
 * Image steps skip their order group. The order-0 step adds or drops an order-1 Bluetooth prompt
 * depending on whether any radio is known. The finger-band step inserts a step-4 instruction that
 * matches the response algorithm. Several branches read stepIndex + 1, so those steps must not be
 * the last in the list.
 */
package com.elvazo.neuhome;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensysApi.Abstract.DeviceRegistry;
import com.elvazo.gui.MainWindow;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.ResponseAlgorithm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ContinueActionListener implements ActionListener {
	private NeuhomeController wizard;

	ContinueActionListener(NeuhomeController wizard) {
		this.wizard = wizard;
	}

	@Override
	public final void actionPerformed(ActionEvent arg0) {
		// This test and the one further down are complements, so with unchanged flags exactly one
		// of them runs. Only the pairing branch changes a flag in between.
		if (wizard.steps.get(wizard.stepIndex).skippable && !wizard.steps.get(wizard.stepIndex).visible) {
			String message = "";
			String askToSkip = "";
			// hasVideo is tested before the class checks, so a video step always gets this
			// message. getClass() == matches exact classes only, so subclasses get the default
			// message.
			if (wizard.steps.get(wizard.stepIndex).hasVideo) {
				message = AppConstants.resourceBundle.getString("PleaseConnectAndSetTrialInfo");
			} else if (wizard.steps.get(wizard.stepIndex).getClass() == ConnectionStep.class) {
				message = AppConstants.resourceBundle.getString("PleaseConnectToTheSensor");
			} else if (wizard.steps.get(wizard.stepIndex).getClass() == StartTrialStep.class) {
				message = AppConstants.resourceBundle.getString("PleaseStartTheTrial");
			} else if (wizard.steps.get(wizard.stepIndex).getClass() == TrialStep.class) {
				message = AppConstants.resourceBundle.getString("TrialRecordingOngoingPleaseStopTrial");
			} else if (wizard.steps.get(wizard.stepIndex).getClass() == IndexedTestStep.class) {
				message = AppConstants.resourceBundle.getString("UploadInProgressPleaseWaitTryAgain");
			} else if (wizard.steps.get(wizard.stepIndex).getClass() == SensorHealthCheck.class) {
				message = AppConstants.resourceBundle.getString("SensorHealthCheckFailPleaseTryAgain");
			} else if (wizard.steps.get(wizard.stepIndex).getClass() == PairingStep.class) {
				askToSkip = AppConstants.resourceBundle.getString("SkipIfSensorAlreadyPaired") + "\n\n"
						+ AppConstants.resourceBundle.getString("ProceedAnyway");
			} else {
				message = AppConstants.resourceBundle.getString("OperationNotAllowedTryAgain");
			}
			if (!askToSkip.isEmpty()) {
				// askToSkip is set only by the pairing branch. Any answer other than YES leaves
				// the step as it is.
				int option = wizard.view.askSkipBluetoothScan(askToSkip);
				// The step after the pairing step must be a ConnectionStep for this cast.
				if (option == JOptionPane.YES_OPTION) {
					// no scan yet leaves the connection step without devices
					if (((ConnectionStep) wizard.steps.get(wizard.stepIndex + 1)).devices == null
							|| ((ConnectionStep) wizard.steps.get(wizard.stepIndex + 1)).devices.size() == 0) {
						String messageNoDevicePaired = AppConstants.resourceBundle.getString("NoDevicePairedPleaseScanAndPair");
						wizard.view.showMessage(messageNoDevicePaired);
					} else {
						// The later check reads the flags again, so if the pairing step is the
						// current one, this same click can go on to advance.
						wizard.pairStep.visible = true;
						wizard.goToStep(wizard.stepIndex);
					}
				}
			} else {
				wizard.view.showMessage(message);
			}
		}

		if ((wizard.steps.get(wizard.stepIndex).skippable && wizard.steps.get(wizard.stepIndex).visible)
				|| !wizard.steps.get(wizard.stepIndex).skippable) {
			if (wizard.steps.get(wizard.stepIndex).hasImage) {
				// Go forward to the first step of a different order, or to a skippable step not yet made visible
				int nextIndex = -1;
				// The current step itself is never picked, because this block runs only when that
				// step is visible or not skippable. Example: orders [2,2,3] from index 0 give 1 if
				// step 1 is skippable and not visible, else 2.
				for (int index = wizard.stepIndex; index < wizard.steps.size(); index++) {
					if (wizard.steps.get(index).order != wizard.steps.get(wizard.stepIndex).order) {
						nextIndex = index;
						break;
					}
					if (wizard.steps.get(index).skippable && !wizard.steps.get(index).visible) {
						nextIndex = index;
						break;
					}
				}
				wizard.goToStep(nextIndex);
			} else if (wizard.steps.get(wizard.stepIndex).order == 0 && wizard.mainWindow.getBtRadioManager().getMapOfBtRadio().isEmpty()) {

				// This is an order-1 prompt for the case where no Bluetooth radio is known. The
				// title check below keeps a repeated click from inserting a second copy.
				TestStep newStep = new TestStep("", AppConstants.resourceBundle.getString("EnablePCBluetoothOrPlugInDongle"), 1, false,
						false, false, StepAction.NULL, StepContent.IMAGE, MainWindow.enableBluetoothImage, false);
				if (!wizard.steps.get(wizard.stepIndex + 1).title.equals(newStep.title)) {
					wizard.insertStep(newStep);
				} else {
					wizard.goToStep(wizard.stepIndex + 1);
				}

			} else if (wizard.steps.get(wizard.stepIndex).order == 0 && !wizard.mainWindow.getBtRadioManager().getMapOfBtRadio().isEmpty()) {

				// With a radio present, an order-1 step right after this one, such as the prompt
				// inserted above, is removed. The next index then reaches the step that followed
				// it.
				if (wizard.steps.get(wizard.stepIndex + 1).order == 1) {
					wizard.steps.remove(wizard.stepIndex + 1);
				}
				wizard.goToStep(wizard.stepIndex + 1);
			} else if (wizard.steps.get(wizard.stepIndex).title.equals(AppConstants.resourceBundle.getString("ManualPairSensorGetSensorName"))) {
				// The next step is cast to ConnectionStep. If it lists no devices, the user is
				// told to scan and pair and stays on this step.
				if (((ConnectionStep) wizard.steps.get(wizard.stepIndex + 1)).devices == null
						|| ((ConnectionStep) wizard.steps.get(wizard.stepIndex + 1)).devices.size() == 0) {
					String message = AppConstants.resourceBundle.getString("NoDevicePairedPleaseScanAndPair");
					wizard.view.showMessage(message);
					return;
				} else {
					wizard.goToStep(wizard.stepIndex + 1);
				}
			} else if (wizard.steps.get(wizard.stepIndex).title.equals(AppConstants.resourceBundle.getString("PutOnFingerBands"))
					&& DeviceRegistry.getInstance().getResponseAlgorithm().equals(ResponseAlgorithm.GSRandHRV)) {
				// GSRandHRV adds an optical-sensor step of order 4, unless the next step already
				// has that title. The GSR branch below does the same with a wear-sensors step. Any
				// other algorithm falls through to a plain advance.
				TestStep newStep = new TestStep(AppConstants.resourceBundle.getString("Step") + " 4", AppConstants.resourceBundle.getString("PutOnOpticalSensor"), 4, false, false,
						false, StepAction.NULL, StepContent.IMAGE, MainWindow.opticalSensorImage, false);
				if (wizard.steps.get(wizard.stepIndex + 1).title.equals(newStep.title)) {
					wizard.goToStep(wizard.stepIndex + 1);
				} else {
					wizard.insertStep(newStep);
				}
			} else if (wizard.steps.get(wizard.stepIndex).title.equals(AppConstants.resourceBundle.getString("PutOnFingerBands"))
					&& DeviceRegistry.getInstance().getResponseAlgorithm().equals(ResponseAlgorithm.GSR)) {
				TestStep newStep = new TestStep(AppConstants.resourceBundle.getString("Step") + " 4", AppConstants.resourceBundle.getString("WearSensors"), 4, false, false, false,
						StepAction.NULL, StepContent.IMAGE, MainWindow.wearSensorsImage, false);
				if (wizard.steps.get(wizard.stepIndex + 1).title.equals(newStep.title)) {
					wizard.goToStep(wizard.stepIndex + 1);
				} else {
					wizard.insertStep(newStep);
				}
			} else {
				wizard.goToStep(wizard.stepIndex + 1);
			}
		}
	}
}
