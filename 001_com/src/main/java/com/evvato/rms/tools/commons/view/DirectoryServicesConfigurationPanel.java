package com.evvato.rms.tools.commons.view;

import com.evvato.rms.tools.commons.controller.impl.BaseControllerImpl;
import com.evvato.rms.tools.commons.controller.impl.DirectoryServicesConfigurationController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * The Class {@link DirectoryServicesConfigurationPanel} extends
 * {@link BasePanel} to offer users the ability to set their LDAP connection
 * information, directory configuration, and missing user cleanup thresholds.
 */
public class DirectoryServicesConfigurationPanel extends BasePanel {

	/**
	 * The {@link DirectoryServicesConfigurationController} associated with the
	 * {@link DirectoryServicesConfigurationPanel}.
	 */
	private DirectoryServicesConfigurationController directoryServicesConfigurationController;

	/** The directory service configuration scroll pane. */
	private JScrollPane directoryServiceConfigurationScrollPane;

	/** The checkbox to manage enabling/disabling directory service instances. */
	private JCheckBox enableDirectoryServicesCheckBox;

	/** The panel that house the directory connection settings. */
	private JPanel directoryConnectionPanel;

	/** The provider URL text field. */
	private JTextField urlTextField;

	/** The bind dn text field. */
	private JTextField bindDnTextField;

	/** The bind dn password password field. */
	private JPasswordField bindDnPasswordPasswordField;

	/** The directory configuration panel. */
	private JPanel directoryConfigurationPanel;

	/** The user attribute name text field. */
	private JTextField userAttributeNameTextField;

	/** The base text field. */
	private JTextField baseTextField;

	/** The group base text field. */
	private JTextField groupBaseTextField;

	/** The group attribute name text field. */
	private JTextField groupAttributeNameTextField;

	/** The missing user cleanup thresholds panel. */
	private JPanel missingUserCleanupThresholdsPanel;

	/** The max missing users purge threshold text field. */
	private JTextField maxMissingUsersPurgeThresholdTextField;

	/** The max percent missing users purge threshold text field. */
	private JTextField maxPercentMissingUsersPurgeThresholdTextField;

	/** The status message. */
	private JLabel statusMessage;

	/**
	 * Gets the directory services configuration controller.
	 *
	 * @return the directory services configuration controller
	 */
	public DirectoryServicesConfigurationController getDirectoryServicesConfigurationController() {
		return directoryServicesConfigurationController;
	}

	/**
	 * Sets the directory services configuration controller.
	 *
	 * @param directoryServicesConfigurationController
	 *            representing the the
	 *            {@link DirectoryServicesConfigurationController}
	 */
	public void setDirectoryServicesConfigurationController(
			DirectoryServicesConfigurationController directoryServicesConfigurationController) {
		// getController returns this same reference, so it stays null until this setter is called.
		this.directoryServicesConfigurationController = directoryServicesConfigurationController;
	}

	/**
	 * Gets the enable directory services check box.
	 *
	 * @return the enable directory services check box
	 */
	public JCheckBox getEnableDirectoryServicesCheckBox() {
		return enableDirectoryServicesCheckBox;
	}

	/**
	 * Sets the enable directory services check box.
	 *
	 * @param enableDirectoryServicesCheckBox
	 *            the new enable directory services check box
	 */
	public void setEnableDirectoryServicesCheckBox(JCheckBox enableDirectoryServicesCheckBox) {
		// Only the stored reference changes. The box shown in the panel keeps the listener from
		// createGUI, and that listener reads this field when it fires, so after a swap it acts on
		// the new box's selection.
		this.enableDirectoryServicesCheckBox = enableDirectoryServicesCheckBox;
	}

	/**
	 * Gets the user attribute name text field.
	 *
	 * @return the user attribute name text field
	 */
	public JTextField getUserAttributeNameTextField() {
		return userAttributeNameTextField;
	}

