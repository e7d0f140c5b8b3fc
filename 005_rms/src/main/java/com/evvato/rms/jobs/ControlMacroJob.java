/*
 * Runs a scheduled control macro. It reads the schedule ID from the key name of the trigger that
 * fired and passes that ID to the control macro service. With it goes a flag saying whether this
 * is the trigger's final firing.
 */
package com.evvato.rms.jobs;

import com.evvato.rms.service.controlmacro.ControlMacroService;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ControlMacroJob extends BaseJob {

	private Logger log = LoggerFactory.getLogger(this.getClass());
	
	private String controlMacroServiceBeanName;

//-------------------------------------------------------------------------
	public ControlMacroJob() {
		log.trace("ControlMacroJob constructed");
	}

//-------------------------------------------------------------------------
	@Override
	public void execute(JobExecutionContext ctx) throws JobExecutionException {
		super.execute(ctx);
		log.debug("executing job {}", ctx.getJobDetail().getKey().getName());
		
		ControlMacroService controlMacroService = (ControlMacroService) this.applicationContext.getBean(this.controlMacroServiceBeanName);
		// Uses the trigger's key rather than the job's, so the ID comes from whichever trigger
		// fired this run.
		String jobName = ctx.getTrigger().getKey().getName();
		// A null next fire time means no further firings are scheduled, so this run is flagged as
		// the last.
		boolean lastFire = (ctx.getNextFireTime() == null);

		// extract the schedule ID from the trigger key name, it sits between the first and second ':'
		int firstIdDelimeter = jobName.indexOf(":");
		int secondIdDelimeter = jobName.indexOf(":", firstIdDelimeter + 1);
		// Example: a name "macro:42:x" has ':' at 5 and 8, so substring(6, 8) gives "42". Without
		// a second ':' indexOf yields -1 and substring throws, and a non-numeric ID throws
		// NumberFormatException before the service is called.
		long macroScheduleId = Long.parseLong(jobName.substring(firstIdDelimeter + 1, secondIdDelimeter));
		controlMacroService.executeControlMacroByScheduleId(macroScheduleId, lastFire);
		log.debug("finished job {}", ctx.getJobDetail().getKey().getName());
	}

//-------------------------------------------------------------------------
	public String getControlMacroServiceBeanName() {
		return this.controlMacroServiceBeanName;
	}

//-------------------------------------------------------------------------
	public void setControlMacroServiceBeanName(String controlMacroServiceBeanName) {
		this.controlMacroServiceBeanName = controlMacroServiceBeanName;
	}

//-------------------------------------------------------------------------
	
}
