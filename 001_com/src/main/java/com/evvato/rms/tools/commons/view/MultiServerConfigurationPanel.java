/*
 * Builds a scrollable Swing form for multi-server settings. It holds an enable check box, a titled
 * membership grid of seven text fields each with a Default button, and a titled remote-files
 * section of two directory fields each with a Browse button. createGUI assigns every component
 * field and ends by calling updateFieldsEnabled with the check box's state, so a new panel starts
 * with every field and button disabled; the check box listener toggles them afterwards. Default
 * buttons pass their field to the MultiServerConfigurationController, Browse buttons open a
 * directory chooser via choosePath, and the constructor adds scroll-bar listeners that revalidate
 * and repaint.
 */
package com.evvato.rms.tools.commons.view;

import com.evvato.rms.tools.commons.controller.impl.BaseControllerImpl;
import com.evvato.rms.tools.commons.controller.impl.MultiServerConfigurationController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
public class MultiServerConfigurationPanel extends BasePanel
{
	/**
	 * Returned by getController and its getter. It stays null until the setter runs, and any
	 * Default click before that throws a NullPointerException in setDefaultValue.
	 */
	private MultiServerConfigurationController multiServerConfigurationController;
	/**
	 * Assigned in createGUI. The constructor's listener setup and setPanelBorder dereference it,
	 * so both depend on createGUI having run.
	 */
	private JScrollPane multiServerConfigurationScrollPane;
	private JCheckBox enableMultiServerCheckBox;
	/**
	 * Kept as fields because updateFieldsEnabled scans their children for buttons; the Default and
	 * Browse buttons themselves are local variables only.
	 */
	private JPanel membershipPanel;
	private JPanel remotePanel;
	private JTextField workerNameTextField;
	private JTextField searchClusterNameTextField;
	private JTextField datagridClusterNameTextField;
	private JTextField membershipPortTextField;
	private JTextField membershipAddressTextField;
	private JTextField membershipDropTimeTextField;
	private JTextField membershipFrequencyTextField;
	private JTextField remoteLogFilesDirectoryTextField;
	private JTextField remoteDataFilesDirectoryTextField;
	
	public MultiServerConfigurationController getMultiServerConfigurationController() {
		return multiServerConfigurationController;
	}
	
	public void setMultiServerConfigurationController(
			MultiServerConfigurationController multiServerConfigurationController) {
		this.multiServerConfigurationController = multiServerConfigurationController;
	}
	
	public JCheckBox getEnableMultiServerCheckBox() {
		return enableMultiServerCheckBox;
	}
	
	/**
	 * Swaps only the reference. The check box already on screen keeps its listener, which reads
	 * isSelected from whatever this field now holds.
	 */
	public void setEnableMultiServerCheckBox(JCheckBox enableMultiServerCheckBox) {
		this.enableMultiServerCheckBox = enableMultiServerCheckBox;
	}
	
	public JTextField getWorkerNameTextField() {
		return workerNameTextField;
	}
	
	/**
	 * Like every text-field setter here, this swaps only the reference. The button lambdas and
	 * updateFieldsEnabled read the field when they run, so they affect the new object rather than
	 * the displayed one.
	 */
	public void setWorkerNameTextField(JTextField workerNameTextField) {
		this.workerNameTextField = workerNameTextField;
	}
	
	public JTextField getSearchClusterNameTextField() {
		return searchClusterNameTextField;
	}
	
	public void setSearchClusterNameTextField(JTextField searchClusterNameTextField) {
		this.searchClusterNameTextField = searchClusterNameTextField;
	}
	
	public JTextField getDatagridClusterNameTextField() {
		return datagridClusterNameTextField;
	}
	
	public void setDatagridClusterNameTextField(JTextField datagridClusterNameTextField) {
		this.datagridClusterNameTextField = datagridClusterNameTextField;
	}
	
	public JTextField getMembershipPortTextField() {
		return membershipPortTextField;
	}
	
	public void setMembershipPortTextField(JTextField membershipPortTextField) {
		this.membershipPortTextField = membershipPortTextField;
	}
	
	public JTextField getMembershipAddressTextField() {
		return membershipAddressTextField;
	}
	
	public void setMembershipAddressTextField(JTextField membershipAddressTextField) {
		this.membershipAddressTextField = membershipAddressTextField;
	}
	
	public JTextField getMembershipDropTimeTextField() {
		return membershipDropTimeTextField;
	}
	
	public void setMembershipDropTimeTextField(JTextField membershipDropTimeTextField) {
		this.membershipDropTimeTextField = membershipDropTimeTextField;
	}
	
