package com.elvazo.gui.gqTab;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elvazo.managers.queue.SpanManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Picking the SPAN radio channels in the channel panel: a clicked tile toggles its channel, saving
 * (what APPLY does) hands the enabled channels to the SPAN manager, and a reset (RESET) reverts to
 * the channels the panel opened with.
 */
class PanelConfigureSpanChannelsTest {

	private final List<Integer> saved = new ArrayList<Integer>(SpanManager.getChannels());

	@AfterEach
	void restore() {
		SpanManager.setChannels(saved);
	}

	@Test
	void clickedChannelsAreAppliedToTheSpanManagerAndResetReverts() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			PanelConfigureSpanChannels panel = new PanelConfigureSpanChannels(new ArrayList<Integer>(Arrays.asList(11, 15)));
			press(find(panel, "20"));
			press(find(panel, "11"));
			panel.saveEnabledChannels();
			assertEquals(Arrays.asList(15, 20), SpanManager.getChannels());

			press(find(panel, "26"));
			panel.resetChannelStates();
			panel.saveEnabledChannels();
			assertEquals(Arrays.asList(11, 15), SpanManager.getChannels());
		});
	}

	private static void press(Component c) {
		MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1, false);
		for (MouseListener l : c.getMouseListeners()) {
			l.mousePressed(e);
		}
	}

	private static Component find(Container root, String name) {
		for (Component c : root.getComponents()) {
			if (name.equals(c.getName()) && c.getClass() == JPanel.class) {
				return c;
			}
			if (c instanceof Container) {
				Component found = find((Container) c, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
