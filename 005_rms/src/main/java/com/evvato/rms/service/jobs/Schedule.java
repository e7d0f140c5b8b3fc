/*
 * Plain serializable holder for a job's schedule: a cron expression with an optional name and
 * description, each read and written through getters and setters that make no checks.
 */
package com.evvato.rms.service.jobs;

import java.io.Serializable;

/**
 * The schedule of a job as its cron trigger gives it.
 */
public class Schedule implements Serializable {
	private static final long serialVersionUID = 1L;

	public Schedule() {
	}

	/**
	 * Only the cron expression is filled in here; name and description stay null until their
	 * setters run.
	 */
	public Schedule(String cronExpression) {
		this.cronExpression = cronExpression;
	}

	private String name;
	private String description;
	private String cronExpression;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCronExpression() {
		return cronExpression;
	}

	public void setCronExpression(String cronExpression) {
		this.cronExpression = cronExpression;
	}
}
