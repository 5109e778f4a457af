/*
 * Shows one memory table tab per memory type in a fixed order, and forwards each device update to
 * every tab's panel so all tables refresh together.
 */
package com.elvazo.gui.memory;

import com.elvazo.driver.ShimmerDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;

public final class MemoryTabbedPane extends JTabbedPane {
    /**
     * Holds the same panels as the tabs, so update can reach them without casting tab components.
     */
    private List panels = new ArrayList();

	public MemoryTabbedPane() {
		setBorder( new BevelBorder( BevelBorder.LOWERED, null, null, null, null ));
		for ( MemoryType type : Arrays.asList( MemoryType.EXPANSION_BOARD, MemoryType.INFOMEM_ORIGINAL, MemoryType.INFOMEM_GENERATED, MemoryType.CALIB_BYTES )) {
			MemoryTablePanel panel = new MemoryTablePanel( type );
			panel.setLayout( new BoxLayout( panel, BoxLayout.X_AXIS ));
			panels.add( panel );
			addTab( type.toString(), null, panel );
		}
	}

	public final void update( ShimmerDevice shimmerDevice ) {
		for ( Iterator i = panels.iterator(); i.hasNext(); ) {
			MemoryTablePanel p = ( MemoryTablePanel )i.next();
			p.update( shimmerDevice );
		}
	}
}
