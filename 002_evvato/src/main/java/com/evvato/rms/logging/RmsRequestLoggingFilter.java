package com.evvato.rms.logging;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.filter.CommonsRequestLoggingFilter;

public class RmsRequestLoggingFilter extends CommonsRequestLoggingFilter {

	/** Logger. */
	private Logger log = LoggerFactory.getLogger( this.getClass() );

	/**
	 * Logs the request and response headers when debug logging is enabled and the "headers"
	 * init parameter is set to true.  The individual headers are logged at trace level.<br/><br/>
	 * 
	 * <code>
	 * &lt;init-param&gt;<br/>
	 * &nbsp;&nbsp;&nbsp;&nbsp;&lt;param-name&gt;headers&lt;/param-name&gt;<br/>
	 * &nbsp;&nbsp;&nbsp;&nbsp;&lt;param-value&gt;[true|false]&lt;/param-value&gt;<br/>
	 * &lt;/init-param&gt;<br/>
	 * </code>
	 *
	 */
	@Override
	protected void doFilterInternal( HttpServletRequest request, HttpServletResponse response, FilterChain filterChain )
			throws ServletException, IOException {

		// Response headers are logged in finally, so they appear even when the chain throws.
		try {
			if ( log.isDebugEnabled() ) {
				// Only a value of "true" (any case) turns header logging on. Absent or other
				// values leave it off. The parameter is read again after the chain rather than
				// cached.
				String headers = this.getFilterConfig().getInitParameter( "headers" );
				if ( headers != null && Boolean.parseBoolean( headers ) ) {
					log.debug( "HTTP headers for request:  {} {}", request.getMethod(), request.getRequestURI() );

					if ( log.isTraceEnabled() ) {
						// Log each request header name and value.
						Enumeration<String> names = request.getHeaderNames();
						while ( names.hasMoreElements() ) {
							String name = names.nextElement();
							// getHeader returns only the first value of a repeated header.
							log.trace( "  {}={}", name, request.getHeader( name ) );
						}
					}
				}
			}

			filterChain.doFilter( request, response );
		}
		finally {
			if ( log.isDebugEnabled() ) {
				String headers = this.getFilterConfig().getInitParameter( "headers" );
				if ( headers != null && Boolean.parseBoolean( headers ) ) {
					log.debug( "HTTP headers for response:  {} {}", request.getMethod(), request.getRequestURI() );

					if ( log.isTraceEnabled() ) {
						for ( String name : response.getHeaderNames() ) {
							// As with request headers, only the first value of a repeated header
							// is shown.
							log.trace( "  {}={}", name, response.getHeader( name ) );
						}
					}
				}
			}
		}
	}

}
