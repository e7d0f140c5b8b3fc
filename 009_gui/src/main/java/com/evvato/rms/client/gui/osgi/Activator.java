package com.evvato.rms.client.gui.osgi;

import com.evvato.duet.devicesdk.base.ModuleActivator;

/**
 * The Activator class controls the module life cycle. Module Activators should
 * subclass ModuleActivator.
 * <p>
 * The services defined by this module are tracked by the osgi wrapper module.
 * It passes these services through to the implementing module.
 */
public class Activator extends ModuleActivator {
	/**
	 * Creates a new instance of the Activator class.
	 * 
	 */
	public Activator() {
		// All life cycle handling comes from ModuleActivator; this subclass adds no state or
		// behaviour.
		super();
	}
}
