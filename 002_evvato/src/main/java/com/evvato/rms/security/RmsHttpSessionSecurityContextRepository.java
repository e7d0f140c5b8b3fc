package com.evvato.rms.security;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.web.context.HttpSessionSecurityContextRepository;

/**
 * Extended to avoid persisting the SecurityContext in the REST use cases.
 *
 */
public class RmsHttpSessionSecurityContextRepository extends HttpSessionSecurityContextRepository {

	/** Logger. */
	private Logger log = LoggerFactory.getLogger( this.getClass() );

	/** The URI prefix, relative to the context path, of REST requests. */
	private String restUri;

	public RmsHttpSessionSecurityContextRepository() {
		if ( log.isTraceEnabled() ) log.trace( "RmsHttpSessionSecurityContextRepository() constructed" );
	}

	/**
	 * Avoid persisting the session state when REST
	 */
	@Override
	public void saveContext( SecurityContext context, HttpServletRequest request, HttpServletResponse response ) {
		// A request is REST when its URI starts with the context path followed by restUri. If
		// restUri is unset, the prefix ends in the text "null".
		boolean rest = request.getRequestURI().startsWith( request.getContextPath() + getRestUri() );
		if ( rest ) {
			log.debug( "REST client.  Skipping the saveContext." );
			
			// Prevent this session from sticking around.
			HttpSession session = request.getSession(false);
			if (session != null) {
				// The one-second inactivity limit lets the container discard the session soon
				// after this request.
				session.setMaxInactiveInterval(1);
			}
		}
		else {
			log.debug( "Saving the security context into the HttpSession." );
			super.saveContext(context, request, response);
		}
	}

	public String getRestUri() {
		return restUri;
	}

	public void setRestUri( String restUri ) {
		this.restUri = restUri;
	}

}
