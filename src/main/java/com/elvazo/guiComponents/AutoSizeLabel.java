package com.elvazo.guiComponents;

import java.awt.AWTEvent;
import java.awt.Font;
import java.awt.event.ComponentEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import com.elvazo.consensys.common.AppConstants;

/**
 * 
 * AutoSizeLabel will create a label with a text that is automatically sized to
 * the size of the label
 * 
 *
 */
public final class AutoSizeLabel extends JLabel {
  private ImageIcon icon = null;
  private int iconHeight = 0;
  private int iconWidth = 0;
  private double aspectRatio = 0.0;
  private String sizingText = "WWW"; // Reference text used when sizing the font
  private static double fontScale = .95; // Fraction of the available width used by the text

  private int sizingLength = -1;

  // Constructors
  public AutoSizeLabel(String text) {
    super(text);
    // Component events are enabled so processComponentEvent sees resizes without a listener.
    enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
  }
  
  public AutoSizeLabel(String text, int horizontalAlignment) {
    super(text, horizontalAlignment);
    enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
  }
  
  @Override
  public final void setIcon(Icon icon) {
    this.icon = icon instanceof ImageIcon ? (ImageIcon) icon : null;
  
    if (this.icon != null) {
      iconHeight = this.icon.getIconHeight();
      iconWidth = this.icon.getIconWidth();
      aspectRatio = iconWidth / iconHeight;
    }
  
    super.setIcon(icon);
  }
  
  protected final void processComponentEvent(ComponentEvent evt) {
    super.processComponentEvent(evt);
  
    switch (evt.getID()) {
      case ComponentEvent.COMPONENT_RESIZED:
        // Get current size of the label
        int newFontSize;
        int panelWidth = (getWidth());
        int panelHeight = (getHeight());
  
        String labelText = getText();
  
        // Null or empty text keeps the current font.
        if (labelText == null || labelText.isEmpty()) {
          return;
        }
  
        Font font = getFont();
  
        // Find the size of string
        int stringWidth = getFontMetrics(font).stringWidth(labelText);
  
        // Measure at least the width of sizingText so short labels do not get oversized fonts.
        if (sizingText.length() > 0) {
          stringWidth = Math.max(stringWidth,
              (getFontMetrics(font).stringWidth(sizingText)));
        }
  
        if (getIcon() != null) {
          // The icon's width is taken from the usable width before scaling.
          panelWidth -= getIcon().getIconWidth();
        }
  
        // Use a smaller font scale in this mode
        if (AppConstants.isSmallFontMode()) {
          // fontScale is static, so once small-font mode is seen, every label uses .75 from then
          // on.
          fontScale = .75;
        }
  
        // Find the ratio of the usable width to the largest string
        double fontStringRatio = (double) (int) (panelWidth * fontScale) / stringWidth;
  
        // Then determine a new font size based on that ratio
        newFontSize = (int) (font.getSize() * fontStringRatio);
  
        // Set the font size to the largest that will fit in the available space
        // But clamp it at the height of the panel
        newFontSize = Math.min(newFontSize, panelHeight);
        if (newFontSize > 200) {
          newFontSize = 200;
        }
  
        // Sizes of 10 or less leave the font unchanged.
        if (newFontSize > 10) {
          setFont(new Font(font.getName(), font.getStyle(), newFontSize));
        }
  
        break;
  
      case ComponentEvent.COMPONENT_MOVED:
        break;
    default:
        break;
    }
  }

  /**
   * sizingText becomes capacity copies of "W". Zero or a negative value leaves it empty, so only
   * the label text is measured.
   */
  public final void setSizingLength(int capacity) {
    this.sizingLength = capacity;
    sizingText = "";
    if (capacity > 0) {
      for (int i = 0; i < capacity; i++) {
        sizingText = sizingText + "W";
      }
    }
  }
}
