/*
 * Represents an RMS asset tied to a NetLinx device by DPS. The constructors default the client key
 * to the DPS local string, and the global key to the system unique id, a colon, then that same
 * string. Setting the DPS also builds an NLPlatformNetLinxDevice, which queries the device.
 */
package com.evvato.rms.client.netlinx.platform.model;

import com.evvato.duet.core.master.SystemConfig;
import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.rms.client.model.RmsAsset;
import com.evvato.rms.client.netlinx.platform.util.NetLinxUtil;

public class NlPlatformAsset extends RmsAsset {
	/**
	 * Marked transient, so Java serialization of the asset leaves it out.
	 */
	private transient DPS dps = null;

	public NlPlatformAsset() {
	}

	public NlPlatformAsset(String assetName, String assetTypeKey) {
		super(assetName, assetTypeKey);
	}

	public NlPlatformAsset(DPS dps) {
		setDeviceDps(dps);
	}
	
	public NlPlatformAsset(DPS dps, String assetName) {
		this(dps, assetName, null, NetLinxUtil.getDpsLocalString(dps));
	}
	
	public NlPlatformAsset(DPS dps, String assetName, String assetTypeKey) {
		this(dps, assetName, assetTypeKey, NetLinxUtil.getDpsLocalString(dps));
	}
	
	public NlPlatformAsset(DPS dps, String assetName, String assetTypeKey, String assetClientKey) {
		this(dps, assetName, assetTypeKey, assetClientKey, NetLinxUtil.getSystemUniqueId() + ":" + NetLinxUtil.getDpsLocalString(dps));
	}
	
	public NlPlatformAsset(DPS dps, String assetName, String assetTypeKey, String assetClientKey, String assetGlobalKey) {
		super(assetName, assetTypeKey, assetClientKey, assetGlobalKey);
		setDeviceDps(dps);
	}

	public DPS getDeviceDps() {
		return dps;
	}

	/**
	 * Can throw DeviceNotAccessibleException through the device constructor if the device cannot
	 * be read. A DPS on the local system is stored with system 0; with local system 7, 5001:1:7
	 * becomes 5001:1:0.
	 */
	public void setDeviceDps(DPS dps) {
		int deviceId = dps.getDevice();
		int port = dps.getPort();
		int systemId = dps.getSystem();
		// the local system is addressed as system 0
		if (systemId == SystemConfig.getLocalSystemNum())
			systemId = 0;
		this.dps = new DPS(deviceId, port, systemId);
		super.setNetlinxDevice(new NLPlatformNetLinxDevice(this.dps));
	}
}