	/**
	 * Sets the user attribute name text field.
	 *
	 * @param configurationDirectoryAgentFilterTextField
	 *            the new user attribute name text field
	 */
	public void setUserAttributeNameTextField(JTextField configurationDirectoryAgentFilterTextField) {
		// Like the other field setters, this does not place the new field in the layout.
		// updateFieldsEnabled toggles whichever field is stored here, and a null throws
		// NullPointerException there.
		this.userAttributeNameTextField = configurationDirectoryAgentFilterTextField;
	}

	/**
	 * Gets the provider url text field.
	 *
	 * @return the provider url text field
	 */
	public JTextField getUrlTextField() {
		return urlTextField;
	}

	/**
	 * Sets the provider url text field.
	 *
	 * @param configurationDirectoryBindDnTextField
	 *            the new provider url text field
	 */
	public void setUrlTextField(JTextField configurationDirectoryBindDnTextField) {
		this.urlTextField = configurationDirectoryBindDnTextField;
	}

	/**
	 * Gets the bind dn text field.
	 *
	 * @return the bind dn text field
	 */
	public JTextField getBindDnTextField() {
		return bindDnTextField;
	}

	/**
	 * Sets the bind dn text field.
	 *
	 * @param configurationDirectoryBaseTextField
	 *            the new bind dn text field
	 */
	public void setBindDnTextField(JTextField configurationDirectoryBaseTextField) {
		this.bindDnTextField = configurationDirectoryBaseTextField;
	}

	/**
	 * Gets the base text field.
	 *
	 * @return the base text field
	 */
	public JTextField getBaseTextField() {
		return baseTextField;
	}

	/**
	 * Sets the base text field.
	 *
	 * @param configurationRemoteDirectoryUsernamesTextField
	 *            the new base text field
	 */
	public void setBaseTextField(JTextField configurationRemoteDirectoryUsernamesTextField) {
		this.baseTextField = configurationRemoteDirectoryUsernamesTextField;
	}

	/**
	 * Gets the group base text field.
	 *
	 * @return the group base text field
	 */
	public JTextField getGroupBaseTextField() {
		return groupBaseTextField;
	}

	/**
	 * Sets the group base text field.
	 *
	 * @param configurationDirectoryPasswordPasswordField
	 *            the new group base text field
	 */
	public void setGroupBaseTextField(JTextField configurationDirectoryPasswordPasswordField) {
		this.groupBaseTextField = configurationDirectoryPasswordPasswordField;
	}

	/**
	 * Gets the group attribute name text field.
	 *
	 * @return the group attribute name text field
	 */
	public JTextField getGroupAttributeNameTextField() {
		return groupAttributeNameTextField;
	}

	/**
	 * sets the group attribute name text field.
	 *
	 * @param providerUrlField
	 *            the new group attribute name text field
	 */
	public void setGroupAttributeNameTextField(JTextField providerUrlField) {
		this.groupAttributeNameTextField = providerUrlField;
	}

	/**
	 * Gets the max missing users purge threshold text field.
	 *
	 * @return the max missing users purge threshold text field
	 */
	public JTextField getMaxMissingUsersPurgeThresholdTextField() {
		return maxMissingUsersPurgeThresholdTextField;
	}

	/**
	 * Sets the max missing users purge threshold text field.
	 *
	 * @param maxPercentMissingUsersPurgeThresholdTextField
	 *            the new max missing users purge threshold text field
	 */
	public void setMaxMissingUsersPurgeThresholdTextField(JTextField maxPercentMissingUsersPurgeThresholdTextField) {
		this.maxMissingUsersPurgeThresholdTextField = maxPercentMissingUsersPurgeThresholdTextField;
	}

	/**
	 * Gets the max percent missing users purge threshold text field.
	 *
	 * @return the max percent missing users purge threshold text field
	 */
	public JTextField getMaxPercentMissingUsersPurgeThresholdTextField() {
		return maxPercentMissingUsersPurgeThresholdTextField;
	}

