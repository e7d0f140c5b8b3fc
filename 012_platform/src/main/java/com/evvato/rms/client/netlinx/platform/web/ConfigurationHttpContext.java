package com.evvato.rms.client.netlinx.platform.web;

import com.evvato.duet.core.osgi.DuetHttpContext;

import java.io.IOException;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * CLASS:  ConfigurationHttpContext.java
 * <p>
 * DESCRIPTION:  Implements the DuetHttpContext interface for the Web Configuration Http Servlet and provides access to
 * the gif ,xsl , js etc., used to generate the Web Configuration Page.
 */
public class ConfigurationHttpContext implements DuetHttpContext
{
	private String alias = null;
	/**
	 * Implementation of the DuetHttpContext interface
	 * 
	 *@return alias of the Web Configuration Http Servlet.
	 */
	public String getAlias()
	{
		return alias;
	}
	/**
	 * Implementation of the DuetHttpContext interface
	 * 
	 * @param value alias of the Web Configuration Http Servlet.
	 */
	public void setAlias(String value)
	{
		this.alias = value;
	}
	public boolean handleSecurity(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		return true;
	}
	public URL getResource(String name)
	{
		URL url = null;
		if (name.startsWith(alias))
		{
			name = name.substring(alias.length());
			if (name.startsWith("/http"))
			{
				try
				{
					url = this.getClass().getResource(name);
				}
				catch (RuntimeException e)
				{
					e.printStackTrace();
				}
			}
		}
		return url;
	}
	public String getMimeType(String name)
	{
		return null;
	}
}
