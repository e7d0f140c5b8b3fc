/*
 * Works out how long a remember-me login stays valid from a configured number of days, in place of
 * the fixed token validity of the base service. The configuration service comes in through the
 * setter and must be set before the first login, or the lookup fails. If the lookup throws
 * NumberFormatException, the inherited token validity seconds are used instead.
 */
package com.evvato.rms.mobile;

import com.evvato.rms.service.misc.ConfigurationService;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.web.authentication.rememberme.TokenBasedRememberMeServices;

public class RmsTokenBasedRememberMeServices extends TokenBasedRememberMeServices {

	private final Logger log = LoggerFactory.getLogger( this.getClass() );

	/** The configuration delegate. **/
	private ConfigurationService configurationService;

	public RmsTokenBasedRememberMeServices( String key, UserDetailsService userDetailsService ) {
		super( key, userDetailsService );
		if ( log.isTraceEnabled() ) log.trace( "RmsTokenBasedRememberMeServices(key, userDetailsService) constructed" );
	}

	@Override
	protected int calculateLoginLifetime( HttpServletRequest request, Authentication authentication ) {
		int seconds = 0;
		try {
			int mobileSchedulingDays = configurationService.getMobileSchedulingRememberMeDays();
			// Days become seconds with 86400 per day, so 14 days gives 1,209,600. This is int
			// arithmetic, so any count above 24,855 days overflows.
			seconds = mobileSchedulingDays * 60 * 60 * 24;
			log.trace( "Using {} seconds for the mobile remember-me login lifetime", seconds );
		}
		catch ( NumberFormatException nfe ) {
			// Fall back to the configured token validity
			seconds = getTokenValiditySeconds();
			log.warn( "Caught a NumberFormatException looking up the mobile remember-me login lifetime.  Using default {}", seconds );
		}

		// Zero is only returned if the configured day count is itself zero.
		return seconds;
	}

	/** Get the configuration delegate. **/
	public ConfigurationService getConfigurationService() { return configurationService; }

	/** Assign the configuration delegate. **/
	public void setConfigurationService( ConfigurationService configurationService ) {
		this.configurationService = configurationService;
	}

}
