/*
 * Shows bootstrap files in a three-column table with ADD and REMOVE buttons above it, and imports
 * new files into a storage directory. The rows come from a BootstrapRepository, which must be set
 * through setBootstrapSource before refreshTable or setMode runs. refreshTable rebuilds the rows
 * from the repository, filtered by the current mode, and restores a selection. importFile checks
 * the chosen file's first line, copies it into the directory for the mode and refreshes the table
 * with that file selected. Button clicks, hovers and table clicks are handled by separate listener
 * objects that each hold this panel.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.driverUtilitiesClosed.BootstrapFile;
import com.elvazo.guiComponents.NoSelectionListModel;
import com.elvazo.guiComponents.StringTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public final class BootstrapPanel extends JPanel {

	
	/**
	 * Header labels, in column order, for the name, creation date and size that refreshTable
	 * writes into each row.
	 */
	private static String[] columnNames;
	String[] buttonNames;
	private String defaultDirectory;
	private String secondaryDirectory;
	private JPanel contentPanel;
	private JPanel buttonPanel;
	private JPanel wrapperPanel;
	NonEditableBootstrapTable table;
	private StringTableModel tableModel;
	/**
	 * Keyed by file name; a TreeMap, so refreshTable lists rows in sorted key order. refreshTable
	 * replaces the whole map with the repository's map.
	 */
	TreeMap<String, BootstrapFile> bootstrapFiles;
	private JScrollPane scrollPane;
	private Border tableBorder;
	Image addIconGrey;
	Image removeIconGrey;
	Image addIconOrange;
	Image removeIconOrange;
	private Color tableBackground;
	/**
	 * Null until setBootstrapSource is called; refreshTable dereferences it, so setMode and
	 * importFile both need it set first.
	 */
	BootstrapRepository bootstrapSource;
	/**
	 * Defaults to 0. The value 10 selects the secondary directory for imports and changes which
	 * files isFileVisible accepts.
	 */
	private int mode;

	static {
		columnNames = new String[]{"FILE NAME", "DATE CREATED", "SIZE"};
		Object[] os = {"BtStream_Shimmer3_v0.5.0.txt", "2014/10/10 15:30:04", "88000", "Configurable Bluetooth"};
	}

	public BootstrapPanel() {
		defaultDirectory = AppConstants.BOOTSTRAP_DIRECTORY;
		secondaryDirectory = AppConstants.SECONDARY_BOOTSTRAP_DIRECTORY;
		tableModel = new StringTableModel();
		bootstrapFiles = new TreeMap();
		
		this.buttonNames = new String[]{"ADD", "REMOVE"};
		this.setLayout(new BorderLayout());
		this.setBackground(Color.white);
		this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20), BorderFactory.createLineBorder(Color.lightGray, 2)));
		this.addIconGrey = new ImageIcon(BootstrapPanel.class.getResource("/add grey.png")).getImage();
		this.removeIconGrey = new ImageIcon(BootstrapPanel.class.getResource("/remove grey.png")).getImage();
		this.addIconOrange = new ImageIcon(BootstrapPanel.class.getResource("/add orange.png")).getImage();
		this.removeIconOrange = new ImageIcon(BootstrapPanel.class.getResource("/remove orange.png")).getImage();
		this.tableBackground = Color.white;
		this.tableBorder = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(5, 30, 30, 30, Color.white), BorderFactory.createLineBorder(Color.lightGray, 2));
		this.contentPanel = new JPanel();
		// The button row sits above the table.
		this.contentPanel.setLayout(new BoxLayout(this.contentPanel, BoxLayout.Y_AXIS));
		this.contentPanel.setBackground(null);
		this.buttonPanel = new JPanel();
		this.buttonPanel.setLayout(new BoxLayout(this.buttonPanel, BoxLayout.X_AXIS));
		this.buttonPanel.setBorder(BorderFactory.createEmptyBorder(20, 0, 5, 30));
		this.buttonPanel.setBackground(null);
		// The leading glue pushes both buttons to the right-hand edge of the row.
		this.buttonPanel.add(Box.createHorizontalGlue());
		for (int i = 0; i < this.buttonNames.length; ++i) {
			JButton button;
			button = new JButton();
			button.setName(this.buttonNames[i]);
			if (i == 0) {
				// Icons are drawn at 16x16.
				button.setIcon(new ImageIcon(this.addIconGrey.getScaledInstance(16, 16, Image.SCALE_SMOOTH)));
				button.setToolTipText("Import bootstrap file into application");
			} else {
				button.setIcon(new ImageIcon(this.removeIconGrey.getScaledInstance(16, 16, Image.SCALE_SMOOTH)));
				button.setToolTipText("Remove selected bootstrap file");
			}
			button.setOpaque(false);
			button.setBorderPainted(false);
			button.setFocusPainted(false);
			button.setContentAreaFilled(false);
			button.setHorizontalAlignment(SwingConstants.LEFT);
			// The action command equals the button name, so the shared action listener receives
			// "ADD" or "REMOVE".
			button.setActionCommand(this.buttonNames[i]);
			button.addMouseListener(AppUtils.createHandCursorListener());
			button.addActionListener(new BootstrapActionListener(this));
			button.addMouseListener(new BootstrapButtonHoverListener(this));
			this.buttonPanel.add(button);
		}
		this.tableModel = new StringTableModel();
		this.tableModel.setColumnNames(columnNames);
		this.table = new NonEditableBootstrapTable(this, this.tableModel);
		this.table.setSelectionModel(new NoSelectionListModel());
		this.table.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		this.table.setBackground(null);
		this.table.setRowHeight(28);
		JTableHeader header = this.table.getTableHeader();
		TableCellRenderer renderer = new SortHeaderRenderer();
		header.setDefaultRenderer(renderer);
		header = this.table.getTableHeader();
		header.setPreferredSize(AppConstants.TABLE_HEADER_SIZE);
		header = this.table.getTableHeader();
		header.setReorderingAllowed(false);
		TableCellRenderer renderer2 = new LargeTextCellRenderer();
		this.table.setDefaultRenderer(Object.class, renderer2);
		this.table.setShowGrid(false);
		Dimension intercellSpacing = new Dimension(0, 0);
		this.table.setIntercellSpacing(intercellSpacing);
		TableColumnModel columnModel = this.table.getColumnModel();
		TableColumn tableColumn = columnModel.getColumn(0);
		// Only the first two columns get preferred widths (300 and 200); the size column keeps the
		// default.
		tableColumn.setPreferredWidth(300);
		tableColumn = this.table.getColumnModel().getColumn(1);
		tableColumn.setPreferredWidth(200);
		MouseListener tableMouseListener = new BootstrapTableMouseListener(this);
		this.table.addMouseListener(tableMouseListener);
		this.scrollPane = new JScrollPane(this.table);
		this.scrollPane.getViewport().setBackground(null);
		this.scrollPane.setPreferredSize(new Dimension(600, 300));
		this.scrollPane.setBorder(this.tableBorder);
		this.scrollPane.setBackground(this.tableBackground);
		this.contentPanel.add(this.buttonPanel);
		this.contentPanel.add(this.scrollPane);
		this.wrapperPanel = new JPanel();
		this.wrapperPanel.setBackground(null);
		this.wrapperPanel.setLayout(new BorderLayout(0, 0));
		this.wrapperPanel.add(this.contentPanel);
		this.add(this.wrapperPanel);
	}

	public final void setBootstrapSource(BootstrapRepository repository) {
		this.bootstrapSource = repository;
	}

	/**
	 * Returns the first-column value of the selected row, or an empty string when nothing is
	 * selected (getSelectedRow is -1).
	 */
	public final String getSelectedFileName() {
		String fileName = "";
		if (this.table.getSelectedRow() >= 0) {
			fileName = this.table.getValueAt(this.table.getSelectedRow(), 0).toString();
		}
		return fileName;
	}

	/**
	 * Rebuilds the rows in two passes over the sorted keys. The first pass counts the visible
	 * files to size the array, and the second fills the name, date and size of each one. The
	 * selection starts at the current row, or at 0 when there is none. With setSelected and a
	 * name, it moves to the row whose key matches; if no key matches, the old index stays. Without
	 * setSelected it is clamped to the last row. For example, if row 5 was selected and 3 files
	 * remain visible, row 2 is selected.
	 */
	public final void refreshTable(Boolean setSelected, String selectedFileName) {
		Boolean visible;
		String selectedTab;
		int selectedIndex;
		if (this.table.getSelectedRow() == -1) {
			selectedIndex = 0;
		} else {
			selectedIndex = this.table.getSelectedRow();
		}
		int visibleFiles = 0;
		this.bootstrapFiles = this.bootstrapSource.getFirmwareFiles();
		for (int i = 0; i < this.bootstrapFiles.keySet().size(); ++i) {
			// Index i picks the i-th key of the key set turned into an array, so both passes walk
			// the keys in the same sorted order.
			BootstrapFile bootstrapFile = (BootstrapFile)this.bootstrapFiles.get(this.bootstrapFiles.keySet().toArray()[i]);
			visible = this.isFileVisible(bootstrapFile);
			if (!visible.booleanValue()) continue;
			++visibleFiles;
		}
		Object[][] data = new Object[visibleFiles][3];
		// j counts only the rows written so far, so it is the table row index of the current file.
		int j = 0;
		for (int i = 0; i < this.bootstrapFiles.keySet().size(); ++i) {
			BootstrapFile bootstrapFile = (BootstrapFile)this.bootstrapFiles.get(this.bootstrapFiles.keySet().toArray()[i]);
			if (this.mode == 10 && bootstrapFile.deviceType != 10 || !this.isFileVisible(bootstrapFile)) continue;
			data[j][0] = this.bootstrapFiles.keySet().toArray()[i];
			data[j][1] = bootstrapFile.dateCreated;
			data[j][2] = bootstrapFile.size;
			if (setSelected.booleanValue() && selectedFileName != null) {
				if (selectedFileName.equals(this.bootstrapFiles.keySet().toArray()[i])) {
					selectedIndex = j;
				}
			} else if (!setSelected.booleanValue() && selectedIndex >= visibleFiles) {
				selectedIndex = visibleFiles - 1;
			}
			++j;
		}
		this.tableModel.setRows(data);
		this.tableModel.fireTableDataChanged();
		// With no visible files the model is emptied and no row selection is set.
		if (data.length > 0) {
			this.table.setRowSelectionInterval(selectedIndex, selectedIndex);
			selectedTab = this.bootstrapSource.selectedTab;
			// Only when the repository's selected tab is "Advanced Firmware Card" is the newly
			// selected file name passed to the repository.
			if (selectedTab.equals("Advanced Firmware Card")) {
				this.bootstrapSource.setSelectedFirmware(this.table.getValueAt(this.table.getSelectedRow(), 0).toString());
			}
		}
	}

	/**
	 * Returns false for a file that fails any rule. In mode 10, only deviceType 10 files pass. In
	 * any other mode, files whose names end in ".hex" are hidden. A restricted file passes only if
	 * its firmwareName contains Red_LED, Green_LED or Sleep, or its releaseLevel is 1. For
	 * example, a restricted file named "X_Sleep" is shown.
	 */
	private boolean isFileVisible(BootstrapFile file) {
		if (this.mode == 10 && file.deviceType != 10) {
			return false;
		}
		if (this.mode != 10 && file.file.getName().endsWith(".hex")) {
			return false;
		}
		if (file.isRestricted && !file.firmwareName.contains("Red_LED") && !file.firmwareName.contains("Green_LED") && !file.firmwareName.contains("Sleep") && file.releaseLevel != 1) {
			return false;
		}
		return true;
	}

	final void importFile() {
		int retVal;
		JFileChooser fc = null;
		// The system look and feel is set only while the chooser is built, so the dialog looks
		// native, and then the previous one is put back for the rest of the interface.
		LookAndFeel previousLF = UIManager.getLookAndFeel();
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			fc = new JFileChooser();
			// Dropping the accept-all filter leaves the txt/text/hex filter as the only choice.
			fc.setAcceptAllFileFilterUsed(false);
			UIManager.setLookAndFeel(previousLF);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		FileNameExtensionFilter filter = new FileNameExtensionFilter("txt, hex files (*.txt, *.hex)", "txt", "text", "hex");
		fc.setFileFilter(filter);

		// Mode 10 imports into the secondary directory, and every other mode into the default one.
		String directory = this.mode == 10 ? this.secondaryDirectory : this.defaultDirectory;

		if ((retVal = fc.showOpenDialog(fc)) == JFileChooser.APPROVE_OPTION) {
			// Rebuilds the source path from the chooser's current directory plus the selected
			// file's name.
			File newFile = new File(fc.getCurrentDirectory().toString() + File.separator + fc.getSelectedFile().getName());
			File destDir = new File(directory);
			FileReader fileReader = null;
			try {
				String identifier;
				fileReader = new FileReader(newFile);
				BufferedReader br = new BufferedReader(fileReader);
				identifier = br.readLine();
				String fullName = newFile.getName();
				// Takes the text after the last dot. For "fw.hex" this gives "hex"; a name with no
				// dot gives the whole name back, because lastIndexOf returns -1.
				String extension = fullName.substring(fullName.lastIndexOf(".") + 1, fullName.length());
				// An empty file gives a null first line and is rejected as invalid.
				if (identifier != null) {
					// A bootstrap image starts with one of the known address records, unless it is a .hex file
					if (identifier.equals("@5c00") || identifier.equals("@4000") || extension.equals("hex")) {
						File destinationFile;
						// An existing file of the same name in the target directory blocks the
						// import, and nothing is overwritten.
						if (new File(directory, fc.getSelectedFile().getName()).exists()) {
							JOptionPane.showMessageDialog(this, "The import list already contains this filename, please rename the bootstrap image or choose a different file", "Error", JOptionPane.ERROR_MESSAGE);
						} else {
							destinationFile = new File(destDir, fc.getSelectedFile().getName());
							File destinationFile2 = destinationFile;
							File originalFile = newFile;
							if (!destinationFile2.exists()) {
								destinationFile2.createNewFile();
							}
							FileChannel inputChannel = null;
							FileChannel outputChannel = null;
							try {
								inputChannel = new FileInputStream(originalFile).getChannel();
								outputChannel = new FileOutputStream(destinationFile2).getChannel();
								// Copies the whole source, from position 0 for inputChannel.size()
								// bytes, into the destination file created just above. The finally
								// block closes both channels even if the copy throws.
								outputChannel.transferFrom(inputChannel, 0L, inputChannel.size());
							}
							finally {
								if (inputChannel != null) {
									inputChannel.close();
								}
								if (outputChannel != null) {
									outputChannel.close();
								}
							}
							BootstrapFile bootstrapFile = new BootstrapFile(destinationFile, false);
							// The copied file is parsed. Only a parse marked valid is put into the
							// map, yet the success message is shown either way.
							if (bootstrapFile.isValid) {
								this.bootstrapFiles.put(destinationFile.getName(), bootstrapFile);
							}
							JOptionPane.showMessageDialog(this, "Successfully imported:\n" + fc.getSelectedFile().getName(), "Info", JOptionPane.INFORMATION_MESSAGE);
							// Passes true with the imported name, so the new file becomes the
							// selected row if it is visible.
							this.refreshTable(true, fc.getSelectedFile().getName());
						}
					} else {
						JOptionPane.showMessageDialog(this, "Invalid Bootstrap File", "Error", JOptionPane.ERROR_MESSAGE);
					}
				} else {
					JOptionPane.showMessageDialog(this, "Invalid Bootstrap File", "Error", JOptionPane.ERROR_MESSAGE);
				}
				// Closes the buffered reader on the normal path; the finally block also closes the
				// underlying FileReader.
				br.close();
			}
			catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			finally {
				if (fileReader != null) {
					try {
						fileReader.close();
					}
					catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Stores the mode and rebuilds the table with no forced selection, so the current row is kept
	 * or clamped to the last visible row.
	 */
	public final void setMode(int n) {
		this.mode = n;
		this.refreshTable(false, null);
	}

}
