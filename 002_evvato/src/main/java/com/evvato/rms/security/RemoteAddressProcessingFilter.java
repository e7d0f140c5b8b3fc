package com.evvato.rms.security;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.WebAuthenticationDetails;
import org.springframework.web.filter.GenericFilterBean;

/**
 * Place the remote address from the HTTP request into the AbstractAuthenticationToken.<br/><br/>
 * 
 * If there is no user account match (and probably several lookup failures first), you can tail the log for
 * the client's remote address with a message like this:<br/><br/>
 * 
 * org.springframework.security.authentication.dao.DaoAuthenticationProvider	Authentication failed: no credentials provided<br/>
 * com.evvato.rms.security.RemoteAddressProcessingFilter	request came from remote address 127.0.0.1<br/>
 * <br/>
 * 
 */
public class RemoteAddressProcessingFilter extends GenericFilterBean {

	/** Logger. */
	private Logger log = LoggerFactory.getLogger( this.getClass() );

	public void doFilter( ServletRequest request, ServletResponse response, FilterChain chain ) throws IOException, ServletException {
		
		// Just add the remote address into the authentication instance.  Note that
		// this filter must execute AFTER username/password credentials have been
		// parsed and added to the authentication instance.
		
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		// Details are attached only when none are present, so existing details are never replaced.
		// This filter must run after credentials have been placed in the context, or auth is null
		// and nothing is recorded.
		if ( auth != null && auth.getDetails() == null ) {
			WebAuthenticationDetails wad = new WebAuthenticationDetails( (HttpServletRequest)request );
			((AbstractAuthenticationToken)auth).setDetails( wad );
			log.debug( "request came from remote address {}", wad.getRemoteAddress() );
		}
		
		// The chain always continues, whether or not details were set.
		chain.doFilter( request, response );
	}

}
