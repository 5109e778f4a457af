package com.elvazo.treeTable.general;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A mouse listener appended to the 'next' button to switch to the second tree
 */
final class NextButtonListener extends MouseAdapter {
	
	private ExampleTreeTableMain frame=null;
	/**
	 * frame must be non-null. mouseClicked uses it without a check.
	 */
	NextButtonListener(ExampleTreeTableMain aFrame){
		super();
		frame=aFrame;
	}
	
	@Override
	public final void mouseClicked(MouseEvent mouseEvent){
		// The selection flag is cleared before the second card is shown.
		ExampleTreeTableMain.hasSelection = false;		
		frame.showCard(frame.getContentPane(), "1");
	}
}
