package com.elvazo.gui.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Wraps a content panel and, while disabled, covers it with a translucent layer of the overlay
 * colour that swallows mouse input. Components added to the container are laid over the content
 * (and over the translucent layer) at its full size, so a transparent panel with a centring layout
 * shows a message or progress panel on top; removing them uncovers the content again.
 */
public class OverlayContainer extends JPanel {

	private final JPanel content;
	private final Cover cover = new Cover();
	private Color overlayColor;

	/**
	 * @param content the panel that is wrapped and shown below any overlay
	 * @param overlayColor the (usually translucent) colour laid over the content while disabled
	 */
	public OverlayContainer(JPanel content, Color overlayColor) {
		super(null);
		this.content = content;
		this.overlayColor = overlayColor;
		setLayout(new FullSizeLayout());
		cover.setVisible(false);
		super.addImpl(cover, null, -1);
		super.addImpl(content, null, -1);
	}

	/**
	 * Children are painted from the last to the first, so every overlay is inserted before the cover
	 * and the content, which stay at the back.
	 */
	@Override
	protected void addImpl(Component comp, Object constraints, int index) {
		super.addImpl(comp, constraints, 0);
		revalidate();
		repaint();
	}

	@Override
	public void remove(Component comp) {
		if (comp == content || comp == cover) {
			return;
		}
		super.remove(comp);
		revalidate();
		repaint();
	}

	/**
	 * Enabling shows the content as it is; disabling lays the overlay colour over it and blocks
	 * mouse input to it.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		cover.setVisible(!enabled);
		repaint();
	}

	public void setOverlayColor(Color overlayColor) {
		this.overlayColor = overlayColor;
		repaint();
	}

	@Override
	public boolean isOptimizedDrawingEnabled() {
		return false;
	}

	/** Translucent layer painted over the content that consumes mouse events while shown. */
	private final class Cover extends JComponent {
		Cover() {
			setOpaque(false);
			MouseAdapter swallow = new MouseAdapter() { };
			addMouseListener(swallow);
			addMouseMotionListener(swallow);
			addMouseWheelListener(swallow);
		}

		@Override
		protected void paintComponent(Graphics g) {
			if (overlayColor != null) {
				g.setColor(overlayColor);
				g.fillRect(0, 0, getWidth(), getHeight());
			}
		}
	}

	/** Gives every child the whole inner area; sizes follow the content panel. */
	private final class FullSizeLayout implements LayoutManager {
		@Override
		public void addLayoutComponent(String name, Component comp) {
		}

		@Override
		public void removeLayoutComponent(Component comp) {
		}

		@Override
		public Dimension preferredLayoutSize(Container parent) {
			return withInsets(parent, content.getPreferredSize());
		}

		@Override
		public Dimension minimumLayoutSize(Container parent) {
			return withInsets(parent, content.getMinimumSize());
		}

		private Dimension withInsets(Container parent, Dimension size) {
			Insets insets = parent.getInsets();
			return new Dimension(size.width + insets.left + insets.right, size.height + insets.top + insets.bottom);
		}

		@Override
		public void layoutContainer(Container parent) {
			Insets insets = parent.getInsets();
			int width = parent.getWidth() - insets.left - insets.right;
			int height = parent.getHeight() - insets.top - insets.bottom;
			for (Component child : parent.getComponents()) {
				child.setBounds(insets.left, insets.top, width, height);
			}
		}
	}
}
