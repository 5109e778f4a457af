/*
 * Runs in two phases that share state through static fields of LauncherConsensysPROLicensingAdmin.
 * doInBackground, off the event thread, fetches every licensee and every licence, keeps the
 * licensees of the active product, and builds one row per licensee. It then publishes the column
 * count, names and rows to those statics. done, on the event thread, reads them back only after
 * get() succeeds, swaps a new table into detailPanel, passes the tallies gathered by
 * fillLicenseCells to the count labels, and sets the retrieval state before asking for a refresh.
 */
package com.elvazo.license.admintools;

import com.labs64.netlicensing.domain.entity.License;
import com.labs64.netlicensing.domain.entity.Licensee;
import com.labs64.netlicensing.exception.NetLicensingException;
import com.labs64.netlicensing.service.LicenseService;
import com.labs64.netlicensing.service.LicenseeService;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.licensing.LicenseHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingWorker;

/**
 * Loads the licensees of the admin tool's active product and their licences from the licence
 * server off the event thread, then shows them in the licence table with the counts of valid and
 * soon expiring subscriptions. A server error leaves the failure state on the tool's overlay.
 */
final class LicenseLoadWorker extends SwingWorker<Object, Object> {

	private LauncherConsensysPROLicensingAdmin admin;
	/**
	 * Both lists hold licensee numbers, each added at most once because of the contains checks, so
	 * their sizes count licensees rather than licences.
	 */
	private List<String> validLicensees = new ArrayList<String>();
	private List<String> expiringLicensees = new ArrayList<String>();
	/**
	 * Counted once per matching subscription licence, so a licensee with two subscriptions adds
	 * two; it is the total passed to both count updates in done.
	 */
	private int subscriptionCount = 0;

	LicenseLoadWorker(LauncherConsensysPROLicensingAdmin admin) {
		this.admin = admin;
	}

	@Override
	protected final Object doInBackground() throws NetLicensingException {
		String product = LauncherConsensysPROLicensingAdmin.activeProduct;
		// NeuroLynQ tables get a tenth column for the device count.
		boolean neuroLynQ = product.equals(LauncherConsensysPROLicensingAdmin.neuroLynQName);
		// Licensees of all products come back and are filtered below by product number; the page
		// is kept on admin.
		admin.currentPage = LicenseeService.list(LauncherConsensysPROLicensingAdmin.context, null);
		List<Licensee> productLicensees = new ArrayList<Licensee>();
		for (Object item : admin.currentPage.getContent()) {
			Licensee licensee = (Licensee) item;
			if (licensee.getProduct().getNumber().equals(product)) {
				productLicensees.add(licensee);
			}
		}
		// All licences are fetched once and matched to each licensee by number in the row loop, so
		// the work grows as licensees times licences.
		admin.subscriptionPage = LicenseService.list(LauncherConsensysPROLicensingAdmin.context, null);

		int columns = neuroLynQ ? 10 : 9;
		String[] names = new String[columns];
		names[0] = LauncherConsensysPROLicensingAdmin.licenseKeyLabel;
		names[1] = LauncherConsensysPROLicensingAdmin.crmAccountLabel;
		names[2] = LauncherConsensysPROLicensingAdmin.purchaserLabel;
		names[3] = LauncherConsensysPROLicensingAdmin.priceLabel;
		names[4] = LauncherConsensysPROLicensingAdmin.emailLabel;
		names[5] = LauncherConsensysPROLicensingAdmin.floatingIdLabel;
		names[6] = LauncherConsensysPROLicensingAdmin.subscriptionIdLabel;
		names[7] = LauncherConsensysPROLicensingAdmin.expiryLabel;
		names[8] = LauncherConsensysPROLicensingAdmin.notesLabel;
		if (neuroLynQ) {
			names[9] = LauncherConsensysPROLicensingAdmin.devicesLabel;
		}
		Object[][] rows = new Object[productLicensees.size()][columns];
		for (int row = 0; row < rows.length; row++) {
			// Prefilling with "" keeps every cell a non-null string, including the devices cell
			// when no floating licence fills it.
			Arrays.fill(rows[row], "");
			Licensee licensee = productLicensees.get(row);
			String name = licensee.getLicenseeProperties().get("name");
			String purchaser = licensee.getLicenseeProperties().get("purchaser");
			String email = licensee.getLicenseeProperties().get("email");
			String notes = licensee.getLicenseeProperties().get("notes");
			rows[row][0] = licensee.getNumber();
			rows[row][1] = name;
			rows[row][2] = purchaser == null ? name : purchaser;
			rows[row][3] = LauncherConsensysPROLicensingAdmin.hasNoPrice(licensee) ? "Free Trial" : licensee.getLicenseeProperties().get("price");
			rows[row][4] = email == null ? "" : email;
			rows[row][5] = "N/A";
			rows[row][6] = "N/A";
			rows[row][7] = "N/A";
			rows[row][8] = notes == null ? "" : notes;
			// When a licensee has several licences of one template, the last one in list order
			// overwrites the cells.
			for (Object item : admin.subscriptionPage.getContent()) {
				License license = (License) item;
				if (license.getLicensee().getNumber().equals(licensee.getNumber())) {
					fillLicenseCells(rows[row], licensee, license, product, neuroLynQ);
				}
			}
		}
		LauncherConsensysPROLicensingAdmin.columnCount = columns;
		LauncherConsensysPROLicensingAdmin.columnNames = names;
		LauncherConsensysPROLicensingAdmin.tableData = rows;
		return null;
	}