	/**
	 * Sets the max percent missing users purge threshold text field.
	 *
	 * @param maxMissingUsersPurgeThresholdTextField
	 *            the new max percent missing users purge threshold text field
	 */
	public void setMaxPercentMissingUsersPurgeThresholdTextField(JTextField maxMissingUsersPurgeThresholdTextField) {
		this.maxPercentMissingUsersPurgeThresholdTextField = maxMissingUsersPurgeThresholdTextField;
	}

	/**
	 * Gets the bind dn password password field.
	 *
	 * @return the bind dn password password field
	 */
	public JPasswordField getBindDnPasswordPasswordField() {
		return bindDnPasswordPasswordField;
	}

	/**
	 * Sets the bind dn password password field.
	 *
	 * @param configurationDirectoryPasswordPasswordField
	 *            representing the bind dn password password field
	 */
	public void setBindDnPasswordPasswordField(JPasswordField configurationDirectoryPasswordPasswordField) {
		this.bindDnPasswordPasswordField = configurationDirectoryPasswordPasswordField;
	}

	@Override
	public String getName() {
		// This overrides Component.getName, so calling setName on this panel does not change what
		// is returned. The field is assigned only after the superclass constructor returns, so a
		// call made during that constructor returns null.
		return name;
	}

	/** The {@link JPanel} name. */
	private String name = "Directory Services";

	/** The {@link JPanel} background color. */
	private Color backgroundColor = Color.WHITE;

