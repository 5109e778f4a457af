/*
 * Background task that loads all licensees and licenses from the licensing service and turns those
 * for the window's selected product into table rows. It then installs a newly configured JTable in
 * the window's table panel. Results go straight into shared window fields: subscriptionPage,
 * floatingPage, tableData, columnNames, columnCount, licensesTable and tableScrollPane. At the end
 * it sets retrievalState to idle or to failure and calls refreshView. A first pass counts matching
 * licensees to size the table. A second pass fills one row per match, scanning every license to
 * find that licensee's floating and subscription licenses, and gathers the valid and
 * soon-to-expire counts passed to the window.
 */
package com.elvazo.license.admintools.devel;

import com.labs64.netlicensing.domain.entity.License;
import com.labs64.netlicensing.domain.entity.Licensee;
import com.labs64.netlicensing.exception.NetLicensingException;
import com.labs64.netlicensing.service.LicenseService;
import com.labs64.netlicensing.service.LicenseeService;
import com.elvazo.licensing.LicenseHelper;
import com.elvazo.licensingdemo.ConsolePrinter;
import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingWorker;

final class LicenseeRetrievalWorker extends SwingWorker {

	private LauncherDevelConsensysPROLicensingAdmin _window;

	LicenseeRetrievalWorker(LauncherDevelConsensysPROLicensingAdmin frame) {
		super();
		_window = frame;
	}

	@Override
	final protected Object doInBackground() {
		// retrieveLicensees always returns null, so callers get results through the window's
		// fields, not through get().
		return retrieveLicensees();
	}

