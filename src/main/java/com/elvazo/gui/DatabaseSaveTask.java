/*
 * Saves the target's session data through its database handler and then calls update on the
 * target, which runs even if saving threw.
 */
package com.elvazo.gui;

final class DatabaseSaveTask implements Runnable {
	private SaveActionHandler owner;
	
	DatabaseSaveTask(SaveActionHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			this.owner.target.databaseHandler.save(this.owner.target.sessionData);
		} catch (Exception e) {
		    e.printStackTrace();
		}
		
		this.owner.target.update();
	}
}