	/**
	 * Create GUI elements.
	 *
	 * @return the {@link JScrollPane}
	 */
	private JScrollPane createGUI() {
		// Create main scroll panel
		JPanel mainPanel = new JPanel(new MigLayout("fill, insets 12 12 12 12"));
		// The outer layout uses fill so the three sections added below can stretch through push
		// and grow.
		mainPanel.setBackground(backgroundColor);

		// Create and add configuration enabled check box
		enableDirectoryServicesCheckBox = new JCheckBox("Enable Directory Services");
		enableDirectoryServicesCheckBox.setBackground(backgroundColor);
		// A new check box starts unselected. The updateFieldsEnabled call at the end of this
		// method therefore disables every field until the user ticks it.
		mainPanel.add(enableDirectoryServicesCheckBox, "align right, wrap");

		// Create and add directory connection panel
		directoryConnectionPanel = new JPanel(new MigLayout("fillx, insets 12 12 12 12"));
		directoryConnectionPanel.setBorder(new TitledBorder("Directory Connection"));
		directoryConnectionPanel.setBackground(backgroundColor);

		// Add directory connection labels
		directoryConnectionPanel.add(new JLabel("Bind DN:"), "align left, width 120!");
		// Labels come in pairs on one row, each fixed at 120 pixels by the trailing !, above the
		// two fields on the next row.
		directoryConnectionPanel.add(new JLabel("Bind DN Password:"), "align left, width 120!, wrap");

		// Add directory connection text fields
		bindDnTextField = new JTextField();
		bindDnTextField.setName("bindDnTextField");
		directoryConnectionPanel.add(bindDnTextField, "pushx, growx, width 100, gapright 7");
		bindDnPasswordPasswordField = new JPasswordField();
		bindDnPasswordPasswordField.setName("bindDnPasswordPasswordField");
		directoryConnectionPanel.add(bindDnPasswordPasswordField, "pushx, growx, width 100, spanx 2, wrap");
		directoryConnectionPanel.add(new JLabel("URL:"), "gaptop 7, align left, width 120!, wrap");
		urlTextField = new JTextField();
		urlTextField.setName("urlTextField");
		// spanx with no count lets the URL field take the whole row.
		directoryConnectionPanel.add(urlTextField, "spanx, pushx, growx, width 100, wrap");

		// Add status message label
		statusMessage = new JLabel("");
		// This family name is not a real font, so the text renders in the default Dialog family.
		// Only the bold style and 11 point size take effect.
		statusMessage.setFont(new Font("font", Font.BOLD, 11));
		// Status text sits inside the connection section on its own full-width row. It starts
		// empty and the constructor clears it again.
		directoryConnectionPanel.add(statusMessage, "gaptop 7, spanx, align center");
		// Each section takes a full row and shares spare height with the other sections through
		// push.
		mainPanel.add(directoryConnectionPanel, "span, grow, push, width 100, wrap");

		// Create and add configuration panel
		directoryConfigurationPanel = new JPanel(new MigLayout("fillx, insets 12 12 12 12"));
		directoryConfigurationPanel.setBorder(new TitledBorder("Directory Configuration"));
		directoryConfigurationPanel.setBackground(backgroundColor);

		// Add configuration labels
		directoryConfigurationPanel.add(new JLabel("Base:"), "align left, width 120!");
		directoryConfigurationPanel.add(new JLabel("Group Base:"), "align left, width 120!, wrap");

		// Add configuration text fields
		baseTextField = new JTextField();
		baseTextField.setName("baseTextField");
		directoryConfigurationPanel.add(baseTextField, "pushx, growx, width 100, gapright 7");
		groupBaseTextField = new JTextField();
		groupBaseTextField.setName("groupBaseTextField");
		directoryConfigurationPanel.add(groupBaseTextField, "pushx, growx, width 100, wrap");
		directoryConfigurationPanel.add(new JLabel("User Attribute Name:"), "gaptop 7, align left, width 140!");
		directoryConfigurationPanel.add(new JLabel("Group Attribute Name:"), "gaptop 7, align left, width 140!, wrap");
		userAttributeNameTextField = new JTextField();
		userAttributeNameTextField.setName("userAttributeNameTextField");
		directoryConfigurationPanel.add(userAttributeNameTextField, "pushx, growx, width 100, gapright 7");
		groupAttributeNameTextField = new JTextField();
		groupAttributeNameTextField.setName("groupAttributeNameTextField");
		directoryConfigurationPanel.add(groupAttributeNameTextField, "pushx, growx, width 100");
		mainPanel.add(directoryConfigurationPanel, "span, grow, push, width 100, wrap");

		// Create and add missing user cleanup thresholds panel
		missingUserCleanupThresholdsPanel = new JPanel(new MigLayout("fillx, insets 12 12 12 12"));
		missingUserCleanupThresholdsPanel.setBorder(new TitledBorder("Missing User Cleanup Thresholds"));
		missingUserCleanupThresholdsPanel.setBackground(backgroundColor);

		// Add missing user cleanup thresholds labels
		missingUserCleanupThresholdsPanel.add(new JLabel("Max Number Users:"), "align left, width 120!");
		missingUserCleanupThresholdsPanel.add(new JLabel("Max Percent Users:"), "align left, width 120!, wrap");

		// Add missing user cleanup thresholds text fields
		maxMissingUsersPurgeThresholdTextField = new JTextField();
		maxMissingUsersPurgeThresholdTextField.setName("maxMissingUsersPurgeThresholdTextField");
		missingUserCleanupThresholdsPanel.add(maxMissingUsersPurgeThresholdTextField, "pushx, growx, width 100, gapright 7");
		maxPercentMissingUsersPurgeThresholdTextField = new JTextField();
		maxPercentMissingUsersPurgeThresholdTextField.setName("maxPercentMissingUsersPurgeThresholdTextField");
		missingUserCleanupThresholdsPanel.add(maxPercentMissingUsersPurgeThresholdTextField, "pushx, growx, width 100");
		// This is the last section, so no wrap follows it.
		mainPanel.add(missingUserCleanupThresholdsPanel, "span, grow, push");

		// Create directory service configuration scroll pane
		directoryServiceConfigurationScrollPane = new JScrollPane(mainPanel);
		// This is the default gray outline, which setPanelBorder replaces.
		directoryServiceConfigurationScrollPane.setBorder(new LineBorder(Color.GRAY));

		// Add listener to the directory services enabled check box action event
		enableDirectoryServicesCheckBox.addActionListener(e -> updateFieldsEnabled(enableDirectoryServicesCheckBox.isSelected()));

		// Update the text fields based on whether directory services are
		// enabled
		updateFieldsEnabled(enableDirectoryServicesCheckBox.isSelected());

		// Return directory service configuration scroll pane
		return directoryServiceConfigurationScrollPane;
	}

