/*
 * Builds an RMS NetLinx device record by querying the NetLinx system for the device at a given
 * DPS. It copies the device's type, maker, version, serial, firmware and address details into the
 * inherited fields. Construction fails with DeviceNotAccessibleException when the lookup or any
 * copy step throws.
 */
package com.evvato.rms.client.netlinx.platform.model;

import com.evvato.duet.core.master.SystemConfig;
import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.duet.core.master.netlinx.DeviceInfo;
import com.evvato.duet.core.util.NetLinxSystemUtil;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsNetLinxDevice;
import com.evvato.rms.client.netlinx.platform.exception.DeviceNotAccessibleException;
import com.evvato.rms.client.netlinx.platform.util.NetLinxUtil;

import java.net.UnknownHostException;

public class NLPlatformNetLinxDevice extends RmsNetLinxDevice {
	private Logger logger = Log.getLogger(getClass().getName());

	public NLPlatformNetLinxDevice(DPS dps) {
		generateFromDPS(dps);
	}
	
	private void generateFromDPS(DPS dps) {
		int deviceId = dps.getDevice();
		int port = dps.getPort();
		int systemId = dps.getSystem();
		// the local system is addressed as system 0
		if (systemId == SystemConfig.getLocalSystemNum())
			systemId = 0;
		try {
			// The lookup uses the rewritten system number, while setDPS below keeps the caller's
			// original DPS, formatted as a local string.
			DeviceInfo deviceInfo = NetLinxSystemUtil.getDeviceInfo(new DPS(deviceId, port, systemId));
			setDPS(NetLinxUtil.getDpsLocalString(dps));
			setDeviceTypeId(deviceInfo.deviceId);
			setDeviceTypeName(NetLinxUtil.trimString(deviceInfo.deviceIdStr));
			setDeviceManufacturerId(deviceInfo.mfgId);
			setDeviceVersion(NetLinxUtil.trimString(deviceInfo.version));
			setSerialNumber(NetLinxUtil.trimString(deviceInfo.serialNum));
			setFirmwareId(Integer.toString(deviceInfo.firmwareId));
			setAddressTypeId(deviceInfo.eAddr.addrType);
			
		    // An address that cannot be formatted is only logged: the other fields stay set and no
		    // DeviceNotAccessibleException is thrown.
		    try {
				setAddress(NetLinxUtil.formatExtendedAddress(deviceInfo.eAddr));
			} catch (UnknownHostException uhEx) {
				logger.error(uhEx);
			}
		} catch (Exception ex) {
			throw new DeviceNotAccessibleException();
		}
	}
	
}
