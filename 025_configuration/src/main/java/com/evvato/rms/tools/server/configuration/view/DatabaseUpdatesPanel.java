/*
 * Shows the progress of a long database task as an append-only text console above a progress bar
 * with a percent label. Callers feed it through updateProgress or updateProgressOnNextLine. Each
 * call appends text at the end of the console, scrolls to it, and sets the bar and label from a
 * current and a maximum count. clearProgressConsole empties only the text. Both console scroll
 * bars trigger a balloon tip refresh on every change.
 */
package com.evvato.rms.tools.server.configuration.view;

import com.evvato.rms.tools.commons.controller.BaseController;
import com.evvato.rms.tools.commons.view.BasePanel;
import com.evvato.rms.tools.server.configuration.controller.DatabaseUpdatesController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.text.BadLocationException;

import net.miginfocom.swing.MigLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseUpdatesPanel extends BasePanel {

	// Log
	
	private Logger log = LoggerFactory.getLogger(this.getClass());
	
	
	private final Color backgroundColor = Color.WHITE;
	
	private JPanel mainPanel;
	
	private JScrollPane progressConsoleScrollPane;
	private JTextPane progressConsoleTextPane;	
	
	private JProgressBar progressBar;
	private JLabel progressPercentLabel;
		
	private DatabaseUpdatesController databaseUpdatesController;
	
	public DatabaseUpdatesPanel() {
		
		super();
		
		super.setLayout(new BorderLayout());		
		// createGUI must run first because it assigns progressConsoleScrollPane, which the
		// listeners below are attached to.
		super.add(createGUI());
		
		final BasePanel container = this;
		
		progressConsoleScrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
	        @Override
	        public void adjustmentValueChanged(AdjustmentEvent ae) {
	        	container.refreshBalloonTipLocations();
	        }
	    });
		
		progressConsoleScrollPane.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener() {
	        @Override
	        public void adjustmentValueChanged(AdjustmentEvent ae) {
	        	container.refreshBalloonTipLocations();
	        }
	    });		
	}

	private JPanel createGUI() {
		
		mainPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
		mainPanel.setBorder(null);
		mainPanel.setBackground(backgroundColor);										
		
		JPanel centerPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
		centerPanel.setBorder(null);
		
		progressConsoleTextPane = new JTextPane();
		progressConsoleTextPane.setEditable(false);
		progressConsoleTextPane.setFont(new Font("SansSerif", Font.BOLD, 14));
		
		progressConsoleScrollPane = new JScrollPane(progressConsoleTextPane);
		centerPanel.add(progressConsoleScrollPane, "dock center");
				
		// The bottom strip is held at 32 pixels tall by its preferred and minimum sizes and again
		// by its dock constraint below, so the console takes all the remaining height.
		JPanel bottomPanel = new JPanel(new MigLayout("fill, insets 12 0 0 0"));
		
		bottomPanel.setPreferredSize(new Dimension(0, 32));
		bottomPanel.setMinimumSize(new Dimension(0, 32));
		
		progressBar = new JProgressBar();
		progressBar.setBorderPainted(true);
		progressBar.setIndeterminate(false);
		progressBar.setValue(0);
		progressBar.setBackground(Color.WHITE);
		progressBar.setFont(new Font("SansSerif", Font.BOLD, 11));
						
		bottomPanel.add(progressBar, "align center, push, grow, width 100");

		progressPercentLabel = new JLabel("0%");
		progressPercentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		
		bottomPanel.add(progressPercentLabel, "align right, width 25");
						
		mainPanel.add(centerPanel, "dock center");
		mainPanel.add(bottomPanel, "dock south, height 32, hmin 32");
		
		return mainPanel;
	}
	
	/**
	 * Adds a leading newline only when the console already has text. The first message therefore
	 * does not start on an empty line, and each later message begins on its own line.
	 */
	public void updateProgressOnNextLine(String text, int currentProgress, int maxProgress) {
		
		String previousText = progressConsoleTextPane.getText();
		
		if(previousText != null && !previousText.isEmpty()) {
			text = "\n" + text;
		}		
		
		updateProgress(text, currentProgress, maxProgress);
	}
	
	/**
	 * Appends the text with no separator. If the insert throws BadLocationException, the error is
	 * logged and the bar and label are still updated.
	 */
	public void updateProgress(String text, int currentProgress, int maxProgress) {
		
		try {
			progressConsoleTextPane.getDocument().insertString(progressConsoleTextPane.getDocument().getLength(), text, null);
		} catch (BadLocationException e) {
			log.error("BadLocationException: {}", e.getMessage(), e);
		}
		
		// Moving the caret to the end of the document makes the scroll pane follow the newest
		// text.
		progressConsoleTextPane.setCaretPosition(progressConsoleTextPane.getDocument().getLength());
								
		// The maximum is set before the value because the bar's model clamps the value to its
		// current range. With an old maximum of 100, setting 150 first would be cut to 100 before
		// the maximum became 200.
		progressBar.setMaximum(maxProgress);
		progressBar.setValue(currentProgress);
													
		// The ratio is computed as a double and truncated by the int cast, so 3 of 8 gives 0.375 ×
		// 100 = 37.5, shown as "37%".
		int progressPercentText = (int)(((double)currentProgress / (double)maxProgress) * 100.0);
		progressPercentLabel.setText(progressPercentText + "%");
	}
	
	/**
	 * The bar and percent label keep their last values.
	 */
	public void clearProgressConsole() {
		progressConsoleTextPane.setText("");
	}
	
	@Override
	public BaseController getController() {
		return databaseUpdatesController;
	}
	
	public void setDatabaseUpdatesController(DatabaseUpdatesController databaseUpdatesController) {
		this.databaseUpdatesController = databaseUpdatesController;
	}
	
	public JTextPane getProgressConsoleTextPane() {
		return progressConsoleTextPane;
	}

	public JProgressBar getProgressBar() {
		return progressBar;
	}

	public JLabel getProgressPercentLabel() {
		return progressPercentLabel;
	}

	public JScrollPane getProgressConsoleScrollPane() {
		return progressConsoleScrollPane;
	}	
}
