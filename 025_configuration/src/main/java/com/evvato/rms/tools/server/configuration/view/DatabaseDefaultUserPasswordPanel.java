/*
 * Builds a scrollable Swing form that collects an administrator password and a user password, each
 * typed twice, in two titled sub-panels inside one white content panel. The constructor runs
 * createGUI first, which creates the fields and returns the scroll pane. It then hooks both scroll
 * bars so that every scroll refreshes the base panel's balloon tip locations. The user sub-panel
 * is built but left out of the layout; setEnableUserPasswordPanel adds or removes it at runtime
 * and records the flag. Getters hand the four password fields and the flag to callers, and the
 * controller is injected through a setter.
 */
package com.evvato.rms.tools.server.configuration.view;

import com.evvato.rms.tools.commons.controller.impl.BaseControllerImpl;
import com.evvato.rms.tools.commons.view.BasePanel;
import com.evvato.rms.tools.server.configuration.controller.DatabaseDefaultUserPasswordController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class DatabaseDefaultUserPasswordPanel extends BasePanel {

	private DatabaseDefaultUserPasswordController databaseDefaultUserPasswordController;

	private JScrollPane databaseDefaultUserPasswordScrollPane;
	
	private JPanel databaseDefaultUserPasswordPanel;
	private JPasswordField defaultAdminPasswordPasswordField;
	private JPasswordField defaultAdminPasswordReEntryPasswordField;
	private JPasswordField defaultUserPasswordPasswordField;
	private JPasswordField defaultUserPasswordReEntryPasswordField;
	
	private JPanel adminPasswordPanel, userPasswordPanel;
	
	private final String name = "Database Default Admin and User Passwords";
	private final Color backgroundColor = Color.WHITE;
	
	/**
	 * Holds the last value passed to setEnableUserPasswordPanel. It starts false, which matches
	 * createGUI not adding the user sub-panel.
	 */
	private boolean enableUserPasswordPanel;
	
	private static final String ADMIN_PASSWORD_DESCRIPTION = "The following password will be applied to the RMS administrator account(admin) after your RMS database has been created. ";
	private static final String USER_PASSWORD_DESCRIPTION = "The following password will be applied to all regular RMS user accounts after your RMS database has been created. For security reasons, after the user of each account has successfully logged in for the first time, he or she will be requested to enter a new password.";
	
	public DatabaseDefaultUserPasswordPanel() {		
		super();

		super.setLayout(new BorderLayout());		
		// createGUI must run before the listeners below because it is what assigns
		// databaseDefaultUserPasswordScrollPane; registering first would dereference null.
		super.add(createGUI());
		
		final BasePanel container = this;

		// Scrolling moves the components under any shown balloon tips, so each change of the
		// vertical or horizontal scroll value asks the base panel to refresh their locations.
		databaseDefaultUserPasswordScrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
	        @Override
	        public void adjustmentValueChanged(AdjustmentEvent ae) {
	        	container.refreshBalloonTipLocations();
	        }
	    });
		
		databaseDefaultUserPasswordScrollPane.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener() {
	        @Override
	        public void adjustmentValueChanged(AdjustmentEvent ae) {
	        	container.refreshBalloonTipLocations();
	        }
	    });
	}

	private JScrollPane createGUI() {
		
		databaseDefaultUserPasswordPanel = new JPanel(new MigLayout("fill, insets 12 12 12 12"));
		databaseDefaultUserPasswordPanel.setBackground(backgroundColor);
		
		adminPasswordPanel = new JPanel(new MigLayout("fillx, insets 12 12 12 12"));
		adminPasswordPanel.setBorder(new TitledBorder("RMS Administrator's Password"));
		adminPasswordPanel.setBackground(backgroundColor);
		
		JTextPane adminText = new JTextPane();
		adminText.setText(ADMIN_PASSWORD_DESCRIPTION);
		adminText.setEditable(false);  		
		adminText.setFont(new Font("SansSerif", Font.PLAIN, 12));
		adminText.setBackground(backgroundColor);
		adminText.setOpaque(false);

		// The small width and height constraints keep the description text from setting the
		// panel's size. With pushx, growx and spanx it takes the full row across both columns and
		// wraps its text to fit.
		adminPasswordPanel.add(adminText, "pushx, growx, spanx, width 10, height 10, wrap");
		// The two labels form the first row of a two-column grid, and the password fields added
		// below line up under them. The trailing "!" fixes the admin label's width at exactly 120
		// pixels.
		adminPasswordPanel.add(new JLabel("RMS Admin Password:"), "align left, width 120!, pushx, growx, gaptop 7, gapright 7");
    	adminPasswordPanel.add(new JLabel("Re-Enter RMS Admin Password:"), "align left, pushx, growx, gaptop 7, wrap");
    	
    	defaultAdminPasswordPasswordField = new JPasswordField();    	
    	adminPasswordPanel.add(defaultAdminPasswordPasswordField, "pushx, growx, gapright 7");
    	
    	defaultAdminPasswordReEntryPasswordField = new JPasswordField();
    	adminPasswordPanel.add(defaultAdminPasswordReEntryPasswordField, "pushx, growx");
    	
    	// Only the admin sub-panel is placed here; the user sub-panel stays detached until
    	// setEnableUserPasswordPanel(true) is called.
    	databaseDefaultUserPasswordPanel.add(adminPasswordPanel, "grow, push, width 100, wrap");

    	userPasswordPanel = new JPanel(new MigLayout("fillx, insets 12 12 12 12"));
    	userPasswordPanel.setBorder(new TitledBorder("RMS User Password"));
    	userPasswordPanel.setBackground(backgroundColor);

		JTextPane userText = new JTextPane();
		userText.setText(USER_PASSWORD_DESCRIPTION);
		userText.setEditable(false);  		
		userText.setFont(new Font("SansSerif", Font.PLAIN, 12));
		userText.setBackground(backgroundColor);
		userText.setOpaque(false);

		userPasswordPanel.add(userText, "pushx, growx, spanx, width 10, height 10, wrap");
		userPasswordPanel.add(new JLabel("RMS User Password:"), "align left, width 120!, pushx, growx, gaptop 7, gapright 7");
    	userPasswordPanel.add(new JLabel("Re-Enter RMS User Password:"), "align left, pushx, growx, gaptop 7, wrap");
    			
    	defaultUserPasswordPasswordField = new JPasswordField();
    	userPasswordPanel.add(defaultUserPasswordPasswordField, "pushx, growx, gapright 7");
    	
    	defaultUserPasswordReEntryPasswordField = new JPasswordField();
    	userPasswordPanel.add(defaultUserPasswordReEntryPasswordField, "pushx, growx");

    	// The scroll pane wraps the outer panel, so adding or removing the user sub-panel later
    	// changes the scrolled content.
    	databaseDefaultUserPasswordScrollPane = new JScrollPane(databaseDefaultUserPasswordPanel);
    	databaseDefaultUserPasswordScrollPane.setBorder(new LineBorder(Color.GRAY));

    	return databaseDefaultUserPasswordScrollPane;
	}
	
	/**
	 * Stores the flag, then makes the user sub-panel's presence match it. The getParent checks
	 * make repeated calls with the same value do nothing, so the sub-panel is never added twice.
	 * revalidate and repaint run only when the component tree actually changed.
	 */
	public void setEnableUserPasswordPanel(boolean enableUserPasswordPanel) {
		
		this.enableUserPasswordPanel = enableUserPasswordPanel;
		
		if(enableUserPasswordPanel) {

			if(userPasswordPanel.getParent() == null) {
				
				databaseDefaultUserPasswordPanel.add(userPasswordPanel, "grow, push, width 100");
				
				revalidate();
				repaint();				
			}								
		}								
		else {

			if(userPasswordPanel.getParent() != null) {
				
				databaseDefaultUserPasswordPanel.remove(userPasswordPanel);
				
				revalidate();
				repaint();
			}						
		}		
	}
	
	/**
	 * Returns the controller last passed to setDatabaseDefaultUserPasswordController, which is
	 * null until that setter is called.
	 */
	@Override
	public BaseControllerImpl getController() {
		return databaseDefaultUserPasswordController;
	}
	
	public void setDatabaseDefaultUserPasswordController(DatabaseDefaultUserPasswordController databaseDefaultUserPasswordController) {
		this.databaseDefaultUserPasswordController = databaseDefaultUserPasswordController;
	}
	
	/**
	 * The four field getters return the components created in createGUI. These are non-null once
	 * construction finishes, and that includes the user fields while their sub-panel is detached.
	 */
	public JPasswordField getDefaultAdminPasswordPasswordField() {
		return defaultAdminPasswordPasswordField;
	}

	public JPasswordField getDefaultAdminPasswordReEntryPasswordField() {
		return defaultAdminPasswordReEntryPasswordField;
	}

	public JPasswordField getDefaultUserPasswordPasswordField() {
		return defaultUserPasswordPasswordField;
	}

	public JPasswordField getDefaultUserPasswordReEntryPasswordField() {
		return defaultUserPasswordReEntryPasswordField;
	}
	
	public boolean getEnableUserPasswordPanel() {
		return enableUserPasswordPanel;
	}	
}
