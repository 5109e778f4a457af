/*
 * Builds two sample trials of eight device sessions each, applies the platform look and feel, and
 * opens the demo frame with them. ExampleTreeTableMain.main hands an instance to
 * SwingUtilities.invokeLater, so run executes on the event dispatch thread, where the frame and
 * its tree tables are created.
 */
package com.elvazo.treeTable.general;

import com.elvazo.consensys.common.DeviceSessionInfo;
import com.elvazo.consensys.common.TrialGroup;

import java.util.ArrayList;
import java.util.List;

import javax.swing.UIManager;

final class DemoLauncher implements Runnable {

	@SuppressWarnings("unchecked")
	@Override
	public final void run() {
		// The order of this list is the order of the trial rows under the root, because
		// buildTrialTree walks it front to back.
		List<TrialGroup> trials = new ArrayList<TrialGroup>();
		// Create first trial
		TrialGroup trial1 = new TrialGroup();
		trial1.name = "TrialTest";
		trial1.count = 4;
		trial1.setTimestamp("1421251303");
		List<DeviceSessionInfo> list1 = new ArrayList<DeviceSessionInfo>();
		// Each entry becomes one device row under this trial, in the order it is added.
		list1.add(new DeviceSessionInfo("ShimmerA-000", 3892, 16520978, "1", 1, "B676", 1421251460633.0, 1.0, ""));
		list1.add(new DeviceSessionInfo("ShimmerA-001", 3892, 16520978, "1", 1, "B676", 1421251460633.0, 1.0, ""));
		list1.add(new DeviceSessionInfo("ShimmerB-000", 3892, 16520978, "1", 1, "B678", 1421251460633.0, 1.0, ""));
		list1.add(new DeviceSessionInfo("ShimmerB-001", 3892, 16520978, "1", 1, "B678", 1421291460633.0, 1.0, ""));
		list1.add(new DeviceSessionInfo("ShimmerC-000", 3892, 16520978, "1", 1, "B677", 1421251460633.0, 1.0, ""));
		list1.add(new DeviceSessionInfo("ShimmerC-001", 3892, 16520978, "1", 1, "B677", 1421291460633.0, 1.0, ""));
		list1.add(new DeviceSessionInfo("ShimmerD-000", 3892, 16520978, "1", 1, "B679", 1421251460633.0, 1.0, ""));
		list1.add(new DeviceSessionInfo("ShimmerD-001", 3892, 16520978, "1", 1, "B679", 1421291460633.0, 1.0, ""));
		// The tree is built from this sessions list, not from count, so this trial shows eight
		// device rows although count is 4.
		trial1.sessions = list1;

		// Create second trial
		TrialGroup trial2 = new TrialGroup();
		trial2.name = "TrialTest2";
		trial2.count = 4;
		trial2.setTimestamp("1421251304");
		List<DeviceSessionInfo> list2 = new ArrayList<DeviceSessionInfo>();
		list2.add(new DeviceSessionInfo("ShimmerF-000", 3892, 16520978, "1", 1, "B676", 1421251460633.0, 1.0, ""));
		list2.add(new DeviceSessionInfo("ShimmerF-001", 3892, 16520978, "1", 1, "B676", 1421291460633.0, 1.0, ""));
		list2.add(new DeviceSessionInfo("ShimmerG-000", 3892, 16520978, "1", 1, "B678", 1421251460633.0, 1.0, ""));
		list2.add(new DeviceSessionInfo("ShimmerG-001", 3892, 16520978, "1", 1, "B678", 1421291460633.0, 1.0, ""));
		list2.add(new DeviceSessionInfo("ShimmerH-000", 3892, 16520978, "1", 1, "B677", 1421251460633.0, 1.0, ""));
		list2.add(new DeviceSessionInfo("ShimmerH-001", 3892, 16520978, "1", 1, "B677", 1421291460633.0, 1.0, ""));
		list2.add(new DeviceSessionInfo("ShimmerI-000", 3892, 16520978, "1", 1, "B679", 1421251460633.0, 1.0, ""));
		list2.add(new DeviceSessionInfo("ShimmerI-001", 3892, 16520978, "1", 1, "B679", 1421291460633.0, 1.0, ""));
		trial2.sessions = list2;

		// Add trials to list
		trials.add(trial1);
		trials.add(trial2);

		// Set before the frame is constructed so its components are created under the system look
		// and feel; if that fails the stack trace is printed and the default look and feel stays.
		try{
			// Get the operating system look and feel
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} 
		catch (Exception exception){
			exception.printStackTrace();
		}

		// Both cards of the frame get this same list; setVisible comes after the constructor has
		// already sized and centred the frame.
		new ExampleTreeTableMain(trials).setVisible(true);
	}
}
