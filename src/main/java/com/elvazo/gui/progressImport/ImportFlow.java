package com.elvazo.gui.progressImport;

import com.elvazo.consensys.common.TrialGroup;
import com.elvazo.consensys.common.TrialSessionEntry;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driverUtilities.DataFileInfo;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.gui.CardDialog;
import com.elvazo.gui.MainWindow;
import com.elvazo.managers.dataImportManager.DataImportManager;
import com.elvazo.managers.serial.DockUtil;
import com.elvazo.processing.ImportType;
import com.elvazo.processing.SessionDetails;
import com.elvazo.processing.SessionProgressDetails;
import com.elvazo.processing.TaskStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.SwingUtilities;

/**
 * The SD import dialog after its scan: it holds the cards that follow the scan card (the session
 * matching card, the plain add card and the import progress card), moves between them, and runs
 * the import the user decided on: the chosen sessions are read into the trial databases
 * ({@link DataImportManager}), then the sessions to remove are deleted from the SD cards, with the
 * progress of each session shown on the progress card.
 */
public final class ImportFlow {

	/** Name of the session matching card. */
	static final String MATCHING_CARD = "Import Data Card";
	/** Name of the card that adds the sessions as found, without matching suggestions. */
	static final String ADD_CARD = "Add Sessions Card";
	/** Name of the import progress card. */
	static final String PROGRESS_CARD = "Import Progress Panel";

	/**
	 * The trials of the import in progress; the entries of each are the sessions imported, with the
	 * session they are synchronised with.
	 */
	public static List trialGroups = new ArrayList();

	/** Whether the imported sessions are synchronised after they are read. */
	public boolean synchronizeSelected = false;

	private final CardDialog dialog;
	private final SessionMatchingPanel matchingPanel;
	private final SessionMatchingPanel addPanel;
	private final ImportProgressPanel importPanel;
	private final DebugLogger logger = new DebugLogger(getClass().getSimpleName(), true);

	/**
	 * Builds the cards that follow the scan card and adds them to the dialog.
	 *
	 * @param controller the main window
	 * @param dialog the import dialog, which holds the scan card
	 * @param scanPanel the scan card
	 */
	public ImportFlow(MainWindow controller, CardDialog dialog, ScanSdProgressPanel scanPanel) {
		this.dialog = dialog;
		importPanel = new ImportProgressPanel(controller, dialog, new TreeMap());
		matchingPanel = new SessionMatchingPanel(MATCHING_CARD, controller, dialog, true);
		addPanel = new SessionMatchingPanel(ADD_CARD, controller, dialog, false);
		scanPanel.setImportContext(this, importPanel);
		importPanel.setImportContext(this, importPanel);
		matchingPanel.setImportContext(this, importPanel);
		addPanel.setImportContext(this, importPanel);
		dialog.cardPanel.add(matchingPanel, MATCHING_CARD);
		dialog.cardPanel.add(addPanel, ADD_CARD);
		dialog.cardPanel.add(importPanel, PROGRESS_CARD);
	}

	/**
	 * Loads the trials into the add card, which lists their sessions as found, with nothing
	 * suggested.
	 *
	 * @param trials the {@link TrialGroup}s found on the cards
	 * @param synchronise whether to synchronise the sessions once read
	 */
	public void loadSessions(List trials, boolean synchronise) {
		trialGroups = new ArrayList(trials);
		synchronizeSelected = synchronise;
		addPanel.loadTrials(trials, false, true);
		dialog.setCurrentPanel(ADD_CARD);
	}

	/**
	 * Loads the trials handed over in {@link SessionMatchingPanel#trialGroups} into the matching
	 * card and shows it.
	 *
	 * @param autoImport whether the sessions found to match are put into new sessions at once
	 * @param allowAdd whether sessions may be deleted from the cards without being imported
	 */
	public void showMatching(boolean autoImport, boolean allowAdd) {
		trialGroups = new ArrayList(SessionMatchingPanel.trialGroups);
		matchingPanel.loadTrials(SessionMatchingPanel.trialGroups, autoImport, allowAdd);
		SwingUtilities.invokeLater(new ImportDataCardTask(matchingPanel));
	}

