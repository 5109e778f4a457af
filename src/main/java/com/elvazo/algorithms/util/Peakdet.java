/*
 * Finds alternating local maxima and minima in a list of Double values using a hysteresis
 * threshold delta. A maximum is recorded only once the signal has fallen more than delta below it,
 * and a minimum only once the signal has risen more than delta above it. findPeaks must run before
 * the getters or countPeaks, because it creates the result lists. Positions come from xValues,
 * which default to the indices 0..n-1. main builds a test signal, runs the detector and appends
 * the signal, maxima and minima to three tab-separated files.
 */
package com.elvazo.algorithms.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Peakdet {
    private List data;
    /**
     * This value must be positive; findPeaks rejects zero or negative values.
     */
    private double delta;
    private List maxValues;
    private List maxPositions;
    private List minPositions;
    private List minValues;
    /**
     * This list is built on the first findPeaks call and reused afterwards, and its length must
     * match data.
     */
    private List xValues;
    
  public Peakdet(List data, double delta){
    this.data = data;
    this.delta = delta;
  }
  
  public final void findPeaks(){
    double  mn,mx;
    double  mnpos, mxpos; 
    boolean  lookformax;
    double this_data;
    
    try{
        maxValues = new ArrayList();
        maxPositions = new ArrayList();
        minValues = new ArrayList();
        minPositions = new ArrayList();
        
        // Starting at opposite infinities lets the first sample set both extremes.
        mn = Double.POSITIVE_INFINITY;
        mx = Double.NEGATIVE_INFINITY;
        mnpos = Double.NaN;
        mxpos = Double.NaN;
        // The search begins for a maximum, so maxima and minima alternate and the first recorded
        // extreme is always a maximum.
        lookformax = true;
        
        if(xValues==null){
            //build a list of 0..length(y);
            xValues = new ArrayList(data.size());
            
            for(int i=0; i<data.size(); i++)
                xValues.add(i,(double) i);
        }
        
        // The lengths always match right after the list is built, so this check only matters for a
        // reused list.
        if(data.size()!=xValues.size()){
           throw new Exception("data and xValues vectors must have the same length");
        }
        
        if(delta<=0){
            throw new Exception("delta must be positive");
        }
        
        
        // A trailing extreme that never sees a reverse move larger than delta is not recorded.
        for(int i=0; i<data.size(); i++){
            
            this_data = (double) data.get(i);
            
            // The running max and min keep updating on every sample, whichever extreme is being
            // sought.
            if (this_data > mx){ 
                mx = this_data;
                mxpos = (double) xValues.get(i);
            }
            
            if (this_data < mn){ 
                mn = this_data;
                mnpos = (double) xValues.get(i);
            }
            
            if(lookformax){
                // Example with delta 0.2 and values 0, 1, 0.9, 0.75: at 0.75, which is below
                // 1-0.2=0.8, the maximum 1 at position 1 is recorded, mn resets to 0.75 and the
                // search switches to a minimum.
                if(this_data < (mx-delta)){
                    maxValues.add(mx);
                    maxPositions.add(mxpos);
                    //setting a new min and posmin
                    mn = this_data;
                    mnpos = (double) xValues.get(i);
                    lookformax = false;
                }
            } else{
                // This is the mirror of the maximum case: a rise of more than delta above mn
                // records mn and restarts mx from the current sample.
                if(this_data > (mn+delta)){
                    minValues.add(mn);
                    minPositions.add(mnpos);
                    //setting a new max and posmax
                    mx = this_data;
                    mxpos = (double) xValues.get(i);
                    lookformax = true;
                } // end if
            }// end if
            
        }// end for
        
    }catch(Exception ex){
        // This lets the checked Exception thrown by the guards leave findPeaks without a throws
        // clause.
        throw rethrowUnchecked(ex);
    }
  }

    public final List getMaxValues() {
        return maxValues;
    }

    public final List getMaxPositions() {
        return maxPositions;
    }
    
    /**
     * Counts maxima only, and throws NullPointerException if findPeaks has not run.
     */
    public final int countPeaks(){
          return maxValues.size();
    }
    
    //This function is for testing
    public static void main(String[] args)throws IOException {
         double x = 0;
         List xValues = new ArrayList();
         List indices = new ArrayList();
         List sample = new ArrayList();
         
         int index=0;
         // Samples x = 0..1000 in steps of 1, giving 1001 points of 0.3*sin(x)+sin(1.3x).
         for (x=0; x <= 1000; x +=1){
             double sampleA = Math.sin(x);
             double sampleB = Math.sin(x*1.3);
             double sample2 = (0.3)*(sampleA) + sampleB;
             
             xValues.add(x);
             indices.add(index);
             sample.add(sample2);
             index++;
             
             
         }
        
         //error value for test
         double delta = 0.20;
         
         Peakdet peaks;
         
         //search peaks with selected error delta
         peaks =  new Peakdet(sample, delta);
         peaks.findPeaks();
         
         //extract maxima values and their positions in the data
         List   ymax = peaks.getMaxValues();
         List  xposmax = peaks.getMaxPositions();
         
         // Minima have no getter, so main reads the private fields directly, which works only
         // because it is inside the class.
         List   ymin = peaks.minValues;
         List   xposmin = peaks.minPositions;
 
         // The first argument overrides the output directory, and a backslash is placed between it
         // and each file name.
         String directory = args.length > 0 ? args[0] : "C:\\Users\\SampleUser\\Desktop\\GaitAlgortihm\\";
         String fileNamePeak = "peakDetection";
         String fileNamePeakMax = "peakDetectionMax";
         String fileNamePeakMin = "peakDetectionmin";
         String extension = ".csv";
         String separator = "\t";
             String filename = directory+"\\"+fileNamePeak+extension;
             String filenamePeakMax = directory+"\\"+fileNamePeakMax+extension;
             String filenamePeakMin = directory+"\\"+fileNamePeakMin+extension;
  
             // The first row is a sep= hint that tells spreadsheet programs the column separator.
             String firstRow = "\"sep="+ separator +"\"";
             File fileToBeModified = new File(filename);
             BufferedWriter bufferedWriter;
             // FileWriter opens in append mode, so repeated runs add to existing files, each run
             // with another sep row.
             bufferedWriter = new BufferedWriter(new FileWriter(fileToBeModified,true));
             bufferedWriter.write(firstRow);
             bufferedWriter.newLine();
             String textInLine = "";
             for(int i=0; i<sample.size(); i++){
                textInLine = ""+sample.get(i)+separator;
                // Each row is the value, then its index, each followed by a tab.
                bufferedWriter.write(textInLine+i+separator);
                bufferedWriter.newLine();
                textInLine="";
                System.out.println("Value: "+sample.get(i));
                
            } 
             bufferedWriter.close();
         
         
         File fileToBeModifiedPeakMax = new File(filenamePeakMax);
         BufferedWriter bufferedWriterPeakMax;
         bufferedWriterPeakMax = new BufferedWriter(new FileWriter(fileToBeModifiedPeakMax,true));
         bufferedWriterPeakMax.write(firstRow);
         bufferedWriterPeakMax.newLine();
         String textInLinePeakMax = "";
         for(int i=0; i<ymax.size(); i++){
            textInLinePeakMax = ""+ymax.get(i)+separator;
            // Each row pairs a maximum with its x position, which here is its index as a double.
            bufferedWriterPeakMax.write(textInLinePeakMax+xposmax.get(i)+separator);
            bufferedWriterPeakMax.newLine();
            textInLinePeakMax="";
            
        }
         bufferedWriterPeakMax.close();
         
         
         File fileToBeModifiedPeakMin = new File(filenamePeakMin);
         BufferedWriter bufferedWriterPeakMin;
         bufferedWriterPeakMin = new BufferedWriter(new FileWriter(fileToBeModifiedPeakMin,true));
         bufferedWriterPeakMin.write(firstRow);
         bufferedWriterPeakMin.newLine();
         String textInLinePeakMin = "";
         for(int i=0; i<ymin.size(); i++){
            textInLinePeakMin = ""+ymin.get(i)+separator;
            bufferedWriterPeakMin.write(textInLinePeakMin+xposmin.get(i)+separator);
            bufferedWriterPeakMin.newLine();
            textInLinePeakMin="";
        }
         bufferedWriterPeakMin.close();
         
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Casting to a type variable is unchecked, so this compiles without a throws clause and
        // the original exception propagates unchanged; the RuntimeException return type only lets
        // callers write throw.
        throw (T) thrown;
    }
}
