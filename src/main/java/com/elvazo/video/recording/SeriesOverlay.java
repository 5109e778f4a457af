/*
 * Draws scrolling line plots of sensor values onto video frames. drawOverlay converts each Frame
 * to an OpenCV image, appends each matching sample to that trace's history, then paints the grid,
 * traces, scale labels, time range and legend before converting the image back. Traces are
 * registered through addSeries, which grows the inherited traceDescriptors and traceColors and
 * adds entries to timeSeries, valueSeries and sampleCounts. Every lookup by index relies on these
 * five lists staying aligned. Each trace keeps at most windowSize samples, stored already scaled
 * to pixel heights in 0..graphHeight. Adding a new series clears every history, and setFrameSize
 * and setWindowSize set the horizontal spacing of samples.
 */
package com.elvazo.video.recording;

import com.elvazo.driver.ConfigParameter;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.guiUtilities.LineStyle;
import com.elvazo.guiUtilities.PlotFormat;
import com.elvazo.plot.TraceEntry;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections.buffer.CircularFifoBuffer;
import org.bytedeco.javacpp.opencv_core;
import org.bytedeco.javacpp.opencv_imgproc;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.OpenCVFrameConverter;

/** A class to draw moving line plots into a video feed.
 *
 */
public class SeriesOverlay extends PlotFormat {

    //Sample window size in frames
    private int windowSize = 64;

    /**
     * Converts between javacv Frame and IplImage in both directions; drawOverlay uses it for the
     * incoming frame and again for the returned one.
     */
    protected OpenCVFrameConverter.ToIplImage converter;
    private Object source;

    // Range variables
    private int minValue;
    /**
     * Denominator of the value scaling in drawOverlay and drawSeries; the constructor sets it from
     * rangeMax - rangeMin and nothing in this class changes it later.
     */
    private int rangeSpan;
    private int rangeMax;
    private int rangeMin;
    /**
     * Default 480; setFrameSize stores the given height minus 10, and every grid, trace and label
     * y position is measured from it.
     */
    private int frameHeight = 480;
    private int frameWidth = 640;
    /**
     * Vertical extent of the plot in pixels; scaled samples are clamped to 0..graphHeight, so a
     * trace stays between the zero line and the line graphHeight above it.
     */
    private int graphHeight = 100;
    /**
     * Horizontal distance between consecutive samples, computed as frameWidth / windowSize with
     * integer division; the defaults give 640 / 64 = 10.
     */
    private int pixelStep = 10;
    /**
     * Distance from frameHeight up to the zero line of the plot, leaving room for the time range
     * labels drawn at frameHeight itself.
     */
    private int bottomMargin = 38;

    /**
     * RGB triples turned into OpenCV scalars by toScalar; after setColor all five refer to the
     * same array.
     */
    private int[]
            color = {0, 0, 0},
            headerColors = {0, 0, 0},
            gridColors = {0, 0, 0},
            labelColors = {0, 0, 0},
            legendColors = {0, 0, 0};

    private boolean overlayEnabled = true;
    private boolean outputEnabled = true;
    private boolean showLegend = true;
    private boolean showStatistics = true;
    private boolean showAxis = true;
    private boolean showGrid = true;
    private boolean showLabels = true;
    /**
     * Selects the per-trace path in drawOverlay when true and drawSeries when false; nothing in
     * this class assigns it after initialization.
     */
    private boolean multiSeries = true;

    /**
     * One Integer per trace counting its stored samples, capped at windowSize, at the same index
     * as its descriptor.
     */
    private ArrayList sampleCounts = new ArrayList();
    /**
     * One LinkedList per trace of scaled heights, oldest first, drawn as the y values of the
     * trace.
     */
    private ArrayList valueSeries  = new ArrayList();
    /**
     * One LinkedList per trace of sample timestamps, kept the same length as the matching
     * valueSeries list.
     */
    private ArrayList timeSeries   = new ArrayList();

    private CircularFifoBuffer history = new CircularFifoBuffer(2);

