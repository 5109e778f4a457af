/*
 * Base for chart windows: it wraps one JInternalFrame whose content panel holds a JLayeredPane of
 * stacked charts, labels and panels. Subclasses must call init once before using the panes,
 * because layeredPane and contentPanel stay null until then; init also registers the shared
 * WindowStateListener for the frame's component events. relayoutChildren stretches each Chart2D to
 * the layered pane's full size and hands labels and panels to the subclass's layoutLabel and
 * layoutPanel, passing the current displayMode. Most of the other methods forward directly to the
 * frame.
 */
package com.elvazo.plot;

import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driverUtilities.DebugLogger;

import info.monitorenter.gui.chart.Chart2D;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ComponentEvent;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

public abstract class BaseChartFrame extends CallbackHandler {
	/**
	 * Passed to layoutPanel on each relayout, so panel placement follows the state held here.
	 */
	public WindowState displayMode = WindowState.NORMAL;
	public JInternalFrame frame = new JInternalFrame("", true, true, true, true);
	public JLayeredPane layeredPane;
	public JPanel contentPanel;
	public DebugLogger logger = new DebugLogger(getClass().getSimpleName(), true);
	private boolean visibleOnce = true;
	/**
	 * Built together with this object and added as the frame's component listener in init.
	 */
	public WindowStateListener listener = new WindowStateListener(this);

	public final void init() {
		// The thread name comes from the concrete subclass's simple name, the same tag the logger
		// uses.
		setThreadName(getClass().getSimpleName());
		layeredPane = new JLayeredPane();
		// BorderLayout with 20 pixel gaps; the layered pane fills the centre and addPanel places
		// other panels around it.
		contentPanel = new JPanel(new BorderLayout(20, 20));
		contentPanel.add(layeredPane, BorderLayout.CENTER);
		frame.addComponentListener(listener);
	}
	
	public final void addPanel(JPanel panel, Object configuration) {
		contentPanel.add(panel, configuration);
	}

	public final void applyDefaultSize() {
		frame.setSize(200, 200);
	}
	
	public void setPosition(int x, int y) {
		frame.setLocation(x, y);
	}

	public void setFrameTitle(String string) {
		frame.setTitle(string);
	}
	
	public String getFrameTitle() {
		return frame.getTitle();
	}

	public void setFrameName(String string) {
		frame.setName(string);
	}
	
	public String getFrameName() {
		return frame.getName();
	}

	/**
	 * Replaces the frame's content pane with the given panel; the contentPanel field built by init
	 * is not changed, because the parameter shadows it.
	 */
	public final void setContent(JPanel contentPanel) {
		frame.setContentPane(contentPanel);
	}
	
	public final void setFrameVisible(boolean visible) {
		frame.setVisible(visible);
	}

	public boolean isFrameVisible() {
		return frame.isVisible();
	}

	/**
	 * The frame is hidden first, then disposed.
	 */
	public final void disposeFrame() {
		frame.setVisible(false);
		frame.dispose();
	}

	/**
	 * Runs the frame's configured close operation, then revalidates and repaints so the frame
	 * shows the result.
	 */
	public final void closeFrame() {
		frame.doDefaultCloseAction();
		frame.revalidate();
		frame.repaint();
	}

	public final void relayoutChildren() {
		// Does nothing before init, while layeredPane is still null.
		if (layeredPane != null) {
			int width = layeredPane.getWidth();
			int height = layeredPane.getHeight();
			// Components that are not a Chart2D, JLabel or JPanel are left where they are.
			for (Component component : layeredPane.getComponents()) {
				if (component instanceof Chart2D) {
					Chart2D chart = (Chart2D) component;
					chart.setBounds(0, 0, width, height);
					chart.revalidate();
				} else if (component instanceof JLabel) {
					JLabel label = (JLabel) component;
					// A non-opaque label paints no background, so the layer beneath shows through
					// around its text.
					label.setOpaque(false);
					layoutLabel(layeredPane, label);
				} else if (component instanceof JPanel) {
					JPanel panel = (JPanel) component;
					layoutPanel(displayMode, layeredPane, panel);
				}
			}
		}
	}

	/**
	 * Ignores every callback message; subclasses override this to react to one.
	 */
	@Override
	protected void processMsgFromCallback(CallbackEnvelope callbackMsg) {
	}

	public abstract void onComponentResized(ComponentEvent evt);

	public abstract void layoutLabel(JLayeredPane lp, JLabel label);

	public abstract void layoutPanel(WindowState displayMode, JLayeredPane lp, JPanel panel);

}
