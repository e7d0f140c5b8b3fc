package com.evvato.rms.logging;

import com.evvato.rms.service.analytics.AnalyticsService;
import com.evvato.rms.service.diagnostic.DiagnosticManager;

import java.io.IOException;
import java.security.Principal;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

/**
 * Tags each request's log lines with user and session ids through the SLF4J MDC. The
 * diagnosticManager and analyticsService setters must be called before the first request, since
 * doFilter uses both without a null check.
 */
public class MdcServletFilter implements Filter {

	/** Logger. */
	private Logger log = LoggerFactory.getLogger( this.getClass() );

	/** The MDC key to track user information. */
	private static final String USER_KEY = "userid";

	/** The MDC key to track session information. */
	private static final String SESSION_KEY = "sessionid";

	private DiagnosticManager diagnosticManager;
	
	/** The analytics service for counting up requests. **/
	private AnalyticsService analyticsService;

	public MdcServletFilter() {
		if ( log.isTraceEnabled() ) log.trace( "MdcServletFilter() constructed" );
	}

	/**
	 * Place holder for interface compliance.
	 * @param cfg
	 * @throws ServletException
	 */
	public void init( FilterConfig cfg ) throws ServletException { }

	/**
	 * Place holder for interface compliance.
	 */
	public void destroy() { }

	public void doFilter( ServletRequest request, ServletResponse response, FilterChain chain ) throws IOException, ServletException {

		// Assumes an HTTP container; any other request type throws ClassCastException here.
		HttpServletRequest req = (HttpServletRequest)request;
		
		// Every request is counted, whether or not id logging is enabled.
		analyticsService.incrementWebRequests();
		
		if ( diagnosticManager.isUserIdLoggingEnabled() ) {
			String username = null;
			Principal principal = req.getUserPrincipal();
			if ( principal != null ) {
				// get the user's principal name
				username = principal.getName();
			}
			// A missing, empty or whitespace-only principal name falls back to the session id.
			// getSession() creates a session when none exists.
			if ( username != null && username.trim().length() > 0 ) {
				MDC.put( USER_KEY, username );
			}
			else {
				// fall back to the session id
				MDC.put( USER_KEY, req.getSession().getId() );
			}
		}

		// Track the session id per request.
		if ( diagnosticManager.isSessionIdLoggingEnabled() ) {
			// Like the user fallback, this creates a session if the request had none.
			MDC.put( SESSION_KEY, req.getSession().getId() );
		}

		// The keys are removed in finally so a pooled thread does not carry this request's ids
		// into the next one, even when the chain throws.
		try {
			// continue with the filter chain
			chain.doFilter( request, response );
		}
		finally {
			// clean up after the request has processed
			MDC.remove( USER_KEY );
			MDC.remove( SESSION_KEY );
		}
	}

	public void setDiagnosticManager( DiagnosticManager diagnosticManager ) {
		this.diagnosticManager = diagnosticManager;
	}

	public DiagnosticManager getDiagnosticManager() {
		return diagnosticManager;
	}

	public AnalyticsService getAnalyticsService() {
		return analyticsService;
	}

	public void setAnalyticsService(AnalyticsService analyticsService) {
		this.analyticsService = analyticsService;
	}

}
