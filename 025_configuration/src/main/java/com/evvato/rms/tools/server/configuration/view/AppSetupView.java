/*
 * Shows the screen that asks the user to locate install.properties, catalina.properties and
 * rms.properties, with a text field and a Browse button for each file plus OK and Exit buttons.
 * The constructor builds the whole layout at once, so the fields exist as soon as the view does,
 * and their getters can read or prefill paths. Browse writes the chosen file's absolute path into
 * its own field. OK and Exit each start a new thread that calls setupOK or setupExit on the
 * AppSetupController, which must be set through setAppSetupController before either button is
 * clicked.
 */
package com.evvato.rms.tools.server.configuration.view;

import com.evvato.rms.tools.commons.controller.impl.BaseControllerImpl;
import com.evvato.rms.tools.commons.view.BasePanel;
import com.evvato.rms.tools.server.configuration.controller.AppSetupController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class AppSetupView extends BasePanel {

	private AppSetupController appSetupController;
	private Color backgroundColor = Color.WHITE;
    private JTextField installPropertiesFileTextField;
    private JTextField catalinaPropertiesFileTextField;
    private JTextField rmsPropertiesFileTextField;
    /**
     * saveButton is labelled "OK" and resetButton is labelled "Exit".
     */
    private JButton saveButton;
    private JButton resetButton;

    public JTextField getInstallPropertiesFileTextField() {
		return installPropertiesFileTextField;
	}

	/**
	 * These setters only replace the reference kept here; the component already placed in the
	 * layout stays on screen and keeps its text.
	 */
	public void setInstallPropertiesFileTextField(JTextField installPropertiesFileTextField) {
		this.installPropertiesFileTextField = installPropertiesFileTextField;
	}

	public JTextField getCatalinaPropertiesFileTextField() {
		return catalinaPropertiesFileTextField;
	}

	public void setCatalinaPropertiesFileTextField(JTextField catalinaPropertiesFileTextField) {
		this.catalinaPropertiesFileTextField = catalinaPropertiesFileTextField;
	}

	public JTextField getRmsPropertiesFileTextField() {
		return rmsPropertiesFileTextField;
	}

	public void setRmsPropertiesFileTextField(JTextField rmsPropertiesFileTextField) {
		this.rmsPropertiesFileTextField = rmsPropertiesFileTextField;
	}

	public AppSetupView() {
		this.setLayout(new BorderLayout());
		JPanel panel = createPanel();
		this.add(panel);
	}

	private JPanel createPanel() {
		JPanel appSetupViewPanel = new JPanel(new MigLayout("fill, insets 12 12 12 12"));
		
		// centerPanel becomes the scroll pane's viewport view, so the two messages and the file
		// rows scroll together, while the button panel docked south stays outside the scroll pane.
		JScrollPane scrollPane = new JScrollPane();
		appSetupViewPanel.add(scrollPane, "dock center");
		
		JPanel centerPanel = new JPanel(new MigLayout("fill, insets 12 12 12 12"));
		centerPanel.setBackground(backgroundColor);
		scrollPane.setViewportView(centerPanel);
				
		JTextPane message1 = new JTextPane();
		message1.setText("Unable to locate all or some of the configurations files needed for this application to work properly. This is probably a result of the application not being launched in the same directory as the install.properties file.");
		message1.setEditable(false);
		message1.setFont(new Font("font", Font.BOLD, 11));
		// "width 100, grow" gives the text pane a small preferred width and lets it grow to the
		// row, so the long message wraps to the panel width instead of widening the panel.
		centerPanel.add(message1, "width 100, grow, wrap");
		
		JTextPane message2 = new JTextPane();
		message2.setText("These files will need to be located before this application can continue to run. If a valid install.properties file is supplied, it will attempt to load the catalina.properties and rms.properties files automatically. You may browse for the files below, and then select OK to continue.");		
		message2.setEditable(false);
		message2.setFont(new Font("font", Font.BOLD, 11));
		centerPanel.add(message2, "width 100, grow, wrap");
		
		JPanel configPanel = new JPanel(new MigLayout("fillx, insets 12 12 12 12"));
		configPanel.setBackground(backgroundColor);
		configPanel.setBorder(new TitledBorder("Configuration File Locations"));
		centerPanel.add(configPanel, "dock center");		

		// Each file gets a label row ending in wrap, followed by a row with its text field and
		// Browse button; the last Browse button has no wrap because nothing follows it.
		configPanel.add(new JLabel("install.properties:"), "align left, width 125!, pushx, growx, wrap");
		installPropertiesFileTextField = new JTextField();
		configPanel.add(installPropertiesFileTextField, "pushx, growx, width 100");
        configPanel.add(createBrowseButton(installPropertiesFileTextField), "align center center, width 90!, wrap");

        configPanel.add(new JLabel("catalina.properties:"), "gapy 15, align left, width 125!, pushx, growx, wrap");
		catalinaPropertiesFileTextField = new JTextField();
		configPanel.add(catalinaPropertiesFileTextField, "pushx, growx, width 100");
        configPanel.add(createBrowseButton(catalinaPropertiesFileTextField), "align center center, width 90!, wrap");

        configPanel.add(new JLabel("rms.properties:"), "gapy 15, align left, width 125!, pushx, growx, wrap");		
		rmsPropertiesFileTextField = new JTextField();
		configPanel.add(rmsPropertiesFileTextField, "pushx, growx, width 100");
        configPanel.add(createBrowseButton(rmsPropertiesFileTextField), "align center center, width 90!");


		
		
		JPanel bottomPanel = new JPanel(new MigLayout("fill, nogrid, insets 0 12 12 12"));
		appSetupViewPanel.add(bottomPanel, "dock south");
		
		saveButton = new JButton("OK");
		saveButton.addActionListener(e -> setupOK());
		bottomPanel.add(saveButton, "align right, width 100");	
		
		resetButton = new JButton("Exit");
		resetButton.addActionListener(e -> setupExit());
		bottomPanel.add(resetButton, "align right, width 100");	
			
		return appSetupViewPanel;
	}

    private JButton createBrowseButton(JTextField targetField) {
        JButton button = new JButton("Browse...");
        // The lambda captures targetField, so each Browse button fills only the field it was
        // created for.
        button.addActionListener((e) -> {chooseFile(targetField);});
        return button;
    }

    public void chooseFile(JTextField targetField) {
        JFileChooser fileChooser = new JFileChooser();

        // showOpenDialog blocks until the dialog closes; only APPROVE_OPTION writes the path, so
        // cancelling or an error leaves the field's text unchanged.
        int result = fileChooser.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            targetField.setText(fileChooser.getSelectedFile().getAbsolutePath());
        }
    }

	private void setupOK() {
		// The controller runs on a new thread instead of the event thread, so the window stays
		// responsive while it works; any Swing changes the controller makes then come from that
		// thread. Each click starts another thread.
		new Thread(() -> appSetupController.setupOK()).start();
	}
	
	private void setupExit() {
		// Uses the same new-thread pattern as setupOK, so exit handling also runs off the event
		// thread.
		new Thread(() -> appSetupController.setupExit()).start();
	}
	
	@Override
	public BaseControllerImpl getController() {
		return appSetupController;
	}

	public void setAppSetupController(AppSetupController controller) {
		appSetupController = controller;
	}
	
}
