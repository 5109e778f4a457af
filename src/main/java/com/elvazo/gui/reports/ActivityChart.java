/*
 * Draws activity report data as bars on a TracePlot. The report type passed to the constructor
 * sets the axis titles, the ranges and the named series. Each series is described by a
 * three-string array whose second entry is its name, and addSeries creates the trace and keeps it
 * in traces under that name. populate then takes a map from series name to a map of x value to
 * count: Active and Sedentary get a new trace per session, and other names add points to the
 * stored traces. showSeries then shows one stored series, hides the rest and rescales the y axis
 * to it.
 */
package com.elvazo.gui.reports;

import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.guiUtilities.LineStyle;
import com.elvazo.plot.TracePlot;

import info.monitorenter.gui.chart.Chart2D;
import info.monitorenter.gui.chart.ITrace2D;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Objects;

public final class ActivityChart extends TracePlot {
  /**
   * Maps each series name to its ITrace2D and is filled only by addSeries. populate and showSeries
   * look traces up here, and showSeries walks them in insertion order.
   */
  private LinkedHashMap traces = new LinkedHashMap();
    
  private ActivityReportType type;
  
  private boolean showSedentary = true;
  
  public ActivityChart(ActivityReportType type) {
    super(new ArrayList(), 5000, new Chart2D());
    
    super.initChartDefaults();
    super.initAxisDefaults();
    super.setAutoScroll(false);
    this.type = type;
    
    // s starts as three nulls. For ACTIVE_VS_SENDENTARY it still reaches addSeries, which adds
    // nothing for that type.
    String[] s = new String[3];
    String[] active = null;
    String[] sedentary = null;
    
    if(type == ActivityReportType.STEP_COUNT) {
      super.setXAxisTitle("Session Number", null);
      super.setYAxisTitle("Step Count", null);
      // The entries are group, series name and calibration mode, and the series name is what
      // populate's keys must match.
      s = new String[] {"Activity", "Step Count", CalibrationMode.CAL.toString()};
    }
    else if(type == ActivityReportType.ACTIVE_VS_SENDENTARY) {
      super.setXAxisTitle("Session Number", null);
      super.setYAxisTitle("Active vs Sendentary", null);
      // A 0 to 100 range fits populate, which draws each Sedentary bar from 100 - count up to 100.
      super.setYAxisRange(0, 100);
      super.setYAxisTickSpacing(20);
      active = new String[] {"Activity", "Active", CalibrationMode.CAL.toString()};
      sedentary = new String[] {"Activity", "Sedentary", CalibrationMode.CAL.toString()};
    }
    else if(type == ActivityReportType.ACTIVITY_BOUT_COUNTER) {
      super.setXAxisTitle("Session Number", null);
      super.setYAxisTitle("Activity Bout Counter", null);
      // The bout counter reuses active and sedentary for its second and third series.
      s = new String[] {"Activity", "Short", CalibrationMode.CAL.toString()};
      active = new String[] {"Activity", "Medium", CalibrationMode.CAL.toString()};
      sedentary = new String[] {"Activity", "Long", CalibrationMode.CAL.toString()};
    }
    else if(type == ActivityReportType.ACTIVITY_INTENSITY) {
      super.setXAxisTitle("Time", null);
      super.setYAxisTitle("Activity Intensity (0-3)", null);
      super.setYAxisRange(0, 3);
      super.setYAxisStepSize(1);
      s = new String[] {"Activity", "Intensity", CalibrationMode.CAL.toString()};
    }
    
    // Autoscale is off so that the ranges set here, in populate and in showSeries, are kept.
    super.setAutoScale(false);
    super.getChart().removeAllTraces();
    addSeries(s);
    if (active != null) {
      addSeries(active);
    }
    if (sedentary != null) {
      addSeries(sedentary);
    }
  }

  /**
   * For every type except ACTIVE_VS_SENDENTARY, switches the inherited line style to BAR before
   * creating the trace and stores the trace under s[1]. A repeated name replaces the earlier
   * entry. For ACTIVE_VS_SENDENTARY nothing is added.
   */
  private void addSeries(String[] s) {
  	if(type != ActivityReportType.ACTIVE_VS_SENDENTARY) {
  		super.lineStyle = LineStyle.BAR;
        traces.put(s[1], super.addTrace(s, super.getChart(), false));
  	}
  }

