/*
 * The common base of the Quartz jobs. Each subclass calls execute first, which takes the Spring
 * application context from the scheduler context under the key applicationContext, signs in as the
 * run-as user, and then stops the job if the server is not licensed. Subclasses then look up their
 * beans in the protected applicationContext. The authentication is set through
 * SecurityContextHolder, so it applies to the thread that runs the job. isAlreadyRunning lets a
 * subclass test whether another instance is running under the same trigger.
 */
package com.evvato.rms.jobs;

import com.evvato.rms.service.license.LicenseService;

import java.util.List;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.SchedulerException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;

public abstract class BaseJob implements Job {
	public static final String USER_DETAILS_SERVICE_BEAN_NAME = "userDetailsService";
	public static final String LICENSE_SERVICE_BEAN_NAME = "licenseService";
	private Logger log = LoggerFactory.getLogger(getClass());
	/**
	 * Null until execute runs, so subclasses must call super.execute before they use it.
	 */
	protected ApplicationContext applicationContext;
	/**
	 * The user the job runs as; if it is never set, the first firing sets it to admin.
	 */
	private String runAsUserName;

	public void execute(JobExecutionContext jeCtx) throws JobExecutionException {
		try {
			// If the key is absent, applicationContext becomes null and the containsBean call in
			// setUpSecurityContext throws NullPointerException.
			applicationContext = (ApplicationContext) jeCtx.getScheduler().getContext().get("applicationContext");
			setUpSecurityContext();
		} catch (SchedulerException ex) {
			log.error("An error occurred accessing the Quartz Scheduler.", ex);
			throw new JobExecutionException(ex);
		}
		checkLicense();
	}

	/**
	 * True when a different job instance is running under an equal trigger. A scheduler error is
	 * logged and reported as not running, so a caller that checks this value goes ahead.
	 */
	boolean isAlreadyRunning (JobExecutionContext ctx) {
		boolean running = false;
		try {
			List<JobExecutionContext> jobs = ctx.getScheduler().getCurrentlyExecutingJobs();
			for (JobExecutionContext job : jobs) {
				if (job.getTrigger().equals(ctx.getTrigger())) { //Same trigger
					if (!job.getJobInstance().equals(this)) { // Different job instance
						running = true;
						break;
					}
				}
			}
		} catch (SchedulerException ex) {
			log.error("Unable to talk to Quartz Scheduler to determine if job is already running", ex);
		}
		return running;
	}
	
	private void setUpSecurityContext() {
		if (applicationContext.containsBean(USER_DETAILS_SERVICE_BEAN_NAME)) {
			UserDetailsService uds = (UserDetailsService) applicationContext.getBean(USER_DETAILS_SERVICE_BEAN_NAME);
			
			// A null name falls back to admin, and the field keeps that value for later calls on
			// this instance.
			if(runAsUserName == null) {
				runAsUserName = "admin";
			}
			
			log.trace("Setting up security context ({}) for scheduled Quartz Job.", runAsUserName);
			// An unknown user makes loadUserByUsername throw. That exception is not a
			// SchedulerException, so it escapes execute uncaught.
			UserDetails userDetails = uds.loadUserByUsername(runAsUserName);
			// The three-argument constructor marks the token as already authenticated and carries
			// the user's authorities, so the job passes the same permission checks as that user.
			Authentication token = new UsernamePasswordAuthenticationToken(
					userDetails, userDetails.getPassword(),
					userDetails.getAuthorities());
			setAuthentication(token);
		} else {
			// Without the userDetailsService bean, execute goes on without setting any
			// authentication.
			log.error("Authentication is turned off currently.  Unable to establish security context.");
		}
	}

	private void checkLicense() throws JobExecutionException {
		// Without a licenseService bean, the check is skipped and the job runs.
		if (applicationContext.containsBean(LICENSE_SERVICE_BEAN_NAME)) {
			LicenseService licenseService = (LicenseService) applicationContext
					.getBean(LICENSE_SERVICE_BEAN_NAME);
			if (!licenseService.isServerLicensed()) {
				log.error("Cannot execute job {}.  {}", getClass().getSimpleName(), "RMS is not Server licensed!");
				// The false argument tells Quartz not to refire the job straight away.
				throw new JobExecutionException("RMS is not Server licensed!", false);
			}
		}
	}

	public Authentication getAuthentication() {
		return SecurityContextHolder.getContext().getAuthentication();
	}

	public void setAuthentication(Authentication authentication) {
		SecurityContextHolder.getContext().setAuthentication(authentication);
	}

	public void setRunAsUserName(String runAsUserName) {
		this.runAsUserName = runAsUserName;
	}

	public String getRunAsUserName() {
		return runAsUserName;
	}

}
