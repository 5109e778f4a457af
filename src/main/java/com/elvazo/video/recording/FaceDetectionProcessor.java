/*
 * Detects faces in each video frame and draws a green box around each one. The constructor loads a
 * Haar cascade and an LBPH recognizer from files and enables the processor. process converts the
 * incoming Frame to a Mat and makes a histogram-equalized grayscale copy. It runs the cascade on
 * that copy, draws the rectangles on the color Mat, and returns it converted back to a Frame.
 */
package com.elvazo.video.recording;

import com.elvazo.video.FilterMarker;
import com.elvazo.video.VideoProcessor;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.bytedeco.javacpp.opencv_core.Mat;
import org.bytedeco.javacpp.opencv_core.Point;
import org.bytedeco.javacpp.opencv_core.Rect;
import org.bytedeco.javacpp.opencv_core.RectVector;
import org.bytedeco.javacpp.opencv_core.Scalar;
import org.bytedeco.javacpp.opencv_face;
import org.bytedeco.javacpp.opencv_face.FaceRecognizer;
import org.bytedeco.javacpp.opencv_imgproc;
import org.bytedeco.javacpp.opencv_objdetect.CascadeClassifier;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.OpenCVFrameConverter;

public final class FaceDetectionProcessor extends VideoProcessor {
	private OpenCVFrameConverter.ToIplImage converter ;
    private OpenCVFrameConverter.ToMat matConverter = new OpenCVFrameConverter.ToMat();
    private Mat frame = new Mat();
    private CascadeClassifier cascade;
    private FaceRecognizer recognizer;

    public FaceDetectionProcessor(WebcamSource webcamSource) {
        super(webcamSource);
        converter = new OpenCVFrameConverter.ToIplImage();
        String path = ".\\faces.db";
        cascade = new CascadeClassifier(".\\haarcascade_frontalface_default.xml");
        recognizer = opencv_face.createLBPHFaceRecognizer();

        recognizer.load(path);
        enabled = true;
    }

    @Override
    public final Object process(Object input, long timestamp) {
        // The frame field is replaced on every call, so it holds only the latest frame.
        this.frame = this.matConverter.convert((Frame) input);
        if (this.frame == null) {
            // If conversion fails or the processor is disabled, the original input is passed
            // through untouched.
            return input;
        } else if (!this.enabled) {
            return input;
        } else {

            Mat gray = new Mat();

            // The color conversion expects a four-channel BGRA frame. Equalizing in place spreads
            // out the gray levels before detection.
            opencv_imgproc.cvtColor(this.frame, gray, opencv_imgproc.COLOR_BGRA2GRAY);
            opencv_imgproc.equalizeHist(gray, gray);


            Point p1 = new Point();
            RectVector objects = new RectVector();

            if (cascade == null) {
                System.out.println("face_cascade==null");
            }

            // Called with default scale and neighbour settings, this fills objects with one Rect
            // per detected face.
            cascade.detectMultiScale(gray, objects);

            for (int i = 0; i < objects.size(); i++) {
                Rect rect = objects.get(i);
                Mat face = new Mat(gray, rect);
                // OpenCV scalars are in BGR order, so (0, 255, 0) is green. The box is drawn on
                // the color frame, not on the gray copy.
                opencv_imgproc.rectangle(this.frame, rect, new Scalar(0.0D, 255.0D, 0.0D, 1.0D));

                int j = rect.tl().x();
                int k = rect.tl().y();
            }
            // The annotated Mat is converted back, so the caller receives the frame with the boxes
            // drawn on it.
            input = this.matConverter.convert(this.frame);
            // pending markers are walked through but not drawn
            for (FilterMarker marker : (ConcurrentLinkedQueue<FilterMarker>) pending) {
            }

            return input;
        }
    }
}
