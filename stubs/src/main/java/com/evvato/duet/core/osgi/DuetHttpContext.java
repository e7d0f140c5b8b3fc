package com.evvato.duet.core.osgi;

import org.osgi.service.http.HttpContext;

/**
 * Stand-in for the controller runtime's HTTP context of a module's web pages: an OSGi HttpContext
 * that also knows the alias under which its servlet is registered.
 */
public interface DuetHttpContext extends HttpContext {

    String getAlias();

    void setAlias(String alias);
}