	public JTextField getMembershipFrequencyTextField() {
		return membershipFrequencyTextField;
	}
	
	public void setMembershipFrequencyTextField(JTextField membershipFrequencyTextField) {
		this.membershipFrequencyTextField = membershipFrequencyTextField;
	}
	
	public JTextField getRemoteLogFilesDirectoryTextField() {
		return remoteLogFilesDirectoryTextField;
	}
	
	public void setRemoteLogFilesDirectoryTextField(
			JTextField remoteLogFilesDirectoryTextField) {
		this.remoteLogFilesDirectoryTextField = remoteLogFilesDirectoryTextField;
	}
	
	public JTextField getRemoteDataFilesDirectoryTextField() {
		return remoteDataFilesDirectoryTextField;
	}
	
	public void setRemoteDataFilesDirectoryTextField(
			JTextField remoteDataFilesDirectoryTextField) {
		this.remoteDataFilesDirectoryTextField = remoteDataFilesDirectoryTextField;
	}
	
	/**
	 * Overrides Component.getName with the fixed "Multi-Server" value, so setName on this panel
	 * does not change the result.
	 */
	@Override
	public String getName() {
		return name;
	}
	
	/**
	 * Initialized before the constructor body runs, so createGUI already sees these values.
	 */
	private String name = "Multi-Server";
	private Color backgroundColor = Color.WHITE;
	
