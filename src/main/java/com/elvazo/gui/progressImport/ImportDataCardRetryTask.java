/*
 * Runnable that switches the owning dialog to the import data card, recording it as current before
 * showing it.
 */
package com.elvazo.gui.progressImport;

final class ImportDataCardRetryTask implements Runnable {

    private SessionMatchingPanel owner;

    ImportDataCardRetryTask(SessionMatchingPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.dialogWindow.setCurrentPanel("Import Data Card");
        this.owner.dialogWindow.showPanel("Import Data Card");
    }
}
