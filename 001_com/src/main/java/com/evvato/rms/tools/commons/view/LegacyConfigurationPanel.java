/*
 * Builds a scrollable Swing form for the legacy settings: an enable check box above a titled grid
 * of six text fields, each paired with a Default button. The constructor calls createGUI first,
 * because createGUI assigns every component field, including the scroll pane. Only after that does
 * it attach the scroll listeners. Default buttons hand their field to the
 * LegacyConfigurationController through setDefaultValue. The check box passes its state to
 * updateFieldsEnabled, which enables or disables the six fields and six buttons together.
 */
package com.evvato.rms.tools.commons.view;

import com.evvato.rms.tools.commons.controller.impl.BaseControllerImpl;
import com.evvato.rms.tools.commons.controller.impl.LegacyConfigurationController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
public class LegacyConfigurationPanel extends BasePanel
{
	/**
	 * Returned by both getController and its getter. It stays null until
	 * setLegacyConfigurationController is called, and clicking any Default button before then
	 * throws a NullPointerException inside setDefaultValue.
	 */
	private LegacyConfigurationController legacyConfigurationController;
	/**
	 * Assigned inside createGUI. The constructor's listener registration and setPanelBorder both
	 * dereference it, so neither may run before createGUI.
	 */
	private JScrollPane legacyConfigurationScrollPane;
	private JCheckBox enableLegacySupportCheckBox;
	private JPanel legacyConfigurationSubPanel;
	private JTextField legacyIpAddressTextField;
	private JTextField legacyPortTextField;
	private JTextField webPortTextField;
	private JTextField webContextTextField;
	private JTextField pingDelayTextField;
	private JTextField pingTimeoutTextField;
	private JTextField corePoolSizeTextField;
	private JTextField maximumPoolSizeTextField;
	private JButton defaultIpButton;
	private JButton defaultPortButton;
	private JButton defaultPingDelayButton;
	private JButton defaultPingTimeoutButton;
	private JButton defaultCorePoolButton;
	private JButton defaultMaxPoolButton;
	
	public JCheckBox getEnableLegacySupportCheckBox() {
		return enableLegacySupportCheckBox;
	}
	
	/**
	 * Replaces only the field reference. The check box already placed in the layout stays on
	 * screen with its listener, and that listener then reads isSelected from whatever this field
	 * holds.
	 */
	public void setEnableLegacySupportCheckBox(JCheckBox enableLegacySupportCheckBox) {
		this.enableLegacySupportCheckBox = enableLegacySupportCheckBox;
	}
	
	public LegacyConfigurationController getLegacyConfigurationController() {
		return legacyConfigurationController;
	}
	
	public void setLegacyConfigurationController(
			LegacyConfigurationController legacyConfigurationController) {
		this.legacyConfigurationController = legacyConfigurationController;
	}
	
	public JScrollPane getLegacyConfigurationScrollPane() {
		return legacyConfigurationScrollPane;
	}
	
	public void setLegacyConfigurationScrollPane(
			JScrollPane legacyConfigurationScrollPane) {
		this.legacyConfigurationScrollPane = legacyConfigurationScrollPane;
	}
	
	public JPanel getLegacyConfigurationSubPanel() {
		return legacyConfigurationSubPanel;
	}
	
	public void setLegacyConfigurationSubPanel(
			JPanel legacyConfigurationSubPanel) {
		this.legacyConfigurationSubPanel = legacyConfigurationSubPanel;
	}
	
	public JTextField getLegacyIpAddressTextField() {
		return legacyIpAddressTextField;
	}
	
	/**
	 * Like the other text-field setters, this swaps only the reference. The Default-button lambdas
	 * and updateFieldsEnabled read the field when they run, so they act on the new object, not on
	 * the one shown in the panel.
	 */
	public void setLegacyIpAddressTextField(JTextField legacyIpAddressTextField) {
		this.legacyIpAddressTextField = legacyIpAddressTextField;
	}
	
	public JTextField getLegacyPortTextField() {
		return legacyPortTextField;
	}
	
	public void setLegacyPortTextField(JTextField legacyPortTextField) {
		this.legacyPortTextField = legacyPortTextField;
	}
	
	public JTextField getWebPortTextField() {
		return webPortTextField;
	}
	
	public void setWebPortTextField(JTextField webPortTextField) {
		this.webPortTextField = webPortTextField;
	}
	
	public JTextField getWebContextTextField() {
		return webContextTextField;
	}
	
	public void setWebContextTextField(JTextField webContextTextField) {
		this.webContextTextField = webContextTextField;
	}
	
	public JTextField getPingDelayTextField() {
		return pingDelayTextField;
	}
	
	public void setPingDelayTextField(JTextField pingDelayTextField) {
		this.pingDelayTextField = pingDelayTextField;
	}
	
	public JTextField getPingTimeoutTextField() {
		return pingTimeoutTextField;
	}
	
