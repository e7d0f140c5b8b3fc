/*
 * Callback pair reporting the start and end of each numbered update task.
 */
package com.evvato.rms.tools.database.migrator;

public interface DatabaseUpdateProgressMonitor {

	public void startTask(int currentTask, int totalTasks);

	public void stopTask(int currentTask, int totalTasks);

}
