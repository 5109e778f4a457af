/*
 * Renders a LiveDataNode as one table cell: a colored bar, three caption and value rows for trial,
 * time and live session, and two icons. The constructor builds the label and panel tree once. Each
 * render call only rewrites text, colors and icons on the stored labels and returns the same
 * panel, so one instance is reused for every cell. A value that is not a LiveDataNode leaves
 * whatever the previous cell set.
 */
package com.elvazo.treeTable.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.treeTable.liveData.LiveDataNode;

public class LiveDataCellRenderer extends JPanel implements TableCellRenderer {
	private JLabel colorBar;
	private JLabel titleLabel;
	private JLabel subtitleLabel;
	private JLabel captionLabel;
	private JLabel valueLabel;
	private JLabel iconLabel;
	private JLabel statusIconLabel;
	/**
	 * Captions and values start gray. The session caption and value switch to the green active
	 * color only while the node's live session is active.
	 */
	private Color inactiveColor = Color.GRAY;
	private Color activeColor = new Color(46, 139, 87);
	private Font boldFont = new Font("Calibri", Font.BOLD, 14);
	private Font plainFont = new Font("Calibri", Font.PLAIN, 14);

	public LiveDataCellRenderer() {
		// On small screens the fonts drop to 13 bold and 12 plain before any label is built, so
		// every label picks up the smaller size.
		if (AppConstants.isSmallScreen()) {
			this.boldFont = new Font("Calibri", Font.BOLD, 13);
			this.plainFont = new Font("Calibri", Font.PLAIN, 12);
		}
		JLabel trialCaption = new JLabel("Trial: ", SwingConstants.LEFT);
		trialCaption.setBackground(null);
		trialCaption.setFont(this.boldFont);
		trialCaption.setForeground(this.inactiveColor);
		this.titleLabel = new JLabel("", SwingConstants.LEFT);
		this.titleLabel.setFont(this.plainFont);
		this.titleLabel.setForeground(this.inactiveColor);
		// Each caption and value pair sits side by side in an X-axis box, so the value follows
		// directly after its caption.
		JPanel trialPanel = new JPanel();
		trialPanel.setLayout(new BoxLayout(trialPanel, BoxLayout.X_AXIS));
		trialPanel.setBackground(null);
		trialPanel.add(trialCaption);
		trialPanel.add(this.titleLabel);
		JLabel timeCaption = new JLabel("", SwingConstants.LEFT);
		timeCaption.setText("Config Time: ");
		timeCaption.setText("Time: ");
		timeCaption.setBackground(null);
		timeCaption.setFont(this.boldFont);
		timeCaption.setForeground(this.inactiveColor);
		this.subtitleLabel = new JLabel("", SwingConstants.LEFT);
		this.subtitleLabel.setFont(this.plainFont);
		this.subtitleLabel.setForeground(this.inactiveColor);
		JPanel timePanel = new JPanel();
		timePanel.setLayout(new BoxLayout(timePanel, BoxLayout.X_AXIS));
		timePanel.setBackground(null);
		timePanel.add(timeCaption);
		timePanel.add(this.subtitleLabel);
		this.captionLabel = new JLabel("Live Session: ", SwingConstants.LEFT);
		this.captionLabel.setBackground(null);
		this.captionLabel.setFont(this.boldFont);
		this.captionLabel.setForeground(this.inactiveColor);
		this.valueLabel = new JLabel("", SwingConstants.LEFT);
		this.valueLabel.setFont(this.plainFont);
		this.valueLabel.setForeground(this.inactiveColor);
		JPanel sessionPanel = new JPanel();
		sessionPanel.setLayout(new BoxLayout(sessionPanel, BoxLayout.X_AXIS));
		sessionPanel.setBackground(null);
		sessionPanel.add(this.captionLabel);
		sessionPanel.add(this.valueLabel);
		// Each row puts an empty label in the BorderLayout center and the caption pair at the west
		// edge. The pair hugs the left and any spare width goes to the empty center.
		JPanel trialRow = new JPanel(new BorderLayout());
		trialRow.setBackground(null);
		trialRow.add(new JLabel(""));
		trialRow.add(trialPanel, "West");
		JPanel timeRow = new JPanel(new BorderLayout());
		timeRow.setBackground(null);
		timeRow.add(new JLabel(""));
		timeRow.add(timePanel, "West");
		JPanel sessionRow = new JPanel(new BorderLayout());
		sessionRow.setBackground(null);
		sessionRow.add(new JLabel(""));
		sessionRow.add(sessionPanel, "West");
		// The three rows stack vertically, capped at 180 by 60 pixels.
		JPanel textPanel = new JPanel();
		textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
		textPanel.setBackground(null);
		textPanel.setMaximumSize(new Dimension(180, 60));
		textPanel.add(trialRow);
		textPanel.add(timeRow);
		textPanel.add(sessionRow);
		this.colorBar = new JLabel("");
		// The bar keeps the natural label height but takes its width from COLOR_BAR_WIDTH. It must
		// be opaque for its background color to be painted.
		this.colorBar.setPreferredSize(new Dimension(AppConstants.COLOR_BAR_WIDTH, this.colorBar.getPreferredSize().height));
		this.colorBar.setBackground(Color.white);
		this.colorBar.setOpaque(true);
		JPanel colorBarPanel = new JPanel(new BorderLayout());
		colorBarPanel.setBackground(null);
		// Empty insets of 8 pixels at the top and 9 at the bottom keep the bar shorter than the
		// full cell height.
		colorBarPanel.setBorder(BorderFactory.createEmptyBorder(8, 0, 9, 0));
		colorBarPanel.add(this.colorBar);
		this.iconLabel = new JLabel("");
		this.iconLabel.setBackground(Color.white);
		this.iconLabel.setOpaque(true);
		this.statusIconLabel = new JLabel();
		this.statusIconLabel.setBackground(Color.white);
		this.statusIconLabel.setOpaque(true);
		// Left to right: the text block, then the node icon, then the status icon.
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.X_AXIS));
		contentPanel.setBackground(null);
		contentPanel.add(textPanel);
		contentPanel.add(this.iconLabel);
		contentPanel.add(this.statusIconLabel);
		setLayout(new BorderLayout());
		setBackground(Color.white);
		add(contentPanel);
		// The bar panel is added only when the color bar is not hidden. In that case the text gets
		// a 5-pixel left gap from the bar.
		if (!AppConstants.HIDE_COLOR_BAR) {
			textPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
			add(colorBarPanel, "West");
		}
	}

	/**
	 * Fills the shared labels from the node and returns this panel. Selection, focus, row and
	 * column are ignored, so selected rows render the same as the others.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if ((value instanceof LiveDataNode)) {
			LiveDataNode node = (LiveDataNode)value;
			this.colorBar.setBackground(node.getColor());
			this.titleLabel.setText(node.trialName);
			if (!node.trialName.isEmpty()) {
				String str = node.trialTime;
			}
			this.subtitleLabel.setText(node.trialTime);
			// The session id text is built only when both trial name and trial time are non-empty.
			// For example, name "T1" with time "" leaves it blank.
			String sessionText = "";
			if (!node.trialName.isEmpty()) {
				if (!node.trialTime.isEmpty()) {
					sessionText = String.valueOf(node.sessionId);
				}
			}
			this.iconLabel.setIcon(node.icon);
			this.statusIconLabel.setIcon(node.getStatusIcon());
			// When the live session is inactive, the value reads N/A whatever session text was
			// computed.
			if (node.liveSessionActive) {
				this.valueLabel.setText(sessionText);
				this.valueLabel.setForeground(this.activeColor);
				this.captionLabel.setForeground(this.activeColor);
			} else {
				this.valueLabel.setText("N/A");
				this.valueLabel.setForeground(this.inactiveColor);
				this.captionLabel.setForeground(this.inactiveColor);
			}
		}

		return this;
	}
}
