/*
 * Keeps Duet 1 and Duet 2 modules in two maps keyed by the virtual device DPS that DuetUtil
 * derives from each module, and tells registered listeners whenever a module is added.
 * NlpAssetManagerImpl.registerAsset looks modules up here by DPS, so a module has to be added
 * before its asset is registered. Removing one module or all of them only edits the maps and
 * notifies no listener.
 */
package com.evvato.rms.client.netlinx.platform.manager.impl;

import com.evvato.duet.devicesdk.base.Module;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.platform.manager.NlpDuetModuleManager;
import com.evvato.rms.client.netlinx.platform.manager.events.NlpDuetModuleManagerEventListener;
import com.evvato.rms.client.netlinx.platform.util.DuetUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NlpDuetModuleManagerImpl implements NlpDuetModuleManager {

	private Logger logger = Log.getLogger(getClass().getName());
	/**
	 * A module whose DPS is already present replaces the stored one, and listeners are still told
	 * it was added.
	 */
	private Map duet1Modules = Collections
			.synchronizedMap(new HashMap<String, Module>());
	private Map duet2Modules = Collections
			.synchronizedMap(new HashMap<String, com.evvato.duet.componentsdk.base.Module>());
	private Set duetModuleEventListeners = Collections
			.synchronizedSet(new HashSet<NlpDuetModuleManagerEventListener>());

	@Override
	public void addDuet1Module(Module module) {
		String duetVirtualDeviceDps = DuetUtil
				.getDuet1ModuleVirtualDeviceDps(module);
		duet1Modules.put(duetVirtualDeviceDps, module);
		logger.info("New Duet 1 module added for virtual device DPS ["
				+ duetVirtualDeviceDps + "]");

		// Listeners run on a snapshot taken after the put and outside the set's lock, so a
		// listener can look up the new module and can add or remove listeners without a
		// ConcurrentModificationException.
		Iterator i = getNlpDuetModuleManagerEventListenersCopy().iterator();

		while (i.hasNext()) {
			NlpDuetModuleManagerEventListener eventListener = (NlpDuetModuleManagerEventListener) i
					.next();

			eventListener.duet1ModuleAdded(module, duetVirtualDeviceDps);
		}
	}

	@Override
	public void addDuet2Module(com.evvato.duet.componentsdk.base.Module module) {
		String duetVirtualDeviceDps = DuetUtil
				.getDuet2ModuleVirtualDeviceDps(module);
		duet2Modules.put(duetVirtualDeviceDps, module);
		logger.info("New Duet 2 module added for virtual device DPS ["
				+ duetVirtualDeviceDps + "]");

		Iterator i = getNlpDuetModuleManagerEventListenersCopy().iterator();

		while (i.hasNext()) {
			NlpDuetModuleManagerEventListener eventListener = (NlpDuetModuleManagerEventListener) i
					.next();

			eventListener.duet2ModuleAdded(module, duetVirtualDeviceDps);
		}
	}

	@Override
	public void addDuetModule(Object module) {
		if (logger.isDebugEnabled())
			logger.debug("Duet module requested to be added...");

		// A module that is neither kind is dropped, with nothing logged beyond the debug line
		// above.
		if (DuetUtil.isDuet1Module(module))
			addDuet1Module((Module) module);
		else if (DuetUtil.isDuet2Module(module))
			addDuet2Module((com.evvato.duet.componentsdk.base.Module) module);
	}

	@Override
	public void removeDuetModule(Object module) {
		// The DPS is removed from both maps, so the caller need not know the module's kind; a null
		// DPS removes nothing.
		String duetVirtualDeviceDps = DuetUtil
				.getDuetModuleVirtualDeviceDps(module);

		if (duetVirtualDeviceDps != null) {
			duet1Modules.remove(duetVirtualDeviceDps);
			duet2Modules.remove(duetVirtualDeviceDps);
		}
	}

	@Override
	public Module getDuet1Module(String duetVirtualDeviceDps) {
		return (Module) duet1Modules.get(duetVirtualDeviceDps);
	}

	@Override
	public com.evvato.duet.componentsdk.base.Module getDuet2Module(
			String duetVirtualDeviceDps) {
		return (com.evvato.duet.componentsdk.base.Module) duet2Modules
				.get(duetVirtualDeviceDps);
	}

	@Override
	public void removeAllDuetModules() {
		duet1Modules.clear();
		duet2Modules.clear();
	}

	private Set getNlpDuetModuleManagerEventListenersCopy() {
		HashSet set;

		// A synchronized set has to be locked by hand while it is iterated, and the HashSet copy
		// constructor iterates it.
		synchronized (duetModuleEventListeners) {
			set = new HashSet(duetModuleEventListeners);
		}

		return set;
	}

	@Override
	public void addListener(NlpDuetModuleManagerEventListener listener) {
		synchronized (duetModuleEventListeners) {
			duetModuleEventListeners.add(listener);
		}
	}

	@Override
	public void removeListener(NlpDuetModuleManagerEventListener listener) {
		synchronized (duetModuleEventListeners) {
			duetModuleEventListeners.remove(listener);
		}
	}
}
