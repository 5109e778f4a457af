package com.elvazo.plot;

import info.monitorenter.gui.chart.Chart2D;
import info.monitorenter.gui.chart.ITrace2D;
import info.monitorenter.gui.chart.ITracePoint2D;
import info.monitorenter.gui.chart.traces.Trace2DLtd;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import com.elvazo.algorithms.resultAggregator.MaxResponseAggregator;
import com.elvazo.driver.ConfigParameter;
import com.elvazo.driver.DataSet;
import com.elvazo.guiUtilities.LineStyle;
import com.elvazo.guiUtilities.plot.PlotBase;

/**
 * Plot controller that adds trace resampling, fill styling for the response-percent traces,
 * throttled value labels and CSV export to PlotBase.
 */
public class TracePlot extends PlotBase{

	
	public TracePlot(){
		// Traces whose name contains filter keep extra points during resampling.
		filter = PlotFrame.defaultFilter;
		
	}
	
	public TracePlot(List traces, int defaultTraceSize, Chart2D m_chart) {
		super(traces,defaultTraceSize,m_chart);
		filter = PlotFrame.defaultFilter;
	}
	

	/**
	 * Rescales every trace whose name contains tag and has a recorded base size, to round(base *
	 * multiplier) points, thinning the points it already holds.
	 */
	public final void resampleTraces(double multiplier, String tag) {
		
		// Points are removed and re-added, so other code that locks traces never sees a
		// half-rebuilt list.
		synchronized(traces) {
			Iterator<ITrace2D> i = traces.iterator();
			while(i.hasNext()){
				ITrace2D trace = i.next();
				if(trace != null){
					String name = trace.getName();
					if(name.contains(tag) && traceSizes.get(name) != null){
						int size = Math.max(1, (int)Math.round((traceSizes.get(name)) * multiplier));
						
						System.err.println("TRACE: " + name + " OLD SIZE: " + trace.getMaxSize() + " SIZE: " + size);
						
						// Uses the old max size, so it must come before setMaxSize. Example: old
						// 1000, new 300 gives ratio 3, keeping every third point. The floor of 1
						// keeps every point when the trace grows.
						int divisionRatio = Math.max(1, (int) (trace.getMaxSize() / size));
						
						Iterator<ITracePoint2D> iter = ((Trace2DLtd)trace).iterator();
					   
					    int remainder = 0;
						int count = trace.getSize();
					    // Points are copied first because removeAllPoints empties the trace the
					    // iterator reads from.
					    List<ITracePoint2D> sourcePoints = new ArrayList<ITracePoint2D>();
					    
					    while(iter.hasNext()){
					    
							sourcePoints.add(iter.next());
						
					    }
					    //Remove all the data, but add points in using the recorded list
					    trace.removeAllPoints();
					    
					    for(ITracePoint2D p : sourcePoints){
					    	if(remainder % divisionRatio == 0 ){
						    	//Add in the point
						    	trace.addPoint(p);
					    	}
					    	else if(trace.getName().contains(filter)){
					    		//Keep filtered points that differ from the stored value
					        	if(p.getY() != -1){
					        		// A Y of -1 is never added and clears lastY, so the next real
					        		// value after it is always kept.
					        		if(lastY == -1.0){
					        			lastY = p.getY();
					    		    	trace.addPoint(p);
					        		}else if(lastY != p.getY()){
					    		    	trace.addPoint(p);
					        		}
					        	}
					        	else{
					        		lastY = -1.0;
					        	}
					    	}
					    	remainder++;
					    }
					    //Set the max point buffer here too
					    ((Trace2DLtd)trace).setMaxSize(size);
					}
				}
			}
		}
	}
	
	/**
	 * Fires only when fill is enabled, the trace has no points yet and its name contains one of
	 * the five response-percent keys. It returns true only after switching to FILL and adding the
	 * first point.
	 */
	@Override
	public final boolean fillIfEmpty(ITrace2D t, double newY) {
		
		if(fillEnabled &&((t.getName().contains(MaxResponseAggregator.anyResponsePercent.key)||
				t.getName().contains(MaxResponseAggregator.highResponsePercent.key)||
				t.getName().contains(MaxResponseAggregator.mediumResponsePercent.key)||t.getName().contains(MaxResponseAggregator.noResponsePercent.key)||
				t.getName().contains(MaxResponseAggregator.invalidResponsePercent.key))) && t.getSize() == 0){
			setLineStyle(t,LineStyle.FILL);
			addFillPoint(t,newY, 0);
			return true;
		}
		return false;
	}

