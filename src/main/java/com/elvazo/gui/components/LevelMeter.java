/*
 * Draws a row or column of coloured segments as a level meter, and can swap the segments for an
 * icon with a tooltip. rebuildSegments fills the segments map and the panel, while setLevelPercent
 * turns a percentage into a count of lit segments for updateLevel to recolour each map entry.
 * segmentsShown records which view is on screen, so a level update after showIcon first restores
 * the segments.
 */
package com.elvazo.gui.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class LevelMeter extends JPanel {

	private int segmentCount = 8;
	/**
	 * Preferred size of the inner segment or icon panel; the constructor replaces it with 60x15
	 * for horizontal meters.
	 */
	private Dimension size = new Dimension(26, 26);
	private LinkedHashMap segments = new LinkedHashMap();
	private Color offColor = Color.gray;
	private Color onColor = new Color( 0, 204, 0 );
	private boolean segmentsShown = true;
	private boolean useWarningColors = true;
	private Orientation orientation = Orientation.HORIZONTAL;

    static {
    	new ImageIcon( new ImageIcon( LevelMeter.class.getResource( "/no_speaker.png" )).getImage().getScaledInstance( 24, 24, Image.SCALE_SMOOTH ));
        // The icon is scaled to 26x26.
        microphoneIcon = new ImageIcon( new ImageIcon( LevelMeter.class.getResource( "/no_microphone.png" )).getImage().getScaledInstance( 26, 26, Image.SCALE_SMOOTH ));
    }

	public static final Icon microphoneIcon;
	
	public LevelMeter( Orientation orientation ) {
		this.orientation = orientation;
		setLayout( new BorderLayout());
		setBackground( null );
		if ( this.orientation == Orientation.HORIZONTAL ) {
			size = new Dimension( 60, 15 );
		}
		rebuildSegments();
		// With eight segments this passes 11: horizontally every segment lights red, while
		// vertically none lights because the vertical branch needs a count below segmentCount.
		updateLevel( segmentCount + 3 );
	}

	/**
	 * Map the segment index back to its component so that when the signal
	 * level changes, it is possible to look up the component from its
	 * segment index
	 * 
	 * Also ensure that the component is added to the UI
	 */
	public final void rebuildSegments() {
		segmentsShown = true;
		JPanel meters = new JPanel();
		if ( isVertical()) {
			meters.setLayout( new GridLayout( segmentCount, 1, 0, 2 ));
		}
		else {
			meters.setLayout( new GridLayout( 1, segmentCount, 3, 2 ));
		}
		meters.setBackground( null );
		meters.setOpaque( false );
		meters.setPreferredSize( size );
		for ( int i = 0; i < segmentCount; i++ ) {
			JPanel segment = new JPanel();
			segment.setBackground( offColor );
			meters.add( segment );
			// Keys 0 to segmentCount-1 are reused on each rebuild, so old segments are replaced in
			// place and the map keeps the index order updateLevel walks.
			segments.put( i, segment );
		}
		removeAll();
		
		add( wrapPanel( meters ), BorderLayout.CENTER );
		revalidate();
		repaint();
	}
	
	public final void showIcon( Icon icon, String toolTip ) {
		segmentsShown = false;
		JLabel iconLabel = new JLabel( "", icon, SwingConstants.CENTER );
		iconLabel.setToolTipText( toolTip );
		JPanel iconPanel = new JPanel( new GridLayout( 1, 1, 0, 2 ));
		iconPanel.setBackground( null );
		iconPanel.setOpaque( false );
		iconPanel.setPreferredSize( size );
		iconPanel.add( iconLabel, BorderLayout.CENTER );
		removeAll();
		add( wrapPanel( iconPanel ));
		revalidate();
		repaint();
	}

	private static JPanel wrapPanel( JPanel panel ) {
		JPanel wrapper = new JPanel( new GridBagLayout());
		wrapper.setBorder( BorderFactory.createEmptyBorder( 0, 5, 0, 0 ));
		wrapper.setBackground( null );
		wrapper.setOpaque( false );
		wrapper.add( panel );
		return wrapper;
	}
	
	private boolean isVertical() {
		return ( orientation == Orientation.VERTICAL );
	}

	public final void setLevelPercent( double levelPercent ) {
		// Truncates toward zero: with 8 segments, 40% gives 3.2 and so 3.
		int onCount = ( int )(( ( double )segmentCount ) * ( levelPercent / 100.0 ));
		updateLevel( onCount );
	}

	private void updateLevel( int onCount ) {
		// After showIcon the map holds panels no longer on screen, so the segments are rebuilt
		// before colouring.
		if ( !segmentsShown ) {
			rebuildSegments();
		}
		int cdx = 0;
		for ( Iterator i = segments.values().iterator(); i.hasNext(); ) {
			JPanel segment = ( JPanel )i.next();
			segment.setBackground( offColor );
			if ( isVertical()) {
				// Lights the last onCount segments, the bottom rows of the grid: onCount 3 lights
				// indices 5, 6 and 7.
				if (( cdx >= ( segmentCount - onCount )) && ( onCount < segmentCount )) {
					segment.setBackground( onColor );
				}
			}
			else {
				// Lights onCount+1 segments from the left, so onCount 0 still lights index 0.
				if ( cdx <= onCount ) {
					// The colour depends on the count, not the segment position: counts up to 2
					// use onColor, 3 and 4 orange, and 5 or more turn every lit segment red.
					if ( useWarningColors && onCount > 2 ) {
						if ( onCount <= 4 ) {
							segment.setBackground( new Color( 0xff, 0x80, 0x00 ));
						}
						else {
							segment.setBackground( Color.red );
						}
					}
					else {
						segment.setBackground( onColor );
					}
				}
			}
			cdx++;
		}
	}
}
