/*
 * Links asset events to system power and mode control. The first registered asset whose DPS device
 * number equals the local controller's becomes the system asset: a SystemAssetExtras is built from
 * its client key, and its metadata is registered or synchronized. Control-method calls aimed at
 * that key with the power or mode keys become request events for the
 * RmsSystemManagementEventListener set. setSystemPower and setSystemMode broadcast state to the
 * same listeners. Control calls are ignored until that match, and assetManagementService must be
 * injected before it.
 */
package com.evvato.rms.client.netlinx.platform.service.impl;

import com.evvato.core.master.SystemConfig;
import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.rms.client.event.AssetEvent;
import com.evvato.rms.client.event.AssetLocationChangeEvent;
import com.evvato.rms.client.event.AssetParameterUpdateEvent;
import com.evvato.rms.client.event.AssetRegistrationEvent;
import com.evvato.rms.client.event.AssetRemovalEvent;
import com.evvato.rms.client.event.ExecuteAssetControlMethodEvent;
import com.evvato.rms.client.event.RmsAssetManagementEventListener;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.platform.asset.netlinx.SystemAssetExtras;
import com.evvato.rms.client.netlinx.platform.event.RmsSystemManagementEventListener;
import com.evvato.rms.client.netlinx.platform.event.SystemModeChangeEvent;
import com.evvato.rms.client.netlinx.platform.event.SystemModeChangeRequestEvent;
import com.evvato.rms.client.netlinx.platform.event.SystemPowerChangeEvent;
import com.evvato.rms.client.netlinx.platform.event.SystemPowerChangeRequestEvent;
import com.evvato.rms.client.netlinx.platform.service.NlpConfigurationService;
import com.evvato.rms.client.netlinx.platform.service.NlpSystemAssetManagementService;
import com.evvato.rms.client.netlinx.platform.util.NetLinxUtil;
import com.evvato.rms.client.service.ObservableService;
import com.evvato.rms.client.service.RmsAssetManagementService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * System asset management service for the NetLinx Platform RMS Client implementation.
 */
