/*
 * Turns a power component into a display-usage source with one asset parameter and no metadata
 * properties or control methods. Each call to getAssetParameters builds a new
 * DisplayUsageParameter. Its key is DISPLAY_USAGE with the component index appended, and it is
 * given the power component whose status it tracks.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet2.component.displayusage;

import com.evvato.duet.componentsdk.instance.PowerComponentInstance;
import com.evvato.rms.client.netlinx.platform.duet.duet2.NlpDuet2Module;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2ComponentBase;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.displayusage.assetparameter.DisplayUsageParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of Display Usage component for a given Duet Component
 */
public class NlpDisplayUsageComponent  extends NlpDuet2ComponentBase {

	/**
	 * appendIndexToKey adds this component's index to this base key, so several instances produce
	 * distinct keys.
	 */
	public static final String DISPLAY_USAGE = "display.usage";

    private NlpDuet2Module duet2Module;
    private PowerComponentInstance powerComponent;
    
	/**
	 * Constructor
	 * 
	 * @param powerComponent Power Component that will be used to implement the Display Usage component
	 */
	public NlpDisplayUsageComponent(NlpDuet2Module duet2Module, PowerComponentInstance powerComponent, int index) {
		super(powerComponent, index);
        this.duet2Module = duet2Module;
		this.powerComponent = powerComponent;
	}
	
	@Override
	public List getMetadataProperties() {
		List metadataProperties = new ArrayList();
		return metadataProperties;
	}

	@Override
	public List getAssetParameters() {
		List assetParameters = new ArrayList();
        // A new parameter is built on every call. Its constructor registers a power-status
        // listener and schedules a repeating timer, so each call creates another tracker.
        DisplayUsageParameter assetParameter = new DisplayUsageParameter(this.appendIndexToKey(DISPLAY_USAGE), powerComponent);
        assetParameters.add(assetParameter);
		return assetParameters;
	}

	@Override
	public List getControlMethods() {
		List controlMethods = new ArrayList();
		return controlMethods;
	}
}