	public void setPingTimeoutTextField(JTextField pingTimeoutTextField) {
		this.pingTimeoutTextField = pingTimeoutTextField;
	}
	
	public JTextField getCorePoolSizeTextField() {
		return corePoolSizeTextField;
	}
	
	public void setCorePoolSizeTextField(JTextField corePoolSizeTextField) {
		this.corePoolSizeTextField = corePoolSizeTextField;
	}
	
	public JTextField getMaximumPoolSizeTextField() {
		return maximumPoolSizeTextField;
	}
	
	public void setMaximumPoolSizeTextField(JTextField maximumPoolSizeTextField) {
		this.maximumPoolSizeTextField = maximumPoolSizeTextField;
	}
	
	/**
	 * Overrides Component.getName to return the fixed "Legacy" value from the private field below,
	 * so calling setName on this panel does not change what this returns.
	 */
	@Override
	public String getName() {
		return name;
	}
	
	/**
	 * Field initializers run before the constructor body, so name and backgroundColor already hold
	 * their values when the constructor calls createGUI, even though they are declared after it.
	 */
	private String name = "Legacy";
	private Color backgroundColor = Color.WHITE;

	public LegacyConfigurationPanel()
	{	
		// With BorderLayout, the scroll pane placed in CENTER takes the whole area of this panel.
		this.setLayout(new BorderLayout());
		this.add(createGUI(), BorderLayout.CENTER);

		// Captured as a final local so the anonymous listeners below can call
		// refreshBalloonTipLocations on this panel on every movement of either scroll bar.
		final BasePanel container = this;
		legacyConfigurationScrollPane.getVerticalScrollBar().addAdjustmentListener
		(
			new AdjustmentListener()
			{
				@Override
				public void adjustmentValueChanged(AdjustmentEvent ae)
				{
					container.refreshBalloonTipLocations();
				}
			}
		);		
		
		legacyConfigurationScrollPane.getHorizontalScrollBar().addAdjustmentListener
		(
			new AdjustmentListener()
			{
				@Override
				public void adjustmentValueChanged(AdjustmentEvent ae)
				{
					container.refreshBalloonTipLocations();
				}
			}
		);
		
		// Makes each arrow or wheel step scroll 16 pixels instead of the scroll bar's default
		// unit.
		legacyConfigurationScrollPane.getVerticalScrollBar().setUnitIncrement(16);
	}
	
