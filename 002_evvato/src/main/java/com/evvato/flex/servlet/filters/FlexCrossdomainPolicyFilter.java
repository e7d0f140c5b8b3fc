package com.evvato.flex.servlet.filters;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet filter adds flash-friendly response headers that guide how client policy files
 * will access resources hosted by the servlet container.
 * 
 * <p>The policy is sent in the X-Permitted-Cross-Domain-Policies response header.</p>
 */
public class FlexCrossdomainPolicyFilter implements Filter {
	
	/**
	 * This default is used when the policy init-param is missing or empty.
	 */
	private String policy = "all";
	
	/**
	 * If no policy is provided as an init-param in the web.xml descriptor, then
	 * a value of "all" is used.
	 * 
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	@Override
	public void init(FilterConfig config) throws ServletException {
		String policy = config.getInitParameter("policy");
        // An empty value is treated like a missing one, so the header never goes out empty.
        if ( policy != null && policy.length() > 0 ) {
        	this.policy = policy;
        }
	}

	/**
	 * @see javax.servlet.Filter#destroy()
	 */
	@Override
	public void destroy() {
		// Do nothing
	}

	/**
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		// The cast requires an HTTP response. addHeader appends, so a header set elsewhere is not
		// replaced. The header is added before the chain runs, while the response is still
		// uncommitted.
		HttpServletResponse httpResponse = ( HttpServletResponse ) response;
		
		// Add fields to response
		httpResponse.addHeader( "X-Permitted-Cross-Domain-Policies", policy );

		// Call the rest of the filter chain
		chain.doFilter( request, response );
	}

}
