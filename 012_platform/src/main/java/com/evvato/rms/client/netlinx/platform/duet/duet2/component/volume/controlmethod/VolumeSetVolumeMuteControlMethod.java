/*
 * Exposes turning a volume component's mute on or off as a control method with one BOOLEAN
 * argument that defaults to false; execute converts the first argument value and passes it to
 * setVolumeMuteOn.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet2.component.volume.controlmethod;

import com.evvato.duet.componentsdk.instance.VolumeComponentInstance;
import com.evvato.rms.client.model.RmsAssetControlMethod;
import com.evvato.rms.client.model.RmsAssetControlMethodArgument;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2ControlMethod;

public class VolumeSetVolumeMuteControlMethod extends NlpDuet2ControlMethod {

	private VolumeComponentInstance volumeComponent;
	
	public VolumeSetVolumeMuteControlMethod(String key, VolumeComponentInstance volumeComponent) {
		super(key);
		this.volumeComponent = volumeComponent;
	}
	
	public RmsAssetControlMethod getControlMethod() {
		RmsAssetControlMethod controlMethod = new RmsAssetControlMethod();
		controlMethod.setName("Set Volume Mute");
		controlMethod.setDescription("Turn the volume mute on or off");
		controlMethod.setKey(getKey());
		
		RmsAssetControlMethodArgument controlMethodArgument = new RmsAssetControlMethodArgument();
		controlMethodArgument.setOrdinal(0);
		controlMethodArgument.setName("Volume Mute State");
		controlMethodArgument.setDescription("Select the volume mute state to apply");
		controlMethodArgument.setDataType("BOOLEAN");
		controlMethodArgument.setDefaultValue("false");
		
		controlMethod.addArgument(controlMethodArgument);
		return controlMethod;
	}

	public void execute(String[] argumentValues) {
		// Boolean.valueOf yields true only for "true" in any letter case, so "TRUE" mutes while
		// "yes", "1" or null unmute; an empty array raises ArrayIndexOutOfBoundsException.
		volumeComponent.api.setVolumeMuteOn(Boolean.valueOf(argumentValues[0]));
	}

}
