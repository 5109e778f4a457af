/*
 * Connects the camera through its superclass, then builds its source entry and marks the
 * connection as connected.
 */
package com.elvazo.video;

import com.elvazo.connection.ConnectionState;
import com.elvazo.managers.video.CameraDevice;

public final class VideoDevice extends CameraDevice {
	@Override
	public final void connect() {
		super.connect();

		sourceEntry = new IndexedSourceEntry(this.index, name);

		(sourceEntry).setSize(width, height);

		setLabel(label);

		// The device is marked connected only after the entry and label are set up.
		setConnectionState(ConnectionState.CONNECTED);
	}
}
