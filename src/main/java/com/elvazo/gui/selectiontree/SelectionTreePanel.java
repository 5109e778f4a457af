/*
 * Builds the node hierarchy for a checkbox tree table from sessions, and turns the user's checked
 * nodes into selection state held in trialSelection. The trial tree runs root, trial, data source,
 * imported session, then device or aggregator, then channel; the study tree puts study nodes
 * between the root and the trials. Each build first stores its TreeTableMode in the mode field,
 * and the private helpers read that field to decide which children to create, so no helper may run
 * before a build. Expand and selection state is saved as string keys built from tree paths and
 * matched against rows again after a rebuild. The panel also makes the small expand/collapse label
 * panel used beside the table.
 */
package com.elvazo.gui.selectiontree;

import com.c.a.respondentui.StudyComparator;
import com.google.common.primitives.Ints;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.RowComparator;
import com.elvazo.consensys.common.RowSortOrder;
import com.elvazo.gui.MainWindow;
import com.elvazo.database.UtilTrialSelection;
import com.elvazo.database.analyticsmodule.Study;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.DeviceRecord;
import com.elvazo.model.EntryGroup;
import com.elvazo.model.Recording;
import com.elvazo.model.RecordingSegment;
import com.elvazo.model.Session;
import com.elvazo.treeTable.common.CheckBoxTreeSelectionModel;
import com.elvazo.treeTable.common.TreeTable;
import com.elvazo.treeTable.common.TreeTableMode;
import com.elvazo.treeTable.common.TreeTableModel;
import com.elvazo.treeTable.common.TreeTableRenderer;
import com.elvazo.treeTable.general.NodeType;
import com.elvazo.treeTable.general.TreeNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.tree.TreePath;

public abstract class SelectionTreePanel extends JPanel {

	protected boolean autoExpand = true;
	public boolean active = true;
	public int pendingCount = 0;

	public TreeTable treeTable;

	public TreeTableModel treeHelper;

	/**
	 * The same map is passed to every session, device, aggregator, channel, trial and root node
	 * built here; study nodes are built without it.
	 */
	protected HashMap nodeStates = new HashMap();

	/**
	 * Each icon is loaded from the classpath root and scaled to 10 by 10 pixels; the listeners
	 * swap the grey and orange icon of each pair on hover.
	 */
	protected ImageIcon collapseIcon = new ImageIcon((new ImageIcon(getClass().getResource("/remove grey.png"))).getImage().getScaledInstance(10, 10, Image.SCALE_SMOOTH));

	protected ImageIcon collapseHoverIcon = new ImageIcon((new ImageIcon(getClass().getResource("/remove orange.png"))).getImage().getScaledInstance(10, 10, Image.SCALE_SMOOTH));

	protected ImageIcon expandIcon = new ImageIcon((new ImageIcon(getClass().getResource("/add grey.png"))).getImage().getScaledInstance(10, 10, Image.SCALE_SMOOTH));

	protected ImageIcon expandHoverIcon = new ImageIcon((new ImageIcon(getClass().getResource("/add orange.png"))).getImage().getScaledInstance(10, 10, Image.SCALE_SMOOTH));

	public boolean rootSelected = false;

	protected boolean syncFlag = false;

	protected boolean reloadFlag = false;

	private boolean loggingEnabled = true;

	/**
	 * Field initialisers run in textual order, so loggingEnabled is already true here, and the
	 * logger is named after the concrete subclass.
	 */
	public DebugLogger debugLogger = new DebugLogger(this.getClass().getSimpleName(), loggingEnabled);

	/**
	 * Keys of expanded rows written by saveTreeState and matched by restoreTreeState using
	 * substring containment.
	 */
	private List expandedPaths = new ArrayList();

	/**
	 * Keys of selected rows written by saveTreeState and matched by findSelectedRows using exact
	 * equality.
	 */
	private List selectedPaths = new ArrayList();

	public UtilTrialSelection trialSelection = new UtilTrialSelection();

	/**
	 * Set by the most recent buildTrialTree or buildStudyTree call, then read by the mode
	 * predicates, createStudyNode and applySelection.
	 */
	private TreeTableMode mode;

	public MainWindow mainWindow;

	public SelectionTreePanel(MainWindow mainWindow) {
		this.mainWindow = mainWindow;
	}

