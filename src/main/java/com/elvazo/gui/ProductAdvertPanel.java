package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilities.DebugLogger;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel of the main window that lists the products the update server advertises: one line of
 * text per advert, which opens the advert's page in the browser when clicked.
 */
public class ProductAdvertPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private static final DebugLogger log = new DebugLogger("ProductAdvertPanel", true);

	/** An empty panel; {@link #setAdverts} fills it. */
	public ProductAdvertPanel() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setOpaque(false);
	}

	/**
	 * Shows the adverts: the text at each index, linked to the page at the same index. A text
	 * that is empty or missing is not shown.
	 */
	public void setAdverts(String[] links, String[] texts) {
		removeAll();
		for (int i = 0; i < links.length && i < texts.length; i++) {
			if (texts[i] == null || texts[i].isEmpty()) {
				continue;
			}
			final String link = links[i];
			JLabel label = new JLabel(texts[i]);
			label.setForeground(AppConstants.accentColor);
			label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			label.setToolTipText(link);
			label.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					try {
						Desktop.getDesktop().browse(URI.create(link));
					} catch (Exception ex) {
						log.logException(ex);
					}
				}
			});
			add(label);
		}
		revalidate();
		repaint();
	}
}