	/**
	 * Builds the component tree, stores each control in its field and returns the wrapping scroll
	 * pane. Its last steps rely on both panels and all nine fields already existing.
	 */
	private JScrollPane createGUI()
	{
		JPanel mainPanel = new JPanel(new MigLayout
		(
			"fill, insets 12 12 12 12"
		));
		mainPanel.setBackground(backgroundColor);
		
		enableMultiServerCheckBox = new JCheckBox("Enable Multi-Server");
		enableMultiServerCheckBox.setBackground(backgroundColor);
		// The check box occupies the first row alone, right-aligned; wrap sends the membership
		// panel to the next row.
		mainPanel.add(enableMultiServerCheckBox, "align right, wrap");
		
		membershipPanel = new JPanel(new MigLayout("fillx, insets 12 12 12 12"));
		membershipPanel.setBorder(new TitledBorder("Membership Configuration"));
		membershipPanel.setBackground(backgroundColor);
		
		// Most membership rows have four cells: field, button, field, button. Here the label spans
		// two cells and wraps, then the worker field spans three cells (0–2) and its Default
		// button takes cell 3. This keeps the single-field row as wide as the four-cell rows
		// below.
		membershipPanel.add
		(
			new JLabel("Worker Name:"), 
			"align left, width 150!, spanx 2, wrap"
		); 
		workerNameTextField = new JTextField();
		// Gives the field a component name equal to its variable name, which getName on the field
		// returns. Every text field in this panel receives such a name.
		workerNameTextField.setName("workerNameTextField");
		membershipPanel.add(workerNameTextField, "pushx, growx, width 100, spanx 3");
		JButton workerDefaultBtn = new JButton("Default");
		workerDefaultBtn.addActionListener(e -> this.setDefaultValue(workerNameTextField));
		membershipPanel.add(workerDefaultBtn, "align center center, width 75, wrap");
		
		// Each of these labels spans two cells, so it sits above one field-and-button pair in the
		// four-cell row that follows.
		membershipPanel.add
		(
			new JLabel("Search Cluster Name:"), 
			"align left, width 150!, spanx 2"
		); 
		membershipPanel.add
		(
			new JLabel("Datagrid Cluster Name:"), 
			"align left, width 150!, spanx 2, wrap"
		);
		
		searchClusterNameTextField = new JTextField();
		searchClusterNameTextField.setName("searchClusterNameTextField");
		membershipPanel.add(searchClusterNameTextField, "pushx, growx, width 100");
		JButton searchDefaultBtn = new JButton("Default");
		searchDefaultBtn.addActionListener(e -> this.setDefaultValue(searchClusterNameTextField));
		// gapright 7 separates the left pair from the right pair; the right-hand button ends the
		// row with wrap.
		membershipPanel.add(searchDefaultBtn, "align center center, gapright 7, width 75");
		
		datagridClusterNameTextField = new JTextField();
		datagridClusterNameTextField.setName("datagridClusterNameTextField");
		membershipPanel.add(datagridClusterNameTextField, "pushx, growx, width 100");
		JButton datagridDefaultBtn = new JButton("Default");
		datagridDefaultBtn.addActionListener(e -> this.setDefaultValue(datagridClusterNameTextField));
		membershipPanel.add(datagridDefaultBtn, "align center center, width 75, wrap");
		
		membershipPanel.add
		(
			new JLabel("Membership Address:"), 
			"gaptop 7, align left, width 150!, spanx 2"
		);
		membershipPanel.add
		(
			new JLabel("Membership Port:"), 
			"gaptop 7, align left, width 150!, spanx 2, wrap"
		); 
		
		membershipAddressTextField = new JTextField();
		membershipAddressTextField.setName("membershipAddressTextField");
		membershipPanel.add(membershipAddressTextField, "pushx, growx, width 100");
		JButton addressDefaultBtn = new JButton("Default");
		addressDefaultBtn.addActionListener(e -> this.setDefaultValue(membershipAddressTextField));
		membershipPanel.add(addressDefaultBtn, "align center center, gapright 7, width 75");
		
		membershipPortTextField = new JTextField();
		membershipPortTextField.setName("membershipPortTextField");
		membershipPanel.add(membershipPortTextField, "pushx, growx, width 100");
		JButton portDefaultBtn = new JButton("Default");
		portDefaultBtn.addActionListener(e -> this.setDefaultValue(membershipPortTextField));
		membershipPanel.add(portDefaultBtn, "align center center, width 75, wrap");
		
		membershipPanel.add
		(
			new JLabel("Membership Drop-Time:"), 
			"gaptop 7, align left, width 150!, spanx 2"
		);
		membershipPanel.add
		(
			new JLabel("Membership Frequency:"), 
			"gaptop 7, align left, width 150!, spanx 2, wrap"
		);
		
		membershipDropTimeTextField = new JTextField();
		membershipDropTimeTextField.setName("membershipDropTimeTextField");
		membershipPanel.add(membershipDropTimeTextField, "pushx, growx, width 100");
		JButton dropTimeDefaultBtn = new JButton("Default");
		dropTimeDefaultBtn.addActionListener(e -> this.setDefaultValue(membershipDropTimeTextField));
		membershipPanel.add(dropTimeDefaultBtn, "align center center, width 75, gapright 7");
		
		membershipFrequencyTextField = new JTextField();
		membershipFrequencyTextField.setName("membershipFrequencyTextField");
		membershipPanel.add(membershipFrequencyTextField, "pushx, growx, width 100");
		JButton freqDefaultBtn = new JButton("Default");
		freqDefaultBtn.addActionListener(e -> this.setDefaultValue(membershipFrequencyTextField));
		// This is the last cell of the membership grid, so it has no wrap.
		membershipPanel.add(freqDefaultBtn, "align center center, width 75");
		
		// The membership panel takes its own row. push and grow let it share extra space with the
		// remote panel added below.
		mainPanel.add(membershipPanel, "push, grow, width 100, wrap");
		
		// This panel uses two columns, a growing field and a Browse button fixed at 90 wide; each
		// label wraps onto its own row above its field.
		remotePanel = new JPanel(new MigLayout("fillx, insets 12 12 12 12"));
		remotePanel.setBorder(new TitledBorder("Remote Log and Data Files"));
		remotePanel.setBackground(backgroundColor);
		
		remotePanel.add
		(
			new JLabel("Remote Log Files Directory:"), 
			"align left, width 150!, pushx, growx, wrap"
		); 
		
		remoteLogFilesDirectoryTextField = new JTextField();
		remoteLogFilesDirectoryTextField.setName("remoteLogFilesDirectoryTextField");
		remotePanel.add(remoteLogFilesDirectoryTextField, "pushx, growx");

		JButton browseLogBtn = new JButton("Browse...");
		// Opens a directory chooser and, if a folder is approved, writes its absolute path into
		// this field.
		browseLogBtn.addActionListener(e -> this.choosePath(remoteLogFilesDirectoryTextField));
		remotePanel.add(browseLogBtn, "align center center, width 90!, wrap");		
		
		// gapy 7 adds vertical spacing that separates the data-directory group from the
		// log-directory group.
		remotePanel.add
		(
			new JLabel("Remote Data Files Directory:"), 
			"gapy 7, align left, width 150!, pushx, growx, wrap"
		); 
		
		remoteDataFilesDirectoryTextField = new JTextField();
		remoteDataFilesDirectoryTextField.setName("remoteDataFilesDirectoryTextField");
		remotePanel.add(remoteDataFilesDirectoryTextField, "pushx, growx");
		
		JButton browseDataBtn = new JButton("Browse...");
		browseDataBtn.addActionListener(e -> this.choosePath(remoteDataFilesDirectoryTextField));
		remotePanel.add(browseDataBtn, "align center center, width 90!");
		
		mainPanel.add(remotePanel, "grow, push, width 100, wrap");
		
		multiServerConfigurationScrollPane = new JScrollPane(mainPanel);
		multiServerConfigurationScrollPane.setBorder(new LineBorder(Color.GRAY));
		// Attached after every component exists. The call that follows syncs the initial state: a
		// new JCheckBox is unselected, so isSelected returns false and everything starts disabled.
		enableMultiServerCheckBox.addActionListener
		(
			e ->
			{
				updateFieldsEnabled(enableMultiServerCheckBox.isSelected());
			}
		);
		updateFieldsEnabled(enableMultiServerCheckBox.isSelected());
		
		return multiServerConfigurationScrollPane;
	}

