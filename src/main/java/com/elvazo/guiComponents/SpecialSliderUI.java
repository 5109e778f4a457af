/*
 * A Metal slider look that draws its own track and jumps to the clicked value. A horizontal track
 * is drawn at its vertical middle: either as one line from the thumb to the end, or as coloured
 * segments from an optional map of end percentage to colour. The part from the start to the thumb
 * is then drawn in a blue gradient. A vertical track is gray above the thumb and blue below it.
 * Gradients and strokes are shared static constants, and only the segment gradients are built on
 * each paint.
 */
package com.elvazo.guiComponents;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.util.LinkedHashMap;

import javax.swing.JSlider;
import javax.swing.plaf.metal.MetalSliderUI;

public class SpecialSliderUI extends MetalSliderUI {

  /**
   * Keys must be Double percentages from 0 to 100 in ascending insertion order, and values must be
   * Colors. Null or empty means no segments are drawn.
   */
  private LinkedHashMap colorMap = null;
  
  /**
   * The first colour sits at 0 and the second at the midpoint of the 11-pixel span. With NO_CYCLE
   * the second colour holds from there on, so longer lines are mostly the second colour.
   */
  private final static float[] fractions = new float[] {0.0f, 0.5f};

  private final static Color[] blueColors = new Color[] { new Color(38, 135,
      174, 200), new Color(22, 88, 174, 200) };

  private final static Color[] grayColors = new Color[] { Color.lightGray,
      Color.lightGray };

  private final static Paint trackGradient = new java.awt.LinearGradientPaint(
      0f, 0f, 0f, 11f, fractions, blueColors,
      MultipleGradientPaint.CycleMethod.NO_CYCLE);
  
  @SuppressWarnings("unused")
  private final static Paint trackGrayGradient = new java.awt.LinearGradientPaint(
      0f, 0f, 0f, 11f, fractions, grayColors,
      MultipleGradientPaint.CycleMethod.NO_CYCLE);

  private final static Paint blueGradient = new java.awt.LinearGradientPaint(
      0f, 0f, 11f, 0f, fractions, blueColors,
      MultipleGradientPaint.CycleMethod.NO_CYCLE);

  private final static Paint grayGradient = new java.awt.LinearGradientPaint(
      0f, 0f, 11f, 0f, fractions, grayColors,
      MultipleGradientPaint.CycleMethod.NO_CYCLE);

  private final static Stroke wideStroke = new BasicStroke(8.0f,
      BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL);
  @SuppressWarnings("unused")
  private final static Stroke lineStroke = new BasicStroke(8.0f,
      BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL);
  private final static Stroke narrowStroke = new BasicStroke(7.0f,
      BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL);

  /** Creates a new instance of SpecialSliderUI */
  public SpecialSliderUI() {
  }
  
  public SpecialSliderUI(LinkedHashMap colorMap) {
    this.colorMap = colorMap;
  }

  @Override
  public void paintTrack(Graphics g) {
    Graphics2D g2 = (Graphics2D) g;
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);
    
    if (slider.getOrientation() == JSlider.HORIZONTAL) {
        // Subtracting 2 here and then drawing at y=2 puts the line at trackRect.height/2 in track
        // coordinates.
        int cyMid = (trackRect.height / 2) - 2;
        g.translate(trackRect.x, trackRect.y + cyMid);

        if(colorMap == null) {
          // Drawn with whatever stroke and paint the Graphics already holds.
          g2.drawLine(thumbRect.x, 2, trackRect.width, 2);
        } else if(colorMap.size() == 0) {
          g2.drawLine(thumbRect.x, 2, trackRect.width, 2);
        } else {
          int begins = 0;
          int ends;
          
          // Each key is the percentage of the track where its color segment ends
          for(Object key : colorMap.keySet()) {
            g2.setStroke(narrowStroke);
            Color[] colors = new Color[] {(Color)colorMap.get(key), (Color)colorMap.get(key)};
            Paint cbGradient = new java.awt.LinearGradientPaint(
            	      0f, 0f, 11f, 0f, fractions, colors,
            	      MultipleGradientPaint.CycleMethod.NO_CYCLE);
            
            // With a track width of 200 and keys 30.0 and 100.0, the segments are 0 to 60 and 60
            // to 200. A key of 33.7 is cut to 33, which gives 66.
            ends = (int)(((Double)key).intValue() / 100.0 * trackRect.width);
            
            g2.setPaint(cbGradient);
            g2.drawLine(begins, 2, ends, 2);
            begins = ends;
          }
        }
        // The blue part is drawn last, so it covers the segments from the track start to the
        // thumb.
        g2.setPaint(trackGradient);
        g2.drawLine(0, 2, thumbRect.x, 2);
        // Undoes the translation so that later painting with g is not offset.
        g.translate(-trackRect.x, -(trackRect.y + cyMid));

    } else {
        int cxMid = (trackRect.width / 2) - 2;
        g.translate(trackRect.x + cxMid, trackRect.y);

        // Gray covers the track above the thumb and blue covers it from the thumb to the bottom.
        g2.setStroke(wideStroke);

        g2.setPaint(grayGradient);
        g2.drawLine(2, 0, 2, thumbRect.y);
        g2.setPaint(blueGradient);
        g2.drawLine(2, thumbRect.y, 2, trackRect.height);

        g.translate(-(trackRect.x + cxMid), -trackRect.y);
    }
  }
  
  // Jumps straight to the clicked position instead of scrolling by a block
  @Override
  protected void scrollDueToClickInTrack(int direction) {
    if (slider != null) {
      int value = slider.getValue();
      if (slider.getOrientation() == JSlider.HORIZONTAL) {
        // The mouse position is read from the slider at call time and converted to a value. The
        // direction argument is not used.
        value = valueForXPosition(slider.getMousePosition().x);
      } else if (slider.getOrientation() == JSlider.VERTICAL) {
        value = valueForYPosition(slider.getMousePosition().y);
      }
      slider.setValue(value);
    }
  }
}
