/*
 * Video projector device; its type adds no display usage component, leaving the module's
 * components plus the device component.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet2.device;

import com.evvato.rms.client.netlinx.platform.duet.duet2.NlpDuet2Module;

public class NlpDuet2VideoProjectorDevice extends NlpDuet2Device {

	public NlpDuet2VideoProjectorDevice(NlpDuet2Module duet2Module) {
		super(duet2Module, NlpDuet2Device.VIDEO_PROJECTOR);
	}
}
