/*
 * A Quartz job that has the AssetManager bean, looked up by name, create asset parameter history
 * summaries with the moment the job fires as the cut-off. The super call supplies the application
 * context and the run-as user, and it stops the job on an unlicensed server.
 */
package com.evvato.rms.jobs;

import com.evvato.rms.service.asset.AssetManager;

import java.util.Calendar;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AssetParameterHistoryRollupJob extends BaseJob  {

	private Logger log = LoggerFactory.getLogger(getClass());
	private String assetManagerBeanName;

	public AssetParameterHistoryRollupJob() {
		super();
		log.trace("AssetParameterHistoryRollupJob() constructed");
	}

	@Override
	public void execute(JobExecutionContext ctx) throws JobExecutionException {
		super.execute(ctx);
		log.debug("executing job {}", ctx.getJobDetail().getKey().getName());
		AssetManager assetMgr = (AssetManager)applicationContext.getBean(assetManagerBeanName);
		// Calendar.getInstance holds the current time in the JVM default zone, and getTime turns
		// it into the instant that is passed on as the cut-off.
		Calendar cal = Calendar.getInstance();
		assetMgr.createAssetParameterHistorySummariesBefore(cal.getTime());
		log.debug("finished job {}",ctx.getJobDetail().getKey().getName());
	}

	public String getAssetManagerBeanName() {
		return assetManagerBeanName;
	}

	public void setAssetManagerBeanName(String assetManagerBeanName) {
		this.assetManagerBeanName = assetManagerBeanName;
	}
}