	/**
	 * Subclasses decide which sessions appear in the tree; both builders call this before they
	 * create trial nodes.
	 */
	public abstract List filterSessions(List sessions);

	protected final TreeNode buildExportTree() {
		// Builds an EXPORT-mode trial tree over every trial currently held by trialSelection.
		return buildTrialTree(TreeTableMode.EXPORT, trialSelection.getTrials());
	}

	/**
	 * Returns a ROOT node whose children are one TRIAL node per filtered session, each expanded
	 * when autoExpand is set.
	 */
	public final TreeNode buildTrialTree(TreeTableMode mode, TreeMap sessions) {
		this.mode = mode;
		List trialChildren = new ArrayList();
		List filtered = filterSessions(new ArrayList(sessions.values()));
		for (Iterator i = filtered.iterator(); i.hasNext();) {
			Session session = (Session) i.next();
			// ignoreSync is true only when the session is compatible with the PC/BT feature and
			// that feature is enabled; only PC_BT nodes receive it, and SD nodes always get false.
			boolean ignoreSync = isPcBtEnabled(session);
			List deviceTypeNodes = new ArrayList();
			List sdSessions = buildSdSessions(session);
			// A data source node is added only when it has at least one imported session, so a
			// trial with neither kind still gets a TRIAL node with no children.
			if (sdSessions.size() != 0) {
				deviceTypeNodes.add(new TreeNode(mode, NodeType.DATA_SOURCE, session, sdSessions, nodeStates, RecordingSource.SD, false));
			}

			List pcBtSessions = buildPcBtSessions(session, ignoreSync);
			if (pcBtSessions.size() != 0) {
				deviceTypeNodes.add(new TreeNode(mode, NodeType.DATA_SOURCE, session, pcBtSessions, nodeStates, RecordingSource.PC_BT, ignoreSync));
			}

			TreeNode trialNode = new TreeNode(mode, NodeType.TRIAL, session, nodeStates, deviceTypeNodes, ignoreSync);
			trialNode.setExpanded(autoExpand);

			trialChildren.add(trialNode);
		}

		// The folder comes from the first key of the unfiltered sorted map, so it may belong to a
		// trial that filterSessions removed; an empty map leaves "NONE".
		String folder = "NONE";
		if (sessions.size() > 0) {
			folder = UtilTrialSelection.getTrial(sessions, (String) sessions.firstKey()).folder;
		}

		return new TreeNode(mode, NodeType.ROOT, "AllTrials", folder, nodeStates, trialChildren);
	}

	/**
	 * Studies are sorted with StudyComparator, and each study name must have a TreeMap entry in
	 * sessions, or studySessions is null and values() throws NullPointerException.
	 */
	public final TreeNode buildStudyTree(TreeTableMode mode, HashMap studies, TreeMap sessions) {
		this.mode = mode;
		List studiesChildren = new ArrayList();
		ArrayList studyList = new ArrayList();

		// The loop body is empty; the update clause copies each study value into studyList.
		for (Iterator iterator = studies.keySet().iterator(); iterator.hasNext(); studyList.add(studies.get((String) iterator.next())))
			;

		Collections.sort(studyList, new StudyComparator());

		for (Iterator studyIterator = studyList.iterator(); studyIterator.hasNext();) {
			Study study = (Study) studyIterator.next();
			String studyName = study.getName();
			TreeMap studySessions = (TreeMap) sessions.get(studyName);
			List session = new ArrayList(studySessions.values());
			List filteredSessions = new ArrayList();
			// A study with no sessions gets an empty node from createStudyNode; a study whose
			// sessions are all filtered out still gets an empty STUDY node further down.
			if (session.isEmpty()) {
				studiesChildren.add(createStudyNode(studyName));
				continue;
			}

			for (Iterator i = filterSessions(session).iterator(); i.hasNext();) {
				Session s = (Session) i.next();
				boolean ignoreSync = isPcBtEnabled(s);
				List deviceTypeNodes = new ArrayList();
				List sdSessions = buildSdSessions(s);
				if (sdSessions.size() != 0) {
					deviceTypeNodes.add(new TreeNode(mode, NodeType.DATA_SOURCE, s, sdSessions, nodeStates, RecordingSource.SD, false));
				}

				List pcBtSessions = buildPcBtSessions(s, ignoreSync);
				if (pcBtSessions.size() != 0) {
					deviceTypeNodes.add(new TreeNode(mode, NodeType.DATA_SOURCE, s, pcBtSessions, nodeStates, RecordingSource.PC_BT, ignoreSync));
				}

				TreeNode trialNode = new TreeNode(mode, NodeType.TRIAL, s, nodeStates, deviceTypeNodes, ignoreSync);
				trialNode.setExpanded(autoExpand);

				filteredSessions.add(trialNode);
			}

			studiesChildren.add(new TreeNode(mode, NodeType.STUDY, studyName, filteredSessions));
		}

		// The study tree always uses "NONE" as its root folder.
		String folder = "NONE";
		TreeNode root = new TreeNode(mode, NodeType.ROOT, "AllTrials", folder, nodeStates, studiesChildren);

		return root;
	}