	/**
	 * Toggles the nine text fields directly, then finds buttons by scanning the direct children of
	 * both panels. That scan finds 7 Default buttons in membershipPanel and 2 Browse buttons in
	 * remotePanel, 9 in all. Any JButton later added directly to either panel is toggled too,
	 * while buttons inside nested containers are not. A null argument throws a
	 * NullPointerException on unboxing.
	 */
	public void updateFieldsEnabled(Boolean enabled)
	{
		workerNameTextField.setEnabled(enabled);
		searchClusterNameTextField.setEnabled(enabled);
		datagridClusterNameTextField.setEnabled(enabled);
		membershipPortTextField.setEnabled(enabled);
		membershipAddressTextField.setEnabled(enabled);
		membershipDropTimeTextField.setEnabled(enabled);
		membershipFrequencyTextField.setEnabled(enabled);
		remoteLogFilesDirectoryTextField.setEnabled(enabled);
		remoteDataFilesDirectoryTextField.setEnabled(enabled);
		
		// Labels and text fields fail the instanceof test and are skipped; the text fields were
		// already handled above.
		for (Component c : membershipPanel.getComponents()) {
			if ( c instanceof JButton) {
				c.setEnabled(enabled);
			}
		}
		
		for (Component c : remotePanel.getComponents()) {
			if ( c instanceof JButton) {
				c.setEnabled(enabled);
			}
		}
	}
	
	/**
	 * Returns the same object as getMultiServerConfigurationController, typed for BasePanel
	 * callers; it is null until set.
	 */
	@Override
	public BaseControllerImpl getController() 
	{
		return multiServerConfigurationController;
	}
	
	/**
	 * Replaces the gray line border from createGUI, so it must only run after construction.
	 */
	public void setPanelBorder(Border panelBorder) 
	{
		multiServerConfigurationScrollPane.setBorder(panelBorder);
	}

	/**
	 * This is the shared path from all seven Default buttons to the controller.
	 */
	private void setDefaultValue(JTextField textField)
	{
		multiServerConfigurationController.setDefaultValue(textField);
	}
	
	/**
	 * A new chooser is built on each call, so it opens at JFileChooser's default directory, not at
	 * the field's current text. showOpenDialog, parented to this panel, blocks until closed. On
	 * cancel or error the result is not APPROVE_OPTION and the field keeps its text.
	 */
	@Override
	public void choosePath(JTextField textField) 
	{
		JFileChooser chooser = new JFileChooser();		
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		
		int result = chooser.showOpenDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {
			textField.setText(chooser.getSelectedFile().getAbsolutePath());
		}
	}
	
	/**
	 * createGUI must run first because it assigns the scroll pane used below. add without a
	 * constraint places it in the BorderLayout CENTER.
	 */
	public MultiServerConfigurationPanel()
	{	
		this.setLayout(new BorderLayout());
		this.add(createGUI());
		
		// Captured so the anonymous listeners can revalidate and repaint the whole panel on every
		// adjustment of either scroll bar.
		final JPanel container = this;
		
		multiServerConfigurationScrollPane.getVerticalScrollBar().addAdjustmentListener
		(
				new AdjustmentListener()
				{
					@Override
					public void adjustmentValueChanged(AdjustmentEvent ae)
					{
						container.revalidate();
						container.repaint();
					}
				}
			);

		multiServerConfigurationScrollPane.getHorizontalScrollBar().addAdjustmentListener
			(
				new AdjustmentListener()
				{
					@Override
					public void adjustmentValueChanged(AdjustmentEvent ae)
					{
						container.revalidate();
						container.repaint();
					}
				}
			);
		
		// Makes each arrow or wheel step scroll 16 pixels instead of the scroll bar's default
		// unit.
		multiServerConfigurationScrollPane.getVerticalScrollBar().setUnitIncrement(16);
	}
}
