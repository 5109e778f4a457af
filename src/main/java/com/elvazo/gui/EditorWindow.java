package com.elvazo.gui;


import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

import com.elvazo.consensys.common.AppConstants;

/**
 * Base class for the modal editor window. It creates the user interface (a header panel with two labels,
 * a table, a status label with a progress bar and a button panel filled by subclasses) and handles
 * confirming and disposing the dialog.
 */
public abstract class EditorWindow extends JDialog {
	
	/** The pulse icon. */
	private static Icon pulseIcon = new ImageIcon(new ImageIcon(
			AppConstants.class.getResource("/pulse blue.png")).getImage() 
			.getScaledInstance(20, 20, Image.SCALE_SMOOTH));
	
	/** The toggle icon. */
	private static Icon toggleIcon = new ImageIcon(new ImageIcon(
			AppConstants.class.getResource("/toggle blue.png")).getImage() 
			.getScaledInstance(20, 20, Image.SCALE_SMOOTH));

	/** The Constant trueValue. */
	public static final Boolean trueValue =  Boolean.TRUE;
	
	/** The card panel. */
	protected JPanel cardPanel;
	
	/** The content panel. */
	private JPanel contentPanel;
	
	/** The title panel. */
	private JPanel titlePanel;
	
	/** The progress row panel. */
	private JPanel progressRowPanel;
	
	/** The table panel. */
	protected JPanel tablePanel;
	
	/** The status panel. */
	protected JPanel statusPanel;
	
	/** The button panel. */
	protected JPanel buttonPanel;
	
	/** The primary title. */
	protected JLabel primaryTitle;
	
	/** The secondary title. */
	protected JLabel secondaryTitle; 
	
	/** The status label. */
	protected JLabel statusLabel;
	
	/** The table. */
	protected JTable table;
	
	/** The progress bar. */
	protected JProgressBar progressBar;
	
	/** The title font. */
	private Font titleFont;
	
	/** The status font. */
	private Font statusFont;
	
	/** The primary font. */
	private Font primaryFont;
	
	/** The secondary font. */
	protected Font secondaryFont;
	
	/** The text color. */
	public Color textColor;
	
	/** The background color. */
	protected Color backgroundColor;
	
	/** The border color. */
	public Color borderColor;
	
	/** The content border. */
	private Border contentBorder;
	
	/** The table border. */
	protected Border tableBorder;
	
	/** The scroll border. */
	protected Border scrollBorder;
	
	/** The button border. */
	protected Border buttonBorder;
	
	/** The status border. */
	private Border statusBorder;
	
	/** The progress border. */
	private Border progressBorder;
	
	/** The separator border. */
	private Border separatorBorder;
	
	/** The blank text. */
	private String blankText = " ";
	
	/** The name of the current panel being displayed. */
	protected String panelName = " ";
	
	/** The dialog title. */
	private String dialogTitle = " ";
	
	/** The dialog message. */
	private String dialogMessage = " ";
	
	/** The extra text. */
	protected String extraText = "";
	
	/** The mode. */
	protected int mode = 0;
	
	/** The operation in progress. */
	protected Boolean operationInProgress = Boolean.FALSE;
	
	/** The unused flag. */
	protected Boolean unusedFlag =Boolean.FALSE;
	
	/** The cancelling. */
	protected Boolean cancelling =Boolean.FALSE;
	
	/** The closing. */
	protected Boolean closing =Boolean.FALSE;
	
	/** The callback. */
protected MainWindow callback;
	
