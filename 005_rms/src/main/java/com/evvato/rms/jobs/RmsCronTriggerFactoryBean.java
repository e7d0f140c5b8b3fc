/*
 * Builds a Quartz cron trigger whose time zone follows the application's startup time zone. After
 * the trigger is built, initialize() reads the zone from the injected initializer. If that zone
 * differs from the JVM default, it rebuilds the trigger. The initializer must be set before
 * initialize() is called.
 */
package com.evvato.rms.jobs;

import java.text.ParseException;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.quartz.CronTriggerFactoryBean;

public class RmsCronTriggerFactoryBean extends CronTriggerFactoryBean {

	private Logger log = LoggerFactory.getLogger(getClass());

	private ApplicationTimeZoneInitializer appTimeZoneInitializer;
	
	public RmsCronTriggerFactoryBean() {
		log.trace("RmsCronTriggerFactoryBean() constructed");
	}

	public void initialize() {
		log.debug("initialize() called");
		TimeZone tz =  appTimeZoneInitializer.getStartupApplicationTimeZone();
		// When the zones match, the trigger built with the default zone is kept as is.
		if (!tz.equals(TimeZone.getDefault())) {
			log.debug("Overriding CronTrigger's default timezone with {}", tz.getID());
			setTimeZone(tz);
			log.debug("Manually calling afterPropertiesSet() again at the end of initialize()");
			try {
				// Rerun so the new zone takes effect in the trigger. A ParseException is only
				// logged, not rethrown.
				afterPropertiesSet();
			} catch (ParseException pe) {
				log.error("Caught ParseException attempting to initialize RmsCronTriggerFactoryBean");
			}
		}
	}

	public ApplicationTimeZoneInitializer getAppTimeZoneInitializer() {
		return appTimeZoneInitializer;
	}

	public void setAppTimeZoneInitializer(ApplicationTimeZoneInitializer appTimeZoneInitializer) {
		this.appTimeZoneInitializer = appTimeZoneInitializer;
	}
	
}
