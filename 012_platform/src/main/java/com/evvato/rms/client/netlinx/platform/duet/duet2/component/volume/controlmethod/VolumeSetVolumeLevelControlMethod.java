/*
 * Exposes setting a volume component's level as a remotely callable control method.
 * getControlMethod describes the method and its single LEVEL argument, and execute parses the
 * first argument value as an integer and passes it to the component's setVolume.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet2.component.volume.controlmethod;

import com.evvato.duet.componentsdk.instance.VolumeComponentInstance;
import com.evvato.rms.client.model.RmsAssetControlMethod;
import com.evvato.rms.client.model.RmsAssetControlMethodArgument;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2ControlMethod;

public class VolumeSetVolumeLevelControlMethod extends NlpDuet2ControlMethod {

	private VolumeComponentInstance volumeComponent;
	
	public VolumeSetVolumeLevelControlMethod(String key, VolumeComponentInstance volumeComponent) {
		super(key);
		this.volumeComponent = volumeComponent;
	}
	
	public RmsAssetControlMethod getControlMethod() {
		RmsAssetControlMethod controlMethod = new RmsAssetControlMethod();
		controlMethod.setName("Set Volume Level");
		controlMethod.setDescription("Set the volume level");
		controlMethod.setKey(getKey());
		
		RmsAssetControlMethodArgument controlMethodArgument = new RmsAssetControlMethodArgument();
		controlMethodArgument.setOrdinal(0);
		controlMethodArgument.setName("Volume Level");
		controlMethodArgument.setDescription("Set the volume level in the range 0-255");
		controlMethodArgument.setDataType("LEVEL");
		controlMethodArgument.setDefaultValue("");
		controlMethodArgument.setMin(new Integer(0));
		controlMethodArgument.setMax(new Integer(255));
		controlMethodArgument.setStep(new Integer(1));
		
		controlMethod.addArgument(controlMethodArgument);
		return controlMethod;
	}

	public void execute(String[] argumentValues) {
		// argumentValues[0] is parsed with Integer.valueOf, so a non-numeric string raises
		// NumberFormatException and an empty array raises ArrayIndexOutOfBoundsException; a value
		// such as "128" reaches setVolume as 128.
		volumeComponent.api.setVolume(Integer.valueOf(argumentValues[0]));
	}

}
