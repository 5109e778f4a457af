/*
 * Basic statistics over a List of Double values: sum, mean, consecutive differences, squares and
 * population standard deviation, with mean and stdDev built on the static sum.
 */
package com.elvazo.algorithms.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class SignalStatistics implements Serializable{
    
    /**
     * sum of the values
     */
    public static double sum(List data){
        double sum=0D;
        for (int i=0; i< data.size();i++)
            sum+=(double) data.get(i);
        return sum;
    }
    
    public final double mean(List data) {
        double lsum = sum(data);
        // An empty list gives 0/0, which is NaN.
        return lsum/data.size();
    }
    
    /**
     * differences between consecutive values
     */
    public static List differences(List x){
        List lDiffs = new ArrayList();
        
        // The output has one element fewer than the input, so an empty or single-element input
        // gives an empty list.
        for(int i=1; i<x.size();i++)
            lDiffs.add((double) x.get(i)-(double) x.get(i-1));
        
        return lDiffs;
    }
    
    /**
     * square of each value
     */
    public static List squares(List x, double square){
        List lSquare = new ArrayList();
       
        for(int i=0; i<x.size();i++)
            lSquare.add(Math.pow((double) x.get(i),2));
        
        return lSquare;
    }
    
    /**
     * standard deviation of the list of doubles
     */
    public final double stdDev(List x){
        int n = x.size();
        double mean_ = mean(x);
        double sigma_ = 0D;
        for (int i = 0; i < n; i++)
            sigma_ += Math.pow(((double) x.get(i)-mean_),2);  
        
        // Dividing by n rather than n-1 gives the population deviation; for example, 1 and 3 give
        // mean 2 and sqrt((1+1)/2)=1.
        return Math.sqrt(sigma_/n);
    }
   
}