    /**Constructor
     * @param source
     * @param rangeMax
     * @param rangeMin
     */
    public SeriesOverlay(Object source, int rangeMax, int rangeMin) {
        this.source = source;

        converter = new OpenCVFrameConverter.ToIplImage();

        this.rangeMax = rangeMax;
        this.rangeMin = rangeMin;
        // minValue is subtracted before scaling, so rangeMin maps to height 0 and rangeMax to
        // graphHeight.
        this.minValue = rangeMin;
        // Example: a range of -50..150 gives a span of 200, so each value unit is half a pixel
        // when graphHeight is 100.
        this.rangeSpan = rangeMax - rangeMin;
    }

    public final void setFrameSize (int width, int height) {
        frameHeight = height;
        // Taking 10 pixels off leaves the time range labels, whose baseline is y = frameHeight, 10
        // pixels above the bottom of the frame.
        frameHeight -= 10;
        frameWidth = width;
        // Example: a 1280-wide frame with the default window of 64 gives a step of 20 pixels.
        pixelStep = frameWidth / windowSize;
    }

    /** Sets the size of the window
     * @param size
     */
    public final void setWindowSize(int size) {
        // Capping size at frameWidth keeps pixelStep at one pixel or more when it is recomputed.
        // In the capping branch, the buffers keep their old values.
        if (size > frameWidth) {
            windowSize = frameWidth;
            pixelStep = frameWidth / windowSize;
        } else {
            windowSize = size;
            // Example: width 640 and size 32 give pixelStep 20, so a full window spans x = 0 to
            // 620.
            pixelStep = frameWidth / windowSize;

            // Every trace restarts with fresh lists and a zero count. timeSeries, valueSeries and
            // sampleCounts must already hold one entry per descriptor, or set throws
            // IndexOutOfBoundsException.
            synchronized (traceDescriptors) {
                for(int i = 0; i < traceDescriptors.size(); i++) {
                    timeSeries.set(i, new LinkedList());
                    valueSeries.set(i, new LinkedList());
                    sampleCounts.set(i, 0);
                }
            }
        }
    }

    /** Ignored by this overlay.
     * @param s
     */
    @Override
    public final void setLineStyle(LineStyle s) {
    }

    /** Adds a series to the plot
     * @param e - the <code>TraceEntry</code> to add
     */
    public final void addSeries(TraceEntry e) {
        // Only the name parts and color of the entry are kept; a descriptor that is already
        // present is ignored.
        addSeriesData(e.traceNameParts(), e.rgb);
    }

    /** Adds a series to the plot
     * @param descriptor - the name parts of the series
     * @param rgb        - a color for this series
     */
    private void addSeriesData(String[] descriptor, int[] rgb) {
        // Duplicates are rejected by the inherited containsTrace, so timeSeries and valueSeries
        // gain entries only when traceDescriptors does.
        if(!containsTrace(descriptor)) {
            super.addTrace(descriptor, rgb);
            timeSeries.add(new LinkedList());
            valueSeries.add(new LinkedList());

            // This resets every trace, and it also rebuilds sampleCounts with one zero per
            // descriptor, which is how the new trace gets its count entry.
            this.clearSeries();
        }
    }

    /** Removes a series from the plot
     * @param path
     */
    public final void removeSeries(String path) {
        int index = -1;

        // Matching is by substring of the trace path, and the first hit wins. If nothing matches,
        // nothing is removed.
        for(int i = 0;i < traceDescriptors.size(); i++) {
            if(toTracePath((String[]) traceDescriptors.get(i)).contains(path)) {
                index = i;
                break;
            }
        }

        if(index == -1) {
            return;
        }

        // All five lists drop the same index, so later lookups by index still pair each trace with
        // its own color and history.
        traceDescriptors.remove(index);
        traceColors.remove(index);
        timeSeries.remove(index);
        valueSeries.remove(index);
        sampleCounts.remove(index);
    }


