/*
 * Builds a panel, not a window, that holds a pairing picture above a caller-supplied hint text in
 * two rows of a grid bag layout. It asks for a preferred size of 500 by 300 from whatever
 * container shows it. main schedules FrameLauncher on the Swing event thread.
 */
package com.elvazo.neuhome;

import com.elvazo.gui.MainWindow;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class DialogShimmerPairWithHint extends JPanel{
	/**
	 * Loaded from the classpath root and scaled smoothly to 400 by 200 each time a panel is built.
	 */
	private Image image=new ImageIcon(getClass().getResource(("/sensor_name_connect.png"))).getImage().getScaledInstance(400, 200,java.awt.Image.SCALE_SMOOTH);
	private JPanel imagePanel=new JPanel();
	private JPanel textPanel=new JPanel();
	private JLabel imageLabel=new JLabel();
	private JLabel textLabel=new JLabel();
	private String hintText;
	public DialogShimmerPairWithHint(String hintText){
		this.hintText=hintText;
		setBackground(null);
		setPreferredSize(new Dimension(500,300));
		imageLabel.setIcon(new ImageIcon(image));
		textLabel.setText(hintText);		
		GridBagLayout gridBagLayout=new GridBagLayout();
		gridBagLayout.columnWidths=new int[]{784,0};
		gridBagLayout.rowHeights=new int[] {180, 180,0,0};
		gridBagLayout.columnWeights=new double[]{0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights=new double[]{0.0, 0.0,0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		imagePanel.add(imageLabel);
		
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.insets =new Insets(10, 0,5,0);
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 0;
		add(imagePanel,gbc_panel);
		// This is set after adding the panel, but the grid bag layout reads preferred sizes only
		// when it lays out, so the order does no harm.
		imagePanel.setPreferredSize(new Dimension(300,150));
		
		
		textLabel.setHorizontalAlignment(SwingConstants.CENTER);
		textLabel.setFont(new Font("Calibri", Font.PLAIN, 15));
		textPanel.add(textLabel);
		textPanel.setPreferredSize(new Dimension(300,20));
		
		GridBagConstraints gbc_label = new GridBagConstraints();
		// Neither constraint sets fill, so both panels keep their preferred sizes and sit centred
		// in their cells. This weight gives any spare height to the text row.
		gbc_label.weighty =50;
		gbc_label.insets = new Insets(10, 0, 5, 0);
		gbc_label.gridx = 0;
		gbc_label.gridy = 1;
		add(textPanel,gbc_label);
		// Building this panel clears the global MainWindow.showPairHint flag as a side effect.
		MainWindow.showPairHint=false;
}
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new FrameLauncher());
	}
}
