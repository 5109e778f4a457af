package com.elvazo.managers.plotPanelManager;

import com.elvazo.plot.TracePlot;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Preview panel for a JColorChooser: a swatch plus a Set button. The chooser reports the chosen
 * colour through setForeground.
 */
@SuppressWarnings("serial")
public final class ColorPreviewPanel extends JPanel{
  /** The swatch. */
  JLabel swatch=new JLabel();
  
  /** The set button. */
  private JButton setButton=new JButton("Set");
  
  /** The title. */
  private String title=null;
  
  /**
   * Skips updating the swatch on the
   * first setForeground call.
   */
  private boolean firstPaint=true;
  
  final PlotOptionsPanel owner;
  
  /**
   * Set up swatch of 'title'
   * and respective existing colour (available from title)
   * Add a 'Set' button and listener, add components to panel.
   *
   * @param owner the plot options panel
   * @param title 'Axis Color', 'Plot Color', 'All Plot Channels' or a channel name.
   */
  public ColorPreviewPanel(PlotOptionsPanel owner, String title){
    super(new FlowLayout());
    
    this.owner = owner;
    
    //ensure colour shown
    swatch.setOpaque(true);
    swatch.setVerticalAlignment(SwingConstants.CENTER);
        
    //set label size
    swatch.setMinimumSize(new Dimension(60,30));
    swatch.setMaximumSize(new Dimension(60,30));
    swatch.setPreferredSize(new Dimension(60,30));
    swatch.setBorder(BorderFactory.createLineBorder(Color.black));
    
    //get existing colour and apply to preview label
    if(title.equals("Axis Color")){
      swatch.setBackground(TracePlot.getAxisColor());
    } else if(title.equals("Plot Color")){
      swatch.setBackground(PlotOptionsPanel.chart.getBackground());
    } else {
      // "All Plot Channels" keeps the swatch's default background, since it covers several
      // colours.
      if(title.equals("All Plot Channels") || title == null) {
		} else {
        	swatch.setBackground(owner.selfRef.getChannelColor(title));
      }
    }
    swatch.repaint();
    swatch.revalidate();
    
    // The listener reads the swatch colour only when Set is clicked.
    setButton.addActionListener(new ColorSetListener(this, owner, title));
    
    add(swatch);
    add(setButton);

  }
  
  @Override
  public final void setForeground(Color fg){
    super.setForeground(fg);

    // The first call is skipped so the swatch keeps the current colour loaded in the constructor.
    if(!firstPaint){
      // If called from the JPanel constructor, fields are not yet initialised: swatch is null and
      // firstPaint still false.
      if(swatch!=null){
        swatch.setBackground(fg);
      }
    } else{
      firstPaint=false;
    }
  }
}
