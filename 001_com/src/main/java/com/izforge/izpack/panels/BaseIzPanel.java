/*
 * Shared base for the installer pages: the constructor gives the panel a zero-inset MigLayout that
 * fills it, and subclasses hand their content to setupGUI. setupGUI checks the Tomcat version
 * first, then either ends the installer or frames the content in a grey-bordered white container.
 */
package com.izforge.izpack.panels;

import com.evvato.rms.tools.installer.util.TomcatWindowsRegistry;
import com.izforge.izpack.api.data.AutomatedInstallData;
import com.izforge.izpack.api.data.Panel;
import com.izforge.izpack.api.resource.Resources;
import com.izforge.izpack.installer.data.GUIInstallData;
import com.izforge.izpack.installer.gui.InstallerFrame;
import com.izforge.izpack.installer.gui.IzPanel;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

public class BaseIzPanel extends IzPanel
{
    private static final long serialVersionUID = 8333205985083709103L;

    private AutomatedInstallData daurce;

    public BaseIzPanel(Panel panel, InstallerFrame parent, GUIInstallData installData, Resources resources) {
        super(panel, parent, installData, resources);

        super.setLayout(new MigLayout("fill, insets 0 0 0 0"));

    }

    protected void setupGUI(JPanel panel)
    {
        TomcatWindowsRegistry reg = new TomcatWindowsRegistry();

        String version = installData.getVariable("appversion");

        // When the check fails the user sees an error naming Tomcat 10.1 as required, then
        // System.exit(1) stops the whole JVM, so no later panel or installer step runs.
        if (!reg.hasRequiredTomcatVersion())
        {
            emitError("RMS Installation Message", "RMS " + version + " requires Tomcat 10.1. Please install Tomcat 10.1 first and then retry this installation");
            System.exit(1);
        }
        else
        {
            JPanel panelContainer = new JPanel();
            panelContainer.setLayout(new MigLayout("fill"));

            panelContainer.setBorder(new LineBorder(Color.GRAY));
            panelContainer.setBackground(Color.WHITE);

            // Docking at center in both containers lets the subclass content fill the page.
            panelContainer.add(panel, "dock center");
            add(panelContainer, "dock center");
        }

    }

}
