/*
 * Measures how long each request spends in the rest of the filter chain and logs it at debug level
 * with the HTTP method and URI. The time is read before the chain runs and logged in a finally
 * block, so requests that end in an exception are still timed.
 */
package com.evvato.rms.servlet.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs the response time for each filtered request
 *
 */
public class ApiResponseTimeFilter implements Filter {

    private static final Logger log = LoggerFactory.getLogger(ApiResponseTimeFilter.class);

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        long startTime = System.currentTimeMillis();

        try {
            chain.doFilter(request, response);
        } finally {
            // Millisecond wall-clock difference, so a system clock change during a request skews
            // it.
            long duration = System.currentTimeMillis() - startTime;
            // The filter must be mapped to HTTP requests only, since this cast requires one.
            HttpServletRequest req = (HttpServletRequest) request;
            String uri = req.getRequestURI();
            String method = req.getMethod();
            log.debug("API {} {} took {} ms to respond", method, uri, duration);
        }
    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        // Nothing to initialize
    }

    @Override
    public void destroy() {
        // Nothing to destroy
    }
}
