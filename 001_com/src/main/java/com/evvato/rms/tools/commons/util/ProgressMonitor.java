package com.evvato.rms.tools.commons.util;

/**
 * Receives the progress of a long database task: a start message opens a step, a stop message
 * closes it, optionally with the new position out of the maximum.
 */
public interface ProgressMonitor {

	public void init(int currentProgress, int maxProgress);

	public void updateProgressStart(String progressStatus);

	public void updateProgressStop(String progressStatus);

	public void updateProgressStop(String progressStatus, int currentProgress, int maxProgress);
}
