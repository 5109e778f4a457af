/*
 * Handles clicks on owner.table's header by finding the clicked column, its HeaderPanel renderer
 * and the click point relative to that column's header rectangle. It prints those positions and a
 * band message to standard output.
 */
package com.elvazo.gui;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

final class HeaderClickListener extends MouseInputAdapter {
	private test owner;

	HeaderClickListener(test test) {
		super();
		owner = test;
	}
	
	
	@Override
	public final void mouseClicked(MouseEvent e) {
		Point p = e.getPoint();
        JTableHeader header = owner.table.getTableHeader();
        // columnAtPoint returns -1 for a point outside every column; such clicks are ignored.
        int col = header.columnAtPoint(p);
        if (col < 0) {
        	return;
        }
        TableColumn tc = owner.table.getColumnModel().getColumn(col);
        // The cast requires the column's header renderer to be a HeaderPanel; a column with no
        // header renderer gives null here.
        HeaderPanel renderer = (HeaderPanel)tc.getHeaderRenderer();

        Rectangle r = header.getHeaderRect(col);
		System.out.println("p.y "+p.y);
		System.out.println("r.y "+r.y);
		System.out.println("renderer.getLabel()"+renderer.getLabel().getBounds());
		System.out.println("renderer.getButton()"+renderer.getButton().getBounds());
		
		// Converts to cell coordinates, e.g. a click at (130, 25) in a column whose rectangle
		// starts at (100, 0) gives (30, 25).
		Point p2 = new Point(p.x-r.x, p.y-r.y);
		// Bands use the raw header y: under 20 prints nothing, 20 to 39 reports a button click, 40
		// and above reports a miss.
		if(p.y < (20)){
			
		}else if(p.y < (40)){
			System.out.println("Button on column "+col);
		}else{
			System.out.println("Missed on column "+col);
				
		}
		
		if(!renderer.getLabel().contains(p2)){
			renderer.getButton().contains(p2);
		}
		
	}
	
}