    /**
     * Takes the current DataSet for each source and returns a new Frame built from the drawn
     * image. Each DataSet is checked against every trace. A trace whose first name part equals the
     * DataSet name and whose parameter is found gets one new sample and is redrawn. Every other
     * trace is redrawn from its stored history, so a trace can be painted once per DataSet in the
     * map.
     */
    public Frame drawOverlay(ConcurrentHashMap sampleData, Frame frame) {
        opencv_core.IplImage iplImage = converter.convert(frame);

        // Draw grid lines
        if (showGrid) {
            // The three dashed lines mark the top, middle and zero of the plot; with frameHeight
            // 480, graphHeight 100 and bottomMargin 38 they sit at y = 342, 392 and 442.
            drawGridLines(iplImage, frameHeight - (graphHeight) - bottomMargin);
            drawGridLines(iplImage, frameHeight - (graphHeight / 2) - bottomMargin);
            drawGridLines(iplImage, frameHeight - bottomMargin);
        }

        // Draw the series data
        if (sampleData.size() > 0)
            if (multiSeries) { // multiple series plot

                Collection sampleCollection = sampleData.values();

                Iterator iterator = sampleCollection.iterator();

                while (iterator.hasNext()) {
                    DataSet ds = (DataSet) iterator.next();
                    String key = ds.getName();
                    double timestamp = ds.getTimestamp();

                    synchronized (traceDescriptors) {
                        int index = 0;

                        // index follows traceDescriptors in step with the other four lists, so it
                        // is incremented for every descriptor, matched or not.
                        for(String[] descriptor : (List<String[]>) traceDescriptors) {
                            toTracePath(descriptor);

                            if(key.equals(descriptor[0])) {
                                // descriptor[1] selects the sensor inside the DataSet and
                                // descriptor[2] the parameter of that sensor; a null result skips
                                // both the sample and the redraw of this trace in this pass.
                                ConfigParameter param = DataSet.findParameter(ds.getSensor(descriptor[1]), descriptor[2]);

                                if(param != null) {
                                    opencv_imgproc.CvFont font = new opencv_imgproc.CvFont();
                                    opencv_imgproc.cvInitFont(font, opencv_imgproc.CV_FONT_HERSHEY_SIMPLEX, 0.5,0.5);

                                    double value = param.value;

                                    // Clamp any values to the graph boundaries
                                    int scaledValue = (int) (((value - minValue) / rangeSpan) * graphHeight);

                                    // Example: with range 0..200 and graphHeight 100, a value of
                                    // 50 maps to 25, 260 maps to 130 and is lowered here to 100,
                                    // and -10 maps to -5 and is raised below to 0.
                                    if(scaledValue > graphHeight) {
                                        scaledValue = graphHeight;
                                    }

                                    if(scaledValue < 0) {
                                        scaledValue = 0;
                                    }

                                    ((LinkedList)timeSeries.get(index)).add(ds.getTimestamp());
                                    ((LinkedList)valueSeries.get(index)).add(scaledValue);

                                    // Until the count reaches windowSize the lists only grow;
                                    // after that each new sample removes the oldest, so a list
                                    // never holds more than windowSize entries. With windowSize
                                    // 64, the 65th sample removes the first.
                                    if((Integer)sampleCounts.get(index) != windowSize) {
                                        sampleCounts.set(index, (Integer) sampleCounts.get(index) + 1);
                                    } else {
                                        ((LinkedList)timeSeries.get(index)).removeFirst();
                                        ((LinkedList)valueSeries.get(index)).removeFirst();
                                    }

                                    // Drawing right after the append makes the newest sample
                                    // visible in this same frame.
                                    drawTrace(iplImage, index);
                                }
                                // Draw the traces
                            } else {
                                drawTrace(iplImage, index);
                            }

                            // Draw labels for range start/end
                            if (showStatistics) {
                                // The range runs from the oldest stored timestamp of the first
                                // trace to this DataSet's timestamp, whichever trace matched, and
                                // is redrawn on the same spot for each descriptor.
                                if(!timeSeries.isEmpty() && ((LinkedList)timeSeries.get(0)).size() > 0) {
                                    drawRangeLabels(iplImage, (double)((LinkedList)timeSeries.get(0)).getFirst(), timestamp);
                                }
                            }

                            index++;
                        }
                    }
                } // while
            }
            else { // single series plot
                drawSeries(sampleData, iplImage);
            }


        //Set text colors
        if(showLabels) {
            opencv_imgproc.CvFont font = new opencv_imgproc.CvFont();
            opencv_imgproc.cvInitFont(font, opencv_imgproc.CV_FONT_HERSHEY_SIMPLEX, 0.5,0.5);

            // Text scaling values
            String maxScaleText = Integer.toString(this.rangeMax);
            // Integer division: a range of -5..10 gives a middle label of 2.
            String midScaleText = Integer.toString((this.rangeMax + this.rangeMin) / 2);
            String minScaleText = Integer.toString(this.rangeMin);

            // Draw scale labels
            opencv_core.CvPoint org = opencv_core.cvPoint(5, frameHeight - (graphHeight) - bottomMargin);
            // Labels are placed at x = 5 on the same y values as the three grid lines.
            opencv_imgproc.cvPutText(iplImage, maxScaleText, org, font, toScalar(labelColors));

            org = opencv_core.cvPoint(5, frameHeight - (graphHeight / 2) - bottomMargin);
            opencv_imgproc.cvPutText(iplImage, midScaleText, org, font, toScalar(labelColors));

            org = opencv_core.cvPoint(5, frameHeight - bottomMargin);
            opencv_imgproc.cvPutText(iplImage, minScaleText, org, font, toScalar(labelColors));
        }

        // Draw the legend
        if (showLegend) {
            drawLegend(iplImage);
        }

        // Convert image back to Frame
        return converter.convert(iplImage);
    }

