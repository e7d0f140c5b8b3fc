package com.evvato.rms.client.netlinx.platform.manager.listeners;

import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.duet.devicesdk.base.Module;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.platform.asset.duet.RmsDuetProperty;
import com.evvato.rms.client.netlinx.platform.manager.events.NlpDuetModuleManagerEventListener;
import com.evvato.rms.client.netlinx.platform.manager.impl.NlpAssetManagerImpl;
import com.evvato.rms.client.netlinx.platform.model.duet.NlpDuetAsset;

/**
 * Registers a Duet module that declares itself an RMS asset ("RMS-Type" is "asset") as soon as the
 * module manager holds it. A registration that fails, for instance before the client is
 * registered with the server, is logged; the NetLinx program may still register the asset.
 */
public class NlpDuetModuleManagerEventListenerImpl implements NlpDuetModuleManagerEventListener {
	private Logger logger = Log.getLogger(getClass().getName());
	private NlpAssetManagerImpl nlpAssetManager;

	public void setNlpAssetManager(NlpAssetManagerImpl nlpAssetManager) {
		this.nlpAssetManager = nlpAssetManager;
	}

	public void duet1ModuleAdded(Module module, String duetVirtualDeviceDps) {
		registerAsset((String) module.getProperty(RmsDuetProperty.RMS_TYPE), (String) module.getProperty("Physical-Device"), duetVirtualDeviceDps);
	}

	public void duet2ModuleAdded(com.evvato.duet.componentsdk.base.Module module, String duetVirtualDeviceDps) {
		registerAsset((String) module.getProperty(RmsDuetProperty.RMS_TYPE), (String) module.getProperty("Physical-Device"), duetVirtualDeviceDps);
	}

	private void registerAsset(String rmsType, String physicalDeviceDps, String duetVirtualDeviceDps) {
		if (!"asset".equalsIgnoreCase(rmsType) || physicalDeviceDps == null) {
			return;
		}
		try {
			nlpAssetManager.registerAsset(new NlpDuetAsset(new DPS(physicalDeviceDps), new DPS(duetVirtualDeviceDps)));
		} catch (Exception ex) {
			logger.error("Duet module [" + duetVirtualDeviceDps + "] not registered as an asset", ex);
		}
	}
}
