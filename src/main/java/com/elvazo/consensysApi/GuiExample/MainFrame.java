/*
 * Main window holding an input field and four buttons, each wired to its own listener that is
 * given this frame. The constructor builds everything and keeps the launcher reference but does
 * not make the frame visible; LauncherStarter shows it.
 */
package com.elvazo.consensysApi.GuiExample;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public final class MainFrame extends JFrame {

	LauncherConsensysApi launcher;
	
	private JPanel contentPanel;
	public JTextField inputField;
	private JButton initSpectrumButton;
	private JButton scanChannelsButton;
	private JButton initBaseButton;

	public MainFrame(LauncherConsensysApi laApi) {
		launcher = laApi;
		
		// Closing this window ends the whole application.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 300);

		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		// No layout manager, so each component sits where its setBounds call puts it.
		contentPanel.setLayout(null);
		setContentPane(contentPanel);
		
		inputField = new JTextField();
		inputField.setBounds(288, 11, 136, 20);
		contentPanel.add(inputField);
		inputField.setColumns(10);
		
		initSpectrumButton = new JButton("Initialize Spectrum Analyzer");
		initSpectrumButton.addActionListener(new InitSpectrumListener(this));
		// The buttons stack at x 10, about 34 pixels apart from y 10 to y 113.
		initSpectrumButton.setBounds(10, 10, 188, 23);
		contentPanel.add(initSpectrumButton);
		
		scanChannelsButton = new JButton("Scan Channels");
		scanChannelsButton.addActionListener(new ScanChannelsListener(this));
		scanChannelsButton.setBounds(10, 44, 188, 23);
		contentPanel.add(scanChannelsButton);
		
		initBaseButton = new JButton("Initialize Base Station");
		initBaseButton.addActionListener(new InitBaseListener(this));
		initBaseButton.setBounds(10, 79, 188, 23);
		contentPanel.add(initBaseButton);
		
		final JButton startListeningButton = new JButton("Start Listening");
		startListeningButton.addActionListener(new StartListeningListener(this));
		startListeningButton.setBounds(10, 113, 188, 23);
		contentPanel.add(startListeningButton);
	}

}