	/**
	 * Builds the component tree, stores each control in its field, and returns the scroll pane
	 * wrapping it. The constructor runs it before anything else touches those fields.
	 */
	private JScrollPane createGUI()
	{
		JPanel mainPanel = new JPanel(new MigLayout
		(
			"fill, insets 12 12 12 12"
		));
		mainPanel.setBackground(backgroundColor);
		
		enableLegacySupportCheckBox = new JCheckBox("Enable Legacy Support");
		enableLegacySupportCheckBox.setBackground(backgroundColor);
		// The check box sits alone at the right of the first row, and wrap starts a new row for
		// the sub-panel.
		mainPanel.add(enableLegacySupportCheckBox, "align right, wrap");
		
		legacyConfigurationSubPanel = new JPanel(new MigLayout("fillx, insets 12 12 12 12"));
		legacyConfigurationSubPanel.setBorder(new TitledBorder("Legacy Configuration"));
		legacyConfigurationSubPanel.setBackground(backgroundColor);
		
		// Each sub-panel row has four cells: field, button, field, button. Each label spans two
		// cells, so "Legacy IP Address:" covers cells 0–1 above the IP field and its Default
		// button, and "Legacy Port:" covers cells 2–3. Each label is fixed at 150 wide.
		legacyConfigurationSubPanel.add
		(
			new JLabel("Legacy IP Address:"), 
			"align left, width 150!, spanx 2"
		);
		legacyConfigurationSubPanel.add
		(
			new JLabel("Legacy Port:"), 
			"align left, width 150!, spanx 2, wrap"
		);
		
		legacyIpAddressTextField = new JTextField();
		legacyConfigurationSubPanel.add(legacyIpAddressTextField, "pushx, growx, width 100");
		
		defaultIpButton = new JButton("Default");
		// The lambda reads the field at click time and passes that text field to the controller;
		// which value gets written is decided there.
		defaultIpButton.addActionListener(e -> this.setDefaultValue(legacyIpAddressTextField));
		
		// gapright 7 separates the first field-and-button pair from the second; the second button
		// has no such gap and ends the row with wrap.
		legacyConfigurationSubPanel.add(defaultIpButton, 
										"align center center, gapright 7, width 75");
		
		legacyPortTextField = new JTextField();
		legacyConfigurationSubPanel.add(legacyPortTextField, "pushx, growx, width 100");
		defaultPortButton = new JButton("Default");
		defaultPortButton.addActionListener(e -> this.setDefaultValue(legacyPortTextField));
		legacyConfigurationSubPanel.add(defaultPortButton,
										"align center center, width 75, wrap");
		
		// gaptop 7 on the first label of a row adds space above that label row, separating this
		// group from the address and port group.
		legacyConfigurationSubPanel.add
		(
			new JLabel("Ping Delay:"), 
			"gaptop 7, align left, width 150!, spanx 2"
		);
		legacyConfigurationSubPanel.add
		(
			new JLabel("Ping Timeout:"), 
			"align left, width 150!, spanx 2, wrap"
		); 
		
		pingDelayTextField = new JTextField();
		legacyConfigurationSubPanel.add(pingDelayTextField, "pushx, growx, width 100");
		defaultPingDelayButton = new JButton("Default");
		defaultPingDelayButton.addActionListener(e -> this.setDefaultValue(pingDelayTextField));
		legacyConfigurationSubPanel.add(defaultPingDelayButton,
										"align center center, gapright 7, width 75");
		
		pingTimeoutTextField = new JTextField();
		legacyConfigurationSubPanel.add(pingTimeoutTextField, "pushx, growx, width 100");
		defaultPingTimeoutButton = new JButton("Default");
		defaultPingTimeoutButton.addActionListener(e -> this.setDefaultValue(pingTimeoutTextField));
		legacyConfigurationSubPanel.add(defaultPingTimeoutButton,
										"align center center, width 75, wrap");
		
		legacyConfigurationSubPanel.add
		(
			new JLabel("Core Pool Size:"), 
			"gaptop 7, align left, width 150!, spanx 2"
		); 
		legacyConfigurationSubPanel.add
		(
			new JLabel("Maximum Pool Size:"), 
			"align left, width 150!, spanx 2, wrap"
		); 
		
		corePoolSizeTextField = new JTextField();
		legacyConfigurationSubPanel.add(corePoolSizeTextField, "pushx, growx, width 100");
		defaultCorePoolButton = new JButton("Default");
		defaultCorePoolButton.addActionListener(e -> this.setDefaultValue(corePoolSizeTextField));
		legacyConfigurationSubPanel.add(defaultCorePoolButton,
										"align center center, gapright 7, width 75");
		
		maximumPoolSizeTextField = new JTextField();
		legacyConfigurationSubPanel.add(maximumPoolSizeTextField, "pushx, growx, width 100");
		defaultMaxPoolButton = new JButton("Default");
		defaultMaxPoolButton.addActionListener(e -> this.setDefaultValue(maximumPoolSizeTextField));
		// This is the last cell of the grid, so it has no wrap.
		legacyConfigurationSubPanel.add(defaultMaxPoolButton,
										"align center center, width 75");
		
		// span takes the rest of the row, and push with grow lets the sub-panel absorb extra space
		// in both directions.
		mainPanel.add(legacyConfigurationSubPanel, "span, push, width 100, grow");

		// The listener fires on each user click and mirrors the new selection onto every field and
		// button.
		enableLegacySupportCheckBox.addActionListener
		(
			e ->
			{
				updateFieldsEnabled(enableLegacySupportCheckBox.isSelected());
			}
		);
		
		// The main panel becomes the viewport view. setPanelBorder can later replace the gray line
		// border set here.
		legacyConfigurationScrollPane = new JScrollPane(mainPanel);
		legacyConfigurationScrollPane.setBorder(new LineBorder(Color.GRAY));
		
		return legacyConfigurationScrollPane;
	}
	
	/**
	 * The Boolean is unboxed for each setEnabled call, so passing null throws a
	 * NullPointerException at the first field. The check box itself is never touched, so the user
	 * can always switch support back on.
	 */
	public void updateFieldsEnabled(Boolean enabled)
	{
		legacyIpAddressTextField.setEnabled(enabled);
		legacyPortTextField.setEnabled(enabled);
		pingDelayTextField.setEnabled(enabled);
		pingTimeoutTextField.setEnabled(enabled);
		corePoolSizeTextField.setEnabled(enabled);
		maximumPoolSizeTextField.setEnabled(enabled);
		
		defaultIpButton.setEnabled(enabled);
		defaultPortButton.setEnabled(enabled);
		defaultPingDelayButton.setEnabled(enabled);
		defaultPingTimeoutButton.setEnabled(enabled);
		defaultCorePoolButton.setEnabled(enabled);
		defaultMaxPoolButton.setEnabled(enabled);
	}

	/**
	 * Returns the same object as getLegacyConfigurationController, typed as the base controller
	 * for BasePanel callers; it is null until that controller is set.
	 */
	@Override
	public BaseControllerImpl getController() 
	{
		return legacyConfigurationController;
	}

	/**
	 * Replaces the gray line border set in createGUI. This only works after construction, because
	 * the scroll pane is created there.
	 */
	public void setPanelBorder(Border panelBorder) 
	{
		legacyConfigurationScrollPane.setBorder(panelBorder);
	}
	
	/**
	 * This is the single path all six Default buttons use to reach the controller.
	 */
	private void setDefaultValue(JTextField textField)
	{
		legacyConfigurationController.setDefaultValue(textField);
	}
}
