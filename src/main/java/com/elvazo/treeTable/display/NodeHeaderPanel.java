package com.elvazo.treeTable.display;

import com.elvazo.consensys.common.AppConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Header row for a group of devices, showing the group's icon, its upper-cased name and its child
 * count.
 */
public final class NodeHeaderPanel extends JPanel
{
	/** Attributes */
	private Color background = Color.white;
	private Color textColor = Color.gray;
	private Color accentColor = AppConstants.ACCENT_COLOR;
	private Color labelBackground = null;

	/** Main rows for this panel */
	private JPanel contentPanel;
	
	/** Titles, labels and values */
	private JLabel titleLabel;
	
	/** Fonts */
	private Font titleFont = new Font("Calibri", Font.BOLD, 14), valueFont = new Font("Calibri", Font.PLAIN, 14);

	/**
	 * Forms a new Panel for displaying a Nodes name. New values need to be
	 * added to the {@code update()} method.
	 * 
	 * @param item
	 *            is the object which is being visualised.
	 */
	public NodeHeaderPanel(DeviceTreeItem item)
	{
		JPanel center = new JPanel();
		center.setLayout(new BoxLayout(center, BoxLayout.Y_AXIS));
		center.setBackground(null);
		
		// -------------------------------------------
		// Sensor title
		// -------------------------------------------
		titleLabel = new JLabel("", item.getHeaderIcon(), SwingConstants.LEFT);
		titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
		titleLabel.setForeground(textColor);
		titleLabel.setBackground(labelBackground);
		titleLabel.setFont(titleFont);
		
		JPanel titleCenter = new JPanel();
		titleCenter.setLayout(new BoxLayout(titleCenter, BoxLayout.X_AXIS));
		titleCenter.setBackground(null);
		titleCenter.add(titleLabel);
		titleCenter.add(Box.createRigidArea(new Dimension(10, 0)));
		
		contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBackground(null);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// The empty label fills CENTER so that titleCenter stays left-aligned at its preferred
		// width.
		contentPanel.add(new JLabel(""));
		contentPanel.add(titleCenter, BorderLayout.WEST);
		
		center.add(contentPanel);
		
		// -------------------------------------------
		// Configure this NodePanel
		// -------------------------------------------
		this.setLayout(new BorderLayout());
		// The 20 px left inset indents the header relative to the device rows.
		this.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		this.setBackground(background);
		this.add(center);
		
		// Get width from HardwareTreeModel
		int width;
		if (item.isDetailed()) width = HardwareTreeModel.getDetailedWidth();
		else width = HardwareTreeModel.getDefaultWidth();
		
		// Only the preferred size is set here, unlike DeviceStatusPanel, which also fixes the
		// minimum size.
		this.setPreferredSize(new Dimension(width, item.getRowHeight()));
		
	}

	public final NodeHeaderPanel updateTitle(DeviceTreeItem dN)
	{
		// For example, a name "dock" with child-count text "3" gives "DOCK (3)". The name must be
		// non-null.
		titleLabel.setText(dN.name.toUpperCase() + " (" + dN.getChildCountText() + ")");
		return this;
	}
}
// End of file
