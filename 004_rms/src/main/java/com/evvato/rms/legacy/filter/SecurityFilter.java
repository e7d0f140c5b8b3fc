package com.evvato.rms.legacy.filter;

import com.evvato.rms.legacy.LegacyStateContext;
import com.evvato.rms.service.analytics.AnalyticsService;
import com.evvato.rms.service.misc.ConfigurationService;
import com.evvato.rms.service.security.impl.GrantedAuthoritiesLoader;
import com.evvato.rms.service.security.impl.RmsUser;

import java.util.Collection;
import java.util.TimeZone;

import org.apache.mina.core.filterchain.IoFilter;
import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.statemachine.context.IoSessionStateContextLookup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * An {@link IoFilter} that will authenticate each session and process message.
 */
public class SecurityFilter extends IoFilterAdapter
{
	private Logger log = LoggerFactory.getLogger(getClass());
	
	/**
	 * The application's configuration service
	 */
	private ConfigurationService configurationService;
	/**
	 * The loader of granted authorities
	 */
	private GrantedAuthoritiesLoader grantedAuthoritiesLoader;
	/**
	 * The Analytics service
	 */
	private AnalyticsService analyticsService;
	
	/**
	 * Constructs a SecurityFilter.
	 */
	public SecurityFilter()
	{
		log.trace("SecurityFilter constructed");
	}

	/**
	 * Creates and authentication token for later use by this session.  The token is stored into the StateContext
	 * so it remains associated with this session.
	 * 
	 * @see org.apache.mina.core.filterchain.IoFilterAdapter#sessionOpened(org.apache.mina.core.filterchain.IoFilter.NextFilter, org.apache.mina.core.session.IoSession)
	 */
	@Override
	public void sessionOpened(NextFilter nextFilter, IoSession session) throws Exception
	{
		log.debug("sessionOpened() - creating an authentication security token");
		// bind an authentication token to this session;
		Authentication auth = createAuthentication();
		LegacyStateContext ctx = (LegacyStateContext)session.getAttribute(IoSessionStateContextLookup.DEFAULT_SESSION_ATTRIBUTE_NAME);
		ctx.setAuthentication(auth);
		
		SecurityContextHolder.getContext().setAuthentication(auth);
		try
		{
			nextFilter.sessionOpened(session);
		}
		finally
		{
			log.debug("sessionOpened() - removing the authentication token from the security context.");
			SecurityContextHolder.clearContext();
		}
	}

	/**
	 * Creates an authentication token.
	 */
	protected Authentication createAuthentication()
	{
		String legacyUserName = "admin";
		log.debug("programmatically creating authentication token for {}", legacyUserName);
		
		TimeZone tz = configurationService.getApplicationTimeZone();
		Collection<GrantedAuthority> gas = grantedAuthoritiesLoader.getGrantedAuthorities(legacyUserName);
		RmsUser user = new RmsUser(legacyUserName, "password", true, true, true, true, gas, tz.getID(), "System", "Administrator");
		UsernamePasswordAuthenticationToken token = new UsernamePasswordAuthenticationToken(user, "password", gas);
		if (log.isDebugEnabled())
		{
			log.debug("New Authentication token:  {}", token.toString());
		}
		return token;
	}
	
	/**
	 * Restores the Spring Security authentication token to the current <code>SecurityContext</code>.
	 * 
	 * @see org.apache.mina.core.filterchain.IoFilterAdapter#messageReceived(org.apache.mina.core.filterchain.IoFilter.NextFilter, org.apache.mina.core.session.IoSession, java.lang.Object)
	 */
	@Override
	public void messageReceived(NextFilter nextFilter, IoSession session, Object message) throws Exception
	{
		log.trace("messageReceived() - setting the authentication token into the security context");
		LegacyStateContext ctx = (LegacyStateContext)session.getAttribute(IoSessionStateContextLookup.DEFAULT_SESSION_ATTRIBUTE_NAME);
		SecurityContextHolder.getContext().setAuthentication(ctx.getAuthentication());
		log.debug("cached auth token <{}> isAuthenticated={}", ctx.getAuthentication().toString(), ctx.getAuthentication().isAuthenticated());
		analyticsService.incrementLegacyRequests();
		try
		{
			nextFilter.messageReceived(session, message);
		}
		finally
		{
			log.trace("messageReceived() - removing the authentication token from the security context.");
			SecurityContextHolder.clearContext();
		}
	}
	
	/**
	 * Retrieves the configuration service
	 * 
	 * @return The configuration service.
	 */
	public ConfigurationService getConfigurationService()
	{
		return configurationService;
	}

	/**
	 * Changes the configuration service.
	 * 
	 * @param configurationService The new configuration service.
	 */
	public void setConfigurationService(ConfigurationService configurationService)
	{
		this.configurationService = configurationService;
	}

	/**
	 * Retrieves the granted authorities loader
	 * 
	 * @return The granted authorities loader.
	 */
	public GrantedAuthoritiesLoader getGrantedAuthoritiesLoader()
	{
		return grantedAuthoritiesLoader;
	}

	/**
	 * Changes the granted authorities loader.
	 * 
	 * @param grantedAuthoritiesLoader The new granted authorities loader.
	 */
	public void setGrantedAuthoritiesLoader(GrantedAuthoritiesLoader grantedAuthoritiesLoader)
	{
		this.grantedAuthoritiesLoader = grantedAuthoritiesLoader;
	}

	/**
	 * Retrieves the Analytics service
	 * 
	 * @return The Analytics service.
	 */
	public AnalyticsService getAnalyticsService()
	{
		return analyticsService;
	}

	/**
	 * Changes the Analytics service.
	 * 
	 * @param analyticsService The new service.
	 */
	public void setAnalyticsService(AnalyticsService analyticsService)
	{
		this.analyticsService = analyticsService;
	}
	
}