	public final TreeNode createStudyNode(String name) {
		// This uses the mode stored by the last build call, so it is null if no tree has been
		// built yet.
		return new TreeNode(mode, NodeType.STUDY, name, new ArrayList());
	}

	/**
	 * One IMPORTED_SESSION node per SD recording; a null recordings map yields an empty list.
	 */
	private List buildSdSessions(Session session) {
		List sessions = new ArrayList();

		Session session1 = session;
		TreeMap recordings = session.getRecordings(RecordingSource.SD);
		if (recordings != null) {
			for (Iterator iterator = recordings.values().iterator(); iterator.hasNext();) {
				Recording recording = (Recording) iterator.next();

				List childNodes = new ArrayList();
				List segmentNodes = new ArrayList();
				// In standard mode, children are device nodes followed by aggregator nodes, and a
				// recording with neither is skipped; the three management modes keep every
				// recording with no children.
				if (isStandardMode()) {
					childNodes = buildDeviceNodes(session, recording, RecordingSource.SD, false);
					childNodes.addAll(buildAggregatorNodes(session, recording, RecordingSource.SD));
				}

				if  ((childNodes.size() == 0) && (isStandardMode())) {
					continue;
				}

				sessions.add(new TreeNode(mode, NodeType.IMPORTED_SESSION, recording, session, nodeStates, childNodes, RecordingSource.SD, false));
			}
		}

		return sessions;
	}

	/**
	 * Same as the SD build, but ignoreSync is passed to the session and device nodes; aggregator
	 * nodes always get false.
	 */
	private List buildPcBtSessions(Session session, boolean ignoreSync) {
		List sessions = new ArrayList();

		Session session1 = session;
		TreeMap recordings = session.getRecordings(RecordingSource.PC_BT);
		if (recordings != null) {
			for (Iterator iterator = recordings.values().iterator(); iterator.hasNext();) {
				Recording recording = (Recording) iterator.next();

				List childNodes = new ArrayList();
				List segmentNodes = new ArrayList();
				if (isStandardMode()) {
					childNodes = buildDeviceNodes(session, recording, RecordingSource.PC_BT, ignoreSync);
					childNodes.addAll(buildAggregatorNodes(session, recording, RecordingSource.PC_BT));
				}

				if (childNodes.size() == 0 && isStandardMode()) {
					continue;
				}

				sessions.add(new TreeNode(mode, NodeType.IMPORTED_SESSION, recording, session, nodeStates, childNodes, RecordingSource.PC_BT, ignoreSync));
			}
		}

		return sessions;
	}

	/**
	 * A segment is shown when internal mode is on, when it has no device, or when its device is
	 * not active; the resulting nodes are sorted by the DEVICE column.
	 */
	private List buildDeviceNodes(Session session, Recording recording, RecordingSource source, boolean ignoreSync) {
		List deviceNodes = new ArrayList();
		for (Iterator iterator = recording.segments.values().iterator(); iterator.hasNext();) {
			RecordingSegment segment = (RecordingSegment) iterator.next();
			if (AppUtils.getInternalMode() || segment.device == null || !segment.device.isActive()){
				deviceNodes.add(buildDeviceNode(session, recording, segment, source, ignoreSync));
			}
		}

		RowComparator c = new RowComparator();
		c.setSortColumn(RowSortOrder.DEVICE);
		Collections.sort(deviceNodes, c);
		return deviceNodes;
	}

