/*
 * Maps resource names to classpath URLs for an HTTP context by stripping a configurable alias
 * prefix and looking up only names that then begin with "/http". The alias lives in one field set
 * by setAlias. It is read on every getResource call and also by the configuration servlet when it
 * routes GET requests. Security checks let every request through, and no MIME type is supplied.
 */
package com.evvato.rms.client.netlinx.web;

import com.evvato.duet.core.osgi.DuetHttpContext;

import java.io.IOException;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *  This class manages the Web Pages for the Web Service
 *
 */
public class ConfigurationHttpContext implements DuetHttpContext
{

    /**
     * Path prefix expected at the start of resource names and request URIs; null until setAlias is
     * called.
     */
    private String alias = null;
    
   /**
     * @return returns the alias
     */
    public String getAlias()
    {
        return alias;
    }


    /**
     * @param value sets the alias value.
     */
    public void setAlias(String value)
    {
       
        alias = value;
       
    }


 
   

    /* (non-Javadoc)
     * @see com.evvato.duet.core.osgi.DuetHttpContext#handleSecurity(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    @Override
    public boolean handleSecurity(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        // Returns true for every request, so request processing always continues past this check.
        return true;
    }

    /* (non-Javadoc)
     * @see com.evvato.duet.core.osgi.DuetHttpContext#getResource(java.lang.String)
     */
    @Override
    public URL getResource(String name)
    {
        System.out.println("RMS::ConfigurationHttpContext: getResource(" + name + ")");
        URL url = null;
        // Names outside the alias yield null without any lookup.
        if (name.startsWith(alias) )
        {
            System.out.println("RMS::ConfigurationHttpContext: name = " + name);
            // Only the prefix is removed: alias "/rms" and name "/rms/http/page.html" give
            // "/http/page.html".
            name = name.substring(alias.length());
            System.out.println("RMS::ConfigurationHttpContext: New name = " + name);
            if ( name.startsWith("/http"))
            {
                System.out.println("RMS::ConfigurationHttpContext: Trying to get " + name);
                try
                {
                    // The leading slash makes Class.getResource resolve from the classpath root
                    // rather than this class's package; a missing resource gives null.
                    url = this.getClass().getResource(name);
                }
                catch (RuntimeException e)
                {
                    // A runtime failure is printed and url stays null, so the caller sees the same
                    // result as for a missing resource.
                    e.printStackTrace();
                }
                System.out.println("RMS::ConfigurationHttpContext: getResource returned " + url);
            }

        }
       
        return url;
    }

    /* (non-Javadoc)
     * @see com.evvato.duet.core.osgi.DuetHttpContext#getMimeType(java.lang.String)
     */
    @Override
    public String getMimeType(String name)
    {
        // No MIME type is given for any name.
        return null;
    }

}
