/*
 * A Quartz job that asks the AssetManager bean, found under the configured name, to purge aged
 * asset parameter history records. BaseJob.execute runs first, because it sets the application
 * context used for the lookup, sets the security context and checks the license.
 */
package com.evvato.rms.jobs;

import com.evvato.rms.service.asset.AssetManager;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AssetParameterHistoryPurgeJob extends BaseJob  {

	private Logger log = LoggerFactory.getLogger(getClass());
	private String assetManagerBeanName;

	public AssetParameterHistoryPurgeJob() {
		super();
		log.trace("AssetParameterHistoryPurgeJob() constructed");
	}

	@Override
	public void execute(JobExecutionContext ctx) throws JobExecutionException {
		super.execute(ctx);
		log.debug("executing job {}", ctx.getJobDetail().getKey().getName());
		// Looked up on every firing, since Quartz creates a new job instance each time and keeps
		// no bean between firings.
		AssetManager amgr = (AssetManager)applicationContext.getBean(assetManagerBeanName);
		amgr.purgeAgedAssetParameterHistoryRecords();
		log.debug("finished job {}",ctx.getJobDetail().getKey().getName());
	}

	public String getAssetManagerBeanName() {
		return assetManagerBeanName;
	}

	public void setAssetManagerBeanName(String assetManagerBeanName) {
		this.assetManagerBeanName = assetManagerBeanName;
	}
}