	/**
	 * Fills the floating (activated/available), subscription (start date), expiry (days left/days
	 * purchased) and device cells of a licensee's row from one of its licences.
	 */
	private void fillLicenseCells(Object[] row, Licensee licensee, License license, String product, boolean neuroLynQ) {
		String template = license.getLicenseTemplate().getNumber();
		if (template.equals(LauncherConsensysPROLicensingAdmin.floatingTemplate)) {
			int sessions = 0;
			for (String key : license.getLicenseProperties().keySet()) {
				if (key.contains("sessionId")) {
					sessions++;
				}
			}
			row[5] = license.getNumber() + "  :   " + sessions + " / " + license.getLicenseProperties().get("maxSessions");
			if (neuroLynQ) {
				row[9] = license.getLicenseProperties().get("number of devices");
			}
		} else if (template.equals(LauncherConsensysPROLicensingAdmin.subscriptionTemplate)) {
			subscriptionCount++;
			row[6] = license.getNumber() + "  :  " + LicenseHelper.toDisplayDate(license.getLicenseProperties().get("startDate"));
			if (LicenseHelper.validateProduct(licensee.getNumber(), product) && !validLicensees.contains(licensee.getNumber())) {
				validLicensees.add(licensee.getNumber());
			}
			String timeVolume = license.getLicenseProperties().get("timeVolume");
			String expiryDate = LicenseHelper.getExpiryDate(licensee.getNumber(), product);
			if (expiryDate.isEmpty()) {
				row[7] = "N/A (0/" + timeVolume + ")";
			} else {
				// A non-numeric answer throws here, which done sees as a failed load.
				int daysLeft = Integer.parseInt(LicenseHelper.getDaysRemaining(expiryDate));
				// Only strictly between zero and the warning limit counts: with a limit of 30, 12
				// days counts, while 0 or 30 do not; the cell then reads e.g. "date (12/365)".
				if (daysLeft > 0 && daysLeft < LauncherConsensysPROLicensingAdmin.expiryWarningDays
						&& !expiringLicensees.contains(licensee.getNumber())) {
					expiringLicensees.add(licensee.getNumber());
				}
				row[7] = LicenseHelper.toDisplayDate(expiryDate) + " (" + daysLeft + "/" + timeVolume + ")";
			}
		}
	}

	@Override
	protected final void done() {
		// get() rethrows any failure of doInBackground wrapped in ExecutionException; on failure
		// the previous table stays on screen.
		try {
			get();
		} catch (InterruptedException | ExecutionException e) {
			e.printStackTrace();
			admin.retrievalState = RetrievalState.RETRIEVAL_FAIL_UNKNOWN;
			admin.scheduleRefresh();
			return;
		}
		JTable table = new JTable(new ReadOnlyTableModel(admin, LauncherConsensysPROLicensingAdmin.tableData,
				LauncherConsensysPROLicensingAdmin.columnNames));
		// Widths are set for columns 0 to 8 only, so a NeuroLynQ devices column keeps the default
		// width.
		table.setDefaultRenderer(String.class, AppUtils.createCenteredRenderer());
		table.getColumnModel().getColumn(0).setPreferredWidth(125);
		table.getColumnModel().getColumn(1).setPreferredWidth(135);
		table.getColumnModel().getColumn(2).setPreferredWidth(100);
		table.getColumnModel().getColumn(3).setPreferredWidth(150);
		table.getColumnModel().getColumn(4).setPreferredWidth(200);
		table.getColumnModel().getColumn(5).setPreferredWidth(190);
		table.getColumnModel().getColumn(6).setPreferredWidth(150);
		table.getColumnModel().getColumn(7).setPreferredWidth(150);
		table.getColumnModel().getColumn(7).setCellRenderer(new ExpiryCellRenderer(admin));
		table.getColumnModel().getColumn(8).setPreferredWidth(100);
		table.getTableHeader().setFont(LauncherConsensysPROLicensingAdmin.headerFont);
		table.getTableHeader().setForeground(LauncherConsensysPROLicensingAdmin.darkGray);
		table.getTableHeader().setBackground(LauncherConsensysPROLicensingAdmin.mediumGray);
		table.setFont(LauncherConsensysPROLicensingAdmin.bodyFont);
		table.setForeground(LauncherConsensysPROLicensingAdmin.darkGray);
		table.setBackground(Color.white);
		table.setShowGrid(true);
		table.setRowHeight(35);
		table.setIntercellSpacing(new Dimension(5, 5));
		table.getSelectionModel().addListSelectionListener(new TableRowSelectionListener(admin));
		table.getColumnModel().getSelectionModel().addListSelectionListener(new ListSelectionNoOpListener(admin));
		LauncherConsensysPROLicensingAdmin.licenseTable = table;
		// The old scroll pane is removed so repeated loads don't stack tables, and revalidate and
		// repaint are needed after changing the panel's children.
		if (admin.scrollPane != null) {
			admin.detailPanel.remove(admin.scrollPane);
		}
		admin.scrollPane = new JScrollPane(table);
		admin.detailPanel.add(admin.scrollPane, BorderLayout.CENTER);
		admin.detailPanel.revalidate();
		admin.detailPanel.repaint();
		admin.updateValidCount(validLicensees.size(), subscriptionCount);
		admin.updateInvalidCount(expiringLicensees.size(), subscriptionCount);
		admin.retrievalState = RetrievalState.RETRIEVAL_IDLE;
		admin.scheduleRefresh();
	}
}