	/**
	 * Builds the dialog contents and shows the panel with the given name.
	 *
	 * @param panelName the panel name
	 * @param callback the callback
	 */
	private void buildUi(String panelName, MainWindow callback) {
		// Shared by the two callback constructors. The size is set before
		// setLocationRelativeTo(null) because centring uses the current size.
		this.setSize(820,600); 													// Sets frame size
		this.setIconImage(AppConstants.APP_ICON);								// sets image in top left window corner
		this.setLocationRelativeTo(null);										// locates frame at centre of screen
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL); 			// blocks user from interacting with other windows
		// The close button does nothing by itself. ProgressCloseListener decides from panelName
		// and the flags whether the window may close.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE); 					// used to stop operation in process from closing
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE); 			// used to prevent user from closing window manually
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);		// used to prevent user from closing window manually
		// The listener reads panelName and the flags when the event fires, not now, so later
		// changes to them take effect.
		this.addWindowListener(new ProgressCloseListener(this, callback));		// handles window closing requests
		
		cardPanel = new JPanel(new CardLayout());
		contentPanel = new JPanel();
		contentPanel.setLayout(new BoxLayout(contentPanel,BoxLayout.Y_AXIS));
		
		// panelName is the CardLayout key. It also selects the cancel call in confirmClose and the
		// close rules in the listeners.
		this.panelName = panelName;
		
		this.callback = callback;
		
		// Must run before any label or create* helper, since they read the fonts, colours and
		// borders, which are null until set here.
		initFonts();
		
		titlePanel = new JPanel();
		titlePanel.setLayout(new BoxLayout(titlePanel,BoxLayout.Y_AXIS));
		titlePanel.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
		titlePanel.setBackground(null);
		
		// Placeholder texts; subclasses replace them through setTitleText.
		primaryTitle = new JLabel("Primary Title Label");
		primaryTitle.setBackground(null);
		primaryTitle.setAlignmentX(Component.CENTER_ALIGNMENT);
		primaryTitle.setForeground(textColor);
		primaryTitle.setFont(primaryFont);
		secondaryTitle = new JLabel("Secondary Title Label");
		secondaryTitle.setBackground(null);
		secondaryTitle.setAlignmentX(Component.CENTER_ALIGNMENT);
		secondaryTitle.setForeground(textColor);
		secondaryTitle.setFont(secondaryFont);
		
		titlePanel.add(primaryTitle );
		titlePanel.add(Box.createVerticalStrut(20)); // use invisible components to space strings
		titlePanel.add(secondaryTitle );
		
		// createButtonPanel calls the abstract addButtons while the superclass constructor is
		// still running, so subclass field initialisers have not run yet.
		createProgressRow();
		createTablePanel();
		createStatusPanel();
		createButtonPanel();
		
		contentPanel.setBorder(contentBorder);
		contentPanel.setBackground(backgroundColor);
		
		contentPanel.add(titlePanel);
		if(panelName.equals("Scan SD Progress Panel")||panelName.equals("Session Progress Panel")
				||panelName.equals("Import Progress Panel")){
			contentPanel.add(progressRowPanel);
		}
		contentPanel.add(tablePanel	);
		contentPanel.add(statusPanel	);
		contentPanel.add(buttonPanel	);
		
		// Registered under panelName, the same key that showCard receives below.
		cardPanel.add(contentPanel	,panelName);
		
		showCard(this.panelName);
		
		this.getContentPane().add(cardPanel);					// adds panel to frame
	}
	
	/**
 * Instantiates a new editor window.
 *
 * @param panelName the panel name
 * @param callback the callback
 * @param extraText the extra text
 * @param mode the mode
 */
public EditorWindow(String panelName, MainWindow callback, String extraText, int mode){
		// Set before buildUi so that addButtons, which runs inside it, can already read extraText
		// and mode.
		this.extraText = extraText;
		this.mode = mode;
		buildUi(panelName,callback);
		
	}

/**
 * Instantiates a new editor window.
 *
 * @param panelName the panel name
 * @param callback the callback
 */
