/*
 * Builds a Swing panel with a title strip docked at the top and a read-only, scrollable text pane
 * filling the rest, into which callers append plain text. The constructor lays out the widgets
 * first and then hooks both scroll bars, so that any scroll movement asks the base panel to
 * refresh its balloon tip locations. Both append methods insert at the end of the document and
 * move the caret there, which keeps the view scrolled to the latest text.
 */
package com.evvato.rms.tools.diagnostics;

import com.evvato.rms.tools.commons.controller.BaseController;
import com.evvato.rms.tools.commons.view.AmxAppTitle;
import com.evvato.rms.tools.commons.view.BasePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;

import net.miginfocom.swing.MigLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The View class for the Diagnostics application.
 */
public class DiagnosticsView extends BasePanel {

	/**
	 * MigLayout constraints shared by the main and title panels: fill the available space with
	 * zero insets on all four sides.
	 */
	private static final String WIDGET_MIG_LAYOUT_STYLE = "fill, insets 0 0 0 0";
	private static final String COPYRIGHT_SYMBOL = "\u00A9";

    /**
     * The logging utility.
     */
    private Logger log = LoggerFactory.getLogger(this.getClass());
    
	/**
	 * Applied only to the main panel's background in createGUI.
	 */
	private Color backgroundColor = Color.WHITE;

	private JPanel mainPanel;

	private JScrollPane scrollPane;
	private JTextPane textPane;
	private JButton exitButton;
    
    /**
     * Constructor for DiagnosticsView.
     */
    public DiagnosticsView() {
    	super();

    	this.setLayout(new BorderLayout());
    	
    	// createGUI assigns scrollPane and textPane, so it must run before the scroll listeners
    	// below are attached.
    	this.add(createGUI());
    	
		// Inside the anonymous listeners, this would mean the listener, so a final local is used
		// to reach the panel.
		final BasePanel container = this;

    	// Fires on every change of the scroll value, including the one caused by moving the caret
    	// in the append methods, so balloon tips follow the visible content.
    	scrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
    	    public void adjustmentValueChanged(AdjustmentEvent ae) {
    	    	container.refreshBalloonTipLocations();
    	    }
    	});
    	
    	scrollPane.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener() {
    	    public void adjustmentValueChanged(AdjustmentEvent ae) {
    	    	container.refreshBalloonTipLocations();
    	    }
    	});

    }
    
	//============================================================================
	// PRIVATE METHODS
	//============================================================================
	private JPanel createGUI() {
		
		AmxAppTitle amxAppTitle = new AmxAppTitle("AMX Diagnostics");
		
		mainPanel = new JPanel(new MigLayout(WIDGET_MIG_LAYOUT_STYLE));
		mainPanel.setBorder(null);
		mainPanel.setBackground(backgroundColor);

		JPanel titlePanel = new JPanel(new MigLayout(WIDGET_MIG_LAYOUT_STYLE));
		titlePanel.add(amxAppTitle, "dock center");
		
		mainPanel.add(titlePanel, "dock north");
		
		// Puts 12 pixels of space on each side of the scroll pane.
		JPanel centerPanel = new JPanel(new MigLayout("fill, insets 12 12 12 12"));
		centerPanel.setBorder(null);

		textPane = new JTextPane();
		// Read-only, so text only arrives through the append methods or through the pane returned
		// by getTextPane.
		textPane.setEditable(false);
		textPane.setFont(new Font("font", Font.BOLD, 14));
		scrollPane = new JScrollPane(textPane);
		centerPanel.add(scrollPane, "dock center");
		
		mainPanel.add(centerPanel, "dock center");
				
		return mainPanel;
	}
    
    //============================================================================
	// METHODS
	//============================================================================
    public void appendText(String text) {
        try {
			// The offset is the current length, so text always goes at the end; for example, with
			// length 40, "abc" fills offsets 40 to 42 and the caret moves to 43.
			textPane.getDocument().insertString(textPane.getDocument().getLength(), text, null);
			textPane.setCaretPosition(textPane.getDocument().getLength());
			
		} catch (BadLocationException e) {
			// The text is dropped and the error is only logged; the caller is not told.
			log.error("BadLocationException: {}", e.getMessage(), e);
		}
    }

    public void appendTextOnNextLine(String text) {
        try {
			// Differs from appendText only by the leading newline, so on an empty document the
			// first line stays blank.
			textPane.getDocument().insertString(textPane.getDocument().getLength(), "\n" + text, null);
			textPane.setCaretPosition(textPane.getDocument().getLength());
			
		} catch (BadLocationException e) {
			log.error("BadLocationException: {}", e.getMessage(), e);
		}
    }

	//============================================================================
	// INTERFACE METHODS
	//============================================================================	
	@Override
	public BaseController getController() {
		// No controller is attached to this view.
		return null;
	}

	//============================================================================
	// ACCESSOR METHODS
	//============================================================================	
	public JTextPane getTextPane() {
		// Returns the live pane, so changes made through it show directly in the window.
		return textPane;
	}
	
}
