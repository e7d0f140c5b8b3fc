/*
 * Builds a white, scrollable form with two titled sections, each holding a Browse button above a
 * directory text field: one for the RMS installation directory and one for the Tomcat installation
 * directory. The constructor calls createGUI, which creates both text fields and assigns them to
 * public static fields, so other code reads the chosen paths straight from those statics. Each
 * Browse button passes its own field to choosePath, which writes the picked directory into that
 * field. The controller is only stored through its setter and handed back by getController.
 */
package com.evvato.rms.tools.installer.view;

import com.evvato.rms.tools.commons.controller.impl.BaseControllerImpl;
import com.evvato.rms.tools.commons.view.BasePanel;
import com.evvato.rms.tools.installer.controller.InstallFileLocationsController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class InstallFileLocationsPanel extends BasePanel {

    private InstallFileLocationsController installFileLocationsController;

    private JScrollPane installFileLocationsScrollPane;

    /**
     * Static, so every instance shares it: createGUI reassigns it each time a panel is built, so
     * the latest panel's field replaces any earlier one, and it stays null until the first panel
     * exists.
     */
    public static JTextField rmsInstallationDirectoryTextField;

    public static JTextField tomcatInstallationDirectoryTextField;

    private final Color backgroundColor = Color.WHITE;

    public InstallFileLocationsPanel() {
        this.setLayout(new BorderLayout());
        this.add(createGUI(), BorderLayout.CENTER);
    }

    private JScrollPane createGUI() {
        // The outer panel has zero insets and fills the scroll viewport, while each section below
        // adds its own 12-pixel padding inside its titled border.
        JPanel mainPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
        mainPanel.setBackground(backgroundColor);

        // RMS installation directory
        JPanel rmsPanel = new JPanel(new MigLayout("fillx, insets 12 12 12 12"));
        rmsPanel.setBorder(new TitledBorder("RMS Installation Directory"));
        rmsPanel.setBackground(backgroundColor);

        rmsInstallationDirectoryTextField = new JTextField();
        JButton rmsBrowseButton = new JButton("Browse...");
        rmsBrowseButton.addActionListener(e -> {
            choosePath(rmsInstallationDirectoryTextField);
        });
        // width 100! fixes the button at 100 pixels and wrap moves the text field to the next row,
        // where pushx, growx let it take the full section width.
        rmsPanel.add(rmsBrowseButton, "width 100!, align right, wrap");
        rmsPanel.add(rmsInstallationDirectoryTextField, "pushx, growx");

        // Tomcat installation directory
        JPanel tomcatPanel = new JPanel(new MigLayout("fillx, insets 12 12 12 12"));
        tomcatPanel.setBorder(new TitledBorder("Tomcat Installation Directory"));
        tomcatPanel.setBackground(backgroundColor);

        tomcatInstallationDirectoryTextField = new JTextField();
        JButton tomcatBrowseButton = new JButton("Browse...");
        tomcatBrowseButton.addActionListener(e -> {
            choosePath(tomcatInstallationDirectoryTextField);
        });
        tomcatPanel.add(tomcatBrowseButton, "width 100!, align right, wrap");
        tomcatPanel.add(tomcatInstallationDirectoryTextField,"pushx, growx");

        // Add the RMS installation directory & Tomcat installation directory panel to the main panel
        mainPanel.add(rmsPanel, "grow, width 100, wrap");
        mainPanel.add(tomcatPanel, "grow, width 100");

        // Add the main panel to a scroll panel to enable scrolling
        installFileLocationsScrollPane = new JScrollPane(mainPanel);
        installFileLocationsScrollPane.setBorder(null);
        return installFileLocationsScrollPane;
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
        return installFileLocationsController;
    }

    /**
     * Shows the panel alone in a 470 by 378 window with the system look and feel, so the layout
     * can be checked without the rest of the installer; no controller is set here.
     */
    public static void main(String[] args) throws Exception {
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        // The window and panel are built inside invokeLater so all component creation happens on
        // the event dispatch thread.
        SwingUtilities.invokeLater(() -> {
            JFrame appWindow = new JFrame("AMX - RMS Server Configuration");
            appWindow.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            appWindow.setPreferredSize(new Dimension(470, 378));
            appWindow.setResizable(true);
            InstallFileLocationsPanel appView = new InstallFileLocationsPanel();
            appWindow.getContentPane().add(appView);
            appWindow.pack();
            appWindow.setLocationRelativeTo(null);
            appWindow.setVisible(true);
        });
    }

    public void setInstallFileLocationsController(InstallFileLocationsController controller) {
        this.installFileLocationsController = controller;
    }
}