	/**
	 * Toggles the text fields on the panel based on whether or not directory
	 * services are enabled.
	 *
	 * @param enabled
	 *            the enabled
	 */
	public void updateFieldsEnabled(boolean enabled) {
		// Configure directory connection text fields based on directory
		// services enabled
		bindDnTextField.setEnabled(enabled);
		// The check box itself is never disabled here, so the user can always turn the fields back
		// on.
		bindDnPasswordPasswordField.setEnabled(enabled);
		urlTextField.setEnabled(enabled);

		// Configure directory configuration text fields based on directory
		// services enabled
		baseTextField.setEnabled(enabled);
		groupBaseTextField.setEnabled(enabled);
		userAttributeNameTextField.setEnabled(enabled);
		groupAttributeNameTextField.setEnabled(enabled);

		// Configure missing user cleanup thresholds text fields based on
		// directory services enabled
		maxMissingUsersPurgeThresholdTextField.setEnabled(enabled);
		maxPercentMissingUsersPurgeThresholdTextField.setEnabled(enabled);
	}

	/**
	 * Performs necessary functionality to display an error message.
	 *
	 * @param errorMessage
	 *            representing a {@link String} object of the error message
	 */
	public void displayErrorMessage(String errorMessage) {
		// The error colour is applied even when clearing, so text set through this method is
		// always red. A null message clears the label to an empty string.
		statusMessage.setForeground(new Color(159, 63, 63));
		statusMessage.setText((errorMessage != null) ? errorMessage : "");
	}

	/* (non-Javadoc)
	 * @see com.evvato.rms.tools.commons.view.BasePanel#getController()
	 */
	@Override
	public BaseControllerImpl getController() {
		// Null until setDirectoryServicesConfigurationController is called.
		return directoryServicesConfigurationController;
	}

	/**
	 * Sets the {@link Border} to outline the panel for displaying visual
	 * errors.
	 *
	 * @param panelBorder
	 *            the new panel border
	 */
	public void setPanelBorder(Border panelBorder) {
		// Relies on the scroll pane built by createGUI, which the constructor always runs first.
		directoryServiceConfigurationScrollPane.setBorder(panelBorder);
	}

	/**
	 * Instantiates a new {@link DirectoryServicesConfigurationPanel}.
	 */
	@SuppressWarnings("serial")
	public DirectoryServicesConfigurationPanel() {
		// Set layout
		setLayout(new BorderLayout());

		// Create GUI
		add(createGUI());

		// Reset status message
		displayErrorMessage(null);

		// Inside the anonymous listeners, this refers to the listener, so the panel is captured
		// through this local. createGUI has already run, so the scroll pane and status label exist
		// by this point.
		BasePanel container = this;

		// Add listener to the directory service configuration scroll pane
		// scrollbar to revalidate and repaint the panel
		directoryServiceConfigurationScrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			@Override
			public void adjustmentValueChanged(AdjustmentEvent ae) {
				// This runs on every scroll bar adjustment, including each step of a drag, and
				// revalidates and repaints the whole panel each time.
				container.revalidate();
				container.repaint();
			}
		});

		// Add listener to the directory service configuration scroll pane
		// scrollbar to revalidate and repaint the panel
		directoryServiceConfigurationScrollPane.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			@Override
			public void adjustmentValueChanged(AdjustmentEvent ae) {
				container.revalidate();
				container.repaint();
			}
		});

		// Make the scrolling work extra smooth
		directoryServiceConfigurationScrollPane.getVerticalScrollBar().setUnitIncrement(16);
	}

}
