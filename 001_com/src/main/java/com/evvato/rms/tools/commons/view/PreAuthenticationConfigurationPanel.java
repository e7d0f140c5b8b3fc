package com.evvato.rms.tools.commons.view;

import com.evvato.rms.tools.commons.controller.impl.BaseControllerImpl;
import com.evvato.rms.tools.commons.controller.impl.PreAuthenticationConfigurationController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Holds the Pre-Authentication Configuration Panel
 * 
 */
public class PreAuthenticationConfigurationPanel
		extends
			BasePanel {

	/**
	 * Sets the Pre-Authentication Configuration Controller for this View
	 * 
	 * @param preAuthenticationConfigurationController The Pre-Authentication Configuration Controller for this View
	 */
	public void setPreAuthenticationConfigurationController(
			PreAuthenticationConfigurationController preAuthenticationConfigurationController) {
		this.preAuthenticationConfigurationController = preAuthenticationConfigurationController;
	}

	/**
	 * Gets the Pre-Authentication Configuration Controller for this View
	 * 
	 * @return The Pre-Authentication Configuration Controller for this View
	 */
	public PreAuthenticationConfigurationController getPreAuthenticationConfigurationController() {
		return preAuthenticationConfigurationController;
	}

	/**
	 * Gets the Tab Name for this View
	 * 
	 * @return The Tab Name for this View
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * Returned by getName as the tab name; because getName is overridden, Component.setName does
	 * not change what it returns.
	 */
	private String name = "Pre-Authentication";
	/**
	 * Field initializers run before the constructor body, so this colour is already set when the
	 * constructor calls createGUI.
	 */
	private Color backgroundColor = Color.WHITE;
	private JScrollPane preAuthenticationConfigurationScrollPane;
	private JCheckBox enablePreAuthenticationFilter;
	private JPanel preAuthenticationFilterConfigurationPanel;
	private ButtonGroup authenticationFilterTypeButtonGroup;
	private JRadioButton windowsPreAuthenticationRadioButton;
	private JRadioButton siteMinderPreAuthenticationRadioButton;
	/**
	 * Called only from the constructor; it assigns every component field that the getters,
	 * setPanelBorder and updateFieldsEnabled rely on.
	 */
	private JScrollPane createGUI() {
		// Main Panel
		JPanel mainPanel = new JPanel(new MigLayout("fill, insets 12 12 12 12"));
		mainPanel.setBackground(backgroundColor);

		// Enable Pre-Authentication Filter
		enablePreAuthenticationFilter = new JCheckBox("Enable Pre-Authentication Filter");
		enablePreAuthenticationFilter.setBackground(backgroundColor);
		mainPanel.add(enablePreAuthenticationFilter, "align right, wrap");

		// Pre-Authentication Filter Configuration
		preAuthenticationFilterConfigurationPanel = new JPanel(new MigLayout("fillx, insets 12 12 12 12"));
		preAuthenticationFilterConfigurationPanel.setBorder(new TitledBorder("Pre-Authentication Filter Configuration"));
		preAuthenticationFilterConfigurationPanel.setBackground(backgroundColor);

		// Pre-Authentication Filter Type
		JLabel filterTypeLabel = new JLabel("Pre-Authentication Filter Type:");
		filterTypeLabel.setHorizontalAlignment(JLabel.RIGHT);
		// The fixed 150-pixel width keeps the label column from resizing with the panel.
		preAuthenticationFilterConfigurationPanel.add(filterTypeLabel, "align right, width 150!");

		// The group starts with neither button selected, so no filter type is chosen until the
		// user picks one.
		authenticationFilterTypeButtonGroup = new ButtonGroup();
		windowsPreAuthenticationRadioButton = new JRadioButton("Windows");
		windowsPreAuthenticationRadioButton.setBackground(backgroundColor);
		authenticationFilterTypeButtonGroup.add(windowsPreAuthenticationRadioButton);
		preAuthenticationFilterConfigurationPanel.add(windowsPreAuthenticationRadioButton, "align left, pushx, growx, width 100, wrap");

		siteMinderPreAuthenticationRadioButton = new JRadioButton("SiteMinder");
		siteMinderPreAuthenticationRadioButton.setBackground(backgroundColor);
		authenticationFilterTypeButtonGroup.add(siteMinderPreAuthenticationRadioButton);
		// Cell 1 1 puts SiteMinder in the second column under Windows, leaving the label column
		// empty on that row.
		preAuthenticationFilterConfigurationPanel.add(siteMinderPreAuthenticationRadioButton, "cell 1 1, wrap");

		// Add Sub-Panel Category to Main Panel
		mainPanel.add(preAuthenticationFilterConfigurationPanel, "span, push, width 100, grow");

		// Create Pre-Authentication Configuration Scroll Pane
		preAuthenticationConfigurationScrollPane = new JScrollPane(mainPanel);
		preAuthenticationConfigurationScrollPane.setBorder(new LineBorder(Color.GRAY));

		// Register Action Listeners
		enablePreAuthenticationFilter.addActionListener(e -> updateFieldsEnabled(enablePreAuthenticationFilter.isSelected()));

		// Default State
		updateFieldsEnabled(enablePreAuthenticationFilter.isSelected());

		return preAuthenticationConfigurationScrollPane;
	}
	/**
	 * Only toggles the radio buttons. setSelected on the check box fires no ActionEvent, so code
	 * that changes it must call this to keep the buttons in step.
	 */
	public void updateFieldsEnabled(boolean enabled) {
		windowsPreAuthenticationRadioButton.setEnabled(enabled);
		siteMinderPreAuthenticationRadioButton.setEnabled(enabled);
	}

	private PreAuthenticationConfigurationController preAuthenticationConfigurationController;

	/**
	 * Gets the Controller for this View
	 * 
	 * @return The Pre-Authentication Configuration Controller for this View
	 */
	@Override
	public BaseControllerImpl getController() {
		// Same object as the typed getter; null until setPreAuthenticationConfigurationController
		// is called.
		return preAuthenticationConfigurationController;
	}

	/**
	 * Sets the Border on the Scroll Pane
	 * 
	 * @param panelBorder The Border of this Panel
	 */
	public void setPanelBorder(Border panelBorder) {
		// Replaces the gray line border set in createGUI.
		preAuthenticationConfigurationScrollPane.setBorder(panelBorder);
	}

	/**
	 * Gets the Enable Pre-Authentication Filter Check Box
	 * 
	 * @return The Enable Pre-Authentication Filter Check Box
	 */
	public JCheckBox getEnablePreAuthenticationFilter() {
		return enablePreAuthenticationFilter;
	}

	/**
	 * Gets the Windows Pre-Authentication Filter Radio Button
	 * 
	 * @return The Windows Pre-Authentication Filter Radio Button
	 */
	public JRadioButton getWindowsPreAuthenticationRadioButton() {
		return windowsPreAuthenticationRadioButton;
	}

	/**
	 * Gets the SiteMinder Pre-Authentication Filter Radio Button
	 * 
	 * @return The SiteMinder Pre-Authentication Filter Radio Button
	 */
	public JRadioButton getSiteMinderPreAuthenticationRadioButton() {
		return siteMinderPreAuthenticationRadioButton;
	}

	public PreAuthenticationConfigurationPanel() {
		setLayout(new BorderLayout());
		add(createGUI());

		// Refresh this panel when the Pre-Authentication Configuration Scroll Pane is scrolled
		final BasePanel container = this;
		// Revalidates and repaints the whole panel on every scroll step, for both scroll bars.
		preAuthenticationConfigurationScrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			@Override
			public void adjustmentValueChanged(AdjustmentEvent ae) {
				container.revalidate();
				container.repaint();
			}
		});
		preAuthenticationConfigurationScrollPane.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			@Override
			public void adjustmentValueChanged(AdjustmentEvent ae) {
				container.revalidate();
				container.repaint();
			}
		});
		// Moves 16 pixels per wheel notch or arrow click.
		preAuthenticationConfigurationScrollPane.getVerticalScrollBar().setUnitIncrement(16);
	}

}
