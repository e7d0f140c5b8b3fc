/*
 * Builds the anonymous authentication so that, when the loader reports the anonymous principal as
 * enabled, the token carries authorities loaded for that principal and not the fixed list given to
 * the constructor. If the principal is not enabled, the default token from the base filter is
 * kept. The loader must be set through its setter before the first request.
 */
package com.evvato.rms.security;

import com.evvato.rms.service.security.impl.GrantedAuthoritiesLoader;

import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.web.authentication.AnonymousAuthenticationFilter;

public class RmsAnonymousAuthenticationFilter extends AnonymousAuthenticationFilter {

	/** Logger. */
	private Logger log = LoggerFactory.getLogger( this.getClass() );

	/** The GrantedAuthorities loader. */
	private GrantedAuthoritiesLoader gaLoader;

	/** Retain the key for building anonymous tokens. **/
	private String localKey;

	public RmsAnonymousAuthenticationFilter( String key, Object principal, List<GrantedAuthority> authorities ) {
		super( key, principal, authorities );
		// The key is kept here so the replacement token is built with the same key as the default
		// one.
		this.localKey = key;
		if ( log.isTraceEnabled() ) log.trace( "RmsAnonymousAuthenticationFilter() constructed" );
	}

	@Override
	protected Authentication createAuthentication( HttpServletRequest request ) {
		// Replace the default token with one carrying the loaded authorities when the anonymous user is enabled.
		Object authentication = super.createAuthentication( request );
		// The principal is cast to String, so a principal of any other type throws
		// ClassCastException. The loader is asked twice for each request, once to check the
		// account and once for its authorities.
		if ( gaLoader.isUserEnabled( (String)getPrincipal() ) ) {
			Collection<GrantedAuthority> authorities = gaLoader.getGrantedAuthorities( (String)getPrincipal() );
			AnonymousAuthenticationToken auth = new AnonymousAuthenticationToken( localKey, getPrincipal(), authorities );
			// Copies the details the default token got from the request, so the replacement token
			// carries them too.
			auth.setDetails( ((Authentication)authentication).getDetails() );
			authentication = auth;
		}
		return (Authentication)authentication;
	}

	public GrantedAuthoritiesLoader getGrantedAuthoritiesLoader() {
		return gaLoader;
	}

	public void setGrantedAuthoritiesLoader(GrantedAuthoritiesLoader gaLoader) {
		this.gaLoader = gaLoader;
	}

}
