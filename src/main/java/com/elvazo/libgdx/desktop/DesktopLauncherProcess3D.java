/*
 * Runs OrientationViewer in a desktop window and feeds it from standard input through a
 * SubprocessDevice. After printing ProcessLaunched, it reads length-prefixed frames, each one a
 * serialized DataSet, and stores each in the device's lastMessage field. That device is the same
 * instance handed to the viewer. End of input exits the application and stops reading, while other
 * read or class errors are printed and reading continues.
 */
package com.elvazo.libgdx.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.libgdx.OrientationViewer;
import com.elvazo.subprocess.SubprocessDevice;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;

public class DesktopLauncherProcess3D {
	public static void main (String[] arg) {
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
		cfg.forceExit = true;
		// This one instance goes to the viewer and is also written by the loop below, so the
		// render side and this main thread share lastMessage.
		SubprocessDevice subprocessDeviceTemp = new SubprocessDevice();
		LwjglApplication lwjglApplication = new LwjglApplication(new OrientationViewer(subprocessDeviceTemp), cfg);
		System.out.println("ProcessLaunched");

	    DataInputStream dataInputStreamInput = new DataInputStream(System.in);
	    int messageLength;
	    while(true){
		    // Get Input: length-prefixed serialized DataSet
		    try {
		          // The length is four big-endian bytes. For example, 00 00 00 80 gives 128, and
		          // exactly 128 bytes are then read and deserialized. A length of zero or less
		          // skips straight to the next length.
		          messageLength = dataInputStreamInput.readInt();
		          if (messageLength > 0) {
		        	  byte[] bytesArray = new byte[messageLength];
		        	  dataInputStreamInput.readFully(bytesArray, 0, bytesArray.length );
		        	  ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytesArray);
		        	  ObjectInputStream objectInputStieam = new ObjectInputStream( byteArrayInputStream );
		        	  DataSet dataSet = (DataSet) objectInputStieam.readObject();
		        	  double calibratedXAxis = DataSet.findByFormat(dataSet.getChannelData(SensorChannel.X_AXIS),"CAL").value;
		      		  double calibratedYAxis = DataSet.findByFormat(dataSet.getChannelData(SensorChannel.Y_AXIS),"CAL").value;
		      		  double calibratedZAxis = DataSet.findByFormat(dataSet.getChannelData(SensorChannel.Z_AXIS),"CAL").value;
	        	  	// This is assigned only after the whole frame has been read and deserialized,
	        	  	// and each new frame replaces the previous one.
	        	  	subprocessDeviceTemp.lastMessage = dataSet;
		          }
		    } catch (EOFException e) {
				lwjglApplication.exit();
				break;
		    } catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
	    
	    }
	}
}