	/**
	 * Overriding updateLabels to update the plot log component which is plot specific.
	 */
	@Override
	protected final void updateLabels(String[] split, DataSet dataSet) {
		//Check if the labels are enabled and update them if they are
        if(heartRateVisible){
        	// counter runs from 0 to 138 and then wraps, so labels refresh on 10 of every 139
        	// calls (counter 129 to 138).
        	if(counter > 128){
	        	
	        	// split needs at least three elements, because indexes 1 and 2 are read below.
	        	String trace = buildKey(split);
	        	
	    		//Get the value of the associated trace from the dataset
	        	ConfigParameter param = DataSet.findParameter(dataSet.configs.get(split[1]),split[2]);
	        	        	
				//Check if the trace matches the trace of the value label
				if(PlotFrame.defaultLabelsEnabled){
		        	// The name is formatted the same way as the channelLabels keys, so equals can
		        	// match.
		        	trace = formatName(trace);
		        	
		            for(String key: PlotFrame.channelLabels.keySet()){
		            
		            	if(trace.equals(key)){
		            		
		            		String value = formatValue(param);
				        	
				        	JLabel valueLabel = PlotFrame.channelLabels.get(key);
				        	
				        	if(valueLabel!= null){
				        		valueLabel.setText(value);
				        		valueLabel.revalidate();
				        		valueLabel.repaint();
				        	}
		            	}
		            }
				}
	        }
	        
	        counter++;
	        //This is a counter used to limit how often the values are updated
	        if(counter > (128+10)){
	        	counter = 0;
	        }
        }
	}

	/**
	 * The zoom is not applied here; the stored callback applies scale when it is run.
	 */
	public final void setScale(double scale) {
        this.callback = new ZoomCallback(this, scale);
	}
	
	/**
	 * Shared by every trace and every resample call; -1 means no value is stored.
	 */
	private double lastY = -1;
	private int counter = 0;
	
	
	
	//Let the user export the data to a CSV file
	public final void exportTracesToCsv(){
		
		//grab the look and feel
		LookAndFeel old = UIManager.getLookAndFeel();
		//attempt to set a file select dialog
		try {
			// The system look and feel gives the chooser its native look; the previous one is set
			// back after the dialog.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			JFileChooser chooser = new JFileChooser();
		    chooser.setCurrentDirectory(new java.io.File("."));
		    chooser.setDialogTitle("Set Directory to Save CSV Files");
		    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		    chooser.setAcceptAllFileFilterUsed(false);
		    //if the chooser has been selected and the user has pressed export
		    if ((chooser.showOpenDialog(null)) == JFileChooser.APPROVE_OPTION) {
		    	//Go through the list of traces in the plot
				for(ITrace2D trace: (List<ITrace2D>) traces){
    				//Get the name of the trace and create an iterator
    				String traceName = trace.getName();
					Iterator<ITracePoint2D> it = trace.iterator();
					//If the directory doesn't exist, create it
					if(!chooser.getSelectedFile().exists()){
						// mkdir creates only the last directory level.
						chooser.getSelectedFile().mkdir();
					}
					//Use the directory to create a file
					String path = chooser.getSelectedFile().getAbsolutePath()+File.separator+trace.getName()+".csv";
					File out = new File(path);
					
					//attempt to create the CSV file
		    		try {
						// FileWriter replaces any file with the same name. A failed write is
						// printed, the next trace is still exported, and the message is shown
						// anyway.
						FileWriter outputFile = new FileWriter(out);
						try {
			    		//write the CSV file header
			    		outputFile.write("X Axis,Y Axis" +"\n");
			    		
						while(it.hasNext()){
							ITracePoint2D point = it.next();
							
							outputFile.write(point.getX() + "," + point.getY() + "\n");
						}
						} finally {
							outputFile.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				JOptionPane.showMessageDialog(null, "Traces exported to CSV files");
			}
			UIManager.setLookAndFeel(old);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		}
	}
}