	private String retrieveLicensees() {
		List<Licensee> licenseeList;

		try {
			String productNumber;
			Licensee licensee;

			new ConsolePrinter();

			_window.subscriptionPage = LicenseeService.list(_window.context, null);
			_window.subscriptionPage.getTotalItems();
			int productLicenseesCount = 0;
			licenseeList = _window.subscriptionPage.getContent();
			// The first pass only counts licensees whose product number equals productName and
			// logs the others to stderr. This count sets the number of table rows.
			for(Licensee licenseeTmp:licenseeList){
				licensee = licenseeTmp; 
				productNumber = licensee.getProduct().getNumber();
				if (productNumber.equals(_window.productName)) {
					productLicenseesCount ++;
				} else {
					System.err.println("licenseeProductNumber: " + productNumber);
				}
			}
			int totalLicensesCount = productLicenseesCount;

			// With no matching licensees the previous table and counts stay as they were, and only
			// the state is reset to idle.
			if (productLicenseesCount > 0) {
				ConsolePrinter.printPage("Got the following licensees:", _window.subscriptionPage);

				// ConsensysPRO gets 9 columns and NeuroLynQ gets 10, the extra one being devices.
				// Any other product name keeps the columnCount from an earlier run.
				if (_window.productName.equals("ConsensysPRO")) {
					_window.columnCount = 9;
				} else if (_window.productName.equals("NeuroLynQ")) {
					_window.columnCount = 10;
				}
				_window.columnNames = new String[_window.columnCount];

				// One row per licensee of the selected product
				_window.tableData = new Object[totalLicensesCount][_window.columnCount];

				// Initialize every cell to an empty string
				for (Object[] tableRow : _window.tableData) {
					// Cells start as "" so a column never written for a row, such as devices,
					// shows blank instead of null.
					Arrays.fill(tableRow, "");
				}

				_window.columnNames[0] = _window.licenseKeyLabel;
				_window.columnNames[1] = _window.crmAccountName;
				_window.columnNames[2] = _window.purchaserNameLabel;
				_window.columnNames[3] = _window.priceLabel;
				_window.columnNames[4] = _window.emailLabel;
				_window.columnNames[5] = _window.floatingLicenseLabel;
				_window.columnNames[6] = _window.subscriptionLicenseLabel;
				_window.columnNames[7] = _window.expiryDateLabel;
				_window.columnNames[8] = _window.notesLabel;
				if (_window.productName.equals("NeuroLynQ")) {
					_window.columnNames[9] = _window.devicesLabel;
				}

				// All licenses are listed in one call, and the inner loop below scans this whole
				// list once per matching licensee.
				_window.floatingPage = LicenseService.list(_window.context, null);
				int productLicenseCount = 0;
				List<String> validLicensesCount = new ArrayList<String>();
				List<String> expiredLicensesCount = new ArrayList<String>();

				if (_window.subscriptionPage != null && _window.subscriptionPage.hasContent()) {
					// licenseeRow advances only for matching licensees, so rows stay in step with
					// the count from the first pass and never pass the array bounds.
					int licenseeRow = 0;
					licenseeList = _window.subscriptionPage.getContent();
					Licensee license;

					for(int i = 0; i < licenseeList.size(); i++){
						license = licenseeList.get(i);
						license.getProduct().getNumber();

						String rowProductNumber = license.getProduct().getNumber();
						if (rowProductNumber.equals(_window.productName)) {
							// Column 0 holds the licensee number, which is also the key used below
							// to find this licensee's licenses.
							_window.tableData[licenseeRow][0] = license.getNumber();
							// get the name of the licensee
							String licenseeName = license.getLicenseeProperties().get("name");
							_window.tableData[licenseeRow][1] = licenseeName;
							// purchaser
							String purchaser = license.getLicenseeProperties().get("purchaser");
							if(purchaser == null) {
								// then default to name
								purchaser = licenseeName;
							}
							_window.tableData[licenseeRow][2] = purchaser;	
							// price
							String price = license.getLicenseeProperties().get("price");
							if(price == null) {
								// then fall back to a default text
								price = "Free Trial";
							}
							_window.tableData[licenseeRow][3] = price;
							// email
							String email = license.getLicenseeProperties().get("email");
							if(email == null) {
								// then fall back to a default text
								email = "See Examplecorp admin email";
							}
							_window.tableData[licenseeRow][4] = email;	
							// Columns 5 to 7 default to "N/A" and are overwritten only when a
							// matching floating or subscription license is found.
							_window.tableData[licenseeRow][5] = "N/A";
							_window.tableData[licenseeRow][6] = "N/A";
							_window.tableData[licenseeRow][7] = "N/A";
							String notes = license.getLicenseeProperties().get("notes");
							// Notes has no fallback, unlike the properties above, so the cell
							// holds null when the property is absent.
							_window.tableData[licenseeRow][8] = notes;								

							Iterator<License> iterator = _window.floatingPage.iterator();
							while (iterator.hasNext()) {
								License licenseData = iterator.next();

								// Only NeuroLynQ rows take the devices value, and only from this
								// licensee's floating-template license.
								if (_window.productName.equals("NeuroLynQ") && (licenseData.getLicensee().getNumber().equals(license.getNumber())) && licenseData.getLicenseTemplate().getNumber().equals(_window.floatingTemplateName)) {
									_window.tableData[licenseeRow][9] =  licenseData.getLicenseProperties().get("number of devices");		
								}

								// A license belongs to this row when its licensee number equals
								// the row's licensee number. With several subscription licenses,
								// each one overwrites columns 6 and 7, so the last in iteration
								// order is shown, while productLicenseCount counts all of them.
								if(licenseData.getLicensee().getNumber().equals(license.getNumber())){		
									if(licenseData.getName() != null){
										System.err.println("license.getName(): " + licenseData.getName());
									}
									if (licenseData.getLicenseTemplate().getNumber().equals(_window.subscriptionTemplateName)) {
										String startDate = (String) licenseData.getLicenseProperties().get("startDate");
										String startDisplayDate = LicenseHelper.toDisplayDate(startDate);
										// For example, license L1 with a start date is shown as
										// "L1  :  " followed by the display form of that date.
										_window.tableData[licenseeRow][6] = licenseData.getNumber() + "  :  " + startDisplayDate;
										productLicenseCount++;

										/**
										 * Check if the license is valid: not expired validLicensesCount
										 * stores list of NON-expired licenses expiredLicensesCount stores
										 * list of licenses about to expire
										 */
										if (LicenseHelper.validateProduct(license.getNumber(), _window.productName) && !validLicensesCount.contains(license.getNumber())) {
											// The contains check counts each licensee once, even
											// when several of its subscription licenses pass
											// validation.
											validLicensesCount.add(license.getNumber());
										}
										
										String timeVolume = (String) licenseData.getLicenseProperties().get("timeVolume");
										
										String expiryDate = LicenseHelper.getExpiryDate(license.getNumber(),  _window.productName);
										// This block runs only for subscription-template licenses,
										// so when the expiry date is empty the else branch always
										// applies and writes N/A with 0 days.
										if(!expiryDate.isEmpty()){
											int timeLeft = Integer.parseInt(LicenseHelper.getDaysRemaining(expiryDate));

											/**
											 * Count licenses that are not yet expired but expire within the
											 * warning period; this count is shown in the warning widget
											 */
											if (timeLeft > 0 && timeLeft < _window.warningDays) {
												if (!expiredLicensesCount.contains(license.getNumber())) {
													expiredLicensesCount.add(license.getNumber());
												}
											}

											// For example, 12 days left of a timeVolume of 30
											// gives the display date followed by "(12/30)". A
											// licensee whose timeLeft equals warningDays, or is 0
											// or less, is not counted as expiring.
											expiryDate = LicenseHelper.toDisplayDate(expiryDate)+" ("+timeLeft+"/"+timeVolume+")";

											_window.tableData[licenseeRow][7] = expiryDate;

										} else if (licenseData.getLicenseTemplate().getNumber().equals(_window.subscriptionTemplateName) || licenseData.getLicenseTemplate().getNumber().equals(_window.floatingTemplateName)) {
											_window.tableData[licenseeRow][7] = "N/A"+" ("+0+"/"+timeVolume+")";
										}
									} else if (licenseData.getLicenseTemplate().getNumber().equals(_window.floatingTemplateName)){
										String maxSessions = (String) licenseData.getLicenseProperties().get("maxSessions");
										String maxSessionInfo = (String) licenseData.getLicenseProperties().get("maxSessions");

										// Active sessions are counted as the property keys
										// containing "sessionId". For example, three such keys
										// with maxSessions "5" give the license number followed by
										// "3 / 5".
										int count = 0;
										for (String str : licenseData.getLicenseProperties().keySet()) {
											if (str.contains("sessionId"))
												count++;
										}
										_window.tableData[licenseeRow][5] = licenseData.getNumber()+ "  :   " + count+" / "+ maxSessions;
									}
								}
							}
							licenseeRow++;
						}	
					}
				}
				// add table
				_window.licensesTable = new JTable(new ArrayTableModel(_window,
						_window.tableData, _window.columnNames));
				// Cells of String class are centered.
				_window.licensesTable.setDefaultRenderer(String.class,
						AppUtils.createCenteredRenderer());
				_window.licensesTable.getColumnModel().getColumn(0).setPreferredWidth(125);
				// Only column 0 gets the LimitedLengthCellEditor.
				_window.licensesTable.getColumnModel().getColumn(0)
				.setCellEditor(new LimitedLengthCellEditor(_window));

				_window.licensesTable.getColumnModel().getColumn(1).setPreferredWidth(135);
				_window.licensesTable.getColumnModel().getColumn(2).setPreferredWidth(100);
				_window.licensesTable.getColumnModel().getColumn(3).setPreferredWidth(150);
				_window.licensesTable.getColumnModel().getColumn(4).setPreferredWidth(200);
				_window.licensesTable.getColumnModel().getColumn(5).setPreferredWidth(190);
				_window.licensesTable.getColumnModel().getColumn(6).setPreferredWidth(150);
				_window.licensesTable.getColumnModel().getColumn(7).setPreferredWidth(150);
				// Column 7, the expiry column, uses SessionCountCellRenderer instead of the
				// centered default.
				_window.licensesTable.getColumnModel().getColumn(7).setCellRenderer(new SessionCountCellRenderer(_window) );
				_window.licensesTable.getColumnModel().getColumn(8).setPreferredWidth(100);
				_window.licensesTable.getTableHeader().setFont(_window.headerFont);
				_window.licensesTable.getTableHeader().setForeground(_window.darkGray);
				_window.licensesTable.getTableHeader().setBackground(_window.mediumGray);

				_window.licensesTable.setFont(_window.bodyFont);
				_window.licensesTable.setForeground(_window.darkGray);
				_window.licensesTable.setAutoCreateRowSorter(true);
				_window.licensesTable.setBackground(Color.white);
				_window.licensesTable.setShowGrid(true);

				// The auto-created row sorter must exist before this call. A first toggle on
				// column 1 sorts rows by that column in ascending order.
				_window.licensesTable.getRowSorter().toggleSortOrder(1);
				_window.licensesTable.setRowHeight(35);
				_window.licensesTable.setIntercellSpacing(new Dimension(5, 5));
				// Row selection and column selection are handled by separate listeners.
				_window.licensesTable.getSelectionModel().addListSelectionListener(new ProductSelectionListener(_window));
				_window.licensesTable.getColumnModel().getSelectionModel()
				.addListSelectionListener(new TableSelectionListener(_window));

				// The earlier scroll pane is removed so that a repeated retrieval replaces the
				// table instead of adding a second one.
				if (_window.tableScrollPane != null) {
					_window.licensesTablePanel.remove(_window.tableScrollPane);
				}
				_window.tableScrollPane = new JScrollPane(_window.licensesTable);
				_window.licensesTablePanel.add(_window.tableScrollPane, BorderLayout.CENTER);
				_window.licensesTablePanel.revalidate();
				_window.licensesTablePanel.repaint();
				// set valid license count
				_window.setValidCount(validLicensesCount.size(), productLicenseCount);
				// set warning count
				_window.setInvalidCount(expiredLicensesCount.size(), productLicenseCount);
			}
			// A completed retrieval, with or without matching licensees, leaves the state at idle,
			// not success.
			_window.retrievalState = RetrievalStatus.RETRIEVAL_IDLE;
			_window.refreshView();
		} catch (NetLicensingException e) {
			// A licensing service failure sets the unknown-failure state before the view is
			// refreshed.
			_window.retrievalState = RetrievalStatus.RETRIEVAL_FAIL_UNKNOWN;
			_window.refreshView();
			e.printStackTrace();
		} 
		return null;
	}

}