    /**Draws the single series plot
     * @param sampleData
     * @param iplImage
     */
    private void drawSeries(ConcurrentHashMap sampleData, opencv_core.IplImage iplImage) {
        // Takes in samples the same way as the per-trace path of drawOverlay, but draws every
        // trace left to right from x = 0, oldest sample first, whether or not its window is full.
        Collection sampleCollection = sampleData.values();

        Iterator iterator = sampleCollection.iterator();

        while(iterator.hasNext()) {
            DataSet ds = (DataSet) iterator.next();

            String key = ds.getName(); // Name
            double timestamp = ds.getTimestamp();

            synchronized (traceDescriptors) {
                int index = 0;

                for(String[] descriptor : (List<String[]>) traceDescriptors) {
                    toTracePath(descriptor);

                    if(key.equals(descriptor[0])) {
                        ConfigParameter param = DataSet.findParameter(ds.getSensor(descriptor[1]), descriptor[2]);

                        if(param != null) {
                            opencv_imgproc.CvFont font = new opencv_imgproc.CvFont();
                            opencv_imgproc.cvInitFont(font, opencv_imgproc.CV_FONT_HERSHEY_SIMPLEX, 0.5,0.5);

                            double value = param.value;

                            int scaledValue = (int) (((value - minValue) / rangeSpan) * graphHeight);

                            if(scaledValue > graphHeight) {
                                scaledValue = graphHeight;
                            }

                            if(scaledValue < 0) {
                                scaledValue = 0;
                            }

                            ((LinkedList)timeSeries.get(index)).add(ds.getTimestamp());
                            ((LinkedList)valueSeries.get(index)).add(scaledValue);

                            if((Integer)sampleCounts.get(index) != windowSize) {
                                sampleCounts.set(index, (Integer)sampleCounts.get(index) + 1);
                            } else {
                                ((LinkedList)timeSeries.get(index)).removeFirst();
                                ((LinkedList)valueSeries.get(index)).removeFirst();
                            }

                            int[] seriesColor = (int[])traceColors.get(index);

                            int i = 0;

                            // count - 1 segments join count samples, and the size check keeps
                            // get(i + 1) inside the list. With count 3 and pixelStep 10, segments
                            // cover x 0..10 and 10..20.
                            while(i < (Integer)sampleCounts.get(index) - 1) {
                                if(i+1 < ((LinkedList)valueSeries.get(index)).size()) {
                                    // y is measured up from the zero line: a scaled value of 25
                                    // with frameHeight 480 and bottomMargin 38 lands at y = 417.
                                    opencv_core.CvPoint from = opencv_core.cvPoint(pixelStep*(i),
                                            frameHeight - (Integer) ((LinkedList) valueSeries.get(index)).get(i) - bottomMargin);
                                    opencv_core.CvPoint to = opencv_core.cvPoint(pixelStep*(i+1),
                                            frameHeight - (Integer) ((LinkedList) valueSeries.get(index)).get(i+1) - bottomMargin);
                                    opencv_imgproc.cvDrawLine(iplImage, from, to, toScalar(seriesColor), 2, opencv_imgproc.CV_AA, 0);

                                }
                                i++;
                            }
                        }
                        // Draw the traces
                    } else {
                        // A trace not fed by this DataSet is redrawn from its stored samples in
                        // the same left-to-right layout.
                        int[] seriesColor = (int[])traceColors.get(index);

                        for(int i=0;i < (Integer)sampleCounts.get(index) - 1; i++) {
                            if(i+1 < ((LinkedList)valueSeries.get(index)).size()) {
                                opencv_core.CvPoint from = opencv_core.cvPoint(pixelStep*(i),
                                        frameHeight - (Integer) ((LinkedList) valueSeries.get(index)).get(i) - bottomMargin);
                                opencv_core.CvPoint to = opencv_core.cvPoint(pixelStep*(i+1),
                                        frameHeight - (Integer) ((LinkedList) valueSeries.get(index)).get(i+1) - bottomMargin);
                                opencv_imgproc.cvDrawLine(iplImage, from, to, toScalar(seriesColor), 2, opencv_imgproc.CV_AA, 0);

                            }
                        }
                    }

                    // Draw labels for range start/end
                    if(showStatistics) {
                        if(!timeSeries.isEmpty() && ((LinkedList)timeSeries.get(0)).size() > 0) {
                            drawRangeLabels(iplImage, (double)((LinkedList)timeSeries.get(0)).getFirst(), timestamp);
                        }
                    }

                    index++;
                }
            }
        } // while
    }