	/**
	 * Wraps one CHANNEL node per DeviceRecord in the segment's entries inside a single DEVICE
	 * node.
	 */
	private TreeNode buildDeviceNode(Session session, Recording recording, RecordingSegment segment, RecordingSource source, boolean ignoreSync) {
		List channelNodes = new ArrayList();
		for (Iterator iterator = segment.entries.values().iterator(); iterator.hasNext();) {
			DeviceRecord entry = (DeviceRecord) iterator.next();
			channelNodes.add(new TreeNode(mode, NodeType.CHANNEL, entry, segment, recording, session, nodeStates, source, ignoreSync));
		}

		return new TreeNode(mode, NodeType.DEVICE, segment, recording, session, nodeStates, channelNodes, source, ignoreSync);
	}

	/**
	 * Builds AGGREGATOR nodes from the recording's segmentsByName groups, always with ignoreSync
	 * false.
	 */
	private List buildAggregatorNodes(Session session, Recording recording, RecordingSource source) {
		List deviceNodes = new ArrayList();
		for (Iterator groupIterator = recording.segmentsByName.values().iterator(); groupIterator.hasNext();) {
			EntryGroup segment = (EntryGroup) groupIterator.next();
			List channelNodes = new ArrayList();
			// In cross-session aggregation mode, groups get no channel children and are always
			// kept; in other modes a group with no entries is skipped.
			if (!isCrossSessionAggregation()) {
				for (Iterator entryIterator = segment.entryMap.values().iterator(); entryIterator.hasNext();) {
					DeviceRecord entry = (DeviceRecord) entryIterator.next();
					channelNodes.add(new TreeNode(mode, NodeType.CHANNEL, entry, segment, recording, session, nodeStates, source, false));
				}
			}

			if ((channelNodes.size() == 0) && (!isCrossSessionAggregation())) {
				continue;
			}

			deviceNodes.add(new TreeNode(mode, NodeType.AGGREGATOR, segment, recording, session, nodeStates, channelNodes, source, false));
		}

		return deviceNodes;
	}

	private boolean isCrossSessionAggregation() {
		if (mode == TreeTableMode.CROSS_SESSION_AGGREGATION) {
			return true;
		}
		return false;
	}

	private boolean isManageStudiesTrial() {
		if (mode == TreeTableMode.MANAGE_STUDIES_TRIAL) {
			return true;
		}
		return false;
	}

	private boolean isManageStudiesStudy() {
		if (mode == TreeTableMode.MANAGE_STUDIES_STUDY) {
			return true;
		}
		return false;
	}

	private boolean isDefineDemographics() {
		if (mode == TreeTableMode.DEFINE_DEMOGRAPHICS) {
			return true;
		}
		return false;
	}

	/**
	 * True for every mode except the three management modes, so EXPORT and
	 * CROSS_SESSION_AGGREGATION count as standard.
	 */
	private boolean isStandardMode() {
		if (!isManageStudiesTrial() && !isManageStudiesStudy() && !isDefineDemographics()) {
			return true;
		}
		return false;
	}

	private static boolean isPcBtEnabled(Session s) {
		boolean ignoreSync = false;
		if (s.isCompatible(AppConstants.pcBtFeature)) {
			if (AppConstants.isPcBtFeatureEnabled())
				ignoreSync = true;
		}
		return ignoreSync;
	}

