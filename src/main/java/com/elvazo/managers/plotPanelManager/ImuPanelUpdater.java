/*
 * Callback handler that owns an IMU panel and keeps its pitch, roll and yaw in step with incoming
 * device data. Each data-packet message carrying a DataSet is turned into a quaternion using the
 * calibration list of the algorithm field. The angles taken from that quaternion are then pushed
 * to the panel.
 */
package com.elvazo.managers.plotPanelManager;

import com.elvazo.algorithms.orientation.AlgorithmData;
import com.elvazo.algorithms.orientation.Quaternion;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.libgdx.OrientationViewer;

import java.util.List;

import javax.vecmath.Quat4d;

public final class ImuPanelUpdater extends CallbackHandler {
   
    private PanelImu imuPanel;
    /**
     * The caller must set this field before any angles are shown, because every message is ignored
     * while it is null.
     */
    public AlgorithmData algorithm;

	public ImuPanelUpdater() {
		this.imuPanel = new PanelImu();
	}
    
    public final PanelImu getImuPanel() {
      return imuPanel;
    }

    /**
     * Updates the angles shown on the IMU panel from data set messages
     * while the panel is visible.
     */
    @Override
    protected final void processMsgFromCallback(CallbackEnvelope msg) {
    	// Messages are skipped while the panel is hidden, so no conversion work is done for a view
    	// that cannot be seen.
    	if(imuPanel!=null 
    			&& imuPanel.isVisible()
    			&& algorithm != null) {
	        if (msg.msgId == ShimmerDevice.MSG_ID_DATA_PACKET
	                && msg.payload instanceof DataSet) {
	            DataSet dataSet = (DataSet) msg.payload;
	            List alorithmCalibList;
	            // Without a calibration list no quaternion is built, so the panel keeps its
	            // previous angles.
	            if((alorithmCalibList = algorithm.getCalibrationList())!=null){
		            Quat4d tempQuat = OrientationViewer
		                    .buildQuaternion(dataSet, alorithmCalibList);
		            // The Quat4d components are passed in the Quaternion constructor's (w, x, y,
		            // z) order.
		            Quaternion orientation = new Quaternion(tempQuat.w, tempQuat.x, tempQuat.y,
		                    tempQuat.z);
		            imuPanel.setAngles(orientation.getPitch(), orientation.getRoll(),
		                    orientation.getYaw());
	            }
	        }
    	}
    }
}
