/*
 * Runs on a background thread during exit: opens the database helper's connection, cleans and then
 * compacts the database, closes the connection and asks the owning frame to dispose its exit
 * dialog.
 */
package com.elvazo.gui;

final class DatabaseCleanupTask implements Runnable {
	private MainFrame owner;

	DatabaseCleanupTask(MainFrame frame) {
		this.owner = frame;
	}

	public final void run() {
		try {
			MainWindow.getDatabaseManager().getDatabaseHelper().openConnection();
			MainWindow.getDatabaseManager().getDatabaseHelper().cleanDatabase();
			MainWindow.getDatabaseManager().getDatabaseHelper().compactDatabase();
			MainWindow.getDatabaseManager().getDatabaseHelper().closeConnection();
			this.owner.disposeExitDialog();
		} catch (Exception e) {
			// On any failure the connection is still closed and the dialog still dismissed, so the
			// modal exit dialog does not stay open.
			e.printStackTrace();
			MainWindow.getDatabaseManager().getDatabaseHelper().closeConnection();
			this.owner.disposeExitDialog();
		}
	}
}
