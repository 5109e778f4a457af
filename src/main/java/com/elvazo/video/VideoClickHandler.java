/*
 * Mouse handler for the state label over the video. Hovering swaps between the current state's
 * normal and hover icons, and a press moves the device on according to the window's state. From
 * idle it connects; from ready or failed it starts streaming. For a webcam source, unless the
 * device skips the source check, it first confirms that the stored video and audio names are still
 * among the system's inputs and shows a dialog naming whatever is missing.
 */
package com.elvazo.video;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

import com.elvazo.core.DeviceException;
import com.elvazo.managers.video.MediaUtils;
import com.elvazo.video.recording.WebcamSource;

final class VideoClickHandler extends MouseAdapter {
	
	private VideoWindow video;

	VideoClickHandler(final VideoWindow frame) {
		this.video = frame;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		video.stateLabel.setIcon(video.state.getHoverIcon());
	}

	@Override
	public void mouseExited(MouseEvent e) {
		video.stateLabel.setIcon(video.state.getIcon());
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// A failed connect is only printed; the window state is not changed here.
		if (video.isIdle()) {
			try {
				video.device.connect();
			} catch (DeviceException e1) {
				e1.printStackTrace();
			}
		} else if (video.state == VideoState.READY || video.state == VideoState.CONNECTION_FAILED) {
			// Any state other than IDLE, READY or CONNECTION_FAILED makes a press do nothing but
			// refresh the icon.
			if(video.device.isSourceCheckSkipped()) {
				video.device.startStreaming();
			} else {
				if(video.device.getSource() instanceof WebcamSource) {
					((WebcamSource)video.device.getSource()).updateSource();
					String videoSource = ((WebcamSource)video.device.getSource()).getVideoSourceName();
					String audioSource = video.device.getAudioSourceName();
					String[] VideoInput = MediaUtils.getVideoInputNames();
					String[] AudioInput = MediaUtils.getAudioInputNames();
					// Exact, case-sensitive match against the current input lists; a camera that
					// was unplugged or renamed since it was selected leaves videoFound false.
					boolean videoFound = false;
					for(String s : VideoInput) {
						if(s.equals(videoSource)) {
							videoFound = true;
							break;
						}
					}
					boolean audioFound = false;
					for(String s : AudioInput) {
						if(s.equals(audioSource)) {
							audioFound = true;
							break;
						}
					}
					if(videoFound && audioFound){
						video.device.sendCallBackMsg(new DriverMessage(10005));
						video.device.startStreaming();
					} else {
						// Both missing is tested first, so the combined message wins over the
						// single ones; nothing streams in any of these cases.
						if(videoFound == false && audioFound == false) {
							JOptionPane.showMessageDialog(null,"Video and audio source not found!\n\na) Ensure the webcam is plugged in and press 'Start Webcam'.\nor\nb) Try closing the webcam frame and selecting a new source.");
						} else if(audioFound == false) {
							JOptionPane.showMessageDialog(null,"Audio source not found!\n\na) Ensure the webcam is plugged in and press 'Start Webcam'.\nor\nb) Try closing the webcam frame and selecting a new source.");
						} else if(videoFound == false) {
							JOptionPane.showMessageDialog(null,"Video source not found!\n\na) Ensure the webcam is plugged in and press 'Start Webcam'.\nor\nb) Try closing the webcam frame and selecting a new source.");
						} 
					}
				} else {
					// Sources other than webcams stream without the presence check.
					video.device.startStreaming();
				}
			}
		}
		// Re-applies the hover icon because the pointer is still over the label; it reflects the
		// state as it stands after the press.
		video.stateLabel.setIcon(video.state.getHoverIcon());
	}
}