	/**
	 * Rebuilds the selection cache from the tree's checked paths and returns it. It resets both
	 * flags and rootSelected first, so each call reflects only the current selection.
	 */
	public HashMap applySelection(TreeMap sessions) {

		reloadFlag = false;
		syncFlag = false;
		trialSelection.clearSelectionCache();

		rootSelected = false;
		TreeTableRenderer pTree = treeTable.tree;
		TreePath[] paths = pTree.getSelectionPaths();
		if (paths != null) {
			int pathCount = paths.length;
			for (int pathIndex = 0; pathIndex < pathCount; pathIndex++) {
				TreePath path = paths[pathIndex];
				// A path is acted on only when the checkbox model reports that no descendant is
				// selected; otherwise the deeper selected path does the work.
				if (!((CheckBoxTreeSelectionModel) pTree.getSelectionModel()).hasSelectedDescendant(path)) {
					TreeNode node = (TreeNode) path.getLastPathComponent();
					// Root applies removeAllIndexes for every source of every trial that has
					// recordings; on PC_BT the root's reload and sync flags can only raise the
					// panel flags, never clear them.
					if (node.nodeType == NodeType.ROOT) {
						rootSelected = true;
						for (Iterator i = sessions.keySet().iterator(); i.hasNext();) {
							String trialKey = (String) (String) i.next();
							Session trial = UtilTrialSelection.getTrial(sessions, trialKey);
							if (!trial.hasNoRecordings()) {
								RecordingSource sources[] = RecordingSource.values();
								int typeCount = sources.length;
								for (int typeIndex = 0; typeIndex < typeCount; typeIndex++) {
									RecordingSource dc = sources[typeIndex];
									trialSelection.removeAllIndexes(sessions, trialKey, dc);
									if (dc == RecordingSource.PC_BT) {
										if (node.nodeType == NodeType.IMPORTED_SESSION && node.reloadFlag) {
											reloadFlag = node.reloadFlag;
										}
										if (node.reloadFlag) {
											reloadFlag = node.reloadFlag;
										}
										if (node.syncFlag) {
											syncFlag = node.syncFlag;
										}
									}
								}

							}
						}

					} else if (node.nodeType == NodeType.STUDY) {
						// A STUDY node applies to every trial in the passed map, not only the
						// study's own trials; it sets no flags and leaves rootSelected false.
						for (Iterator i = sessions.keySet().iterator(); i.hasNext();) {
							String trialKey = (String) (String) i.next();
							Session trial = UtilTrialSelection.getTrial(sessions, trialKey);
							if (!trial.hasNoRecordings()) {
								RecordingSource sources[] = RecordingSource.values();
								int typeCount = sources.length;
								for (int typeIndex = 0; typeIndex < typeCount; typeIndex++) {
									RecordingSource dc = sources[typeIndex];
									trialSelection.removeAllIndexes(sessions, trialKey, dc);
								}

							}
						}

					} else if (node.nodeType == NodeType.TRIAL) {
						// TRIAL, DATA_SOURCE and IMPORTED_SESSION assign flags outright, so a
						// false value here clears a flag raised by an earlier path, while the root
						// and device-level branches only set flags to true.
						rootSelected = true;
						String trialKey = node.key;
						RecordingSource sources[] = RecordingSource.values();
						int typeCount = sources.length;
						for (int typeIndex = 0; typeIndex < typeCount; typeIndex++) {
							RecordingSource dc = sources[typeIndex];
							trialSelection.removeAllIndexes(sessions, trialKey, dc);
							if (dc == RecordingSource.PC_BT) {
								syncFlag = node.syncFlag;
								reloadFlag = node.reloadFlag;
							}
						}

					} else if (node.nodeType == NodeType.DATA_SOURCE) {
						String trialKey = node.key;
						RecordingSource dc = node.platform;
						trialSelection.removeAllIndexes(sessions, trialKey, dc);
						if (dc == RecordingSource.PC_BT) {
							syncFlag = node.syncFlag;
						}
					} else if (node.nodeType == NodeType.IMPORTED_SESSION) {
						String trialKey = node.key;
						int index = node.sessionId;
						trialSelection.removeIndex(sessions, trialKey, node.platform, index);
						if (node.platform == RecordingSource.PC_BT) {
							reloadFlag = node.reloadFlag;
						}
					} else if (node.nodeType == NodeType.DEVICE || node.nodeType == NodeType.AGGREGATOR || node.nodeType == NodeType.CHANNEL) {
						String trialKey = node.key;
						int index = node.sessionId;
						// The segment key is the node code plus sdSuffix for SD, and plus btSuffix
						// for every other platform.
						String segmentKey = node.code + (node.platform == RecordingSource.SD ? RecordingSegment.sdSuffix : RecordingSegment.btSuffix);
						if (node.nodeType == NodeType.DEVICE || node.nodeType == NodeType.AGGREGATOR) {
							// The recording is looked up by sessionId in trialSelection's own
							// trials map for that platform, then the key is tried in segments
							// first and segmentsByName second.
							Recording selRecording = (Recording) getSelectionMap(trialSelection.getTrials(), trialKey, node.platform).get(index);
							List entries = null;
							if (selRecording.segments.containsKey(segmentKey)) {
								RecordingSegment selSegment = (RecordingSegment) selRecording.segments.get(segmentKey);
								entries = selSegment.getEntryList();
							} else if (selRecording.segmentsByName.containsKey(segmentKey)) {
								EntryGroup selSegment = (EntryGroup) selRecording.segmentsByName.get(segmentKey);
								entries = selSegment.collectEntries();
							}

							// A missing entry list is still recorded in
							// MANAGE_SEGMENTS_RESPONDENTS mode; in any other mode nothing is added
							// for it. The last argument is false for whole segments and true for
							// single channels.
							if (entries == null && mode==TreeTableMode.MANAGE_SEGMENTS_RESPONDENTS) {
								trialSelection.addEntry(trialKey, node.platform, index, segmentKey, entries, false);
							} else if (entries != null){
								trialSelection.addEntry(trialKey, node.platform, index, segmentKey, entries, false);
							}
						} else if (node.nodeType == NodeType.CHANNEL) {
							DeviceRecord entry = node.channel;
							if (entry != null) {
								trialSelection.addEntry(trialKey, node.platform, index, segmentKey, entry, true);
							}
						}
						if (node.platform == RecordingSource.PC_BT) {
							if (node.reloadFlag) {
								reloadFlag = node.reloadFlag;
							}
							if (node.syncFlag) {
								syncFlag = node.syncFlag;
							}
						}
					}
				}
			}

		}
		List empty = new ArrayList();
		// After every path is handled, filters are applied with an empty path list before the
		// cache is returned.
		applyPaths(empty);
		return trialSelection.getSelectionCache();
	}

