package com.evvato.duet.core.osgi;

import java.io.Serializable;
import java.util.Dictionary;

import javax.servlet.http.HttpServlet;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;
import org.osgi.service.http.HttpService;

/**
 * Stand-in for the controller runtime's base class of services with web pages. registerServlet
 * registers the servlet on the OSGi HTTP service of the framework under /web/module/&lt;role&gt;
 * and returns that alias; dispose removes it. Only the members that the client calls.
 */
public class Service implements Serializable {

    private static final long serialVersionUID = 1L;

    private transient String alias;
    private transient HttpService httpService;

    public String registerServlet(String category, String name, String description, String role, String path,
            HttpServlet servlet, Dictionary initParams, DuetHttpContext context) {
        BundleContext bundleContext = FrameworkUtil.getBundle(getClass()).getBundleContext();
        ServiceReference reference = bundleContext.getServiceReference(HttpService.class.getName());
        if (reference == null) {
            throw new IllegalStateException("no HTTP service to register " + name + " on");
        }
        httpService = (HttpService) bundleContext.getService(reference);
        alias = "/web/module/" + role;
        try {
            httpService.registerServlet(alias, servlet, initParams, context);
        } catch (Exception e) {
            throw new IllegalStateException("cannot register " + name + " at " + alias, e);
        }
        return alias;
    }

    public void dispose() {
        if (httpService != null && alias != null) {
            httpService.unregister(alias);
            alias = null;
        }
    }
}
