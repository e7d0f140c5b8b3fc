/*
 * Builds a scrollable form that asks for the Java / JDK 11 installation directory, with a wrapped
 * instruction naming the version reported by RmsWindowsRegistry, a Browse button and the path
 * field. The field is a public static, so other code reads the chosen path from it, and each new
 * panel replaces the previous field. choosePath fills the field from a directory-only chooser, and
 * the controller is only stored through its setter and returned by getController.
 */
package com.evvato.rms.tools.installer.view;

import com.evvato.rms.tools.commons.controller.impl.BaseControllerImpl;
import com.evvato.rms.tools.commons.view.BasePanel;
import com.evvato.rms.tools.installer.controller.InstallJavaLocationsController;
import com.evvato.rms.tools.installer.util.RmsWindowsRegistry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class InstallJavaLocationsPanel extends BasePanel {

    private InstallJavaLocationsController installJavaLocationsController;

    private JScrollPane installJavaLocationsScrollPane;

    public static JTextField java11DirectoryTextField;

    public static boolean skipJavaLocationPanel = false;

    private final Color backgroundColor = Color.WHITE;

    public InstallJavaLocationsPanel() {
        this.setLayout(new BorderLayout());
        this.add(createGUI(), BorderLayout.CENTER);
    }

    private JScrollPane createGUI() {
        JPanel mainPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
        mainPanel.setBackground(backgroundColor);

        // Java 11 installation directory
        JPanel rmsPanel = new JPanel(new MigLayout("fillx, insets 12 12 12 12"));
        rmsPanel.setBorder(new TitledBorder("Java / JDK 11 installation directory"));
        rmsPanel.setBackground(backgroundColor);

        java11DirectoryTextField = new JTextField();
        // The version is read from the registry while the panel is being built, so the message
        // shows whatever getRmsAppVersion returns at construction time and is not refreshed
        // afterwards.
        JTextArea instructionText = new JTextArea("To uninstall the RMS " + strOldRMSVersion() + ", you must select the Java / JDK 11 installation directory and click 'Next' button to proceed.");
        instructionText.setFont(new Font("font", Font.PLAIN, 12));
        // Turning off opacity, editing and focus makes the text area behave as a multi-line label,
        // and word wrapping breaks the sentence within the panel width instead of widening the
        // panel.
        instructionText.setOpaque(false);
        instructionText.setEditable(false);
        instructionText.setWrapStyleWord(true);
        instructionText.setLineWrap(true);
        instructionText.setFocusable(false);
        instructionText.setBackground(backgroundColor);
        JButton rmsBrowseButton = new JButton("Browse...");
        rmsBrowseButton.addActionListener(e -> {
            choosePath(java11DirectoryTextField);
        });

        // span stretches the instruction across all columns, and wrap places the button and field
        // on the rows below it.
        rmsPanel.add(instructionText, "span, growx, wrap");
        rmsPanel.add(rmsBrowseButton, "width 100!, align right, wrap");
        rmsPanel.add(java11DirectoryTextField, "pushx, growx, gapbottom 5");

        // Add the Java installation directory panel to the main panel
        mainPanel.add(rmsPanel, "aligny top, h 140!, growx, width 100, wrap");

        // Add the main panel to a scroll panel to enable scrolling
        installJavaLocationsScrollPane = new JScrollPane(mainPanel);
        installJavaLocationsScrollPane.setBorder(null);
        return installJavaLocationsScrollPane;
    }

    @Override
    public void choosePath(JTextField textField) {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY); // only choose path

        int result = fileChooser.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            textField.setText(selectedFile.getAbsolutePath());
        }
    }

    @Override
    public BaseControllerImpl getController() {
        return installJavaLocationsController;
    }

    /**
     * Shows the panel alone in a 470 by 378 window for checking the layout; no controller is
     * attached.
     */
    public static void main(String[] args) throws Exception {
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        SwingUtilities.invokeLater(() -> {
            JFrame appWindow = new JFrame("AMX - RMS Server Configuration");
            appWindow.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            appWindow.setPreferredSize(new Dimension(470, 378));
            appWindow.setResizable(true);
            InstallJavaLocationsPanel appView = new InstallJavaLocationsPanel();
            appWindow.getContentPane().add(appView);
            appWindow.pack();
            appWindow.setLocationRelativeTo(null);
            appWindow.setVisible(true);
        });
    }

    public void setInstallJavaLocationsController(InstallJavaLocationsController controller) {
        this.installJavaLocationsController = controller;
    }

    /**
     * Asks RmsWindowsRegistry for the installed version, and that value replaces the initial
     * string before it is spliced into the instruction text.
     */
    private String strOldRMSVersion() {
        String strReturn = "0.0.0";

        RmsWindowsRegistry reg = new RmsWindowsRegistry();
        strReturn = reg.getRmsAppVersion();

        return strReturn;
    }
}
