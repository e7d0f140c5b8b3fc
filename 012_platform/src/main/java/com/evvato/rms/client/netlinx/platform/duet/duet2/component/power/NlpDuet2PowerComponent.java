/*
 * Turns a power component into metadata properties, asset parameters and a control method. Each
 * item is included only when its base key is absent from a caller-supplied blacklist and the
 * matching Has- property is enabled. The no-argument overrides pass an empty blacklist, so they
 * return everything the Has- properties allow. Startup time, shutdown time, the power status
 * parameter and the set-power method depend on Has-Power. Lamp consumption depends on Has-Lamp.
 * Parameter and control-method keys get the component index appended, while metadata property keys
 * are used as they stand.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet2.component.power;

import com.evvato.duet.componentsdk.instance.PowerComponentInstance;
import com.evvato.rms.client.model.RmsMetadataProperty;
import com.evvato.rms.client.netlinx.platform.duet.duet2.NlpDuet2Module;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2ComponentBase;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.power.assetparameter.PowerLampConsumptionParameter;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.power.assetparameter.PowerStatusParameter;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.power.controlmethod.PowerSetPowerControlMethod;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implementation of Power component for a given Duet Component
 */
public class NlpDuet2PowerComponent extends NlpDuet2ComponentBase {

	public static final String POWER_SHUTDOWN_TIME = "power.shutdown.time";
	public static final String POWER_STARTUP_TIME = "power.startup.time";
	public static final String ASSET_POWER = "asset.power";
	public static final String LAMP_CONSUMPTION = "lamp.consumption";
	
	/**
	 * These property names are checked through isHasPropertyEnabled. They decide which items can
	 * exist at all, separately from the blacklist.
	 */
	private static final String HAS_POWER = "Has-Power";
	private static final String HAS_LAMP = "Has-Lamp";

    private NlpDuet2Module duet2Module;
	private PowerComponentInstance powerComponent;
	
	/**
	 * Constructor
	 * 
	 * @param powerComponent Power Component that will be used to implement the Power component
	 * @param index Index of the component
	 */
	public NlpDuet2PowerComponent(NlpDuet2Module duet2Module, PowerComponentInstance powerComponent, int index) {
		super(powerComponent, index);
        this.duet2Module = duet2Module;
		this.powerComponent = powerComponent;
	}
	
	@Override
	public List getMetadataProperties() {
		// An empty set blacklists nothing.
		return this.getMetadataProperties(new HashSet<String>());
	}
	
    /**
     * Blacklist entries are compared with unindexed base keys such as POWER_STARTUP_TIME, not with
     * the indexed keys given to parameters.
     */
    public List getMetadataProperties(Set componentBlacklist) {
        List metadataProperties = new ArrayList();

        if (!componentBlacklist.contains(POWER_STARTUP_TIME)
				&& this.isHasPropertyEnabled(HAS_POWER))
        {
			int startingUpTime = powerComponent.api.getStartingUpTime();
			// A negative time is left out. For example, a starting-up time of -1 produces no
			// property, while 0 is still reported.
			if (startingUpTime >= 0) {
		        RmsMetadataProperty metadataProperty = new RmsMetadataProperty(POWER_STARTUP_TIME, "Starting Up Time (seconds)", startingUpTime);
		        metadataProperties.add(metadataProperty);
			}
        }
		
        if (!componentBlacklist.contains(POWER_SHUTDOWN_TIME)
				&& this.isHasPropertyEnabled(HAS_POWER))
        {
			int shuttingDownTime = powerComponent.api.getShuttingDownTime();
			// Same rule as the startup time: only values of zero or more become a property.
			if (shuttingDownTime >= 0) {
				RmsMetadataProperty metadataProperty = new RmsMetadataProperty(POWER_SHUTDOWN_TIME, "Shutting Down Time (seconds)", shuttingDownTime);
				metadataProperties.add(metadataProperty);
			}
		}

		return metadataProperties;
	}

	@Override
	public List getAssetParameters() {
        return this.getAssetParameters(new HashSet<String>());
	}

    public List getAssetParameters(Set componentBlacklist) {
        List assetParameters = new ArrayList();

        // A blacklist entry for ASSET_POWER also removes the set-power control method, since
        // getControlMethods checks the same key.
        if (!componentBlacklist.contains(ASSET_POWER)
				&& this.isHasPropertyEnabled(HAS_POWER))
        {
            PowerStatusParameter assetParameter = new PowerStatusParameter(this.appendIndexToKey(ASSET_POWER), powerComponent);
            assetParameters.add(assetParameter);
		}

        if (!componentBlacklist.contains(LAMP_CONSUMPTION)
				&& this.isHasPropertyEnabled(HAS_LAMP))
        {
            // Besides the indexed key, the lamp consumption parameter also receives the raw index.
            PowerLampConsumptionParameter assetParameter = new PowerLampConsumptionParameter(this.appendIndexToKey(LAMP_CONSUMPTION), this.getIndex(), powerComponent);
            assetParameters.add(assetParameter);
		}
		
		return assetParameters;
	}

	@Override
	public List getControlMethods() {
        return this.getControlMethods(new HashSet<String>());
	}

    public List getControlMethods(Set componentBlacklist) {
        List controlMethods = new ArrayList();

        // Shares the ASSET_POWER key and the Has-Power check with the power status parameter, so
        // the two appear or disappear together.
        if (!componentBlacklist.contains(ASSET_POWER)
				&& this.isHasPropertyEnabled(HAS_POWER))
        {
            PowerSetPowerControlMethod powerControlMethod = new PowerSetPowerControlMethod(this.appendIndexToKey(ASSET_POWER), powerComponent);
			controlMethods.add(powerControlMethod);
		}

		return controlMethods;
	}

}
