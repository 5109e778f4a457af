package com.elvazo.managers.plotPanelManager;

import java.awt.Dimension;
import java.awt.MouseInfo;
import java.awt.Point;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

import com.elvazo.consensys.common.AppConstants;

/**
 * Desktop Manager: checks dragged internal frames against the bounds of the
 * plot panel's view and lets the plot panel move frames dragged outside it
 *
 */
public final class BoundedDesktopManager extends DefaultDesktopManager {
    private PlotPanel panel;
    private int dragOffsetX = 0, dragOffsetY = 0;

    /**
     * Instantiates the custom desktop manager
     *
     * @param panel panel to manage InternalFrames
     */
    public BoundedDesktopManager(PlotPanel panel){
        super();
        this.panel = panel;
    }

    /**
     * While bounds are enabled and the pointer leaves the plot panel's view, or the frame is not
     * showing, the frame is placed through PlotPanel.moveFrame instead of the default drag. A
     * frame that is not showing never reaches the default drag.
     */
    @Override
    public final void dragFrame(final JComponent f, int newX, int newY){
        boolean isMovingFrame = false;
        if(f instanceof javax.swing.JInternalFrame){
            final JInternalFrame ff = (JInternalFrame) f;

            // Resets the plot panel's drag flag
            panel.dragFlag = 0;

            // Gets the desktop pane and size
            JDesktopPane desktopPane = ff.getDesktopPane();
            Dimension desktopSize = desktopPane.getSize();

            // Gets the mouse's X and Y position
            Point mouse = MouseInfo.getPointerInfo().getLocation();
            // Screen coordinates of the pointer are used, not newX/newY, so they can be compared
            // with the view's on-screen location.
            int mouseX = (int) mouse.getX();
            int mouseY = (int) mouse.getY();

            // getLocationOnScreen needs a showing component. While the frame is hidden, the last
            // offset is kept.
            if(f.isShowing()){
                // Gets the offset position of the starting point of the drag.
                // The offset is the difference between the top left most pixel
                // of the internal frame and the actual X and Y position of the
                // mouse when the user starts to drag.
                this.dragOffsetX =
                        mouseX - ff.getLocationOnScreen().x;
                this.dragOffsetY =
                        mouseY - ff.getLocationOnScreen().y;
            }

            // Read the view's height and width
            int height = this.panel.getView().getSize().height;
            int width = this.panel.getView().getSize().width;

            // Any exception in the bounds check is printed, and the frame is treated as not moved.
            try{
                // Acquires the top left pixel position of the view
                Point topLeft = this.panel.getView().getLocationOnScreen();

                // Stores the X and Y position of the top left pixel of the view
                int timelineX = (int) topLeft.getX();
                int timelineY = (int) topLeft.getY();

                // Computes the new position of this frame
                int frameX = mouseX - this.dragOffsetX;
                // With the pointer at (500, 300) and a drag offset of (40, 10), the frame's top
                // left goes to (460, 290) on screen.
                int frameY = mouseY - this.dragOffsetY;

                // The right and bottom checks use a strict comparison, so a pointer exactly on the
                // view's edge counts as inside.
                if(!AppConstants.isDragBoundsDisabled()){
                    // Moves the frame when the mouse leaves the view's bounds
                    // or the frame is not showing
                    if(timelineX > mouseX){
                        panel.moveFrame(ff.getName(), frameX, frameY);
                        isMovingFrame = true;
                    }
                    else if(timelineX + width < mouseX){
                        panel.moveFrame(ff.getName(), frameX, frameY);
                        isMovingFrame = true;
                    } else if(timelineY > mouseY){
                        panel.moveFrame(ff.getName(), frameX, frameY);
                        isMovingFrame = true;
                    } else if(timelineY + height < mouseY){
                        panel.moveFrame(ff.getName(), frameX, frameY);
                        isMovingFrame = true;
                    } else if(!f.isShowing()){
                        panel.moveFrame(ff.getName(), frameX, frameY);
                        isMovingFrame = true;
                    }
                }
            } catch(Exception e){
                // Something went wrong
                System.out.println(getClass().getSimpleName() + "\t" +
                        e.getMessage());
            }

            // Returning here keeps super.dragFrame from moving the frame a second time.
            if(isMovingFrame){
                this.panel.getView().repaint();
                this.panel.getView().revalidate();
                return;
            } else if(!f.isShowing()){
                return;
            }
        }

        super.dragFrame(f, newX, newY);
    }

    @Override
    public final void endDraggingFrame(JComponent f){
        // The default drag state is ended before the panel rearranges the frame. Only frames
        // registered in panel.frames under their name are arranged.
        super.endDraggingFrame(f);

        if(f instanceof javax.swing.JInternalFrame){
            if(panel.frames.containsKey(((JInternalFrame) f).getName())){
                String name = ((JInternalFrame) f).getName();
                // Repositions the dragged frame
                if(name != null && panel.frames.containsKey(name)){
                    panel.arrangeFrame(panel.frames.get(name));
                }
                // Updates the plot panel's layout
                panel.updateLayout();
            }
        }
    }
}
