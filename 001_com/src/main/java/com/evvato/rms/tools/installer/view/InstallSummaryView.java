/*
 * Shows a fixed, read-only message in a scrollable white panel, telling the user that installation
 * finished and what information the following configuration wizard will ask for. createGUI nests
 * the text pane in an inner and an outer MigLayout panel and wraps them in a borderless scroll
 * pane, which the constructor places in the center. The controller is only stored through its
 * setter and returned by getController, while main shows the view on its own for checking the
 * layout.
 */
package com.evvato.rms.tools.installer.view;

import com.evvato.rms.tools.commons.controller.impl.BaseControllerImpl;
import com.evvato.rms.tools.commons.view.BasePanel;
import com.evvato.rms.tools.installer.controller.InstallSummaryController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

public class InstallSummaryView extends BasePanel {

    /**
     * The double newlines split the message into paragraphs inside the text pane, and the text is
     * shown exactly as written.
     */
    final static String description = "Resource Management Suite has been successfully installed!\n\n"
            + "After the \"Next\" button below has been selected, you will be taken into the RMS "
            + "Configuration Wizard.  The RMS Configuration Wizard will guide you through the "
            + "process of customizing Resource Management Suite to meet your specific needs.\n\n"
            + "There are a few pieces of information that you'll want to have available during "
            + "this process.  You'll want to know whether or not you will need support for Legacy "
            + "Clients, Multi-Server, Directory Services and Pre-Authentication.  You'll also "
            + "have the opportunity to configure your database connection, and be presented with "
            + "the option to use an existing database catalog, or to create a new one.  The final "
            + "step will be to license your Resource Management Suite installation.  ";

    public InstallSummaryController installSummaryController;
    public JScrollPane installSummaryScrollPane;

    String name = "Install Summary";
    Color backgroundColor = Color.WHITE;

    private JScrollPane createGUI() {
        JPanel outerPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
        outerPanel.setBackground(backgroundColor);

        JPanel innerPanel = new JPanel(new MigLayout("fillx, insets 0 0 0 0"));
        innerPanel.setBackground(backgroundColor);

        JTextPane textPane = new JTextPane();
        textPane.setEditable(false);
        textPane.setFont(new Font("font", Font.PLAIN, 12));
        textPane.setText(description);
        // width 10, height 10 keep the pane's own size small so the layout decides it: growx
        // stretches the pane across the panel, and the text wraps at that width instead of forcing
        // the panel wider.
        innerPanel.add(textPane, "pushx, growx, width 10, height 10, wrap");
        outerPanel.add(innerPanel, "grow, width 100, wrap");

        // Removing the scroll pane's border lets the white content run to the edges of the panel
        // that hosts this view.
        installSummaryScrollPane = new JScrollPane(outerPanel);
        installSummaryScrollPane.setBorder(null);
        installSummaryScrollPane.setViewportView(outerPanel);
        return installSummaryScrollPane;
    }

    @Override
    public BaseControllerImpl getController() {
        return installSummaryController;
    }

    public InstallSummaryView() {
        this.setLayout(new BorderLayout());
        this.add(createGUI(), BorderLayout.CENTER);
    }

    /**
     * Here a failure to set the system look and feel is caught and ignored, so the preview window
     * still opens with the default look.
     */
    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
        }
        SwingUtilities.invokeLater(() -> {
            InstallSummaryView appView = new InstallSummaryView();
            JFrame appWindow = new JFrame("AMX - RMS Server Configuration");
            appWindow.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            appWindow.setPreferredSize(new Dimension(470, 378));
            appWindow.setResizable(true);
            appWindow.getContentPane().add(appView);
            appWindow.pack();
            appWindow.setLocationRelativeTo(null);
            appWindow.setVisible(true);
        });
    }

    /**
     * Stores the controller that getController hands back.
     */
    public void setInstallSummaryController(InstallSummaryController controller) {
        this.installSummaryController = controller;
    }
}
