package com.evvato.rms.client.util;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.HeadMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;

/**
 * A collection of static utilities for HTTP processing.
 *
 */
public class HttpUtil {

    /**
     * Indicates whether the specified HttpMethod returned a success status.
     * 
     * @param httpMethod
     *            The executed HttpMethod.
     * @return True if the status code counts as success for the method type.
     */
    public static boolean isSuccessResponse(HttpMethod httpMethod) {
        // Returns false, without throwing, when the request was never sent or has no status line.
        boolean isSuccessResponse = false;

        if ((httpMethod != null) && httpMethod.isRequestSent() && (httpMethod.getStatusLine() != null)) {
            // Accepted codes depend on the method: HEAD and GET accept only 200, PUT and POST
            // accept 200 or 201, and DELETE accepts only 204. Any other code gives false,
            // including another 2xx such as 200 on a DELETE.
            if (HeadMethod.class.isInstance(httpMethod)) {
                switch (httpMethod.getStatusCode()) {
                    case HttpStatus.SC_OK:
                        isSuccessResponse = true;
                        break;
                    default:
                        break;
                }
            }

            if (GetMethod.class.isInstance(httpMethod)) {
                switch (httpMethod.getStatusCode()) {
                    case HttpStatus.SC_OK:
                        isSuccessResponse = true;
                        break;
                    default:
                        break;
                }
            }

            if (PutMethod.class.isInstance(httpMethod)) {
                switch (httpMethod.getStatusCode()) {
                    case HttpStatus.SC_OK:
                        isSuccessResponse = true;
                        break;
                    case HttpStatus.SC_CREATED:
                        isSuccessResponse = true;
                        break;
                    default:
                        break;
                }
            }

            if (PostMethod.class.isInstance(httpMethod)) {
                switch (httpMethod.getStatusCode()) {
                    case HttpStatus.SC_OK:
                        isSuccessResponse = true;
                        break;
                    case HttpStatus.SC_CREATED:
                        isSuccessResponse = true;
                        break;
                    default:
                        break;
                }
            }

            if (DeleteMethod.class.isInstance(httpMethod)) {
                switch (httpMethod.getStatusCode()) {
                    case HttpStatus.SC_NO_CONTENT:
                        isSuccessResponse = true;
                        break;
                    default:
                        break;
                }
            }
        }

        return isSuccessResponse;
    }

    /**
     * Indicates whether the specified HttpMethod returned a not found status.
     * 
     * @param httpMethod
     *            The executed HttpMethod.
     * @return True if the status code is 404.
     */
    public static boolean isNotFoundResponse(HttpMethod httpMethod) {
        boolean isNotFoundResponse = false;

        // Both isRequestSent and the presence of a status line guard this check.
        if ((httpMethod != null) && httpMethod.isRequestSent() && (httpMethod.getStatusLine() != null) && (httpMethod.getStatusCode() == HttpStatus.SC_NOT_FOUND)) {
            isNotFoundResponse = true;
        }

        return isNotFoundResponse;
    }

    /**
     * Trims the specified URL, converts backslashes to slashes and removes trailing '#' and '/' characters.
     * 
     * @param url
     *            The URL to sanitize.
     * @return The sanitized URL.
     */
    public static String sanitizeUrl(String url) {
        // A null url throws NullPointerException here.
        String sanitizedUrl = url.trim();

        if (sanitizedUrl.indexOf("\\") >= 0) {
            sanitizedUrl = StringUtil.replaceAll(sanitizedUrl, "\\", "/");
        }

        while (sanitizedUrl.endsWith("#") || sanitizedUrl.endsWith("/")) {
            sanitizedUrl = sanitizedUrl.substring(0, sanitizedUrl.length() - 1);
        }

        return sanitizedUrl;
    }

    /**
     * Encodes the specified URL path.
     * 
     * @param url
     *            The URL path to encode.
     * @return The encoded ASCII path.
     */
    public static String encodeURLPath(String url) throws URISyntaxException {
        // The multi-argument URI constructor quotes illegal characters and always quotes '%'. So
        // "a b" gives "a%20b", and already encoded "a%20b" gives "a%2520b". toASCIIString also
        // escapes non-ASCII characters as UTF-8 octets.
        final URI uri = new URI(null, null, url, null);
        return uri.toASCIIString();
    }
}
