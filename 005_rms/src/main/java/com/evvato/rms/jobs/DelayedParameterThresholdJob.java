/*
 * Carries out a delayed parameter-threshold trip from values stored as strings in the job data.
 * These are the threshold ID, original and updated values, operator and reset flag. The asset
 * service's trip actions run first, then the event facade generates the trip event. Both
 * collaborators are looked up by bean name each run.
 */
package com.evvato.rms.jobs;

import com.evvato.rms.queue.event.EventFacade;
import com.evvato.rms.service.asset.AssetService;

import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DelayedParameterThresholdJob extends BaseJob {

	private Logger log = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * Holds a bean name, not the facade itself; it is resolved on each run.
	 */
	private String eventFacadeName;
	
	private String assetServiceName;
	
//-------------------------------------------------------------------------
	public DelayedParameterThresholdJob() {
		log.trace("DelayedParameterThresholdJob() constructed");
	}

//-------------------------------------------------------------------------
	@Override
	public void execute(JobExecutionContext ctx) throws JobExecutionException {
		super.execute(ctx);
		log.debug("executing job {}", ctx.getJobDetail().getKey().getName());
		
		EventFacade eventFacade = (EventFacade) this.applicationContext.getBean(this.eventFacadeName);
		AssetService assetService = (AssetService) this.applicationContext.getBean(this.assetServiceName );
		
		// The merged map combines job-detail and trigger data, with trigger values winning where a
		// key appears in both.
		JobDataMap map = ctx.getMergedJobDataMap();
		// The FromString getters parse string values, so a non-numeric thresholdId or operator
		// fails here before any action runs.
		long thresholdId = map.getLongFromString("thresholdId");
		String originalValue = map.getString("originalValue");
		String updatedValue = map.getString("updatedValue");
		int operator = map.getIntFromString("operator");
		Boolean reset = map.getBooleanFromString("reset");
		
		// If the trip actions throw, the event below is never generated.
		assetService.performParameterTripActions(Long.valueOf(thresholdId), updatedValue);
		eventFacade.generateParameterTripEvent(thresholdId, originalValue, updatedValue, operator, reset);
		
		log.debug("finished job {}", ctx.getJobDetail().getKey().getName());
	}

//-------------------------------------------------------------------------
	public String getEventFacadeName() {
		return this.eventFacadeName;
	}

//-------------------------------------------------------------------------
	public void setEventFacadeName(String eventFacadeName) {
		this.eventFacadeName = eventFacadeName;
	}

//-------------------------------------------------------------------------
	public String getAssetServiceName() {
		return this.assetServiceName;
	}

//-------------------------------------------------------------------------
	public void setAssetServiceName(String assetServiceName) {
		this.assetServiceName = assetServiceName;
	}

//-------------------------------------------------------------------------
	
}