public class NlpSystemAssetManagementServiceImpl
		implements NlpSystemAssetManagementService, RmsAssetManagementEventListener, ObservableService {

	private Logger logger = Log.getLogger(this.getClass().getName());
	
    /**
     * Holds only RmsSystemManagementEventListener objects; as a set, adding the same listener
     * twice keeps one entry, so it is notified once.
     */
    private Set listeners = Collections.synchronizedSet(new HashSet());
    
    private RmsAssetManagementService assetManagementService;
    
    private NlpConfigurationService configurationService;
	
	/**
	 * Created once from the first matching asset's client key; later matching assets reuse it, so
	 * its key stays that of the first one.
	 */
	private SystemAssetExtras systemAssetExtras;
	
	/**
	 * Starts false, and only setSystemPower changes it; requestSystemPowerChange leaves it
	 * untouched.
	 */
	private boolean systemPower;
	
	/**
	 * Built at construction from the local device and port numbers with system 0; assetRegistered
	 * compares only its device number.
	 */
	private DPS systemDps = new DPS(SystemConfig.getLocalDeviceNum(), SystemConfig.getLocalPortNum(), 0);
	
	@Override
	public void requestSystemPowerChange(boolean requestedPowerState) {
		if (logger.isDebugEnabled()) {
			logger.debug("Requesting system power change to " + requestedPowerState);
		}

		// Each listener gets its own event object, and iteration runs over a copy of the set, so
		// listeners may add or remove themselves during dispatch.
		Iterator i = getSystemManagementEventListenersCopy().iterator();
		while (i.hasNext()) {
			RmsSystemManagementEventListener eventListener = (RmsSystemManagementEventListener) i.next();
			eventListener.powerChangeRequest(new SystemPowerChangeRequestEvent(this, requestedPowerState));
		}
	}

	@Override
	public void setSystemPower(boolean powerState) {
		if (logger.isDebugEnabled()) {
			logger.debug("Setting system power to " + powerState);
		}
		
		// The field is updated before listeners are notified, so a listener that calls
		// getSystemPower sees the new state.
		this.systemPower = powerState;
		
		Iterator i = getSystemManagementEventListenersCopy().iterator();
		while (i.hasNext()) {
			RmsSystemManagementEventListener eventListener = (RmsSystemManagementEventListener) i.next();
			eventListener.powerChange(new SystemPowerChangeEvent(this, systemPower));
		}
	}

	@Override
	public void registerSystemAssets() {
		// Only logs; registerAssets calls it for each registration event, and no asset is created
		// here.
		if (logger.isDebugEnabled()) {
			logger.debug("Registering system assets...");
		}
	}
	
	/**
	 * Turns a control-method call on the system asset into a power or mode request. Method keys
	 * match ignoring case, and calls for other assets, for other keys, or made before the system
	 * asset is known are ignored.
	 */
	public void executeControlMethod(ExecuteAssetControlMethodEvent event) {
		if (logger.isDebugEnabled()) {
			String eventToString = "";
			if (event != null) {
				eventToString = event.toString();
			}
			logger.debug("Executing control method: " + eventToString);
		}
		
		if (systemAssetExtras != null && event.getAssetClientKey().equalsIgnoreCase(systemAssetExtras.getClientKey())) {
			if (event.getMethodKey().equalsIgnoreCase(SYSTEM_POWER_ON_CONTROL_METHOD_KEY)) {
				requestSystemPowerChange(true);
			} else if (event.getMethodKey().equalsIgnoreCase(SYSTEM_POWER_OFF_CONTROL_METHOD_KEY)) {
				requestSystemPowerChange(false);
			} else if (event.getMethodKey().equalsIgnoreCase(SYSTEM_MODE_CONTROL_METHOD_KEY)) {
				// The mode key needs exactly one argument, the mode name; with none or several,
				// the call is dropped.
				if (event.getArgumentValues().length == 1) {
					requestSystemModeChange(event.getArgumentValues()[0]);
				}
			}
		}
	}
	
	@Override
	public void requestSystemModeChange(String modeName) {
		if (logger.isDebugEnabled()) {
			logger.debug("Requesting system mode change to " + modeName);
		}
		
		Iterator i = getSystemManagementEventListenersCopy().iterator();
		while (i.hasNext()) {
			RmsSystemManagementEventListener eventListener = (RmsSystemManagementEventListener) i.next();
			eventListener.modeChangeRequest(new SystemModeChangeRequestEvent(this, modeName));
		}		
	}

	@Override
	public void setSystemMode(String modeName) {
		if (logger.isDebugEnabled()) {
			logger.debug("Setting system mode to " + modeName);
		}
		
		// Unlike power, the mode is not stored; it is only passed on to listeners.
		Iterator i = getSystemManagementEventListenersCopy().iterator();
		while (i.hasNext()) {
			RmsSystemManagementEventListener eventListener = (RmsSystemManagementEventListener) i.next();
			eventListener.modeChange(new SystemModeChangeEvent(this, modeName));
		}
	}

	@Override
	public boolean getSystemPower() {
		return systemPower;
	}

	public void setAssetManagementService(RmsAssetManagementService assetManagementService) {
		this.assetManagementService = assetManagementService;
	}

	public void setConfigurationService(NlpConfigurationService configurationService) {
		this.configurationService = configurationService;
	}

	@Override
	public void assetLocationChange(AssetLocationChangeEvent event) {
		// This method is not used for this Asset Management Service Implementation
	}

	@Override
	public void assetRemoval(AssetRemovalEvent event) {
		// This method is not used for this Asset Management Service Implementation
	}

	@Override
	public void registerAssets(AssetEvent event) {
		registerSystemAssets();
	}

	@Override
	public void assetRegistered(AssetRegistrationEvent event) {
		// Only element 0 of the parsed DPS is compared, against the local device number; the
		// remaining elements are ignored.
		int[] eventDps = NetLinxUtil.getDps(event.getAsset().getNetlinxDevice().getDPS());
		if (eventDps[0] == systemDps.getDevice()) {
			if (systemAssetExtras == null) {
				systemAssetExtras = new SystemAssetExtras(event.getAsset().getClientKey());
			}
			// On a new server registration the metadata properties are registered; otherwise the
			// existing ones are synchronized, both through assetManagementService.
			if (event.isNewServerRegistration()) {
				systemAssetExtras.registerSystemMetadataProperties(assetManagementService);
			} else {
				systemAssetExtras.synchronizeSystemMetadataProperties(assetManagementService);
			}
		}
	}

	@Override
	public void parameterUpdate(AssetParameterUpdateEvent event) {
		// This method is not used for this Asset Management Service Implementation
	}

	@Override
	public void parameterReset(AssetParameterUpdateEvent event) {
		// This method is not used for this Asset Management Service Implementation
	}
	
	private Set getSystemManagementEventListenersCopy() {
        Set set;
        // Copying iterates the set, and a synchronized set must be locked by hand while it is
        // iterated; notifying from the copy keeps listener callbacks outside the lock.
        synchronized (listeners) {
            set = new HashSet(listeners);
        }
        return set;
    }
	
    public void addListener(RmsSystemManagementEventListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(RmsSystemManagementEventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

	@Override
	public List getListenerTypes() {
		List listenerTypes = new ArrayList();
        listenerTypes.add(RmsSystemManagementEventListener.class);
        return listenerTypes;
	}

	@Override
	public void addListener(Object listener) {
		// Objects of any other type are ignored without error.
		if (listener instanceof RmsSystemManagementEventListener) {
			addListener((RmsSystemManagementEventListener) listener);
		}
	}

	@Override
	public void removeListener(Object listener) {
		if (listener instanceof RmsSystemManagementEventListener) {
			removeListener((RmsSystemManagementEventListener) listener);
		}
	}

	@Override
	public void removeAllListeners() {
		synchronized (listeners) {
			listeners.clear();
		}
	}

}