public EditorWindow(String panelName, MainWindow callback) {
		buildUi(panelName, callback);
	}
	
	/**
	 * Instantiates a new editor window with the given title texts.
	 *
	 * @param panelName the panel name
	 * @param primaryText the primary text
	 * @param secondaryText the secondary text
	 * @param mainWindow the main window
	 */
	public EditorWindow(String panelName,String primaryText,String secondaryText, MainWindow mainWindow) {
		// Variant without a device callback: 800 wide, white title panel, and EditorWindowCloseListener
		// in place of ProgressCloseListener.
		this.setSize(800,600); 													// Sets frame size
   		this.setIconImage(AppConstants.APP_ICON);								// sets image in top left window corner
   		this.setLocationRelativeTo(null);										// locates frame at centre of screen
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL); 			// blocks user from interacting with other windows
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE); 									// used to stop operation in process from closing
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE); 			// used to prevent user from closing window manually
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);		// used to prevent user from closing window manually
		this.addWindowListener(new EditorWindowCloseListener(this));					// handles window closing requests
		 
		cardPanel = new JPanel(new CardLayout());
	    contentPanel = new JPanel();
	    contentPanel.setLayout(new BoxLayout(contentPanel,BoxLayout.Y_AXIS));
	    

		this.panelName = panelName;
		
		// No parameter has this name, so this assigns the field. The main window then serves as
		// the callback that confirmClose uses to cancel.
		callback = mainWindow;

		initFonts();
	
		String secondary = secondaryText ;
		String primary =primaryText ;
				
		titlePanel = new JPanel();
		titlePanel.setLayout(new BoxLayout(titlePanel,BoxLayout.Y_AXIS));
		titlePanel.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
		titlePanel.setBackground(Color.white);
		
		primaryTitle = new JLabel(primary);
		primaryTitle.setBackground(null);
		primaryTitle.setAlignmentX(Component.CENTER_ALIGNMENT);
		primaryTitle.setForeground(textColor);
		primaryTitle.setFont(primaryFont);
		secondaryTitle = new JLabel(secondary);
		secondaryTitle.setBackground(null);
		secondaryTitle.setAlignmentX(Component.CENTER_ALIGNMENT);
		secondaryTitle.setForeground(textColor);
		secondaryTitle.setFont(secondaryFont);
		
		titlePanel.add(primaryTitle );
		titlePanel.add(Box.createVerticalStrut(20)); // use invisible components to space strings
		titlePanel.add(secondaryTitle );
		
		createProgressRow();
		createTablePanel();
		createStatusPanel();
		createButtonPanel();

		contentPanel.setBorder(contentBorder);
		contentPanel.setBackground(backgroundColor);
		
		contentPanel.add(titlePanel);
		// The progress row is added only for these three exact panel names.
		if(panelName.equals("Scan SD Progress Panel")||panelName.equals("Session Progress Panel")
				||panelName.equals("Import Progress Panel")){
			contentPanel.add(progressRowPanel);
		}
	
		contentPanel.add(tablePanel	);
		contentPanel.add(statusPanel	);
		contentPanel.add(buttonPanel	);

	

		cardPanel.add(contentPanel	,panelName);
		
		showCard(this.panelName);
		
		this.getContentPane().add(cardPanel);					// adds panel to frame
	}
	/**
	 * Confirm close.
	 *
	 * @param markClosing the mark closing
	 */
	public void confirmClose(Boolean markClosing){
		
		// With no operation running, the dialog closes at once without asking.
		if(operationInProgress){
			String[] options = {" Yes ", " No "};
			// A null parent centres the prompt on screen. " No " is the default. Choice 0 is " Yes
			// ". Closing the prompt returns -1 and counts as No.
			int choice = JOptionPane.showOptionDialog(null,  
					getDialogMessage(), 
					getDialogTitle(),
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.WARNING_MESSAGE, 
					null, 
					options, 
					options[1]);
			if(choice == 0) { 
				// The close listeners pass TRUE, so the button reads CLOSING. With FALSE the
				// request counts as a cancel and sets cancelling.
				if(markClosing){
					closing =true;
				}
				// change cancel button to closing..
				JButton jb;
				for(int i=0;i<buttonPanel.getComponentCount();i++) {
					if(buttonPanel.getComponent(i) instanceof JButton) {
						jb = (JButton)buttonPanel.getComponent(i);
						// Only the button named exactly "CANCEL" is changed here. Every button in
						// the panel needs a name, because getName() is dereferenced.
						if(jb.getName().equals("CANCEL")){

							if(closing){
								jb.setText("CLOSING");
							}
							else{
								cancelling =true;
								jb.setText("CANCELLING");
							}
							// The button stays disabled until resetCancelButtons enables it again.
							jb.setEnabled(false);
						}
					}
				}
				// cancel the running operation according to the panel being closed
				if(panelName.contains("SD")){
					callback.cancelSdOperation();
				}

				else if(panelName.contains("Firmware")){
					callback.cancelFirmwareOperation();
				}
				else if(panelName.contains("Configuration")){
					// If the configure operation is neither DOCKED nor BLUETOOTH, nothing is cancelled and
					// the window stays open.
					if(PanelConfigure.operation == ConfigOperation.DOCKED){
						callback.cancelDockedConfiguration();
						dispose();
					}
					else if(PanelConfigure.operation == ConfigOperation.BLUETOOTH){
						MainWindow.getBluetoothOperationHandler().cancelOperation();
						dispose();
					}

				}
				else if(panelName.equals("BT Pair/Unpair")){
					callback.cancelBtPairing();
				}

				else{
					// Panels with no cancellable operation close straight away.
					closeDialog();
				}
			}
			else { // dialog not confirmed
				// Declined: closing is cleared so the next close attempt asks again, and the
				// dialog stays shown.
				closing =false;
				this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE); 
				this.setVisible(true);
			}
		}
		else{
			closeDialog();
		}
	}
	
	/**
	 * Sets the dialog text.
	 *
	 * @param title the title
	 * @param msg the msg
	 */
	protected final void setDialogText(String title,String msg){
		dialogTitle = title;
		dialogMessage = msg;
	}
	
	/**
	 * Returns the dialog title.
	 *
	 * @return the dialog title
	 */
	protected final String getDialogTitle(){
		return dialogTitle;
	}
	
	/**
	 * Returns the dialog message.
	 *
	 * @return the dialog message
	 */
	protected final String getDialogMessage(){
		return dialogMessage;
	}
	
	/**
	 * Reset cancel buttons.
	 */
	protected final void resetCancelButtons(){
		JButton jb;
		// Restores the idle layout. Every button whose name contains "CANCEL" is reset and
		// enabled, ERRORS buttons are hidden, and all other buttons are disabled. The cancelling
		// and closing flags are not touched.
		for(int i=0;i<buttonPanel.getComponentCount();i++){
			
			if(buttonPanel.getComponent(i) instanceof JButton){
				jb = (JButton)buttonPanel.getComponent(i);
				if(jb.getName().contains("CANCEL")){
					
					jb.setText("CANCEL");
					jb.setEnabled(true);	
				}
				else if(jb.getName().contains("ERRORS")){
					jb.setVisible(false);
				}
				else{
					jb.setEnabled(false);
				}
			}
		}
	}
	
	/**
	 * Inits the fonts, colours and borders.
	 */
	private void initFonts(){
		// Calibri is requested by name. If it is not installed, AWT substitutes a default font.
		titleFont = new Font("Calibri", Font.BOLD, 22);
		statusFont = new Font("Calibri", Font.PLAIN, 18);
		primaryFont = new Font("Calibri", Font.BOLD, 20);
		secondaryFont= new Font("Calibri", Font.PLAIN, 17);
		textColor = Color.gray;
		backgroundColor =Color.white;
		borderColor = Color.lightGray;
		contentBorder = BorderFactory.createMatteBorder(10, 10, 10, 10, borderColor);
		tableBorder = BorderFactory.createEmptyBorder(10,20,10,20);
		scrollBorder = BorderFactory.createLineBorder(Color.lightGray,2);
		buttonBorder = BorderFactory.createEmptyBorder(20, 20, 20, 20);
		separatorBorder = BorderFactory.createEmptyBorder(5,0,5, 0);
		// Outer empty insets of 5/60/10/60 with a 1px line inside, so the line around the bar sits
		// 60px in from each side.
		progressBorder = BorderFactory.createCompoundBorder(
							BorderFactory.createEmptyBorder(5, 60, 10, 60),
							BorderFactory.createLineBorder(Color.lightGray, 1));
		statusBorder = BorderFactory.createEmptyBorder(10,0,0,0);
		
	}
	
	/**
	 * Sets the title text for both labels.
	 *
	 * @param primaryText the primary text
	 * @param secondaryText the secondary text
	 */
	public final void setTitleText(String primaryText,String secondaryText){
		primaryTitle.setText(primaryText);
		secondaryTitle.setText(secondaryText);
	}

	/**
	 * Creates the progress row panel.
	 */
	private void createProgressRow(){
		progressRowPanel = new JPanel();
		progressRowPanel.setLayout(new BoxLayout(progressRowPanel,BoxLayout.X_AXIS));
		progressRowPanel.setBackground(null);
	}

	/**
	 * Creates the table panel that contains the table.
	 */
	private void createTablePanel(){

		tablePanel = new JPanel();
		tablePanel.setLayout(new BoxLayout(tablePanel,BoxLayout.Y_AXIS));
		tablePanel.setBorder(tableBorder);
		tablePanel.setBackground(null);
		tablePanel.add(createScrollPane());
		
	}
	
	/**
	 * Creates the scroll pane.
	 *
	 * @return the j scroll pane
	 */
	private JScrollPane createScrollPane(){
		JScrollPane scrollPane = new JScrollPane(createTable());
		scrollPane.setBorder(scrollBorder);
		scrollPane.getViewport().setBackground(backgroundColor);
		scrollPane.setPreferredSize(new Dimension (200,200));
	
		return scrollPane;
	}

	/**
	 * Creates the table.
	 *
	 * @return the j table
	 */
	public final JTable createTable(){
		// Each call creates a new table and replaces the table field.
		table = new JTable();
		table.setBackground(backgroundColor);
		table.getTableHeader().setDefaultRenderer(new SortHeaderRenderer());
		table.getTableHeader().setPreferredSize(AppConstants.TABLE_HEADER_DIMENSION);
		table.getTableHeader().setReorderingAllowed(false);
		table.setFocusable(false);
		table.setIntercellSpacing(new Dimension(0,0));
		table.setShowGrid(false);
		table.setRowSelectionAllowed(false);
		// The 28px row height goes with LargeTextCellRenderer.
		table.setRowHeight(28);
		table.setDefaultRenderer(Object.class, new LargeTextCellRenderer());
		
		return table;
	}

	/**
	 * Creates the status panel.
	 */
	public void createStatusPanel(){
		statusPanel = new JPanel();
		statusPanel.setLayout(new BoxLayout(statusPanel,BoxLayout.Y_AXIS));
		statusPanel.setBackground(null);
		statusLabel = new JLabel();
		statusLabel.setText("Status:");
		statusLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		statusLabel.setForeground(textColor);
		statusLabel.setFont(statusFont);
		statusLabel.setBorder(statusBorder);
		statusLabel.setBackground(null);
		progressBar = new JProgressBar();
		// Fixing the minimum, preferred and maximum size to 800x35 keeps BoxLayout from stretching
		// or shrinking the bar.
		progressBar.setMinimumSize(new Dimension(800,35));
		progressBar.setPreferredSize(new Dimension(800,35));
		progressBar.setMaximumSize(new Dimension(800,35));
		progressBar.setBorderPainted(true);
		progressBar.setBorder(progressBorder);
		progressBar.setBackground(null);
		
		statusPanel.add(statusLabel);
		statusPanel.add(Box.createVerticalStrut(5));
		statusPanel.add(progressBar);
	}

	/**
	 * Creates the button panel.
	 */
	private void createButtonPanel(){
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.X_AXIS));
		buttonPanel.setBorder(buttonBorder);
		buttonPanel.setBackground(null);
		
		addButtons();
		
	}

	/**
	 * Adds the buttons to the button panel.
	 */
	public abstract void addButtons() ;
	
	/**
	 * Displays the card panel.
	 *
	 * @param cardName the card name
	 */
	public final void showCard(String cardName){
		
		// The cast relies on cardPanel having been created with a CardLayout. An unknown card name
		// leaves the current card showing.
		CardLayout cardLayout = (CardLayout) cardPanel.getLayout();
		cardLayout.show(cardPanel, cardName);
	}
	
	/**
	 * Dispose option dialogs.
	 */
	public static void disposeOptionDialogs() {
		// Finds the option dialogs by their shape, a content pane holding only a JOptionPane. Any
		// JDialog built that way is disposed too.
		Window[] windows = Window.getWindows();

		for (Window window : windows) {
			if (window instanceof JDialog) {
				JDialog dialog = (JDialog) window;
				if (dialog.getContentPane().getComponentCount() == 1
						&& dialog.getContentPane().getComponent(
								0) instanceof JOptionPane) {
					dialog.dispose();
				}
			}
		}
	}
	
	/**
	 * Reset operation flag.
	 *
	 * @param boolean1 the boolean
	 */
	public final void resetOperationFlag(boolean boolean1){
		 operationInProgress =Boolean.FALSE;
	}

	/**
	 * Close dialog.
	 */
	public final void closeDialog(){
		// Also closes any prompt that is still open, such as an unanswered confirmation.
		this.dispose();
		this.setVisible(false);
		disposeOptionDialogs();
	}
	
	/**
	 * Creates panel making use of legend graphics with associate text i.e. Pulse/ Toggle with meaning.
	 *
	 * @return The legend panel
	 */
	public static JPanel createEventMarkerLegend(){
		JLabel pLeg = new JLabel("Pulse event marker generates a pulse. The duration of the pulse is 1 sample.");
		pLeg.setForeground(AppConstants.LABEL_COLOR);
		JPanel pPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		pPanel.setBackground(null);
		// The icons are static, loaded and scaled to 20x20 once when the class loads, and shared
		// by every legend.
		pPanel.add(new JLabel(pulseIcon));
		pPanel.add(pLeg);
		
		
		JLabel tLeg = new JLabel("Toggle event marker generates a toggle. The duration of the toggle is user dependent.");
		tLeg.setForeground(AppConstants.LABEL_COLOR);
		JPanel tPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		tPanel.setBackground(null);
		tPanel.add(new JLabel(toggleIcon));
		tPanel.add(tLeg);
		
		JPanel legendPanel = new JPanel();
		legendPanel.setLayout(new BoxLayout(legendPanel,BoxLayout.Y_AXIS));
		legendPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 20));
		legendPanel.setBackground(null);
		
		legendPanel.add(pPanel);
		legendPanel.add(tPanel);
		
		JPanel markerLegendPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The 40px height cap keeps BoxLayout parents from stretching the legend vertically.
		markerLegendPanel.setMaximumSize(new Dimension(800,40));
		markerLegendPanel.setBackground(null);
		// FlowLayout ignores the NORTH constraint; the legend is simply placed left-aligned.
		markerLegendPanel.add(legendPanel,BorderLayout.NORTH);
		return markerLegendPanel;
	}
}
