package com.izforge.izpack.panels;

import com.evvato.rms.tools.commons.util.CompareAppVersion;
import com.evvato.rms.tools.installer.controller.InstallJavaLocationsController;
import com.evvato.rms.tools.installer.util.InstallerPreviousButtonLock;
import com.evvato.rms.tools.installer.util.RmsInstallerData;
import com.evvato.rms.tools.installer.util.RmsInstallerDefaultData;
import com.evvato.rms.tools.installer.util.RmsWindowsRegistry;
import com.evvato.rms.tools.installer.view.InstallJavaLocationsPanel;
import com.izforge.izpack.api.data.Panel;
import com.izforge.izpack.api.resource.Resources;
import com.izforge.izpack.installer.data.GUIInstallData;
import com.izforge.izpack.installer.gui.InstallerFrame;

import java.io.File;

public class InstallJavaLocationsIzPanel extends BaseIzPanel
{
    private static final long serialVersionUID = -7774140197450930771L;

    /**
     * Kept so panelActivate can build a fresh RmsInstallerData over the same install data.
     */
    GUIInstallData idataP;
    private InstallJavaLocationsPanel ipanel;
    private InstallJavaLocationsController controller;

    public InstallJavaLocationsIzPanel(Panel panel, InstallerFrame parent, GUIInstallData idata, Resources resources) {
        super(panel, parent, idata, resources);
        idataP = idata;
        try{
            ipanel = new InstallJavaLocationsPanel();
            controller = new InstallJavaLocationsController();

            ipanel.setInstallJavaLocationsController(controller);
            controller.setInstallJavaLocationsPanel(ipanel);
            controller.setInstallerData(new RmsInstallerData(idata));
            controller.setInstallerDefaultData(new RmsInstallerDefaultData());

            setupGUI(ipanel);
        }
        catch (Exception exception)
        {

        }
    }

    @Override
    public void panelActivate()
    {
        final RmsWindowsRegistry reg = new RmsWindowsRegistry();
        RmsInstallerData installerData = new RmsInstallerData(idataP);
        final String uninstallerJarPath = installerData.getRmsUninstallerJarPath();
        final String installDate = reg.getRmsAppInstallDate();
        // Any one missing piece skips the page; for example, a recorded install date with a jar
        // path whose file has been deleted still counts as no earlier install.
        if (installDate == null || installDate.isEmpty() || uninstallerJarPath == null || uninstallerJarPath.isEmpty() || !(new File(uninstallerJarPath).exists()))
        {
            System.out.println("Skipping "+this.getClass().getName());
            getInstallerFrame().skipPanel();
        }
        else
        {
            getInstallerFrame().lockPrevButton();
            getInstallerFrame().lockNextButton();
            getInstallerFrame().lockQuitButton();
            final String version = reg.getRmsAppVersion();
            System.out.println(version);
            emitNotification("Found RMS Enterprise "+version+" already installed.\nCaching its configuration properties and uninstalling now...");
            getInstallerFrame().unlockPrevButton();
            getInstallerFrame().unlockNextButton();
            getInstallerFrame().unlockQuitButton();
            controller.load();
            if (CompareAppVersion.versionCompare(version, "4.8.5.6") >= 0)
            {
                // The flag lives on the class, not on ipanel, so every instance of the view shares
                // it.
                InstallJavaLocationsPanel.skipJavaLocationPanel = true;
                getInstallerFrame().navigateNext();

            }
        }
        // Runs on both branches, including after skipPanel.
        InstallerPreviousButtonLock.getInstance().setIndefinitePreviousButtonLock(parent);
    }

    @Override
    public boolean isValidated()
    {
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
