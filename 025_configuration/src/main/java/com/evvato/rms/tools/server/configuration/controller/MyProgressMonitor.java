package com.evvato.rms.tools.server.configuration.controller;

import com.evvato.rms.tools.commons.view.components.ProgressDialog;
import com.evvato.rms.tools.database.migrator.DatabaseUpdateProgressMonitor;

/**
 * Used as a callback for the database migration task so we can update user interface elements.
 *
 */
class MyProgressMonitor implements DatabaseUpdateProgressMonitor {
    private final ProgressDialog progressDialog;

    /**
     * Constructor for the class.
     *
     * @param progressDialog Progress dialog whose display is to be updated.
     */
    public MyProgressMonitor(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    /**
     * With 2 of 5 tasks done, the text reads "task 3 of 5" while the progress value stays 2.
     */
    public void startTask(int completedTaskCount, int totalTaskCount) {
        int curTaskIndex = completedTaskCount + 1;
        String progressText = "Running update task " + curTaskIndex + " of " + totalTaskCount + " ... ";
        progressDialog.updateProgress(progressText, completedTaskCount, true);
    }

    /**
     * Here the count already includes the finished task, so the text reads "Completed update task
     * 3 of 5" with value 3.
     */
    public void stopTask(int completedTaskCount, int totalTaskCount) {
        String progressText = "Completed update task " + completedTaskCount + " of " + totalTaskCount;
        progressDialog.updateProgress(progressText, completedTaskCount, false);
    }
};
