/*
 * Declares how a control macro schedule becomes the Quartz triggers that fire it under a job name.
 */
package com.evvato.rms.service.jobs;

import com.evvato.rms.model.controlmacro.ControlMacroSchedule;

import java.util.List;

import org.quartz.Trigger;

/**
 * The Interface ControlMacroTriggerBuilder.
 */
public interface ControlMacroTriggerBuilder {

	
	/**
	 * May return an empty list, as for a disabled schedule or a past one-off start.
	 */
	public List<Trigger> buildTriggers(ControlMacroSchedule macroSchedule, String jobName);
}