	/**
	 * Delegates to the static getPlatformMap using the map passed in, not trialSelection's own
	 * trials.
	 */
	public final TreeMap getSelectionMap(TreeMap sessions, String trialKey, RecordingSource source) {
		UtilTrialSelection uts = trialSelection;
		return UtilTrialSelection.getPlatformMap(sessions, trialKey, source);
	}

	public void applyPaths(List paths) {
		trialSelection.applyFilters(paths);
	}

	/**
	 * Stacks the expand label above the collapse label with a 3-pixel gap inside a fixed 30 by 30
	 * box; the box sits in NORTH of a white BorderLayout panel whose empty CENTER label takes the
	 * remaining space.
	 */
	public final JPanel createExpandCollapsePanel() {
		JLabel expandLabel = new JLabel();
		expandLabel.setToolTipText("Expand All");
		expandLabel.setIcon(expandIcon);
		expandLabel.setHorizontalAlignment(SwingConstants.LEFT);
		expandLabel.setOpaque(false);
		expandLabel.addMouseListener(AppUtils.createHandCursorListener());
		expandLabel.addMouseListener(new ExpandAllListener(this));

		JLabel collapseLabel = new JLabel();
		collapseLabel.setToolTipText("Collapse All");
		collapseLabel.setIcon(collapseIcon);
		collapseLabel.setHorizontalAlignment(SwingConstants.LEFT);
		collapseLabel.setOpaque(false);
		collapseLabel.addMouseListener(AppUtils.createHandCursorListener());
		collapseLabel.addMouseListener(new CollapseAllListener(this));

		JPanel btnsPanel = new JPanel();
		btnsPanel.setLayout(new BoxLayout(btnsPanel, BoxLayout.Y_AXIS));

		btnsPanel.setBackground(AppConstants.panelBackground);
		btnsPanel.setBorder(BorderFactory.createEmptyBorder(10, 12, 7, 0));
		btnsPanel.setMinimumSize(new Dimension(30, 30));
		btnsPanel.setMaximumSize(new Dimension(30, 30));

		btnsPanel.add(expandLabel);
		btnsPanel.add(Box.createRigidArea(new Dimension(0, 3)));
		btnsPanel.add(collapseLabel);

		JPanel treeTableButtonPanel;
		(treeTableButtonPanel = new JPanel(new BorderLayout())).setBackground(Color.white);
		treeTableButtonPanel.add(btnsPanel, BorderLayout.NORTH);
		treeTableButtonPanel.add(new JLabel(""), BorderLayout.CENTER);

		return treeTableButtonPanel;
	}

