package com.evvato.rms.tools.installer.panel.action;

import com.evvato.rms.tools.installer.util.RmsInstallerData;
import com.izforge.izpack.api.data.InstallData;
import com.izforge.izpack.api.data.PanelActionConfiguration;
import com.izforge.izpack.api.handler.AbstractUIHandler;
import com.izforge.izpack.data.PanelAction;

public class SetInstallerPropertiesPanelAction implements PanelAction {

	@Override
	public void initialize(PanelActionConfiguration configuration) {
		// ignored.
	}

	@Override
	public void executeAction(InstallData installData, AbstractUIHandler handler) {
		RmsInstallerData rmsInstallerData = new RmsInstallerData(installData);
		try {
			// The config path is written before the cached values are merged, so a cached local
			// data directory overrides the one just written. A failure in either call is shown
			// below and the install carries on.
			rmsInstallerData.writeAppConfigPathToCatalinaProperties();
			rmsInstallerData.writeCachedRmsInstallProperties();
		} catch (Exception e) {
			handler.emitError("An error has occurred", e.getLocalizedMessage());
		}
	}

}
