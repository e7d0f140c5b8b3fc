/*
 * Hosts the file-locations page: the constructor links a view and its controller both ways and
 * gives the controller the install data and defaults. The IzPack lifecycle then drives the
 * controller: it loads on activation, clears and reruns validation on Next, and saves on
 * deactivation. Activation and deactivation both apply the same indefinite Previous-button lock to
 * the frame.
 */
package com.izforge.izpack.panels;

import com.evvato.rms.tools.installer.controller.InstallFileLocationsController;
import com.evvato.rms.tools.installer.util.InstallerPreviousButtonLock;
import com.evvato.rms.tools.installer.util.RmsInstallerData;
import com.evvato.rms.tools.installer.util.RmsInstallerDefaultData;
import com.evvato.rms.tools.installer.view.InstallFileLocationsPanel;
import com.izforge.izpack.api.data.Panel;
import com.izforge.izpack.api.resource.Resources;
import com.izforge.izpack.installer.data.GUIInstallData;
import com.izforge.izpack.installer.gui.InstallerFrame;

public class InstallFileLocationsIzPanel extends BaseIzPanel
{
    private static final long serialVersionUID = -7774140197450930771L;

    private InstallFileLocationsPanel ipanel;
    private InstallFileLocationsController controller;

    public InstallFileLocationsIzPanel(Panel panel, InstallerFrame parent, GUIInstallData idata, Resources resources) {
        super(panel, parent, idata, resources);

        try
        {
            ipanel = new InstallFileLocationsPanel();
            controller = new InstallFileLocationsController();

            ipanel.setInstallFileLocationsController(controller);
            controller.setInstallFileLocationsPanel(ipanel);
            controller.setInstallerData(new RmsInstallerData(idata));
            controller.setInstallerDefaultData(new RmsInstallerDefaultData());

            // setupGUI runs the Tomcat check, so a failing check exits before the controller is
            // ever loaded.
            setupGUI(ipanel);
        }
        catch (Exception exception)
        {

        }
    }

    @Override
    public void panelActivate()
    {
        controller.load();
        InstallerPreviousButtonLock.getInstance().setIndefinitePreviousButtonLock(parent);
    }

    @Override
    public boolean isValidated()
    {
        // Errors from an earlier attempt are cleared first so that only those from this validation
        // remain; the boolean result decides whether the installer may move on.
        controller.clearErrorNotifications();

        return controller.validate();
    }

    @Override
    public void panelDeactivate()
    {
        controller.save();
        InstallerPreviousButtonLock.getInstance().setIndefinitePreviousButtonLock(parent);
    }
}
