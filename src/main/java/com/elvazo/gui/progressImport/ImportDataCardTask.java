/*
 * Runnable that makes the import data card the dialog's current panel and then displays it.
 */
package com.elvazo.gui.progressImport;

final class ImportDataCardTask implements Runnable {

    private SessionMatchingPanel owner;

    ImportDataCardTask(SessionMatchingPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.dialogWindow.setCurrentPanel("Import Data Card");
        this.owner.dialogWindow.showPanel("Import Data Card");
    }
}