  /**
   * Keys must be non-null String series names, and each inner map must have Double keys and
   * Integer values, or the casts below throw. Null inner maps are skipped. Names outside the four
   * cases go to default and must already be in traces.
   */
  public final void populate(LinkedHashMap activities) {
    for(Object key : activities.keySet()) {
      LinkedHashMap data = (LinkedHashMap)activities.get(key);
      
      if(data == null) {
        continue;
      }
      
      String trace = (String)key;
      ITrace2D chart;
      
      int count;
      
      switch(trace) {
        case "Active":
          for(Object x : data.keySet()) {
            double sessionNumber = (double)x;
            count = (int)data.get(x);
            
            // Each session gets its own trace, so it draws as a separate coloured bar. With
            // session 3.0 and count 40, the points (3,0) and (3,40) give a bar from 0 to 40; a
            // count of 0 leaves the trace empty.
            chart = super.addTrace(new String[]{String.valueOf(sessionNumber), "Active", CalibrationMode.CAL.toString()}, super.getChart(), false);
            
            if(chart != null) {
              if(count > 0) {
                super.addPoint(chart, sessionNumber, 0);
                super.addPoint(chart, sessionNumber, count);
              }
              
              chart.setColor(new Color(241, 93, 34));
            }
          }
          super.setTraceWidth(4);
          break;
          
        case "Sedentary":
          for(Object x : data.keySet()) {
            double sessionNumber = (double)x;
            count = (int)data.get(x);
            
            chart = super.addTrace(new String[]{String.valueOf(sessionNumber), "Sedentary", CalibrationMode.CAL.toString()}, super.getChart(), false);
            
            if(chart != null) {
              if(count > 0) {
                // Example with count 70: the bar runs from 30 to 100 when showSedentary is true,
                // otherwise from 30 to 100.
                super.addPoint(chart, sessionNumber, 100 - count);
                
                if(showSedentary) {
                  super.addPoint(chart, sessionNumber, 100);
                }
                else {
                  super.addPoint(chart, sessionNumber, 100);
                }
              }
              
              chart.setColor(new Color(0, 129, 198));
            }
          }
          super.setTraceWidth(4);
          break;
          
        case "Step Count":
          for(Object x : data.keySet()) {
            double sessionNumber = (double)x;
            count = (int)data.get(x);
            
            super.addPoint((ITrace2D)traces.get(trace), sessionNumber, count);
          }
          
          // The y range runs from 0 to the largest count, truncated. With a maximum of 1234 the
          // range is 0 to 1234 and ticks are 246 apart.
          int maxValue = (int)((ITrace2D)traces.get(trace)).getMaxY();
          super.setYAxisRange(0, maxValue);
          super.setYAxisTickSpacing(maxValue / 5);
          break;
          
        case "Intensity":
          if(!data.keySet().isEmpty()) {
            for(Object x : data.keySet()) {
              double time = (double)x;
              count = (int)data.get(x);
              
              super.addPoint((ITrace2D)traces.get(trace), time, count);
            }
          }
          else {
            // An empty intensity map still gets one point at (1, 0).
            super.addPoint((ITrace2D)traces.get(trace), 1, 0);
          }
          break;
      
        // Covers Short, Medium and Long. Points are added as for Step Count, but the axis is not
        // rescaled.
        default:
          for(Object x : data.keySet()) {
            double sessionNumber = (double)x;
            count = (int)data.get(x);
            
            super.addPoint((ITrace2D)traces.get(trace), sessionNumber, count);
          }
      }
    }
  }
  
  /**
   * Only a name stored in traces becomes visible; an unknown name hides every stored series and
   * leaves the range as it is. Below 5 the range is 0 to 5 with step 1. Otherwise the maximum is
   * rounded up to a multiple of 10 and ticks are half of that, so a maximum of 37 gives 0 to 40
   * with ticks every 20. The per-session Active and Sedentary traces are not in traces and are
   * left untouched.
   */
  public final void showSeries(String seriesName) {
    for(Object key : traces.keySet()) {
      if(Objects.equals(key, seriesName)) {
        ((ITrace2D)traces.get(key)).setVisible(true);
        if(((ITrace2D)traces.get(key)).getMaxY() < 5) {
          super.setYAxisRange(0, 5);
          super.setYAxisTickSpacing(1);
        }
        else {
          super.setYAxisRange(0, 10 * Math.ceil(((ITrace2D)traces.get(key)).getMaxY() / 10));
          super.setYAxisTickSpacing(10 * Math.ceil(((ITrace2D)traces.get(key)).getMaxY() / 10) / 2);
        }
      }
      else {
        ((ITrace2D)traces.get(key)).setVisible(false);
      }
    }
  }
}
