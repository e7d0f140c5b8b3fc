package com.evvato.rms.service.transfer.impl;

import com.evvato.rms.model.asset.NetlinxDeviceType;
import com.evvato.rms.service.transfer.FileService;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps the calls to {@link FileService#calculateLatestFirmwareFile(Set)} and {@link FileService#updateNetlinxDevices(Set)} so that they can be invoked later on a separate thread.
 *
 */
public class CheckLatestFirmwareTask implements Runnable {

	private final Logger log = LoggerFactory.getLogger(CheckLatestFirmwareTask.class);

	/**
	 * Set through the constructor or the setter.
	 */
	private Set<NetlinxDeviceType> netlinxDeviceTypes;
	/**
	 * Neither constructor sets this. setFileService must be called before run, or run fails with a
	 * NullPointerException.
	 */
	private FileService fileService;

	/**
	 * No arg constructor!
	 */
	public CheckLatestFirmwareTask () {
	}

	/**
	 * Construct a task for later execution.
	 * @param netlinxDeviceTypes
	 */
	public CheckLatestFirmwareTask (final Set<NetlinxDeviceType> netlinxDeviceTypes) {
		this.netlinxDeviceTypes = netlinxDeviceTypes;
	}

	/**
	 * Exceptions are not caught here and reach the executing thread. The two calls run in separate
	 * transactions.
	 */
	@Override
	public void run () {
		log.debug("CheckLatestFirmwareTask running");
		// The latest firmware is calculated before the devices are updated.
		fileService.calculateLatestFirmwareFile(netlinxDeviceTypes);
		fileService.updateNetlinxDevices(netlinxDeviceTypes);

	}

	/**
	 * @param netlinxDeviceTypes the netlinxDeviceTypes to set
	 */
	public void setNetlinxDeviceTypes (final Set<NetlinxDeviceType> netlinxDeviceTypes) {
		this.netlinxDeviceTypes = netlinxDeviceTypes;
	}

	/**
	 * @param fileService the fileService to set
	 */
	public void setFileService (final FileService fileService) {
		this.fileService = fileService;
	}
}