    /**Draws the trace to the screen
     * @param iplImage
     * @param index
     */
    private void drawTrace(opencv_core.IplImage iplImage, int index) {
        // While a trace's window is filling, its newest sample is pinned to the right edge and
        // older ones extend leftward, so the plot grows in from the right. Once sampleCounts
        // reaches windowSize, the trace is drawn left to right from x = 0.
        int[] seriesColor = (int[])traceColors.get(index);

        for(int i=0;i < (Integer)sampleCounts.get(index) - 1; i++) {
            if((Integer)sampleCounts.get(index) != windowSize) {
                // Example: 3 samples, frameWidth 640 and pixelStep 10. At i = 0, sample 2 at x 640
                // is joined to sample 1 at x 630; at i = 1, sample 1 at 630 is joined to sample 0
                // at 620.
                int iAlt = ((LinkedList)valueSeries.get(index)).size() - 1 - i;

                // iAlt - 1 is read next, so iAlt must be at least 1.
                if(iAlt > 0) {
                    opencv_core.CvPoint from = opencv_core.cvPoint(frameWidth - (pixelStep*(i)),
                            frameHeight - (Integer) ((LinkedList) valueSeries.get(index)).get(iAlt) - bottomMargin);
                    opencv_core.CvPoint to = opencv_core.cvPoint(frameWidth - (pixelStep * (i + 1)),
                            frameHeight - (Integer) ((LinkedList) valueSeries.get(index)).get(iAlt - 1) - bottomMargin);
                    opencv_imgproc.cvDrawLine(iplImage, from, to, toScalar(seriesColor), 2, opencv_imgproc.CV_AA, 0);
                }
            } else {
                // A full window spans x = 0 to pixelStep * (windowSize - 1), for example 0..630
                // with the defaults.
                if(i+1 < ((LinkedList)valueSeries.get(index)).size()) {
                    opencv_core.CvPoint from = opencv_core.cvPoint(pixelStep*(i),
                            frameHeight - (Integer) ((LinkedList) valueSeries.get(index)).get(i) - bottomMargin);
                    opencv_core.CvPoint to = opencv_core.cvPoint(pixelStep*(i+1),
                            frameHeight - (Integer) ((LinkedList) valueSeries.get(index)).get(i+1) - bottomMargin);
                    opencv_imgproc.cvDrawLine(iplImage, from, to, toScalar(seriesColor), 2, opencv_imgproc.CV_AA, 0);
                }
            }
        }
    }

