/*
 * Draws a dock as a layered Swing panel: a background image, with LED image layers and a grid of
 * slot panes stacked over it. The constructor picks the background and slot grid from the dock
 * type: one slot for a basic dock, 3x2 for six and 5x3 for fifteen. paintComponent fits the
 * drawing to a 0.8 width-to-height box on each paint and resizes every layer and margin to match.
 * applyState and setState store the device state and recompute the LED image through
 * updateSlotLed, while setDockedLed affects basic docks only.
 */
package com.elvazo.renderedSlotsAndDocks;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilities.DeviceState;
import com.elvazo.driverUtilities.DeviceType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

public final class DockPanel extends JLayeredPane{
	
	/**
	 * Holds the two LED layers under the slot content; paintComponent resizes it on every paint.
	 */
	private JLayeredPane dockLayer;
	
	private ImageLayer mainLed;
	private ImageLayer dockedLed;
	
	private JPanel northPanel;
	private JPanel southPanel;
	private JPanel eastPanel;
	private JPanel westPanel;
	private JPanel slotPanel;
	
	private JPanel contentPanel;
	
	/**
	 * Keyed by each slot pane's slotLabel; a repeated label would replace the earlier pane in the
	 * map while both stay in the grid.
	 */
	public HashMap<String, SlotLayeredPane> slots = new HashMap<String, SlotLayeredPane>();
	
	public String name = "";
	public DeviceType dockType = DeviceType.UNKOWN;
	
	/**
	 * Stays 1 for types other than BASICDOCK, BASE6 and BASE15, whose slot panel then keeps
	 * JPanel's default FlowLayout.
	 */
	private int slotCount = 1;
	
	/**
	 * While busy, a non-basic dock shows the SD image for 1 and the UART image for 2; any other
	 * value shows the empty border.
	 */
	private int accessType = 0;
	
	private DeviceState state = DeviceState.STATE_READY;
	
	private Image background;
	/**
	 * Raw map from ShimmerImageType keys to images; every lookup is cast to Image.
	 */
	private HashMap imageMap;
	private boolean pendingReset = false;
	private boolean initialised = false;
	private boolean dirty = false;
	/**
	 * Static, so all DockPanel instances share these; each paint overwrites them before using
	 * them.
	 */
	private static int paintWidth;
	private static int paintHeight;
	
