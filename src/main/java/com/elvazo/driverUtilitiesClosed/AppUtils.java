/*
 * Static helpers for a Swing front end: system paths and host identity read once at class load,
 * access flags, log rotation with console redirection, conversions between display and file-name
 * date strings, and small factories and stylers for labels, fields, tables and file choosers.
 * Callers set accessLevel and then call updateAccessFlags before reading getInternalMode or
 * getReportToGoogle. Until that call both flags stay false. The directory setters create their
 * folders on demand, and logFilePath stays empty until startLogging runs.
 */
package com.elvazo.driverUtilitiesClosed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.Border;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.AbstractDocument;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class AppUtils{

	public final static String fileSeparator = System.getProperty("file.separator");
	public final static String userHome = System.getProperty("user.home");
	/**
	 * When the working directory is the file-system root, e.g. "/" on Unix, the folder of this
	 * class's code source is used instead; the flag file paths below are built from this value.
	 */
	public final static String userDir = System.getProperty("user.dir").equals(fileSeparator) ? getApplicationPath().toString() : System.getProperty("user.dir");
	public final static String systemRoot = System.getenv("SystemRoot");
	public final static String userName = System.getProperty("user.name");
	/**
	 * Empty string when the local host name can't be resolved.
	 */
	public final static String computerName = getComputerName();
	
	/**
	 * Changing this has no effect on the flags until updateAccessFlags runs again.
	 */
	public static AccessLevel accessLevel = AccessLevel.PUBLIC;
	
	private static String internalFlagFile = userDir + fileSeparator + "UseInternal.txt";
	private static String noGoogleReportFlagFile = userDir + fileSeparator + "UseDontReportToGoogle.txt";
	
	public static String logDirectory = null;
	public static String dataDirectory = null;
	
	private static boolean internalMode = false;
	private static boolean reportToGoogle = false;
	
	public static String logFilePath = "";
	public static boolean loggingEnabled;
	
	private static PrintStream consoleStream = null;	
	
	
	/**
	 * Stores the folder and creates it with any missing parents; a failed creation is not
	 * reported.
	 */
	public static void setLogDirectory(String logFolder) {
		logDirectory = logFolder;
		ensureDirectory(logDirectory);
	}
	
	public static void setDataDirectory(String dataFolder) {
		dataDirectory = dataFolder;
		ensureDirectory(dataDirectory);
	}
	
	/**
	 * 
	 * @param directory Directory to check, or create
	 * @return true if directory was found, or created, with write permissions, false if any terms were not met
	 */
	public static boolean checkOrCreateDirectory(String directory) {
		// An existing path returns whether it is writable; a missing one is created with its
		// parents, and false means mkdirs failed.
		File dirFile = new File(directory);
		
		if (dirFile.exists()) return dirFile.canWrite() ? true : false;
		else return dirFile.mkdirs();
	}
	
	public static void updateAccessFlags() {
		
		// PUBLIC turns reporting on and internal mode off, FACTORY and INTERNAL the reverse.
		if (accessLevel == AccessLevel.PUBLIC) {
			internalMode = false;
			reportToGoogle = true;
		}
		else if (accessLevel == AccessLevel.FACTORY || accessLevel == AccessLevel.INTERNAL) {
			internalMode = true;
			reportToGoogle = false;
		} 
		else {
			if (Files.exists(Paths.get(internalFlagFile))) {
				internalMode = true;
			} else internalMode = false;
			
			if (Files.exists(Paths.get(noGoogleReportFlagFile))) {
				reportToGoogle = false;
			} else reportToGoogle = true;
		}
		
	}
	
	public static boolean getInternalMode() {
		return internalMode;
	}
	
	public static boolean isUseInternalFileFound() {
		return Files.exists(Paths.get(internalFlagFile));
	}
	
	public static boolean getReportToGoogle() {
		return reportToGoogle;
	}
	
	public static JLabel createIconLabel(ImageIcon icon, String tip, boolean selectable, Color color, Font font) {
		
		// The label has no text of its own; any text set later sits centered below the icon with a
		// 25 px gap.
		JLabel label = new JLabel("", SwingConstants.CENTER);
		label.setBorder(null);
		label.setBackground(null);
		label.setForeground(color);
		label.setFont(font);
		label.setIconTextGap(25);
		label.setHorizontalTextPosition(SwingConstants.CENTER);
		label.setVerticalTextPosition(SwingConstants.BOTTOM);
		
		if (tip != null && !tip.isEmpty()) {
			label.setToolTipText(tip);
		}
		
		if (selectable) {
			label.setOpaque(true);
			Border compound = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.lightGray),
                    BorderFactory.createEmptyBorder(5, 5, 5, 5));
			label.setBorder(compound);
		}
		
		label.setIcon(icon);
		
		label.addMouseListener(AppUtils.createHandCursorListener());
		
		return label;
		
	}
	
	public static JOptionPane findOptionPane(JComponent object){
	    
		JOptionPane parentOptionPane = null;
	    
	    // Climbs the parent chain recursively, so it needs a JOptionPane among the ancestors and
	    // every parent on the way to be a JComponent, since each one is cast.
	    if (!(object instanceof JOptionPane)){
	    	parentOptionPane = findOptionPane( (JComponent)object.getParent());
	    } else parentOptionPane = (JOptionPane)object;
	    
	    return parentOptionPane;
	}
	
	public static HandCursorListener createHandCursorListener() {
		return new HandCursorListener();
	}
	
	public static void setHandCursor(boolean state, Component comp) {
		// true restores the default cursor and false shows the hand; the hover listeners pass
		// false on entry and true on exit.
		if (state) comp.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        else comp.setCursor(new Cursor(Cursor.HAND_CURSOR));
		
	}
	
	public static void addListenerToChildren(JComboBox combo, MouseAdapter listener) {
		// Mouse events over a combo's child components, such as its arrow button, go to those
		// children rather than the combo, so each child gets the listener; children added later
		// are not covered.
		for(int i=0, count = combo.getComponentCount(); i < count; i++) {
			combo.getComponent(i).addMouseListener(listener);
		}
	}
	
	public static UnderlineHoverListener createUnderlineListener() {
		return new UnderlineHoverListener();
	}
	
	public static JTextComponent createLimitedTextField(int limit) {
		
		// limit sets both the visible column count and the filter's maximum length.
		JTextField txtField = new JTextField(limit);
		AbstractDocument doc = (AbstractDocument) txtField.getDocument();
		doc.setDocumentFilter(new AlphanumericLengthFilter(limit));
		
		return txtField;
		
	}
	
	public static void openInBrowser(String url) {
		
		try {
			Desktop.getDesktop().browse(URI.create(url));
		} catch (IOException ex) {
			System.out.println(ex.getMessage());
		}
		
		
	}
	
	public static DefaultTableCellRenderer createCenteredRenderer() {
		DefaultTableCellRenderer centeredRenderer = new DefaultTableCellRenderer();
		centeredRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		return centeredRenderer;
	}
	
	public static void disableVerticalArrowKeys(JTable table) {
		InputMap input = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    	// Binding UP and DOWN to "none" in the map used while focus is inside the table stops them
    	// triggering the table's own key actions.
    	input.put(KeyStroke.getKeyStroke("UP"), "none");
    	input.put(KeyStroke.getKeyStroke("DOWN"), "none");
	}
	
	public static void saveImage(String message, String defaultName, String type, BufferedImage image) {
		// The chooser opens later on the event thread and starts on the Desktop folder.
		SwingUtilities.invokeLater(new ImageSaveTask(null, defaultName, type, image));
	}
	
	public static void startLogging(String logPath, int maxFiles) {
		File directory = new File(logPath);
		
		// The second exists check skips both pruning and redirection when the folder could not be
		// created.
		if (!directory.exists()) directory.mkdirs();
		
		if (directory.exists()) {
			File[] listOfFiles = directory.listFiles(new LogFileFilter());
			// With maxFiles 5 and 7 old logs, sorting newest first and deleting indices 4 to 6
			// keeps the 4 newest, so the new log makes 5.
			if(listOfFiles.length >= maxFiles) {
				Arrays.sort(listOfFiles, new LastModifiedComparator());
				for (int i = maxFiles - 1; i < listOfFiles.length; i++) {
					try {
						Files.delete(listOfFiles[i].toPath());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			// The pattern matches toFileNameDate's output and the "_Log.txt" suffix matches
			// LogFileFilter, so this run's file counts toward pruning next time.
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss");
            Calendar cal = Calendar.getInstance();
            try {
                // logFilePath is assigned before the stream opens, so it holds the name even when
                // opening fails.
                logFilePath = directory + fileSeparator + dateFormat.format(cal.getTime()) + "_Log.txt";
                FileOutputStream fileOutputStream = new FileOutputStream(logFilePath);
                TeeOutputStream tee = new TeeOutputStream(System.out, fileOutputStream);
                consoleStream = new PrintStream(tee);
                // Standard error goes through the same stream, so stack traces reach the log file
                // too.
                System.setOut(consoleStream);
                System.setErr(consoleStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
		}	
	}
	
	/**
	 * Expects ordinal day, English month name, year and time separated by single spaces, and
	 * returns year-month-day, an underscore, then the time with dots.
	 */
	public static String toFileNameDate(String uiDate) throws ParseException {
    	String[] split = uiDate.split(" ");
    	
    	String day = split[0];
    	// Drops the two-letter suffix, e.g. "3rd" to "3", and days up to 9 then gain a leading
    	// zero, giving "03".
    	day = day != null && day.length() != 0 ? day.substring(0, day.length() - 2) : day;
    	int dayValue = Integer.parseInt(day);
        if(dayValue <= 9) day = "0" + day;
        
        String month = split[1];
        // The month is parsed in English whatever the default locale, then made a 1-based,
        // zero-padded number, e.g. June gives "06".
        Date date = new SimpleDateFormat("MMMMMMMMM",Locale.ENGLISH).parse(month);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String mm = String.valueOf(cal.get(Calendar.MONTH) + 1);
        if(Integer.parseInt(mm) <= 9) mm = "0" + mm;
        
    	return uiDate = split[2] + "-" + mm + "-" + day + "_" + split[3].replace(":", ".");
    }
    
    /**
     * Expects year, month and day split by "-", the day being only two digits; e.g. a day "03" in
     * June becomes "3rd June" followed by the year.
     */
    public static String toOrdinalDate(String uiDate) {
    	String[] split = uiDate.split("-");
    	String day = split[2];
    	int dayInt = Integer.parseInt(day);
    	
    	String ordinal = ""; 
    	// 11, 12 and 13 take "th" even though they end in 1, 2 and 3.
    	if(dayInt >= 11 && dayInt <= 13) ordinal = "th";
    	else {
    		switch(dayInt % 10) {
    			case 1: ordinal = "st";
    			break;
    			case 2: ordinal = "nd";
    			break;
    			case 3: ordinal = "rd";
    			break;
    			default: ordinal = "th";
    		}	
    	}
    	
    	if(dayInt <= 9) day = day.substring(1, day.length());
    	day += ordinal;
    	
    	int monthInt = Integer.parseInt(split[1]) -1;
    	// Month names come from the default locale, unlike toFileNameDate, which parses English,
    	// so converting back needs an English default locale.
    	String month = new DateFormatSymbols().getMonths()[monthInt];
    	
    	String year = split[0];
    	
    	return uiDate = day + " " + month + " " + year;
    }
    
    /**
     * Takes two instants in milliseconds and returns the whole days between them in either order,
     * truncated toward zero, e.g. 1.9 days apart gives 1.
     */
    public static int daysBetween(double start, double stop) {
    	
    	double between = stop - start;
    	
    	double dayInMillis = 86400000;
    	
    	return Math.abs((int) (between / dayInMillis));
    }

	public static void styleAsLabel(JTextPane pane) {
	    
		// Read-only, transparent pane with white bold Calibri text held at a fixed 150×60 size.
		pane.setEditable(false);
	    pane.setOpaque(false);
	    pane.setBackground(null);
	    pane.setForeground(Color.white);
	    pane.setFont(new Font("Calibri", Font.BOLD, 14));
	    pane.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
	    pane.setMinimumSize(new Dimension(150,60));
	    pane.setPreferredSize(new Dimension(150,60));
	    pane.setMaximumSize(new Dimension(150,60));
	    
	    StyledDocument doc = pane.getStyledDocument();
	    SimpleAttributeSet center = new SimpleAttributeSet();
	    StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
	    doc.setParagraphAttributes(0, doc.getLength(), center, false);	    
	
	}
	
	public static void styleRadioButton(JRadioButton radio) {
		radio.setBackground(null);
		radio.setFocusable(false);
		radio.setForeground(Color.gray);
	    radio.setFont(new Font("Calibri", Font.PLAIN, 12));
	}
	
	public static JLabel createHeaderLabel(String text, Icon icon) {
		
		// Laid out like createIconLabel's text and icon, but with no border and no hover cursor.
		JLabel descLabel = new JLabel(text, icon, SwingConstants.CENTER);
		descLabel.setBackground(null);
		descLabel.setForeground(Color.gray);
		descLabel.setFont(new Font("Calibri", Font.BOLD, 14));
		descLabel.setIconTextGap(25);
		descLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		descLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
		
		return descLabel;
		
	}
		
	public static JComponent findComponentByName(JComponent component, String name){
		 // Depth-first, parent before children: the first component whose name equals name wins;
		 // children that aren't JComponents are skipped with their subtrees, and a null component
		 // or no match gives null.
		 JComponent found = null;
		 
		 if(component == null) return null;
		 String compName = component.getName();
		 
		    if( compName != null) {
		         if( compName.equals( name )) 
		             return component;
		    }
		    
		    for(Component c : component.getComponents()){
		        if( c instanceof JComponent){
		                 found = findComponentByName((JComponent)c, name);
		                 if(found != null) return found;
		        } 
		    }
		    
		    return null;
		}
	
	
	private static void ensureDirectory(String checkDirectory) {
		File file = new File(checkDirectory);
		if (!Files.exists(file.toPath())) file.mkdirs();	
	}
	
	public static File chooseFile(int accessMode, String nameFieldText, String title, String approveButtonText, String fileExtension) {
		
		// This label text is a global UIManager default and stays set after the chooser closes.
		UIManager.put("FileChooser.fileNameLabelText", "File Name");
	    LookAndFeel currentLook = UIManager.getLookAndFeel();
	    FileNameExtensionFilter filter = null;
		
	    try { 
	    	// The system look and feel is active while the chooser is built and shown; the old one
	    	// is restored before the result check, so a cancelled dialog restores it too.
	    	UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	    	JFileChooser chooser = new JFileChooser();
	    	chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	    	chooser.setDialogTitle(title);
	    	chooser.setApproveButtonText(approveButtonText);
	    	chooser.setAcceptAllFileFilterUsed(false);
	    	
	    	if(fileExtension != null) {
	    		filter = new FileNameExtensionFilter(null, fileExtension);
		    	chooser.setFileFilter(filter);
	    	}
	    	
	    	// Fills every JTextField inside the chooser, which includes its file name box, with
	    	// nameFieldText.
	    	setTextFieldsRecursive(chooser, nameFieldText);
	   
	    	int result = chooser.showOpenDialog(null);
	    	UIManager.setLookAndFeel(currentLook);
	    	// Any result other than approve gives null, as do the look-and-feel errors caught
	    	// below.
	    	if(result != JFileChooser.APPROVE_OPTION) return null;
	    	File selectedFile = chooser.getSelectedFile();
	    			
	    	return selectedFile;
	    	
	    } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException ex) {
	    	ex.printStackTrace();
	    	return null;
	    }
	}
	
	private static void setTextFieldsRecursive(Container components, String text) {
		
	    for (Component component : components.getComponents()) {
	        if (component instanceof JTextField) {
	            JTextField textField = (JTextField) component;
	            textField.setText(text);
	        }
	        if (component instanceof Container) {
	        	setTextFieldsRecursive((Container) component, text);
	        }
	    }
	}
	
	public static boolean matchesRegex(String text, String regex) {
		// Empty text passes any pattern; otherwise find() accepts a match anywhere, e.g. "abc1"
		// with "[0-9]" is true.
		if (text.isEmpty()) {
			return true;
		}
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(text); 
		return matcher.find();		
	}
	
	public static int compareIgnoreCase(String str1, String str2) {
		// Strings equal apart from case are ordered by str2.compareTo(str1), putting "a" before
		// "A"; others compare by their lowercase forms.
		if(str2.toLowerCase().equals(str1.toLowerCase())) return str2.compareTo(str1);
		else return str1.toLowerCase().compareTo(str2.toLowerCase());
	}
	
    private static String getComputerName() {
        try {
            return java.net.InetAddress.getLocalHost().getHostName();
        } catch (java.net.UnknownHostException e) {
            return "";
        }
    }

    public static Path getApplicationPath() {
        try {
            // A code source location that can't become a URI throws IllegalStateException.
            URL location = AppUtils.class.getProtectionDomain().getCodeSource().getLocation();
            Path applicationPath = Paths.get(location.toURI());

            // If the location is a file (e.g. a .jar), return its parent directory.
            if (applicationPath.toFile().isFile()) {
                return applicationPath.getParent();
            } else {
                return applicationPath;
            }
        } catch (URISyntaxException e) {
            throw new IllegalStateException("Failed to determine application path due to a URI syntax error.", e);
        }
    }

}
