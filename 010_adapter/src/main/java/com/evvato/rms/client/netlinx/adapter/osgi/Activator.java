/*
 * OSGi bundle activator that inherits all of its behaviour from ModuleActivator.
 */
package com.evvato.rms.client.netlinx.adapter.osgi;

import com.evvato.duet.devicesdk.base.ModuleActivator;

public class Activator extends ModuleActivator {
}
