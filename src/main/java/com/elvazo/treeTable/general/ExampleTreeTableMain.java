/*
 * Shows a frame with two cards, each a tree table over its own copy of a trial tree built from one
 * trial list: a root, one node per trial and one leaf per device session. Card "0" is shown first
 * and carries a Next button whose NextButtonListener switches the CardLayout to card "1" through
 * showCard; card "1" has no footer. main only sets a UIManager default and queues DemoLauncher,
 * which supplies the trials and makes the frame visible.
 */
package com.elvazo.treeTable.general;

import com.elvazo.consensys.common.DeviceSessionInfo;
import com.elvazo.consensys.common.TrialGroup;
import com.elvazo.treeTable.common.TreeTable;
import com.elvazo.treeTable.common.TreeTableMode;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

@SuppressWarnings("rawtypes")
public class ExampleTreeTableMain extends JFrame {

	/**
	 * Static, so shared by all frames; the Next listener resets it to false when it switches
	 * cards.
	 */
	static boolean hasSelection = false;

	/**
	 * Builds two cards from the same trial list. trialList must hold TrialGroup objects, each with
	 * a devices list of DeviceSessionInfo, or buildTrialTree throws ClassCastException.
	 */
	public ExampleTreeTableMain(List trialList) {
		super("Tree Table Demo");

		ImageIcon closedIcon = new ImageIcon("folder.png");
		closedIcon = new ImageIcon(closedIcon.getImage().getScaledInstance(18,18, java.awt.Image.SCALE_SMOOTH));

		ImageIcon leafIcon = new ImageIcon("");
		leafIcon = new ImageIcon(leafIcon.getImage().getScaledInstance(18,18, java.awt.Image.SCALE_SMOOTH));

	    // Placed in the UIManager defaults before either TreeTable is created, so renderers built
	    // afterwards can read these icons.
	    UIManager.put("Tree.closedIcon", closedIcon);
	    UIManager.put("Tree.leafIcon", leafIcon);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// CardLayout shows the first card added, "0", until showCard picks another; showCard casts
		// this layout, so it must stay a CardLayout.
		getContentPane().setLayout(new CardLayout());

		// Build the first trial tree
		TrialTreeTableModel trialModel1 = new TrialTreeTableModel(buildTrialTree(trialList));
		TreeTable tree1 = new TreeTable(trialModel1, TreeTableMode.UNKNOWN);

		// Build the second trial tree
		TrialTreeTableModel trialModel2 = new TrialTreeTableModel(buildTrialTree(trialList));
		TreeTable tree2 = new TreeTable(trialModel2, TreeTableMode.UNKNOWN);
		
		// Create panels
		JPanel firstPanel = new JPanel(new BorderLayout());
		firstPanel.setBackground(Color.white);
		firstPanel.setName("0");
		firstPanel.setBorder(BorderFactory.createCompoundBorder(
		        BorderFactory.createMatteBorder(20, 20, 20, 20, Color.LIGHT_GRAY),
		        BorderFactory.createEmptyBorder(20, 20, 20, 20)));
		firstPanel.add(new JScrollPane(tree1), BorderLayout.CENTER);
		
		JPanel secondPanel = new JPanel(new BorderLayout());
		secondPanel.setBackground(Color.white);
		secondPanel.setName("1");
		secondPanel.setBorder(BorderFactory.createCompoundBorder(
		        BorderFactory.createMatteBorder(20, 20, 20, 20, Color.LIGHT_GRAY),
		        BorderFactory.createEmptyBorder(20, 20, 20, 20)));
		secondPanel.add(new JScrollPane(tree2), BorderLayout.CENTER);
		
		// Add panels to card layout
		getContentPane().add(firstPanel, "0");
		getContentPane().add(secondPanel, "1");
		
		
		// Setup footer
		JPanel footerPanel1 = new JPanel();
		firstPanel.add(footerPanel1, BorderLayout.SOUTH);
		footerPanel1.setLayout(new BoxLayout(footerPanel1, BoxLayout.X_AXIS));
		// The 20-pixel vertical strut keeps the horizontal footer at least 20 pixels tall.
		footerPanel1.add(Box.createVerticalStrut(20));
		JButton nextButton = new JButton("Next");
		nextButton.setSize(40, 20);
		nextButton.setFocusable(false);
		// Cards switch on mouseClicked, a press and release over the button, rather than on an
		// action event.
		nextButton.addMouseListener(new NextButtonListener(this));
		footerPanel1.add(nextButton);
		
		getContentPane().setBackground(Color.white);
		setSize(new Dimension(1280, 800));
		// Centres the frame on screen using the size just set, so it must come after setSize.
		setLocationRelativeTo(null);
	}
	
	/**
	 * The container's layout must be a CardLayout or the cast throws; CardLayout.show does nothing
	 * when no card was added under cardname.
	 */
	public static void showCard(Container container, String cardname) {
		CardLayout cl = (CardLayout) container.getLayout();

		// Show the selected card
		cl.show(container, cardname);
	}

	/**
	 * Builds a tree with one node per trial, its devices below it, under a common root.
	 */
	@SuppressWarnings("unchecked")
	private static TrialNode buildTrialTree(List trialGroups) {
		List<TrialNode> trialNodes = new ArrayList<TrialNode>();
		for (TrialGroup trialGroup : (List<TrialGroup>)trialGroups) {
			List<TrialNode> deviceNodes = new ArrayList<TrialNode>();
			for (DeviceSessionInfo deviceInfo : (List<DeviceSessionInfo>)trialGroup.sessions) {
				// Device leaves get null children, which the TrialNode constructor replaces with
				// an empty list, so they report zero children.
				deviceNodes.add(new TrialNode(NodeLevels.LEVEL_DEVICE - 1, deviceInfo, null));
			}

			TrialNode trialNode = new TrialNode(NodeLevels.LEVEL_TRIAL - 1, trialGroup, deviceNodes);
			trialNodes.add(trialNode);
		}

		// With DemoLauncher's two trials of eight sessions this root yields 1 + 2 + 16 = 19 nodes;
		// every level uses the same minus-one offset as TrialNode's default level.
		return new TrialNode(NodeLevels.LEVEL_ROOT - 1, "AllTrials", "", "", 0, 0, 0, 0.0, 0.0, "", trialNodes);
	}

	public static void main(String[] args) {
		// Set before any tree exists so tree cell renderers created later do not fill their
		// backgrounds.
		UIManager.put("Tree.rendererFillBackground", Boolean.FALSE);

		// Defers building the frame to the event dispatch thread.
		SwingUtilities.invokeLater(new DemoLauncher());
	}
}
