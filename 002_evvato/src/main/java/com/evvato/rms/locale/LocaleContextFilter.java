package com.evvato.rms.locale;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.filter.OncePerRequestFilter;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;
import org.springframework.web.util.WebUtils;

/**
 * This filter ensures a locale is bound to every request that gets served.
 * <p>
 * The java.util.Locale attribute is read from the HttpSession. If none is
 * stored yet, the request's locale is stored in the session. The locale is
 * then bound to the LocaleContextHolder and the request attributes to the
 * RequestContextHolder of the current thread for the duration of the
 * filter chain, and both are cleared afterwards.
 */
public class LocaleContextFilter extends OncePerRequestFilter {

	private Logger log = LoggerFactory.getLogger( this.getClass() );
	
	private boolean threadContextInheritable = false;
	
	/**
	 * Set whether to expose the LocaleContext and RequestAttributes as inheritable for child threads (using an
	 * {@link InheritableThreadLocal}).
	 * <p>
	 * Default is "false", to avoid side effects on spawned background threads.
	 */
	public void setThreadContextInheritable(boolean threadContextInheritable) {
		this.threadContextInheritable = threadContextInheritable;
	}


	/**
	 * Do the actual work setting up context state.
	 * 
	 * @see org.springframework.web.filter.OncePerRequestFilter#doFilterInternal(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, javax.servlet.FilterChain)
	 */
	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
		// Create a new servlet request attributes instance holding these parameters
		ServletRequestAttributes attributes = new ServletRequestAttributes( request );

		// Get locale from session
		Locale locale = ( Locale ) WebUtils.getSessionAttribute( request, SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME );

		// If locale is null, set it and bind to session
		if ( locale == null ) {
			// The request locale comes from Accept-Language, or the server default when that
			// header is absent. Once stored, later requests reuse the session value until
			// ResourceBundleServlet's POST replaces it.
			locale = request.getLocale();
			// Storing a non-null value creates a session if none exists yet.
			WebUtils.setSessionAttribute( request, SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME, locale );
			log.debug( "Storing locale {} from the request into the HttpSession {}", locale, WebUtils.getSessionId( request ) );
		}

		// Set locale for session thread
		LocaleContextHolder.setLocale( locale, threadContextInheritable );
		log.debug( "Setting locale {}, from session {}, into the thread {}", locale, WebUtils.getSessionId( request ), Thread.currentThread().getName() );
		
		// Bind the request attributes to the thread
		RequestContextHolder.setRequestAttributes( attributes, threadContextInheritable );
		log.debug( "Bound request attributes to thread: {}", Thread.currentThread().getName() );

		// Proceed with next filter
		try {
			filterChain.doFilter( request, response );
		}
		finally {
			// Runs after success and after an exception, so a pooled thread never keeps this
			// request's locale or attributes. The locale is logged first because after the reset
			// getLocale returns the default.
			log.debug( "Clearing locale {} from the thread context", LocaleContextHolder.getLocale() );
			RequestContextHolder.resetRequestAttributes();
			LocaleContextHolder.resetLocaleContext();

			// Called after unbinding, so destruction callbacks and session attribute updates
			// registered during the request run once the thread is clear.
			attributes.requestCompleted();

			log.debug( "Cleared thread-bound request context variables for thread: {}", Thread.currentThread().getName() );
		}
	}

}
