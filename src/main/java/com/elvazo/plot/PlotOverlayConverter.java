/*
 * Blends a snapshot of the shared static plot onto the bottom third of each video frame; frames
 * that do not convert to an IplImage pass through unchanged.
 */
package com.elvazo.plot;

import com.elvazo.video.IndexedSourceEntry;
import com.elvazo.video.VideoInternalFrameWithPlotManagerEnabledPC;
import com.elvazo.video.recording.SeriesOverlay;

import java.awt.image.BufferedImage;
import java.util.concurrent.ConcurrentHashMap;

import org.bytedeco.javacpp.opencv_core;
import org.bytedeco.javacpp.opencv_core.IplImage;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.Java2DFrameConverter;
import org.bytedeco.javacv.OpenCVFrameConverter.ToIplImage;

/**
 * Example of adding a custom overlay to a video. 
 * @see {@link SeriesOverlay}
 */
public final class PlotOverlayConverter extends SeriesOverlay{
	
	private boolean enabled = true;
	
	public PlotOverlayConverter(IndexedSourceEntry entry, int width, int height){
		super(entry,width,height);
	}

	@Override
	public final Frame drawOverlay(ConcurrentHashMap overlayMap, Frame img) {
		
		IplImage image = converter.convert(img);
		
		if(image != null){
			IplImage overlayImage;
		    // The plot is sized to the frame's full width and a third of its height, so 640x480
		    // gives 640x160.
		    VideoInternalFrameWithPlotManagerEnabledPC.plot.setSize(image.width(),image.height()/3);
			
			BufferedImage bimg= VideoInternalFrameWithPlotManagerEnabledPC.plot.snapShot();
			// Redrawing the snapshot into a 3-byte BGR image gives the converted overlay three
			// 8-bit channels.
			BufferedImage bgrImage = new BufferedImage(bimg.getWidth(), bimg.getHeight(),   
				    BufferedImage.TYPE_3BYTE_BGR);  
			
			bgrImage.createGraphics().drawImage(bimg, 0, 0, bimg.getWidth(), bimg.getHeight(), null);
			
			//gets the image into the IPL format
			overlayImage = new ToIplImage().convert(new Java2DFrameConverter().convert(bgrImage));
		    
		    // The region of interest is the bottom strip, overlay height tall: rows 320 to 479 for
		    // a 480-high frame.
		    opencv_core.cvSetImageROI(image,  
				     opencv_core.cvRect(  
				    		 0,  
				            image.height() - overlayImage.height(),   
				            overlayImage.width(),   
				            overlayImage.height()));  
		    
		    // With both weights 1 and gamma 1 the pixels are summed, so the plot brightens the
		    // video under it.
		    opencv_core.cvAddWeighted(image, 1, overlayImage, 1, 1, image);  
		    
		    // Without this reset, the conversion back would see only the strip.
		    opencv_core.cvResetImageROI(image);  
		    
		    return converter.convert(image);
		}

		return img;
	}
	
}