	public DockPanel(HashMap myImageMap, String name, DeviceType dockType, boolean isInteractive){
		this.name =name;
		this.imageMap=myImageMap;
		this.dockType = dockType;
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.setBackground(Color.white);
		
		// The slots map is still empty here, so updateBackground only picks the image.
		if(dockType==com.elvazo.driverUtilities.DeviceType.BASICDOCK){
			this.updateBackground(true);
		} else if(AppConstants.isRestrictedMode()){
			this.background = (Image) myImageMap.get(ShimmerImageType.BASE_BLANK_DISABLED);
		} else {
			this.background = (Image) myImageMap.get(ShimmerImageType.BASE_BLANK);
		}
		this.setVisible(true);
		
		dockLayer = new JLayeredPane();
		dockLayer.setOpaque(false);
		dockLayer.setLocation(this.getLocation().x, this.getLocation().y);
		
		mainLed = new ImageLayer();
		mainLed.setOpaque(false);
		
		dockedLed = new ImageLayer();
		dockedLed.setOpaque(false);
		
		contentPanel = new JPanel(new BorderLayout());
		contentPanel.setOpaque(false);
		contentPanel.setLocation(this.getLocation().x, this.getLocation().y);
		// dockLayer has no size yet, so the real size comes later from paintComponent.
		contentPanel.setSize(dockLayer.getSize());
		contentPanel.setPreferredSize(dockLayer.getSize());
		
		northPanel = new JPanel();
		southPanel = new JPanel();
		eastPanel = new JPanel();
		westPanel = new JPanel();
		slotPanel = new JPanel();
		
		northPanel.setOpaque(false);
		southPanel.setOpaque(false);
		eastPanel.setOpaque(false);
		westPanel.setOpaque(false);
		slotPanel.setOpaque(false);
		
		if(dockType==com.elvazo.driverUtilities.DeviceType.BASICDOCK){
			slotCount = 1;
			slotPanel.setLayout(new GridLayout(1,1,0,0));
		} else if(dockType==com.elvazo.driverUtilities.DeviceType.BASE6){
			slotCount = 6;
			slotPanel.setLayout(new GridLayout(3,2,0,0));
		} else if(dockType==com.elvazo.driverUtilities.DeviceType.BASE15) {
			slotCount = 15;
			slotPanel.setLayout(new GridLayout(5,3,0,0));
		}
		
		// Slot numbers run from 1 to slotCount, matching the bit positions read in applyState.
		for(int i=1; i<=slotCount; i++){
	    	SlotLayeredPane sp = new SlotLayeredPane(this, myImageMap, this.name, i, dockType, isInteractive);
	    	sp.setAccessIndicator(false);
	    	sp.setSlotSelected(false);
	    	slots.put(sp.slotLabel, sp);
	    	this.slotPanel.add(sp);
		}
		
		contentPanel.add(northPanel, BorderLayout.NORTH);
		contentPanel.add(southPanel, BorderLayout.SOUTH);
		contentPanel.add(eastPanel, BorderLayout.EAST);
		contentPanel.add(westPanel, BorderLayout.WEST);
		contentPanel.add(slotPanel, BorderLayout.CENTER);

		// Higher layer numbers paint on top, so slot content covers the docked LED, which covers
		// the main LED.
		dockLayer.add(mainLed, Integer.valueOf(0));
		dockLayer.add(dockedLed, Integer.valueOf(1));
		dockLayer.add(contentPanel, Integer.valueOf(2));
		
		this.add(dockLayer,  Integer.valueOf(0));
		
		// With state READY and type 0, this sets the empty-border LED image.
		updateSlotLed(0);
		
		if(pendingReset){
			this.background = (Image) imageMap.get(ShimmerImageType.BASE_BLANK);
			this.pendingReset = false;
		}
	}
	
	/**
	 * Restricted mode together with isDisabled picks the disabled basic-dock image; any other case
	 * picks the normal basic-dock image without checking dockType. Each slot then refreshes its
	 * disabled layer.
	 */
	public void updateBackground(boolean isDisabled){
		if(AppConstants.isRestrictedMode() && isDisabled){
			this.background = (Image) imageMap.get(ShimmerImageType.BASICDOCK_DISABLED);
		} else {
			this.background = (Image) imageMap.get(ShimmerImageType.BASICDOCK);
		}
		
		Iterator slotIterator = slots.values().iterator();
		
		while(slotIterator.hasNext()){
			SlotLayeredPane slot = (SlotLayeredPane)slotIterator.next();
			slot.updateDisabledLayer();
		}
	}
	
	/**
	 * Compares by reference with the map's disabled image, so it is true only when background
	 * holds that exact object.
	 */
	public boolean isBackgroundDisabled(){
		if(background==imageMap.get(ShimmerImageType.BASICDOCK_DISABLED)){
			return true;
		}
		return false;
	}

