/*
 * Stacks one dock slot from a base outline, an access indicator, the RenderedSlot and an optional
 * dim layer, all stretched to the same square. Binding, updates, selection and highlighting are
 * forwarded to the RenderedSlot, and for a basic dock the docked state is also mirrored to the
 * parent DockPanel's LED. RenderedSlot reaches back to disabledLayer to dim or clear the slot as
 * the pointer moves, so that field is shared between the two classes.
 */
package com.elvazo.renderedSlotsAndDocks;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.connection.ConnectionState;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.DaughterCardId;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.DeviceType;
import com.elvazo.driverUtilities.SlotInfo;
import com.elvazo.treeTable.liveData.DisplayMode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.util.HashMap;

import javax.swing.JLayeredPane;

public class SlotLayeredPane extends JLayeredPane {
	private HashMap slotImages;
    private ImageLayer baseLayer;
    private ImageLayer accessLayer;
    public ImageLayer disabledLayer;
	private DockPanel parentDock;
    public RenderedSlot slotPane;
    
    public String slotName = "";
    public String slotLabel = "";
    public int slotNumber = 0;
    private int displayMode = DisplayMode.MODE_LIST;
    private boolean docked = false;

    private DeviceType dockType = DeviceType.UNKOWN;
	private static boolean logged = false;
	private static DebugLogger paintLogger = new DebugLogger("LayeredPaneSlot3D", false);
	

	
    public SlotLayeredPane(DockPanel parent, HashMap images,String name, int number, DeviceType type, boolean isInteractive) {
        this.parentDock = parent;
    	this.slotName = name;
        this.slotNumber = number;
        this.slotLabel = this.slotName + "."+ String.format("%02d", slotNumber);
        this.dockType = type;
        this.slotImages = images;

		setOpaque(false);

        this.baseLayer = new ImageLayer();
        // A basic dock uses the base outline, and every other type uses the single-slot outline.
        if (dockType == DeviceType.BASICDOCK) {
            this.baseLayer.image = (Image)images.get(ShimmerImageType.BASE_BORDER_EMPTY);
        } else {
            this.baseLayer.image = (Image)images.get(ShimmerImageType.SLOT_SINGLE);
        }
        
        baseLayer.setOpaque(false);
        

        this.disabledLayer = new ImageLayer();
        // For a basic dock, parentDock must be non-null because updateDisabledLayer asks it
        // whether the background is disabled.
        if (dockType == DeviceType.BASICDOCK) {
            updateDisabledLayer();
        } else {
           this.disabledLayer.image = (Image)images.get(ShimmerImageType.SLOT_DISABLED_BASE);
        }
        this.disabledLayer.setOpaque(false);

        
        this.accessLayer = new ImageLayer();
        this.accessLayer.setOpaque(false);

        
        //Store the slot pane for later reference
        this.slotPane = new RenderedSlot(this, images, name, number, type, isInteractive);
        
        this.add(baseLayer, Integer.valueOf(0));
        this.add(accessLayer, Integer.valueOf(1));
        this.add(this.slotPane, Integer.valueOf(2));
        // When this layer is not added, RenderedSlot still toggles its visibility, but it is never
        // painted.
        if (AppConstants.showDisabledLayer() && type != DeviceType.UNKOWN) {
        	this.add(this.disabledLayer, Integer.valueOf(3));
        }
    }
    
    /**
     * Called again when the dock's background state changes; it swaps between the dock dim image
     * and the empty border.
     */
    public final void updateDisabledLayer() {
        if (parentDock.isBackgroundDisabled()) {
            this.disabledLayer.image = (Image)slotImages.get(ShimmerImageType.SLOT_DISABLED_DOCK);
        }else{
            this.disabledLayer.image = (Image)slotImages.get(ShimmerImageType.SLOT_BORDER_EMPTY);
        }
    }


    
    public void paintComponent(Graphics g) {
    	paintLogger.log("LayeredPaneSlot3D PaintComponent Method Called");
        super.paintComponent(g);

        Component[] components = this.getComponents();
        int length = components.length;

        // Keeps every layer, including the RenderedSlot, covering the whole pane, since
        // JLayeredPane lays nothing out itself.
        for(int i = 0; i < length; ++i) {
            components[i].setBounds(0, 0, this.getWidth(), this.getHeight());
        }
    }
    
    /**
     * Requires a parent; the slot is a square sized to the parent's shorter side, for example
     * 200x200 inside a 300x200 parent.
     */
    public Dimension getMinimumSize() {
			Container parent = getParent();
			int size = Math.min(parent.getHeight(), parent.getWidth());
			return new Dimension(size, size);
    }

    public Dimension getPreferredSize() {
			Container parent = getParent();
			int size = Math.min(parent.getHeight(), parent.getWidth());
			return new Dimension(size, size);
    }
    
    

	public final void setAccessIndicator(boolean visible) {
        if (visible) {
            this.accessLayer.image = (Image)this.slotImages.get(ShimmerImageType.SLOT_ACCESS);
        } else {
            this.accessLayer.image = (Image)this.slotImages.get(ShimmerImageType.SLOT_BORDER_EMPTY);
        }

        this.accessLayer.revalidate();
        this.accessLayer.repaint();
    }

    /**
     * The RenderedSlot may reset the selection to false when it cannot show a tick.
     */
    public final void setSlotSelected(boolean isSelected) {
        if (this.slotPane != null) {
            this.slotPane.setSelected(isSelected);
        }

    }

    
    /**
     * Link a ShimmerDevice to this slot
     */
	public final void bindDevice(ShimmerDevice selectedDevice) {
		this.slotPane.bindDevice(selectedDevice);		
		// Read after binding, so the LED follows the docked state just taken from the device.
		if(dockType == DeviceType.BASICDOCK && this.parentDock!=null){
			this.parentDock.setDockedLed(this.slotPane.isDocked);
		}
	}

	/**
	 * Update the slot
	 */
	public final void updateSlot(int displayMode, ConnectionState connectionState, SlotInfo slotInfo, DaughterCardId daughterCardId, boolean isDocked, boolean isBlueSelected, boolean isActive, boolean isNameValid, boolean isConnected, int selected, boolean slotSelected, boolean isHovered, boolean isCalibrationValid, boolean sdCardError, boolean nameValid) {
		
		this.displayMode = displayMode;
		this.docked = isDocked;
		
		// In tree mode the base outline shows only for docked devices and the access indicator is
		// hidden; neither is restored here when the mode changes back.
		if (this.displayMode == DisplayMode.MODE_TREE) {
			this.baseLayer.setVisible(docked);
			this.accessLayer.setVisible(false);
		}
		
		// The slot is told it is active and connected, so its base image follows the connected
		// branch of refreshSlotImage, and the final nameValid argument is the one used for name
		// warnings.
		slotPane.updateSlot(displayMode, slotInfo, daughterCardId, isDocked, isBlueSelected, true, true, slotSelected, isHovered, isCalibrationValid, sdCardError, nameValid);
	}
    
    /**
     * Marks this slot (for example the one being identified) with the hover outline, or clears it.
     */
    public final void setHighlighted(boolean highlighted) {
        // The field is set first so that later image refreshes keep the highlight.
        this.slotPane.isHovered = highlighted;
        this.slotPane.setHovered(highlighted);
    }

    public final void bindStatus(SlotPressListener listener) {
        this.slotPane.setClickListener(listener);
    }

}
