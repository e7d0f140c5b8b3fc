package com.evvato.rms.servlet;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.httpclient.CircularRedirectException;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.methods.GetMethod;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simple image proxy to locate and serve up favicon.ico files from the internet.
 * <p/>
 * Example:  http://localhost:8080/rms/icon.proxy?url=&lt;site URL&gt;
 * 
 */
public class FavIconProxyServlet extends HttpServlet {

	/** Serial Version UID */
	private static final long serialVersionUID = -6846532545123636122L;
	/** HTTP Error Status "404 Not Found" */
	private static final int HTTP_ERROR_NOT_FOUND = 404;
	/** HTTP Error Status "405 Method Not Allowed" */
	private static final int HTTP_ERROR_METHOD_NOT_ALLOWED = 405;
	/** HTTP Error Status "500 Internal Server Error" */
	private static final int HTTP_ERROR_INTERNAL_SERVER_ERROR = 500;
	/** Default Buffer Size */
	private static final int DEFAULT_BUFFER_SIZE = 10240; // 10KB
	/** Automatic logger */
	private Logger log = LoggerFactory.getLogger(this.getClass());

	/**
	 * Constructor
	 */
	public FavIconProxyServlet() {
		;
	}

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		if(!request.getMethod().equals("GET")) {
			// Only HTTP method "GET" is supported
			log.warn("Unsupported HTTP method: '{}' <RETURN HTTP {}>", request.getMethod(), HTTP_ERROR_METHOD_NOT_ALLOWED);
			response.setStatus(HTTP_ERROR_METHOD_NOT_ALLOWED);
			return;
		}

		// Query string parameter "url" is required
		String proxyUrl = request.getParameter("url");
		if(proxyUrl == null || proxyUrl.isEmpty()) {
			// Throw 404 not found
			log.error("Exception <RETURN HTTP 404> : {missing querystring parameter: 'url'}");
			response.setStatus(HTTP_ERROR_NOT_FOUND);
			return;
		}
		
		// Prepend scheme to proxy URL
		if(!proxyUrl.startsWith("http://") && !proxyUrl.startsWith("https://")) {
			proxyUrl = "http://" + proxyUrl;
		}
		HttpClient client = new HttpClient();
		try {
			URI proxyUri = new URI( proxyUrl , true );
			proxyUri.setPath("/favicon.ico");
			proxyUri.setQuery(null);
					
			// Download requested URL content
			HttpMethod method = new GetMethod(proxyUri.toString());
			client.executeMethod(method);

			// Prepare the output drain
			BufferedOutputStream output = new BufferedOutputStream(response.getOutputStream());

			// Process response headers
			Header[] headers = method.getResponseHeaders();
			for (Header header : headers) {
				if ("Content-Type".equalsIgnoreCase(header.getName())) {
					response.setContentType(header.getValue());
				}
				response.setHeader(header.getName(), header.getValue());
			}
			if (response.getContentType() == null) {
				// Default to no specific content type
				response.setContentType("application/octet-stream");
			}


			// Write bytes to the response
			InputStream input = method.getResponseBodyAsStream();
			byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
			for (int length; (length = input.read(buffer)) != -1;) {
				output.write(buffer, 0, length);
			}
			output.flush();
			output.close();
			input.close();
		} catch(UnknownHostException unknownHostEx) {
			log.debug("URL: {}", proxyUrl);
			response.sendError(HTTP_ERROR_INTERNAL_SERVER_ERROR, unknownHostEx.toString());
		} catch (CircularRedirectException circRedirectEx) {
			log.debug("URL: {}", proxyUrl);
			response.sendError(HTTP_ERROR_INTERNAL_SERVER_ERROR, circRedirectEx.toString());
		} catch (Exception e) {
			log.error("Exception <RETURN HTTP 500> : {}", e.toString());
			response.sendError(HTTP_ERROR_INTERNAL_SERVER_ERROR, e.toString());
		}
	}

}