	/**
	 * Imports the sessions chosen, then deletes the sessions to remove from the cards, on a thread
	 * of its own; the progress card shows both.
	 *
	 * @param toImport the files to read ({@link DataFileInfo}s, their session the one to import into)
	 * @param toDelete the files to delete from the cards
	 */
	void startImport(final List toImport, final List toDelete) {
		recordEntries(toImport);
		dialog.idle = true;
		dialog.setTitleAndMessage("Cancel import?", "Are you sure you want to close the import dialog?");
		if (!toImport.isEmpty()) {
			importPanel.startImport(toImport);
		} else {
			importPanel.resetProgress();
			importPanel.startDeleteFlow(toDelete);
		}
		dialog.showPanel(PROGRESS_CARD);
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!toImport.isEmpty()) {
					final SessionProgressDetails imported = runImport(toImport);
					// the delete card lists the files (reading their headers) before they are deleted
					try {
						SwingUtilities.invokeAndWait(new Runnable() {
							@Override
							public void run() {
								importPanel.setImportDetails(imported);
								if (!toDelete.isEmpty() && imported.status != TaskStatus.FAIL) {
									importPanel.startDeleteFlow(toDelete);
								}
							}
						});
					} catch (InterruptedException | java.lang.reflect.InvocationTargetException e) {
						logger.log("Import card not updated: " + e);
					}
					if (imported.status == TaskStatus.FAIL) {
						return;
					}
				}
				if (!toDelete.isEmpty()) {
					final SessionProgressDetails deleted = runDelete(toDelete);
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							importPanel.setDeleteDetails(deleted);
						}
					});
				}
			}
		}, "SD import");
		worker.setDaemon(true);
		worker.start();
	}

	/** Notes the sessions of each trial that are imported, for the dialog's last step. */
	private void recordEntries(List toImport) {
		TreeMap files = DataImportManager.groupByTrial(toImport);
		for (Iterator it = trialGroups.iterator(); it.hasNext();) {
			TrialGroup trial = (TrialGroup) it.next();
			trial.entries = new ArrayList();
			TreeMap sessions = (TreeMap) files.get(SessionMatchingPanel.getTrialKey(trial));
			if (sessions == null) {
				continue;
			}
			for (Iterator s = sessions.keySet().iterator(); s.hasNext();) {
				Integer session = (Integer) s.next();
				TrialSessionEntry entry = new TrialSessionEntry();
				entry.syncIndex = synchronizeSelected ? session.intValue() : -1;
				trial.entries.add(entry);
			}
		}
	}

	/**
	 * Reads the files into the trial databases and reports each session's progress: its share of
	 * the bytes read, in the order the files are read (by trial, session, device and file name).
	 */
	SessionProgressDetails runImport(List files) {
		TreeMap fileMap = DataImportManager.groupByTrial(files);
		final SessionProgressDetails details = new SessionProgressDetails();
		final LinkedHashMap sessionBytes = new LinkedHashMap();
		final Map fileSession = new TreeMap();
		double total = 0;
		for (Iterator t = fileMap.keySet().iterator(); t.hasNext();) {
			String trialKey = (String) t.next();
			TreeMap sessions = (TreeMap) fileMap.get(trialKey);
			for (Iterator s = sessions.keySet().iterator(); s.hasNext();) {
				Integer session = (Integer) s.next();
				String key = trialKey + "." + session;
				double bytes = 0;
				for (Iterator d = ((TreeMap) sessions.get(session)).values().iterator(); d.hasNext();) {
					for (Iterator f = ((TreeMap) d.next()).values().iterator(); f.hasNext();) {
						DataFileInfo file = (DataFileInfo) f.next();
						bytes += Math.max(1, file.size);
						fileSession.put(file.path + "\n" + file.fileName, key);
					}
				}
				sessionBytes.put(key, Double.valueOf(bytes));
				details.sessions.put(key, new SessionDetails(key, bytes));
				total += bytes;
			}
		}
		details.totalBytes = total;
		details.totalCount = sessionBytes.size();
		details.status = TaskStatus.IMPORTING;
		final double totalBytes = total;
		DataImportManager manager = new DataImportManager();
		CallbackHandler progress = new CallbackHandler() {
			@Override
			protected void processMsgFromCallback(CallbackEnvelope msg) {
				if (msg.msgId == DataImportManager.MSG_PARSE_PROGRESS && msg.payload instanceof CallbackMessage) {
					CallbackMessage message = (CallbackMessage) msg.payload;
					showBytes(details, sessionBytes, message.progress * totalBytes, TaskStatus.IMPORTING);
				}
			}
		};
		progress.setWaitForData(manager);
		try {
			manager.parseFiles(fileMap, synchronizeSelected);
			showBytes(details, sessionBytes, totalBytes, TaskStatus.IMPORTED);
			details.completedCount = details.totalCount;
			details.importType = synchronizeSelected ? ImportType.SYNCHRONIZING : ImportType.SD_DELETE;
			details.status = TaskStatus.SUCCESS;
		} catch (IOException | RuntimeException e) {
			logger.log("Import failed: " + e);
			for (Iterator it = details.sessions.values().iterator(); it.hasNext();) {
				SessionDetails session = (SessionDetails) it.next();
				if (session.status != TaskStatus.IMPORTED) {
					session.status = TaskStatus.FAIL;
					session.addLogMessage(e.toString());
				}
			}
			details.status = TaskStatus.FAIL;
			details.setPercent(100);
		} finally {
			progress.removeSetWaitForData(manager);
		}
		post(details);
		return details;
	}

	/**
	 * Marks the sessions done up to the given number of bytes (in reading order) and passes the
	 * progress to the card.
	 */
	private void showBytes(SessionProgressDetails details, LinkedHashMap sessionBytes, double done, TaskStatus doneStatus) {
		long now = System.currentTimeMillis();
		double left = done;
		int completed = 0;
		for (Iterator it = sessionBytes.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			SessionDetails session = (SessionDetails) details.sessions.get(entry.getKey());
			double bytes = ((Double) entry.getValue()).doubleValue();
			double part = Math.max(0, Math.min(bytes, left));
			left -= part;
			session.updateProgress(now, part);
			if (part >= bytes) {
				session.status = doneStatus;
				completed++;
			} else if (part > 0) {
				session.status = TaskStatus.IMPORTING;
			}
		}
		details.completedCount = completed;
		details.updateProgress(now, Math.min(done, details.totalBytes));
		post(details);
	}

	/** Deletes the files from the cards, one session at a time, and reports each session's progress. */
	SessionProgressDetails runDelete(List files) {
		TreeMap fileMap = DataImportManager.groupByTrial(files);
		SessionProgressDetails details = new SessionProgressDetails();
		details.deleteMode = true;
		details.status = TaskStatus.DELETING;
		List keys = new ArrayList();
		List sessionFiles = new ArrayList();
		for (Iterator t = fileMap.keySet().iterator(); t.hasNext();) {
			String trialKey = (String) t.next();
			TreeMap sessions = (TreeMap) fileMap.get(trialKey);
			for (Iterator s = sessions.keySet().iterator(); s.hasNext();) {
				Integer session = (Integer) s.next();
				List list = new ArrayList();
				for (Iterator d = ((TreeMap) sessions.get(session)).values().iterator(); d.hasNext();) {
					list.addAll(((TreeMap) d.next()).values());
				}
				String key = trialKey + "." + session;
				keys.add(key);
				sessionFiles.add(list);
				details.sessions.put(key, new SessionDetails(key, list.size()));
			}
		}
		details.totalCount = keys.size();
		details.totalBytes = keys.size();
		boolean allDeleted = true;
		for (int i = 0; i < keys.size(); i++) {
			SessionDetails session = (SessionDetails) details.sessions.get(keys.get(i));
			session.status = TaskStatus.DELETING;
			List list = (List) sessionFiles.get(i);
			int deleted = 0;
			for (Iterator f = list.iterator(); f.hasNext();) {
				DataFileInfo file = (DataFileInfo) f.next();
				if (DockUtil.deleteDockEntry(file)) {
					deleted++;
				} else {
					session.addLogMessage("Could not delete " + file.filePath);
				}
				session.updateProgress(System.currentTimeMillis(), deleted);
			}
			if (deleted == list.size()) {
				session.status = TaskStatus.DELETED;
				details.completedCount++;
			} else {
				session.status = TaskStatus.FAIL;
				allDeleted = false;
			}
			details.updateProgress(System.currentTimeMillis(), i + 1);
			post(details);
		}
		details.importType = ImportType.SD_DELETE;
		details.status = allDeleted ? TaskStatus.DELETED : TaskStatus.FAIL;
		details.setPercent(100);
		post(details);
		return details;
	}

	/** Shows the progress on the card, on the Swing event thread. */
	private void post(final SessionProgressDetails details) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				importPanel.updateProgress(details);
			}
		});
	}
}
