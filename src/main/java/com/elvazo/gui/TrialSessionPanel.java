package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.GuiUtils;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.database.DatabaseHandler.EXPORT_TIMESTAMP_TYPE;
import com.elvazo.database.DatabaseManager;
import com.elvazo.database.export.ExportDetails;
import com.elvazo.database.export.ExportPlainFile;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.selectiontree.SelectionTreePanel;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.RecordingSegment;
import com.elvazo.treeTable.common.TreeTable;
import com.elvazo.treeTable.common.TreeTableMode;
import com.elvazo.treeTable.display.SessionTreeModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The EXPORT tab of the data export card: the trials of the database and their sessions as a
 * tree (AVAILABLE DATA) to tick what to export, the folder the files go to (chosen in a folder
 * chooser, with the name of a new folder in it), and the EXPORT button. Each device of each
 * ticked session is written to a text file of its own, calibrated, with the delimiter of the
 * settings; the progress dialog follows the files.
 */
public class TrialSessionPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** The folder the last export wrote to; null before any export. */
	public static File exportPath;
	/** The folder and the file last chosen in the folder chooser. */
	public static File lastDirectory;
	public static File lastSelectedFile;

	final DebugLogger logger = new DebugLogger(getClass().getSimpleName(), true);
	/** Chooses the folder the export folder is made in. */
	final JFileChooser fileChooser = new FolderChooser(this);
	/** Name of the folder the export writes, made in the folder chosen. */
	final JTextField folderNameField = new JTextField(20);
	/** The folder name of the field, as the folder chooser last checked it. */
	String folderName;
	String exportFolder = "Export";
	/** The folder name as being typed; it becomes {@link #exportFolder} when the chooser moves. */
	String tmpFolder = exportFolder;
	/** The tree of the trials and sessions, and the label that hides and shows it. */
	final JPanel availableDataPanel = new JPanel(new BorderLayout());
	final JLabel availableDataToggle = new JLabel(AppConstants.EXPAND_ICON);
	boolean contracted = false;
	/** The progress dialog of the export under way. */
	ExportProgressPanel dialog;
	/** The trials and sessions to export from. */
	public final SessionView sessionView;

	public TrialSessionPanel(MainWindow owner) {
		setLayout(new BorderLayout(0, 10));
		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setBackground(Color.white);

		sessionView = new SessionView(owner);
		availableDataToggle.setToolTipText("Expand AVAILABLE DATA");
		availableDataToggle.addMouseListener(AppUtils.createHandCursorListener());
		availableDataToggle.addMouseListener(new AvailableDataToggleMouseListener(this));
		JPanel dataHeader = new JPanel(new BorderLayout());
		dataHeader.setBackground(null);
		dataHeader.add(GuiUtils.createLabelPair("AVAILABLE DATA", "(TICK THE SESSIONS TO EXPORT)"), BorderLayout.CENTER);
		dataHeader.add(availableDataToggle, BorderLayout.EAST);
		availableDataPanel.setBorder(BorderFactory.createLineBorder(Color.lightGray, 2));
		availableDataPanel.add(sessionView, BorderLayout.CENTER);
		JPanel dataPanel = new JPanel(new BorderLayout(0, 10));
		dataPanel.setBackground(null);
		dataPanel.add(dataHeader, BorderLayout.NORTH);
		dataPanel.add(availableDataPanel, BorderLayout.CENTER);
		add(dataPanel, BorderLayout.CENTER);

		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setControlButtonsAreShown(false);
		fileChooser.setCurrentDirectory(lastDirectory);
		DirectoryFileFilter directoryFilter = new DirectoryFileFilter(this);
		fileChooser.setFileFilter(directoryFilter);
		fileChooser.addPropertyChangeListener(new ChooserPropertyChangeListener(this, directoryFilter));
		fileChooser.setPreferredSize(new Dimension(500, 250));
		folderNameField.setText(exportFolder);
		folderNameField.addKeyListener(new FolderNameKeyListener(this));
		folderNameField.getDocument().addDocumentListener(new FolderNameDocumentListener(this));

		JButton exportButton = new JButton("EXPORT");
		exportButton.setFocusPainted(false);
		exportButton.setBackground(Color.white);
		exportButton.setPreferredSize(AppConstants.BUTTON_SIZE);
		exportButton.addMouseListener(AppUtils.createHandCursorListener());
		exportButton.addActionListener(event -> exportSelected());
		JPanel folderRow = new JPanel();
		folderRow.setLayout(new BoxLayout(folderRow, BoxLayout.X_AXIS));
		folderRow.setBackground(null);
		folderRow.add(new JLabel("Folder name: "));
		folderRow.add(folderNameField);
		folderRow.add(Box.createHorizontalGlue());
		folderRow.add(exportButton);
		JPanel destinationPanel = new JPanel(new BorderLayout(0, 10));
		destinationPanel.setBackground(null);
		destinationPanel.add(GuiUtils.createLabelPair("EXPORT TO", "(CHOOSE THE FOLDER THE EXPORT FOLDER IS MADE IN)"), BorderLayout.NORTH);
		destinationPanel.add(fileChooser, BorderLayout.CENTER);
		destinationPanel.add(folderRow, BorderLayout.SOUTH);
		add(destinationPanel, BorderLayout.SOUTH);

		sessionView.refresh();
	}

	/**
	 * Exports every device of every session ticked in the tree to the export folder, on a thread
	 * of its own, with the progress dialog showing each file.
	 */
	final void exportSelected() {
		HashMap selection = sessionView.getSelection();
		List<ExportDetails> exports = new ArrayList<ExportDetails>();
		List<String> trialIds = new ArrayList<String>();
		File folder = new File(fileChooser.getCurrentDirectory(), folderNameField.getText().trim().isEmpty() ? exportFolder : folderNameField.getText().trim());
		String delimiter = MainWindow.delimiterSetting.value.contains("\\t") ? "\t" : ",";
		for (Object trialId : selection.keySet()) {
			Map bySource = (Map) selection.get(trialId);
			for (Object source : bySource.keySet()) {
				Map bySession = (Map) bySource.get(source);
				for (Object session : bySession.keySet()) {
					Map byDevice = (Map) bySession.get(session);
					for (Object segmentKey : byDevice.keySet()) {
						// the tree keys each device by its name and the source's suffix
						String device = segmentKey.toString().substring(0, segmentKey.toString().length() - (source == RecordingSource.SD ? RecordingSegment.sdSuffix : RecordingSegment.btSuffix).length());
						String fileName = trialId + "_" + source + "_S" + session + "_" + device + ".csv";
						exports.add(new ExportDetails(new File(folder, fileName).getPath(), device, ((Integer) session).intValue(),
								(RecordingSource) source, CalibrationMode.CAL, EXPORT_TIMESTAMP_TYPE.UNIX, delimiter, 0));
						trialIds.add(trialId.toString());
					}
				}
			}
		}
		if (exports.isEmpty()) {
			JOptionPane.showMessageDialog(this, "No session is ticked!\n\nTick the sessions to export in AVAILABLE DATA.", "Export", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		folder.mkdirs();
		exportPath = folder;
		dialog = new ExportProgressPanel();
		dialog.setTitleText("Exporting " + exports.size() + " file(s)");
		dialog.setNoteText(folder.getPath());
		dialog.setFileCount(exports.size());
		dialog.startExport(exports.size());
		String[][] rows = new String[exports.size()][];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new String[] { new File(exports.get(i).filePath).getName(), "" };
		}
		dialog.populateFiles(rows);
		new Thread(() -> {
			for (int i = 0; i < exports.size(); i++) {
				String trialId = trialIds.get(i);
				ExportDetails details = exports.get(i);
				SwingUtilities.invokeLater(() -> dialog.markRowInProgress());
				DatabaseHandler handler = new DatabaseHandler(trialId, DatabaseManager.getInstance().getDatabasePath(trialId));
				try {
					handler.openDatabase();
					new ExportPlainFile(handler).export(details);
				} catch (Exception e) {
					logger.logException(e);
				} finally {
					handler.closeDatabase();
				}
				SwingUtilities.invokeLater(() -> dialog.completeRow());
			}
		}, "Consensys_Export").start();
		SwingUtilities.invokeLater(new ShowDialogTask(this));
	}

	/**
	 * The trials of the database and their sessions and devices as a tree, to tick what to
	 * export.
	 */
	public static final class SessionView extends SelectionTreePanel {

		private static final long serialVersionUID = 1L;

		SessionView(MainWindow owner) {
			super(owner);
			setLayout(new BorderLayout());
			setBackground(Color.white);
		}

		/** Every trial is listed, in the order of the database. */
		@Override
		public List filterSessions(List sessions) {
			return sessions;
		}

		/** Reads the trials of the database again and rebuilds the tree. */
		public final void refresh() {
			DatabaseManager.getInstance().reloadTrialMap();
			TreeMap trials = new TreeMap(DatabaseManager.getInstance().getTrialMap());
			trialSelection.setTrials(trials);
			treeTable = new TreeTable(new SessionTreeModel(buildExportTree()), TreeTableMode.EXPORT);
			treeTable.setName("Export TreeTable");
			JScrollPane scrollPane = new JScrollPane(treeTable);
			scrollPane.getViewport().setBackground(Color.white);
			scrollPane.setBorder(BorderFactory.createEmptyBorder());
			removeAll();
			add(createExpandCollapsePanel(), BorderLayout.WEST);
			add(scrollPane, BorderLayout.CENTER);
			revalidate();
			repaint();
		}

		/**
		 * @return the ticked sessions: by trial, then source, then session number, then device
		 */
		final HashMap getSelection() {
			return applySelection(trialSelection.getTrials());
		}
	}
}
