package com.evvato.rms.tools.commons.view;

import com.evvato.rms.tools.commons.controller.impl.BaseControllerImpl;
import com.evvato.rms.tools.commons.controller.impl.FileLocationsController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * The Class FileLocationsPanel.
 */
public class FileLocationsPanel extends BasePanel
{

	// Attributes
	
	private FileLocationsController fileLocationsController;
	/**
	 * Assigned in createGUI. The constructor's scroll listeners and setPanelBorder need it built
	 * first.
	 */
	private JScrollPane fileLocationsScrollPane;
	private JTextField localLogFilesDirectoryTextField;
	private JTextField localDataFilesDirectoryTextField;

	/**
	 * Gets the {@link JTextField} associated with the user's directory path
	 * representing where log files will be created.
	 * 
	 * @return a {@link JTextField} object of the directory path.
	 */
	public JTextField getLocalLogFilesDirectoryTextField() {
		return localLogFilesDirectoryTextField;
	}

	/**
	 * Sets the {@link JTextField} associated with the user's directory path
	 * representing where log files will be created.
	 * 
	 * @param localLogFilesDirectoryTextField
	 *            representing a {@link JTextField} object of the directory
	 *            path.
	 */
	public void setLocalLogFilesDirectoryTextField(JTextField localLogFilesDirectoryTextField) {
		this.localLogFilesDirectoryTextField = localLogFilesDirectoryTextField;
	}

	/**
	 * Gets the {@link JTextField} associated with the user's directory path
	 * representing where data files will be created.
	 * 
	 * @return a {@link JTextField} object of the directory path.
	 */
	public JTextField getLocalDataFilesDirectoryTextField() {
		return localDataFilesDirectoryTextField;
	}

	/**
	 * Sets the {@link JTextField} associated with the user's directory path
	 * representing where data files will be created.
	 * 
	 * @param localDataFilesDirectoryTextField
	 *            representing a {@link JTextField} object of the directory
	 *            path.
	 */
	public void setLocalDataFilesDirectoryTextField(JTextField localDataFilesDirectoryTextField) {
		this.localDataFilesDirectoryTextField = localDataFilesDirectoryTextField;
	}

	/**
	 * Assigned only after the superclass constructor returns, so getName returns null if called
	 * during that constructor.
	 */
	private final String name = "File Locations";
	private final Color backgroundColor = Color.WHITE;

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Instantiates a new {@link FileLocationsPanel}.
	 */
	@SuppressWarnings("serial")
	public FileLocationsPanel()
	{
		// Set the layout of the panel
		setLayout(new BorderLayout());
		
		// Add the GUI to the panel
		add(createGUI());
		
		// Add scrollbar listeners to refresh balloon tip locations
		BasePanel container = this;
		// Fires on every adjustment, including each step of a drag, so the balloon tips are
		// repositioned as the content scrolls.
		fileLocationsScrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			@Override
			public void adjustmentValueChanged(AdjustmentEvent ae) {
				container.refreshBalloonTipLocations();
			}
		});
		fileLocationsScrollPane.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			@Override
			public void adjustmentValueChanged(AdjustmentEvent ae) {
				container.refreshBalloonTipLocations();
			}
		});
		// Moves 16 pixels per unit step instead of the scroll bar default of 1.
		fileLocationsScrollPane.getVerticalScrollBar().setUnitIncrement(16);
	}

	/**
	 * Creates the GUI for the panel.
	 *
	 * @return the {@link JScrollPane} object containing the GUI elements.
	 */
	private JScrollPane createGUI()
	{
		// Create a new JPanel
		JPanel innerPanel = new JPanel(new MigLayout("fill, insets 12 12 12 12"));
		innerPanel.setBackground(backgroundColor);
		
		// Create the File panel
		JPanel filePanel = new JPanel(new MigLayout("fillx, insets 12 12 12 12"));
		filePanel.setBorder(new TitledBorder("Local Log and Data Files"));
		filePanel.setBackground(backgroundColor);
		
		// Create the displayed elements for File panel
		filePanel.add(new JLabel("Local Log Files Directory:"), "align left, width 150!, pushx, growx, wrap");
		localLogFilesDirectoryTextField = new JTextField();
		filePanel.add(localLogFilesDirectoryTextField, "pushx, growx");
		JButton browseLogButton = new JButton("Browse...");
		// Each button passes choosePath the field it sits beside.
		browseLogButton.addActionListener(e -> choosePath(localLogFilesDirectoryTextField));
		filePanel.add(browseLogButton, "align center center, width 90!, wrap");
		// gapy 7 separates the data pair from the log pair.
		filePanel.add(new JLabel("Local Data Files Directory:"), "gapy 7, align left, width 150!, pushx, growx, wrap");
		localDataFilesDirectoryTextField = new JTextField();
		filePanel.add(localDataFilesDirectoryTextField, "pushx, growx");
		JButton browseDataButton = new JButton("Browse...");
		browseDataButton.addActionListener(e -> choosePath(localDataFilesDirectoryTextField));
		filePanel.add(browseDataButton, "align center center, width 90!");
		
		// Add the FilePanel to the innerPanel
		innerPanel.add(filePanel, "grow, push, width 100, wrap");
		
		// Add the innerPanel to the scroll pane
		fileLocationsScrollPane = new JScrollPane(innerPanel);
		fileLocationsScrollPane.setBorder(new LineBorder(Color.GRAY));
		
		// Return the new scroll pane
		return fileLocationsScrollPane;
	}

	/* (non-Javadoc)
	 * @see com.evvato.rms.tools.commons.view.BasePanel#getController()
	 */
	@Override
	public BaseControllerImpl getController()
	{
		// Null until setFileLocationsController is called.
		return fileLocationsController;
	}

	/**
	 * Sets the {@link Border} of the panel's scroll pane.
	 *
	 * @param panelBorder
	 *            the new panel border
	 */
	public void setPanelBorder(Border panelBorder)
	{
		// The scroll pane exists once the constructor has run createGUI.
		fileLocationsScrollPane.setBorder(panelBorder);
	}
	
	/**
	 * The {@link FileLocationsController} associated with the {@link FileLocationsPanel}.
	 * 
	 * @param fileLocationsController
	 *            representing the {@link FileLocationsController}.
	 */
	public void setFileLocationsController(FileLocationsController fileLocationsController) {
		this.fileLocationsController = fileLocationsController;
	}
}
