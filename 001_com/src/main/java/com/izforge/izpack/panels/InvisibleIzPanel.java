/*
 * Page with no content that removes itself from the flow: activation skips straight past it,
 * validation always passes and deactivation does nothing. It never calls setupGUI, so the base
 * class's Tomcat version check does not run here.
 */
package com.izforge.izpack.panels;

import com.izforge.izpack.api.data.Panel;
import com.izforge.izpack.api.resource.Resources;
import com.izforge.izpack.installer.data.GUIInstallData;
import com.izforge.izpack.installer.gui.InstallerFrame;

public class InvisibleIzPanel extends BaseIzPanel
{

    private static final long serialVersionUID = 5520149995004830734L;

    public InvisibleIzPanel(Panel panel, InstallerFrame parent, GUIInstallData idata, Resources resources) {
        super(panel, parent, idata, resources);
    }

    @Override
    public void panelActivate()
    {
        parent.skipPanel();
    }

    @Override
    public boolean isValidated()
    {
        return true;
    }

    @Override
    public void panelDeactivate()
    {

    }
}