    @Override
    public void paintComponent(Graphics g) {
    	super.paintComponent(g);
    	paintWidth = this.getWidth();
     	paintHeight = this.getHeight();
     	
     	// keep a 0.8 width-to-height ratio within the available space
    	if(this.getWidth()<this.getHeight()*0.8){
     		paintHeight = (int) (this.getWidth()/0.8);
     	} else {
     		paintWidth = (int) (this.getHeight()*0.8);
     	}
    	g.drawImage(background, 0,0,paintWidth,paintHeight, this);
    	
    	dockLayer.setSize(new Dimension(paintWidth,paintHeight));
    	
    	for(Component comp:dockLayer.getComponents()){
    		comp.setSize(new Dimension(paintWidth,paintHeight));
    	}
    	
    	// Margins take fixed fractions of contentPanel's size, set in the loop above, leaving the
    	// slot grid in the centre; for a 400x500 basic dock that gives north 95, south 115, west
    	// 40 and east 48.
    	if(dockType==com.elvazo.driverUtilities.DeviceType.BASICDOCK){
			northPanel.setPreferredSize(new Dimension(contentPanel.getWidth(),(int) (this.contentPanel.getHeight()*0.19)));
			southPanel.setPreferredSize(new Dimension(contentPanel.getWidth(),(int) (this.contentPanel.getHeight()*0.23)));
			westPanel.setPreferredSize(new Dimension((int) (this.contentPanel.getWidth()*0.1),contentPanel.getHeight()));
			eastPanel.setPreferredSize(new Dimension((int) (this.contentPanel.getWidth()*0.12),contentPanel.getHeight()));
		} else {
			northPanel.setPreferredSize(new Dimension(contentPanel.getWidth(),(int) (this.contentPanel.getHeight()*0.07)));
			southPanel.setPreferredSize(new Dimension(contentPanel.getWidth(),(int) (this.contentPanel.getHeight()*0.21)));
			westPanel.setPreferredSize(new Dimension((int) (this.contentPanel.getWidth()*0.14),contentPanel.getHeight()));
			eastPanel.setPreferredSize(new Dimension((int) (this.contentPanel.getWidth()*0.13),contentPanel.getHeight()));
		}
		
    	contentPanel.repaint();
		// revalidate applies the new preferred margin sizes in a later layout pass.
		contentPanel.revalidate();
    }
	
    /**
     * Stores type, then picks the main LED image: a basic dock shows the active LED whenever it is
     * busy, and other docks show SD for type 1 or UART for type 2 only while busy. Every other
     * case shows the empty border, and no repaint is requested here.
     */
    public void updateSlotLed(int type){
		this.accessType=type;
		
		if(dockType==DeviceType.BASICDOCK){
			if(state==DeviceState.STATE_BUSY){
				mainLed.image=(Image) imageMap.get(ShimmerImageType.BASICDOCK_ACTIVE_LED);
			} else {
				mainLed.image=(Image) imageMap.get(ShimmerImageType.BASE_BORDER_EMPTY);
			}
		} else {
			if(state==DeviceState.STATE_BUSY&&this.accessType==1){
				mainLed.image=(Image) imageMap.get(ShimmerImageType.BASE_ACCESS_SD);
			} else if (state==DeviceState.STATE_BUSY&&this.accessType==2){
				mainLed.image=(Image) imageMap.get(ShimmerImageType.BASE_ACCESS_UART);
			} else {
				mainLed.image=(Image) imageMap.get(ShimmerImageType.BASE_BORDER_EMPTY);
			} 
		}
	}
    
    public void applyState(DeviceState newState, int slotAccess, int accessType){
    	this.state = newState;
    	// each bit of slotAccess flags access to the slot with that number
    	for(Iterator itr = slots.values().iterator();itr.hasNext();){
    		SlotLayeredPane slot = (SlotLayeredPane) itr.next();
    		// Shift binds tighter than &, so for slotAccess 5 (binary 101) slots 1 and 3 get the
    		// indicator and slot 2 does not.
    		int access = slotAccess>>(slot.slotNumber-1)&1;
    		if(access>0){
    			slot.setAccessIndicator(true);
    		} else {
    			slot.setAccessIndicator(false);
    		}
    	}
    	updateSlotLed(accessType);
    }
    

    /**
     * Always passes type 2, so a busy non-basic dock shows the UART access image.
     */
    public void setState(DeviceState newState){
		this.state = newState;
		updateSlotLed(2);
    }
    
    /**
     * Does nothing for other dock types; for a basic dock it swaps the docked LED image and
     * repaints that layer at once.
     */
    public void setDockedLed(boolean newState){
    	if(this.dockType==com.elvazo.driverUtilities.DeviceType.BASICDOCK){
    		if(newState){
    			dockedLed.image=(Image) imageMap.get(ShimmerImageType.BASICDOCK_DOCKED_LED);
    		} else {
    			dockedLed.image=(Image) imageMap.get(ShimmerImageType.BASE_BORDER_EMPTY);
    		}
    		dockedLed.revalidate();
    		dockedLed.repaint();
    	}
    }
}
