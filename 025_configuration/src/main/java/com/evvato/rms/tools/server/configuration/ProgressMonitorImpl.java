/*
 * Reports database-update progress. Each call logs the status with a current/max counter and, once
 * a panel has been set, passes the same values to the database updates panel. The counters persist
 * between calls, so init or the three-argument stop sets the numbers that later start and stop
 * calls report.
 */
package com.evvato.rms.tools.server.configuration;

import com.evvato.rms.tools.commons.util.ProgressMonitor;
import com.evvato.rms.tools.server.configuration.view.DatabaseUpdatesPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProgressMonitorImpl implements ProgressMonitor {

	private DatabaseUpdatesPanel databaseUpdatesPanel;
	/**
	 * Both counters start at 0, so calls made before init log 0/0.
	 */
	private int currentProgress = 0;
	private int maxProgress = 0;
	private static final Logger log = LoggerFactory.getLogger(ProgressMonitorImpl.class);
	
    public void init(int currentProgress, int maxProgress) {
    	this.currentProgress = currentProgress;
    	this.maxProgress = maxProgress;
    }
    
    /**
     * Start hands the status to the panel's next-line update, while the stop variants call its
     * in-place update.
     */
    public void updateProgressStart(String progressStatus) {
    	log.info("{}/{} : {}", currentProgress, maxProgress, progressStatus);
    	if(databaseUpdatesPanel != null) {
    		databaseUpdatesPanel.updateProgressOnNextLine(progressStatus, currentProgress, maxProgress);
    	}
    }
    
    public void updateProgressStop(String progressStatus) {
    	log.info("{}/{} : {}", currentProgress, maxProgress, progressStatus);
    	if(databaseUpdatesPanel != null) {
    		databaseUpdatesPanel.updateProgress(progressStatus, currentProgress, maxProgress);
    	}
    }

    /**
     * Stores the passed counters before reporting; for example, after updateProgressStop(s, 3, 5),
     * a following updateProgressStart logs 3/5.
     */
    public void updateProgressStop(String progressStatus, int currentProgress, int maxProgress) {
    	log.info("{}/{} : {}", currentProgress, maxProgress, progressStatus);
    	this.currentProgress = currentProgress;
    	this.maxProgress = maxProgress;
    	if(databaseUpdatesPanel != null) {
    		databaseUpdatesPanel.updateProgress(progressStatus, currentProgress, maxProgress);
    	}
    }

	/**
	 * Until this is set, every progress call only logs.
	 */
	public void setDatabaseUpdatesPanel(DatabaseUpdatesPanel databaseUpdatesPanel) {
		this.databaseUpdatesPanel = databaseUpdatesPanel;
	}

}
