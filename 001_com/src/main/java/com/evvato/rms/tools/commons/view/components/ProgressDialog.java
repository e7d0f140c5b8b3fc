/*
 * Shows a modal progress dialog while work runs elsewhere, and animates its bar toward the values
 * the caller reports. Callers report completion through updateProgress, and optionally a predicted
 * target through predictFutureProgress. Both write volatile fields that a background
 * ProgressUpdateThread reads: it steps the bar quickly up to the reported value, then creeps
 * toward the prediction. showDialog(true) builds the dialog on first use and starts that thread,
 * and showDialog(false) clears the flag that keeps the thread looping. The bar and the percentages
 * are measured in progress units, where each of taskCount tasks spans maxTaskProgress units.
 */
package com.evvato.rms.tools.commons.view.components;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import net.miginfocom.swing.MigLayout;

public class ProgressDialog {
	
	// Main GUI Properties
	private String dialogTitle;
	private JDialog dialog;
	private JLabel statusLabel;
	private JLabel progressPercentLabel;
	private JProgressBar statusProgressBar;
	private ProgressUpdateThread puThread;
	/**
	 * Read by the update thread on each pass, and the loop keeps running only while it stays true.
	 */
	private volatile boolean showDialog;
	
	// Progress Update Properties
	private volatile int currentProgress;
	/**
	 * Target the bar may creep toward, one unit per 100 ms pass, once it has caught up with
	 * currentProgress.
	 */
	private volatile int predictedProgress;
	private int taskCount;
	private int maxTaskProgress;
	private int maxPredictedTaskProgress;
	private int maxProgress;
	private int progressIncrement;
	private int predictedProgressIncrement;
	
	public ProgressDialog(String dialogTitle, int taskCount) {
		this.dialogTitle = dialogTitle;
		this.taskCount = taskCount;
		
		// The defaults give each task 100 units and predict 80 of them ahead, so with 3 tasks
		// maxProgress is 300.
		init(100, 80);
	}
	public ProgressDialog(String dialogTitle, int taskCount, int maxTaskProgress, int maxPredictedTaskProgress) {
		this(dialogTitle, taskCount);
		
		// Runs after the delegating constructor's init with the defaults and replaces those
		// values.
		init(maxTaskProgress, maxPredictedTaskProgress);
	}
	private void init(int maxTaskProgress, int maxPredictedTaskProgress) {
		this.maxTaskProgress = maxTaskProgress;
		this.maxPredictedTaskProgress = maxPredictedTaskProgress;
		maxProgress = taskCount * maxTaskProgress;
		progressIncrement = 5;
		predictedProgressIncrement = 1;
	}
	
	public void showDialog(boolean showDialog) {
		// Show Dialog
		this.showDialog = showDialog;
		if (showDialog) {
			if (dialog == null) {
				dialog = createDialog();
			}
			if (puThread == null || !puThread.isAlive()) {
				// Create Progress Update Thread
				puThread = new ProgressUpdateThread();
				// A thread is started whenever none is running; its loop ends once
				// showDialog(false) clears the flag.
				puThread.start();
			}
			
			// Pack Dialog
			dialog.pack();
			dialog.setLocationRelativeTo(null);
		}
		
		// Show Dialog as Non-Blocking Thread
		final Thread nonBlockingDialog = new Thread(() -> dialog.setVisible(showDialog));
		nonBlockingDialog.start();
	}
	
	public void predictFutureProgress(int progress) {
		predictedProgress = progress;
	}
	public void updateProgress(String progressText, int progress) {
		if (statusLabel != null) {
			statusLabel.setText(progressText);
		}
		
		// Update Actual Progress Value
		currentProgress = progress;
	}
	public void updateProgress(String progressText, int completedTaskCount, boolean predictProgress) {
		// Converts whole tasks to units: with the defaults, 2 completed tasks give 200, and
		// predicting adds 80 for a target of 280.
		int progress = completedTaskCount * maxTaskProgress;
		updateProgress(progressText, progress);
		
		if (predictProgress) {
			int predictedProgress = progress + maxPredictedTaskProgress;
			predictFutureProgress(predictedProgress);
		}
	}
	private void updateProgressPercent(int progress) {
		// Computed in double so integer division does not truncate to 0; 150 of 300 units gives
		// 50.
		int progressPercent = (int) (((double) progress / (double) maxProgress) * 100D);
		
		if (progressPercentLabel != null) {
			progressPercentLabel.setText(progressPercent + "% Complete");
		}
	}
	private JDialog createDialog() {
		dialog = new JDialog((Frame) null, dialogTitle, Dialog.ModalityType.APPLICATION_MODAL);
		dialog.setPreferredSize(new Dimension(400, 112));
		dialog.setLayout(new BorderLayout());
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/logo_rms_85x85.png")));
		
		JPanel mainPanel = new JPanel(new MigLayout("fill, insets 12 12 12 12"));
		
		JPanel labelPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
		statusLabel = new JLabel("Preparing to update your rms Database...", JLabel.LEFT);
		progressPercentLabel = new JLabel("0% Complete", JLabel.RIGHT);
		labelPanel.add(statusLabel, "align left, pushx, growx");
		labelPanel.add(progressPercentLabel, "align right, pushx, growx");
		
		JPanel progressPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
		statusProgressBar = new JProgressBar();
		// The maximum is in units, not percent, so values set by the update thread map straight
		// onto the bar.
		statusProgressBar.setMaximum(maxProgress);
		progressPanel.add(statusProgressBar, "grow, push, width 100");
		
		mainPanel.add(labelPanel, "grow, push, width 100, wrap");
		mainPanel.add(progressPanel, "grow, push, width 100, wrap");
		dialog.add(mainPanel, BorderLayout.CENTER);
		
		return dialog;
	}
	
	private class ProgressUpdateThread extends Thread {
		@Override
		public void run() {
			try {
				// Progress Loop
				while (showDialog) {
					if (statusProgressBar.getValue() < currentProgress) {
						// Update Progress Value Based on Progress Increment Rate
						for (int i = statusProgressBar.getValue(); i <= currentProgress; i += progressIncrement) {
							// Normalize Progress for Last Non-Full Progress Indication
							if (currentProgress - statusProgressBar.getValue() < progressIncrement) {
								i = currentProgress;
							}
							statusProgressBar.setValue(i);
							updateProgressPercent(i);
							Thread.sleep(10);
							statusProgressBar.repaint();
						}
					} else {
						// Creeps only when a prediction exceeds the real progress, so the bar
						// keeps moving during long tasks without passing the predicted target.
						if (predictedProgress > currentProgress && statusProgressBar.getValue() < predictedProgress) {
							int progress = statusProgressBar.getValue() + predictedProgressIncrement;
							statusProgressBar.setValue(progress);
							updateProgressPercent(progress);
							statusProgressBar.repaint();
						}
					}
					
					Thread.sleep(100);
				}
			} catch (InterruptedException inte) {
				// Restores the interrupt status so the thread's owner can still see it, and the
				// loop ends here.
				Thread.currentThread().interrupt();
			} 
		}
	}
	
}