	/**
	 * Call this before the tree is rebuilt and restoreTreeState after, because the keys are
	 * matched against the new rows. Both lists are cleared first, so earlier state is never merged
	 * in.
	 */
	public final void saveTreeState() {

		expandedPaths.clear();
		selectedPaths.clear();

		if (this.treeTable != null) {
			int rowCount = this.treeTable.tree.getRowCount();
			for (int i = 0; i < rowCount; i++) {
				TreePath path = treeTable.getPathAtRow(i);
				if (path != null) {
					if (this.treeTable.isPathExpanded(path)) {
						Object objPath[] = path.getPath();
						if (objPath != null) {
							String builtString = "";
							StringBuilder sb = new StringBuilder();
							// Each key joins every node's toString along the path and adds the key
							// of any TRIAL node, e.g. nodes printing "All", "T1" (key "k1") and
							// "SD" give "AllT1k1SD".
							for (int n = 0; n < objPath.length; n++) {
								sb.append(objPath[n]);
								if (((TreeNode) objPath[n]).nodeType == NodeType.TRIAL)
									sb.append(((TreeNode) objPath[n]).key);
							}
							builtString = sb.toString();
							expandedPaths.add(builtString);
						}
					}
				}
			}
			TreePath current[] = treeTable.tree.getSelectionPaths();

			if (current != null) {
				int selectedCount = current.length;
				for (int selIndex = 0; selIndex < selectedCount; selIndex++) {
					TreePath selPath = current[selIndex];
					if (selPath != null) {
						TreeNode sNode = (TreeNode) selPath.getLastPathComponent();
						if (sNode != null) {
							Object objPath[] = selPath.getPath();
							if (objPath != null) {
								String builtString = "";
								StringBuilder sb = new StringBuilder();
								for (int n = 0; n < objPath.length; n++) {
									sb.append(objPath[n]);
									if (((TreeNode) objPath[n]).nodeType == NodeType.TRIAL)
										sb.append(((TreeNode) objPath[n]).key);
								}
								builtString = sb.toString();
								selectedPaths.add(builtString);
							}
						}
					}
				}

			}
		}
	}

	/**
	 * The row count is read again on each pass, so rows revealed by expanding row k are checked
	 * later in the same loop.
	 */
	public final void restoreTreeState() {
		if (treeTable != null) {
			for (int k = 0; k < this.treeTable.tree.getRowCount(); k++) {
				TreePath path = treeTable.getPathAtRow(k);
				boolean isExpanded = false;
				if (path != null) {
					Object objPath[] = path.getPath();
					if (objPath != null) {
						StringBuilder sb = new StringBuilder();
						for (int n = 0; n < objPath.length; n++) {
							sb.append(objPath[n]);
							if (((TreeNode) objPath[n]).nodeType == NodeType.TRIAL)
								sb.append(((TreeNode) objPath[n]).key);
						}
						String toFind = sb.toString();
						for (Iterator iterator = expandedPaths.iterator(); iterator.hasNext();) {
							String string = (String) iterator.next();
							// Containment rather than equality makes ancestors match too: a saved
							// key "AllT1k1SD" also expands the row whose key is "AllT1k1".
							if (string.contains(toFind))
								isExpanded = true;
						}

					}
					if (isExpanded)
						treeTable.expandRowAt(k);
				}

			}

		}

		// The selection is set only after expansion, so saved selected rows inside expanded
		// branches exist as rows by then.
		if (treeTable != null)
			treeTable.tree.setSelectionRows(Ints.toArray(findSelectedRows()));
	}

	/**
	 * Reports whether any current row matches a saved selection key, not whether the tree
	 * currently has a selection.
	 */
	public final boolean hasSelectedRows() {
		if (findSelectedRows().isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the indexes of rows whose key exactly equals a saved selected key; a row is added
	 * once for each equal key, so a key saved twice adds its row twice.
	 */
	private List findSelectedRows() {
		List selectedRows = new ArrayList();
		if (treeTable != null) {
			for (int i = 0; i < this.treeTable.getRowCount(); i++) {
				TreePath path = treeTable.getPathAtRow(i);
				if (path != null) {
					Object objPath[] = path.getPath();
					if (objPath != null) {
						StringBuilder sb = new StringBuilder();
						for (int n = 0; n < objPath.length; n++) {
							sb.append(objPath[n]);
							if (((TreeNode) objPath[n]).nodeType == NodeType.TRIAL)
								sb.append(((TreeNode) objPath[n]).key);
						}
						String toFind = sb.toString();
						for (Iterator iterator = selectedPaths.iterator(); iterator.hasNext();) {
							String string = (String) iterator.next();
							if (string.equals((toFind))) {
								selectedRows.add(i);
							}
						}

					}
					
				}

			}

		}
		return selectedRows;
	}

}
