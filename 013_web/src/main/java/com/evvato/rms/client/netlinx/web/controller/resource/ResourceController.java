/*
 * Copies a static file from the classpath to the HTTP response and reports whether it was found.
 * The servlet passes a path starting with "web/" and redirects to the index when this returns
 * false.
 */
package com.evvato.rms.client.netlinx.web.controller.resource;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResourceController {

	/**
	 * Prefix the servlet checks before handing a request here; it stays part of the resource path,
	 * e.g. "web/html/main.html".
	 */
	public static final String BASE_URL = "web/";
	
	private Logger logger;
	
	public ResourceController()
	{
		logger = Log.getLogger(this.getClass().getName());
	}
	
	public boolean doGet(HttpServletRequest request, HttpServletResponse response, String subDirSpec) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, IOException {

		boolean resourceFound = false;
		
		try
		{
			if(logger.isDebugEnabled())
			{
				logger.debug("load resource stream : " + subDirSpec);
			}
			
			// Assumed found up front; each failure branch below resets it to false.
			resourceFound = true;
			int data;
	        
	        BufferedOutputStream bos = new BufferedOutputStream( response.getOutputStream() );
	        // The leading slash makes the lookup absolute rather than relative to this class's
	        // package; null means no such resource.
	        InputStream in = getClass().getResourceAsStream( "//" + subDirSpec );
	        
	        if ( in != null )
	        {
	            BufferedInputStream bin = new BufferedInputStream( in  );
	            try
	            {
	            
	            if ( bin != null && bin.available() >= 0 )
	            {
	                // Byte-by-byte copy; the buffers on both sides keep each byte from becoming
	                // its own stream call.
	                while((data = bin.read())!=-1)
	                {
	                    bos.write(data);
	                }
	                if ( bin != null )
	                {
	                    bin.close();
	                }
	                if ( bos != null )
	                {
	                    // Closing the buffered stream flushes it and closes the response output.
	                    bos.close();
	                }
	            }
	            else
	            {
	            	resourceFound = false;
	            }
	            }
	            finally
	            {
	                bin.close();
	            }
	        }
	        else
	        {
	        	resourceFound = false;
	        }
			
		}
		catch (Exception e)
		{
			// Any exception, including one from the response stream, is logged and reported as not
			// found.
			resourceFound = false;
			logger.error(e);
		}
		
		return resourceFound;
	}

	
}