    /**Draws the legend to the screen
     * @param iplImage
     */
    private void drawLegend(opencv_core.IplImage iplImage) {
        // Each row shows the first two name parts of a trace, written in that trace's own color at
        // a quarter of frameWidth.
        String row;

        opencv_imgproc.CvFont font = new opencv_imgproc.CvFont();
        opencv_imgproc.cvInitFont(font, opencv_imgproc.CV_FONT_HERSHEY_SIMPLEX, 0.5, 0.5);

        // Unlike the plot, legend rows are placed from the image's own height rather than from
        // frameHeight.
        int frameHeight = iplImage.height();
        iplImage.width();

        synchronized (traceDescriptors) {
            Iterator iterator = traceDescriptors.iterator();
            int descriptorIndex = 1;

            while (iterator.hasNext()) {
                String[] descriptor = (String[]) iterator.next();

                row = descriptor[0];
                row += " ";
                row += descriptor[1];

                // descriptorIndex starts at 1, so the color list is read at descriptorIndex - 1 to
                // stay aligned with the descriptor.
                int seriesColor[] = (int[]) traceColors.get(descriptorIndex - 1);

                opencv_core.CvScalar color = toScalar(seriesColor);
                // The first row sits 8 pixels above the bottom and row n sits 15 * n pixels above
                // it. With height 480 the rows fall at y = 472, 450 and 435, so the first gap is
                // wider than the rest.
                opencv_core.CvPoint text = opencv_core.cvPoint((frameWidth / 4),
                        frameHeight - (descriptorIndex == 1 ? descriptorIndex * 8 : descriptorIndex * 15));

                opencv_core.CvScalar textColor = toScalar(legendColors);

                opencv_imgproc.cvPutText(iplImage, row, text, font, color);

                descriptorIndex++;
            }
        }
    }

    /**Clear all the arrays of sample data from the plot
     */
    public final void clearSeries() {
        // sampleCounts is rebuilt rather than zeroed so that its size follows traceDescriptors,
        // which matters after addTrace has just grown that list.
        sampleCounts.clear();

        synchronized (traceDescriptors) {
            for(int i = 0; i < traceDescriptors.size(); i++) {
                sampleCounts.add(i, 0);
            }
        }

        // The lists are emptied in place, so the same objects stay at the same indices.
        for(LinkedList li : (ArrayList<LinkedList>)timeSeries) {
            li.clear();
        }

        for(LinkedList li : (ArrayList<LinkedList>)valueSeries) {
            li.clear();
        }
    }

    /**Draw grid lines to the screen
     * @param iplImage
     * @param height
     */
    private void drawGridLines(opencv_core.IplImage iplImage, int height) {
        // Dashes are drawn only at odd i, each 10 pixels long with a 10-pixel gap, covering x = 10
        // to 1280 whatever frameWidth is.
        for (int i = 0; i < 128; i++)
        {
            if(i%2 == 0) continue;

            opencv_core.CvPoint from = opencv_core.cvPoint(i * 10, height);
            opencv_core.CvPoint to = opencv_core.cvPoint((i + 1) * 10, height);

            opencv_imgproc.cvDrawLine(iplImage, from, to, toScalar(gridColors), 1, opencv_imgproc.CV_AA, 0);
        }
    }

