package com.evvato.rms.client.rfid.anterus.adapter.dr4_0_0.osgi;

import com.evvato.duet.devicesdk.base.ModuleActivator;

/**
 * Starts the RFID adapter module named in the bundle's headers; all behaviour comes from
 * ModuleActivator.
 */
public class Activator extends ModuleActivator {
}
