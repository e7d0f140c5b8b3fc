/*
 * Television device; its type lets the base class add a display usage component when power exists.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet2.device;

import com.evvato.rms.client.netlinx.platform.duet.duet2.NlpDuet2Module;

public class NlpDuet2TelevisionDevice extends NlpDuet2Device {

	public NlpDuet2TelevisionDevice(NlpDuet2Module duet2Module) {
		super(duet2Module, NlpDuet2Device.TV);
	}
}
