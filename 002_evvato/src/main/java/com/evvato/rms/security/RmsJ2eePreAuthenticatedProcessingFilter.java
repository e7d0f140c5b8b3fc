/*
 * Takes the pre-authenticated principal from the container's user principal name and treats a
 * missing principal or an empty name as no principal.
 */
package com.evvato.rms.security;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.web.authentication.preauth.j2ee.J2eePreAuthenticatedProcessingFilter;

public class RmsJ2eePreAuthenticatedProcessingFilter extends J2eePreAuthenticatedProcessingFilter {

	/** Logger. */
	private Logger log = LoggerFactory.getLogger( this.getClass() );

	public RmsJ2eePreAuthenticatedProcessingFilter() {
		if ( log.isTraceEnabled() ) log.trace( "RmsJ2eePreAuthenticatedProcessingFilter() constructed" );
	}

	@Override
	protected Object getPreAuthenticatedPrincipal( HttpServletRequest httpRequest ) {
		// A name made only of spaces passes this check. Returning null lets the base filter skip
		// pre-authentication for this request.
		Object principal = (httpRequest.getUserPrincipal() != null && !"".equals( httpRequest.getUserPrincipal().getName() ))
			? httpRequest.getUserPrincipal().getName() : null;
		log.debug( "PreAuthenticated J2EE principal: {}", principal );
		return principal;
	}

}
