/*
 * Final summary page: the view and controller are created as fields, then linked during
 * construction and given the install data, defaults and parent frame. Opening the page locks
 * Previous, Next is always accepted, and leaving the page hands off to the controller to launch
 * the configuration wizard and quit.
 */
package com.izforge.izpack.panels;

import com.evvato.rms.tools.installer.controller.InstallSummaryController;
import com.evvato.rms.tools.installer.util.RmsInstallerData;
import com.evvato.rms.tools.installer.util.RmsInstallerDefaultData;
import com.evvato.rms.tools.installer.view.InstallSummaryView;
import com.izforge.izpack.api.data.Panel;
import com.izforge.izpack.api.resource.Resources;
import com.izforge.izpack.installer.data.GUIInstallData;
import com.izforge.izpack.installer.gui.InstallerFrame;

public class InstallSummaryIzPanel extends BaseIzPanel
{
    private static final long serialVersionUID = -7774140197450930771L;

    /**
     * Field initialisers run after the super constructor returns, so view and controller are ready
     * before the constructor body links them.
     */
    private InstallSummaryView view = new InstallSummaryView();
    private InstallSummaryController controller = new InstallSummaryController();

    public InstallSummaryIzPanel(Panel panel, InstallerFrame parent, GUIInstallData idata, Resources resources) {
        super(panel, parent, idata, resources);

        view.setInstallSummaryController(controller);
        controller.setInstallSummaryView(view);
        controller.setInstallerData(new RmsInstallerData(idata));
        controller.setInstallerDefaultData(new RmsInstallerDefaultData());
        controller.setParent(parent);

        setupGUI(view);
    }

    @Override
    public void panelActivate()
    {
        parent.lockPrevButton();
    }

    @Override
    public boolean isValidated()
    {
        // There is no input to check, so Next is never blocked here.
        return true;
    }

    @Override
    public void panelDeactivate()
    {
        controller.launchConfigWizardAndQuitApp();
    }
}