    /** Draws range labels to the screen
     * @param iplImage
     * @param startEpoch
     * @param endEpoch
     */
    private void drawRangeLabels(opencv_core.IplImage iplImage, double startEpoch, double endEpoch) {
        // Create font instance
        opencv_imgproc.CvFont headerFont = new opencv_imgproc.CvFont();
        opencv_imgproc.cvInitFont(headerFont, opencv_imgproc.CV_FONT_HERSHEY_SIMPLEX, 0.5, 0.5);

        // Epochs are cast to long before formatting, so any fractional part is dropped.
        String startTimeText = DebugLogger.formatTime((long) startEpoch);
        String endTimeText = DebugLogger.formatTime((long) endEpoch);

        // Both labels sit on y = frameHeight, below the zero line by bottomMargin; the end label
        // starts 115 pixels left of the right edge.
        opencv_core.CvPoint p = opencv_core.cvPoint(5 , (frameHeight));
        opencv_imgproc.cvPutText(iplImage, startTimeText, p, headerFont, toScalar(labelColors));
        p = opencv_core.cvPoint(frameWidth - 115, (frameHeight));
        opencv_imgproc.cvPutText(iplImage, endTimeText, p, headerFont, toScalar(labelColors));
    }

    /** Checks to see if this plot has a series
     * @param path
     * @return true if this plot has the series, false otherwise
     */
    public final boolean hasSeries(String path) {
        // Uses the same substring test as removeSeries, so this returns true exactly when
        // removeSeries would find a trace to remove.
        for(String[] descriptor : (List<String[]>) traceDescriptors) {
            String temp = toTracePath(descriptor);
            if(temp.contains(path)) {
                return true;
            }
        }

        return false;
    }

    public final void setShowStatistics(boolean b) {
        showStatistics = b;
    }

    /**
     * @return true if showStatistics is set
     */
    public final boolean getShowStatistics() {
        return showStatistics;
    }

    public final void setShowAxis(boolean b) {
        showAxis = b;
    }

    /**
     * @return true if showAxis is enabled
     */
    public final boolean getShowAxis() {
        return showAxis;
    }

    public final void setShowGrid(boolean b) {
        showGrid = b;
    }

    /**
     * @return true if showGrid is enabled
     */
    public final boolean getShowGrid() {
        return showGrid;
    }

    public final void setShowLabels(boolean b) {
        showLabels = b;
    }

    /**
     * @return true if showLabels is enabled
     */
    public final boolean getShowLabels() {
        return showLabels;
    }

    public final void setShowLegend(boolean b) {
        showLegend = b;
    }

    /**
     * @return true if showLegend is enabled
     */
    public final boolean getShowLegend() {
        return showLegend;
    }

    /**
     * @return int array with rgb values for headerColors
     */
    public final int[] getHeaderColors() {
        return headerColors;
    }

    /**
     * @return color
     */
    public final Color getColor() {
        // Built from color, which setColor shares with the other four color fields.
        return new Color(color[0], color[1], color[2]);
    }

    /** Sets the color used for all overlay elements
     * @param i
     */
    public final void setColor(int[] i) {
        // All five fields receive the same array reference, so a later write to that array changes
        // the color of every overlay element.
        color = i;
        headerColors = i;
        gridColors = i;
        labelColors = i;
        legendColors = i;
    }

    /** Converts an RGB array to an OpenCV scalar in BGR order. */
    public static opencv_core.CvScalar toScalar(int[] colorArray) {
        // OpenCV orders channels blue, green, red, so {255, 0, 0} becomes the scalar (0, 0, 255,
        // 0) and still draws red.
        return new opencv_core.CvScalar(colorArray[2],colorArray[1],colorArray[0],0);
    }

}
