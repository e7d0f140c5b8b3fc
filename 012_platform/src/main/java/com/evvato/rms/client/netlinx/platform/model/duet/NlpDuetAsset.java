/*
 * A platform asset that also carries the virtual DPS registered with the Duet device service. Once
 * a Duet module is attached, it reports three of that module's properties alongside the base asset
 * properties.
 */
package com.evvato.rms.client.netlinx.platform.model.duet;

import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.rms.client.netlinx.platform.duet.NlpDuetModule;
import com.evvato.rms.client.netlinx.platform.model.NlPlatformAsset;

import java.util.Map;

public class NlpDuetAsset extends NlPlatformAsset {
	
	public final static String DUET_DPS_PROPERTY = "duet.dps";
	public final static String DUET_SDK_CLASS_PROPERTY = "duet.sdk.class";
	public final static String DUET_MODULE_PROPERTY = "duet.module";
	
    private DPS duetVirtualDeviceDps; //DPS that is registered to the Duet device service so it can be uniquely matched to an asset ID

    /**
     * Marked transient, so Java serialization of the asset skips it; it is set only through
     * setDuetModule.
     */
    private transient NlpDuetModule duetModule;

    public NlpDuetAsset(DPS deviceDps, DPS duetVirtualDeviceDps) {
        super(deviceDps);
        this.duetVirtualDeviceDps = duetVirtualDeviceDps;
    }

    public DPS getDuetVirtualDeviceDps() {
        return duetVirtualDeviceDps;
    }
    
    public void setDuetModule(NlpDuetModule duetModule) {
    	this.duetModule = duetModule;
    }
    
    @Override
    public Map getProperties() {
    	Map properties = super.getProperties();
    	
    	// With no module attached, the base properties are returned unchanged; otherwise the
    	// module's Duet-Device, Device-SDKClass and Duet-Module values are stored under the three
    	// duet.* keys.
    	if(duetModule != null) {
    		properties.put(DUET_DPS_PROPERTY, duetModule.getProperty("Duet-Device"));
    		properties.put(DUET_SDK_CLASS_PROPERTY, duetModule.getProperty("Device-SDKClass"));
    		properties.put(DUET_MODULE_PROPERTY, duetModule.getProperty("Duet-Module"));
    		
    	}
    	
    	return properties;
    }
    
    
}
