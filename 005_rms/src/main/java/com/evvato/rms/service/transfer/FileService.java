package com.evvato.rms.service.transfer;

import com.evvato.rms.model.asset.NetlinxDeviceType;
import com.evvato.rms.model.transfer.File;
import com.evvato.rms.model.transfer.FirmwareFile;

import java.io.IOException;
import java.util.Set;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface FileService {

	/**
	 * If the zip file passed in is a valid Netlinx firmware file, stage it into the "known location".
	 * Otherwise, throw an exception.
	 * @param tempStorageDirectory
	 * @param zipFileName
	 */
	@Transactional(propagation=Propagation.REQUIRES_NEW)
	public FirmwareFile stageFirmwareFile(String tempStorageDirectory, String zipFileName) throws IOException;
	
	/**
	 * Each deletion commits or rolls back in its own transaction, separate from the caller's.
	 */
	@Transactional(propagation=Propagation.REQUIRES_NEW)
	public boolean deleteFile(File file);
	
	/**
	 * Visit all the netlinxDevices and figure out what the latest firmware is for them.
	 */
	public void calculateLatestFirmwareFile(Set<NetlinxDeviceType> netlinxDeviceTypes);

    /**
     * CheckLatestFirmwareTask calls this after calculateLatestFirmwareFile, with the same set of
     * device types.
     */
    public void updateNetlinxDevices(Set<NetlinxDeviceType> netlinxDeviceTypes);

}
