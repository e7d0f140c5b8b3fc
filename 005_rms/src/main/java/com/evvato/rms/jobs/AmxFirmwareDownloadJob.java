/*
 * A Quartz job that downloads firmware from AMX through the FileManager bean, but only when the
 * ConfigurationManager reports auto-staging as enabled. Both beans are looked up by the configured
 * names in the application context that BaseJob.execute stores. For that reason the super call
 * must come first, and both bean-name properties must be set before the job fires.
 */
package com.evvato.rms.jobs;

import com.evvato.rms.service.misc.ConfigurationManager;
import com.evvato.rms.service.transfer.FileManager;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * As Quartz instantiates a new instance for each firing of any job, care must be taken to not have any state that can not be clearly reconstructed.
 *
 */
public class AmxFirmwareDownloadJob extends BaseJob {
	public static final String AMX_FIRMWARE_DOWNLOAD_JOB_NAME = "Amx Firmware Download Job";
	private Logger log = LoggerFactory.getLogger(getClass());
	/**
	 * Bean names rather than bean references; they are resolved in the application context on each
	 * firing.
	 */
	private String fileManagerBeanName;
	private String configurationManagerBeanName;

	public AmxFirmwareDownloadJob() {
		super();
		log.trace("AmxFirmwareDownloadJob() constructed");
	}
	
	@Override
	public void execute(JobExecutionContext ctx) throws JobExecutionException {
		// Sets applicationContext and the run-as security context, then checks the license. An
		// unlicensed server throws here, so nothing below runs.
		super.execute(ctx);
		log.debug("executing job {}", ctx.getJobDetail().getKey().getName());
		
		ConfigurationManager configManager = (ConfigurationManager) applicationContext.getBean(configurationManagerBeanName);
		FileManager fmgr = (FileManager)applicationContext.getBean(fileManagerBeanName);
		boolean isAutoStagingEnabled = configManager.isAutoStagingEnabled();
		
		// With auto-staging off, the job only logs a warning and ends without an error.
		if(isAutoStagingEnabled) {
			fmgr.downloadFirmwareFromAmx();
		} else {
			log.warn("Auto-staging firmware from AMX has been disabled.  Quitting job...");
		}
		
		log.debug("finished AmxFirmwareDownloadJob {}", ctx.getJobDetail().getKey().getName());
	}

	public String getFileManagerBeanName() {
		return fileManagerBeanName;
	}

	public void setFileManagerBeanName(String fileManagerBeanName) {
		this.fileManagerBeanName = fileManagerBeanName;
	}

	public String getConfigurationManagerBeanName() {
		return configurationManagerBeanName;
	}

	public void setConfigurationManagerBeanName(String configurationManagerBeanName) {
		this.configurationManagerBeanName = configurationManagerBeanName;
	}
}
