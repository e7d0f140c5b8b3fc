/*
 * Presents a licensing step made of a read-only description, a button that starts license
 * configuration through the controller, and a read-only text field for the license server name,
 * all inside a scroll pane. The button calls launchLicenseManager, which forwards to the injected
 * controller when one is set. enableWizardMode swaps the description between the initial wizard
 * text, which tells the user to press 'Next' afterwards, and a shorter text without that step.
 * setPanelBorder lets callers replace the scroll pane's gray border.
 */
package com.evvato.rms.tools.server.configuration.view;

import com.evvato.rms.tools.commons.controller.impl.BaseControllerImpl;
import com.evvato.rms.tools.commons.view.BasePanel;
import com.evvato.rms.tools.server.configuration.controller.LicenseConfigController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class LicenseConfigView extends BasePanel {

	private static final String WIZARD_DESCRIPTION = "To complete the configuration of Resource Management Suite, a valid license must be provided.\n\n" +
	
	"Selecting the 'Configure RMS Licenses...' button below will launch the license configuration wizard.  " + 
	"This wizard will walk you through the process of licensing Resource Management Suite.  " +
	"After license configuration has been completed, select the 'Next' button below to continue.\n";
	
	private static final String ADVANCED_DESCRIPTION = "Selecting the 'Configure RMS Licenses...' button below will launch the license configuration wizard.  " + 
			"This wizard will walk you through the process of licensing Resource Management Suite.\n";
	
	private LicenseConfigController licenseConfigController;
	
	/**
	 * Always returns the fixed "Licensing" string, whatever value may have been given through
	 * setName.
	 */
	@Override
	public String getName() {
		return name;
	}
	
	private final String name = "Licensing";
	private final Color backgroundColor = Color.WHITE;

	/**
	 * Assigned by createGUI during construction; setPanelBorder and the scroll listeners rely on
	 * it being non-null.
	 */
	private JScrollPane licenseConfigScrollPane;
	
	private JTextField licenseServerNameTextField;
	private JButton configureRmsLicensesButton;
	
	private JTextPane licenseConfigTextPane;
	
	public LicenseConfigView() {

		super();

		// createGUI must run before the listeners are registered because it creates
		// licenseConfigScrollPane.
		super.setLayout(new BorderLayout());		
		super.add(createGUI());
		
		final BasePanel container = this;

		licenseConfigScrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
	        @Override
	        public void adjustmentValueChanged(AdjustmentEvent ae) {
	        	container.refreshBalloonTipLocations();
	        }
	    });
		
		licenseConfigScrollPane.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener() {
	        @Override
	        public void adjustmentValueChanged(AdjustmentEvent ae) {
	        	container.refreshBalloonTipLocations();
	        }
	    });
				
		// Makes each vertical scroll step move 16 pixels, so wheel and arrow scrolling cover the
		// tall content in fewer steps.
		licenseConfigScrollPane.getVerticalScrollBar().setUnitIncrement(16);		
	}
	
	private JScrollPane createGUI() {

		JPanel mainPanel = new JPanel(new MigLayout("fill, insets 12 12 12 12"));
		mainPanel.setBackground(backgroundColor);
		
		JPanel licenseConfigPanel = new JPanel(new MigLayout("fillx, insets 12 12 12 12"));
		licenseConfigPanel.setBorder(new TitledBorder("License Configuration"));
		licenseConfigPanel.setBackground(backgroundColor);
		
		JPanel descriptionPanel = new JPanel(new MigLayout("fillx, insets 0 0 0 0"));
		descriptionPanel.setBackground(backgroundColor);
		
		licenseConfigTextPane = new JTextPane();
		licenseConfigTextPane.setEditable(false);
		licenseConfigTextPane.setFont(new Font("SansSerif", Font.PLAIN, 12));
		licenseConfigTextPane.setText(WIZARD_DESCRIPTION);
		licenseConfigTextPane.setOpaque(false);
		
		configureRmsLicensesButton = new JButton("Configure RMS Licenses...");
		
		// An ActionListener cannot throw the checked exception that launchLicenseManager declares,
		// so any failure is rethrown unchecked on the event dispatch thread.
		configureRmsLicensesButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					launchLicenseManager();
				} catch (Exception ex) {
					throw new RuntimeException(ex);
				}								
			}			
		});
		
		// The small width and height keep the text pane from setting the panel's size, while growx
		// stretches it across the row and lets the text wrap.
		descriptionPanel.add(licenseConfigTextPane, "pushx, growx, width 10, height 10, wrap");
		descriptionPanel.add(configureRmsLicensesButton, "align center center");
		
		licenseConfigPanel.add(descriptionPanel, "grow, push, width 100, wrap");
		
		JPanel licenseServerPanel = new JPanel(new MigLayout("fillx, insets 12 12 12 12"));
		licenseServerPanel.setBorder(new TitledBorder("License Server"));
		licenseServerPanel.setBackground(backgroundColor);
		
		// This class never sets the field's text, so it shows only what a caller puts there
		// through getLicenseServerNameTextField.
		licenseServerNameTextField = new JTextField();
		licenseServerNameTextField.setEditable(false);
		licenseServerNameTextField.setHorizontalAlignment(SwingConstants.CENTER);
		
		licenseServerPanel.add(licenseServerNameTextField, "pushx, growx");
		
		// Both sub-panels use grow and wrap, so they stack vertically and share the width of the
		// scrolled panel.
		mainPanel.add(licenseConfigPanel, "grow, width 100, wrap");
		mainPanel.add(licenseServerPanel, "grow, width 100, wrap");
		
		licenseConfigScrollPane = new JScrollPane(mainPanel);
		licenseConfigScrollPane.setBorder(new LineBorder(Color.GRAY));
		
		return licenseConfigScrollPane;
	}
	
	/**
	 * Does nothing when no controller has been set, so pressing the button before
	 * setLicenseConfigController is called has no effect.
	 */
	public void launchLicenseManager() throws Exception {
		
		if(licenseConfigController != null) {
			licenseConfigController.launchLicenseManager();
		}			
	}
	
	@Override
	public BaseControllerImpl getController() {
		return licenseConfigController;
	}
	
	public void setLicenseConfigController(LicenseConfigController licenseConfigController) {
		this.licenseConfigController = licenseConfigController;
	}
	
	/**
	 * Replaces the gray LineBorder set in createGUI; passing null leaves the scroll pane with no
	 * border.
	 */
	public void setPanelBorder(Border panelBorder) {
		licenseConfigScrollPane.setBorder(panelBorder);
	}
	
	/**
	 * Only the description text changes; the button and the server field look the same in both
	 * modes.
	 */
	public void enableWizardMode(boolean enableWizardMode) {
		licenseConfigTextPane.setText(enableWizardMode ? WIZARD_DESCRIPTION : ADVANCED_DESCRIPTION);
	}
	
	public JTextField getLicenseServerNameTextField() {
		return licenseServerNameTextField;
	}

	public JButton getConfigureRmsLicensesButton() {
		return configureRmsLicensesButton;
	}	
}
