/*
 * Sends XML requests over HTTP to an RMS server through one shared commons-httpclient HttpClient,
 * and builds the server URLs those requests use. Each verb method (head, get, put, post, delete)
 * builds an HttpMethod and passes it to sendRequest. sendRequest sets the common headers,
 * timeouts, a retry handler and any reused auth scheme, executes the request under httpLock and
 * returns the method. The higher-level get, getData and post overloads then check the status,
 * parse or serialize an XmlSerializedObject and release the connection themselves.
 * setClientCredentials must run before authenticated calls, and setRmsClientUid must run before
 * getServerUrl or its wrappers, which otherwise throw IllegalStateException.
 */
package com.evvato.rms.client.server;

import com.evvato.rms.client.RmsClientConstants;
import com.evvato.rms.client.exception.RmsServerRequestException;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.XmlSerializedObject;
import com.evvato.rms.client.service.RmsRequestResult;
import com.evvato.rms.client.util.HttpUtil;
import com.evvato.rms.client.util.StringUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.auth.AuthState;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.HeadMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;

public class RmsServerClient {

	/**
	 * The getAssetServerUrl and getLocationServerUrl overloads replace these placeholders in a
	 * query before calling getServerUrl, which itself replaces ${CLIENT-UID}.
	 */
	public static final String ASSET_ID_PLACEHOLDER_NAME = "${ASSET-ID}";
	public static final String ASSET_GLOBAL_KEY_PLACEHOLDER_NAME = "${ASSET-GLOBAL-KEY}";
	public static final String LOCATION_ID_PLACEHOLDER_NAME = "${LOCATION-ID}";
	public static final String DATE_MILLIS_PLACEHOLDER_NAME = "${DATE-MILLIS}";

	private Logger logger;
	/**
	 * One pooled connection manager backs the single client. sendRequest rewrites its timeout
	 * params on every call, so those settings apply to all requests.
	 */
	private MultiThreadedHttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();
	private HttpClient client = new HttpClient( connectionManager );
	
	/**
	 * Host auth state from the last response that was not a 401. sendRequest seeds its scheme into
	 * the next request and clears it on a 401 or any exception. It is read and written only under
	 * httpLock.
	 */
	private AuthState lastKnownAuthState = null;
	/**
	 * Monitor that serializes every request, every credential change and every read of serverUrl,
	 * so only one HTTP exchange runs at a time.
	 */
	private Object httpLock = new Object();

	/**
	 * Set by setClientCredentials. serverUrl is the base that getServerUrl puts in front of every
	 * path, and serverUsername is reused by testServerConnection.
	 */
	private String serverUrl;
	private String serverPassword;
	private String serverUsername;
	private String rmsClientUid;
	private String rmsClientName;


	public RmsServerClient() {

		this.logger = Log.getLogger( this.getClass().getName() );
		logger.debug( "Construction complete." );
		
	}

	/**
	 * Returns the executed method without releasing its connection, so the caller must call
	 * releaseConnection once it is done with the response. The same holds for the get, delete, put
	 * and post overloads that return HttpMethod.
	 */
	public HttpMethod head( String url ) {

		HeadMethod method = new HeadMethod( url );
		method.setFollowRedirects( true );
		
		return sendRequest( method );
		
	}

	public HttpMethod get( String url ) {

		GetMethod method = new GetMethod( url );
		method.setFollowRedirects( true );
		
		return sendRequest( method );
		
	}

	// get( url, xml object )
	// used to load an object with data
	public boolean get( String serverURL, XmlSerializedObject object ) throws IllegalArgumentException, RmsServerRequestException {

		if ( serverURL == null ) {
			throw new IllegalArgumentException( "Argument 'String serverUrl' cannot be null" );
		}
		
		if ( object == null ) {
			throw new IllegalArgumentException( "Argument 'XmlSerializedObject object' cannot be null" );
		}

		// Returns true only on a success status after the body has been parsed into object.
		// Returns false on 404 with object untouched. Throws RmsServerRequestException on any
		// other status or on a parse or transport error.
		boolean success = false;
		HttpMethod method = null;

		try {

			method = get( serverURL );

			if ( HttpUtil.isSuccessResponse( method ) ) {

				object.parseXml( method.getResponseBodyAsStream() );
				success = true;
				
			} else if ( HttpUtil.isNotFoundResponse( method ) ) {
			
				// no content; do nothing
				
			} else {
				
				if ( logger.isErrorEnabled() ) {
					logger.error( "An error has occurred on the server while making a request" );
				}

				throw new RmsServerRequestException( method );

			}
			
		} catch ( Exception ex ) {
			
			if ( logger.isErrorEnabled() ) {
				logger.error( "Exception in getData(XmlSerializedObject object, String serverUrl)", ex );
			}

			throw new RmsServerRequestException( method );
			
		} finally {

			// The connection is released on every path, including the thrown exceptions, because
			// get(url) leaves it open.
			if ( method != null ) {
				method.releaseConnection();
			}

		}

		return success;
		
	}

	// get( url, class )
	// http get to get an object
	public XmlSerializedObject getData( String serverURL, Class xmlSerializedObjectDto ) {

		if ( serverURL == null ) {
			throw new IllegalArgumentException( "Argument 'String serverUrl' cannot be null" );
		}
		
		if ( xmlSerializedObjectDto == null ) {
			throw new IllegalArgumentException( "Argument 'Class xmlSerializedObjectDto' cannot be null" );
		}

		if ( logger.isDebugEnabled() ) {
			logger.debug( "Retrieving " + xmlSerializedObjectDto.getName() + " DTO" );
		}

		XmlSerializedObject data;
		
		try {
		
			// Needs a public no-argument constructor; if instantiation fails, the caller gets an
			// IllegalArgumentException before any request is sent.
			data = (XmlSerializedObject)xmlSerializedObjectDto.newInstance();
			
		} catch ( Exception e ) {
			
			logger.error( "Could not instantiate object", e );
			throw new IllegalArgumentException( "Could not instantiate object: " + e.getLocalizedMessage() );
			
		}
		
		// A 404 makes get return false, so the caller gets null; other server errors propagate
		// from get as RmsServerRequestException.
		if ( get( serverURL, data )) {

			if ( logger.isDebugEnabled() ) {
				logger.debug( "Retrieved " + xmlSerializedObjectDto.getName() + " DTO: " + data.toString() );
			}

		} else {

			// nothing was found
			if ( logger.isDebugEnabled() ) {
				logger.debug( "Error retrieving " + xmlSerializedObjectDto.getName() + " DTO" );
			}

			data = null;
		}
		
		return data;

	}

	public HttpMethod delete( String url ) {
		
		return sendRequest( new DeleteMethod( url ) );
		
	}

	public HttpMethod put( String url ) throws IOException {

		PutMethod method = new PutMethod( url );
		
		return sendRequest( method );
		
	}

	public HttpMethod put( String url, byte[] requestBody ) throws IOException {

		// The body is decoded with the platform default charset only for the XML trace log; the
		// bytes sent are unchanged.
		logXml( new String( requestBody ) );
		ByteArrayRequestEntity requestEntity = new ByteArrayRequestEntity( requestBody );

		PutMethod method = new PutMethod( url );
		method.setRequestEntity( requestEntity );

		return sendRequest( method );
		
	}

	public HttpMethod post( String url ) throws IOException {

		PostMethod method = new PostMethod( url );
		
		return sendRequest( method );

	}


	public HttpMethod post( String url, byte[] requestBody ) throws IOException {

		logXml( new String( requestBody ) );
		ByteArrayRequestEntity requestEntity = new ByteArrayRequestEntity( requestBody );

		PostMethod method = new PostMethod( url );
		method.setRequestEntity( requestEntity );

		return sendRequest( method );
		
	}
	

	public void post( String serverURL, XmlSerializedObject object ) {


		if ( serverURL == null ) {
			throw new IllegalArgumentException( "Argument 'String serverUrl' cannot be null" );
		}
		
		if ( object == null ) {
			throw new IllegalArgumentException( "Argument 'XmlSerializedObject object' cannot be null" );
		}

		byte[] requestBody;
		HttpMethod method = null;

		try {
			
			// Serialization happens before any request, so invalid object data fails with
			// IllegalArgumentException and nothing is sent.
			requestBody = object.toXmlByteArray();
			
		} catch ( IOException e ) {
			
			throw new IllegalArgumentException( "Argument 'XmlSerializedObject object' contains invalid data: " + e.getLocalizedMessage() );
			
		}
		
		try {

			method = post( serverURL, requestBody );

			// Any non-success status throws. On success this method returns nothing, and the
			// response body is dropped when the connection is released below.
			if ( !HttpUtil.isSuccessResponse( method ) ) {

				// an error occurred
				throw new RmsServerRequestException( method );

			}

		} catch ( Exception ex ) {

			throw new RmsServerRequestException( method );

			
		} finally {

			if ( method != null ) {
				method.releaseConnection();
			}

		}

		
	}

	// send the HTTP request
	private HttpMethod sendRequest( HttpMethod method ) {

		// Exceptions are logged and swallowed here, so the caller always gets the same method back
		// and must check its status rather than wait for an exception. The whole exchange runs
		// under httpLock, so concurrent callers wait for each other.
		try {

			synchronized ( httpLock ) {

				// set connection timeout length
				client.getHttpConnectionManager().getParams().setConnectionTimeout( 15000 );			// milliseconds
				client.getHttpConnectionManager().getParams().setSoTimeout( 30000 );					// milliseconds

				// set headers
				method.setRequestHeader( "Content-Type", "application/xml" );
				method.setRequestHeader( "Accept", "application/xml" );
				method.setRequestHeader( "Accept-Charset", "UTF-8" );
				method.setRequestHeader( "Cache-Control", "no-cache" );
				// These headers identify this client to the server and take their values from
				// setRmsClientUid and setRmsClientName.
				method.setRequestHeader( "RMS-Client-UID", rmsClientUid );
				method.setRequestHeader( "RMS-Client-Name", rmsClientName );
				method.setRequestHeader( "RMS-Client-Version", RmsClientConstants.getClientVersion() );
				method.setRequestHeader( "RMS-Client-Protocol", Integer.toString( RmsClientConstants.CLIENT_PROTOCOL ) );

				// reuse the auth scheme of the last request the host accepted
				if ( lastKnownAuthState != null) {
					// Carries the scheme the host last accepted over to this new method, with the
					// attempted flag reset so the seeded scheme is not counted as an attempt
					// already made.
					method.getHostAuthState().setAuthAttempted( false );
					method.getHostAuthState().setAuthScheme( lastKnownAuthState.getAuthScheme() );
				}

				// debug information
				if ( logger.isDebugEnabled() ) {
					// The path is URL-decoded only to make the log readable.
					logger.debug( "REQUEST > Method: " + method.getClass().getName() + " Path: " + URLDecoder.decode( method.getPath(), "UTF-8" ) );
				}

				// retry request in case of communications error
				HttpMethodRetryHandler requestRetryHandler = new HttpMethodRetryHandler() {

					public boolean retryMethod( HttpMethod httpMethod, IOException exception, int executionCount) {
						
						// The first execution counts as 1, so a failing request is retried while
						// the count is 1 to 5, giving at most 6 attempts. A POST or PUT whose
						// request was already sent is not retried.
						if ( executionCount > 5 || ( httpMethod.isRequestSent() && ( httpMethod instanceof PostMethod || httpMethod instanceof PutMethod ) ) ) {
			                
							// Do not retry if over max retry count or the body was already sent
			                return false;
			                
						}
						
						// Retry the method
			            return true;
			            
					}
				};

				// register the retry handler on the method
				method.getParams().setParameter( "http.method.retry-handler", requestRetryHandler );


				try {

					// Send the request
					client.executeMethod( method );

					// Only a 401 drops the saved state; other statuses, even errors such as 404 or
					// 500, keep it for the next request.
					if ( method.getStatusCode() != HttpStatus.SC_UNAUTHORIZED ) {
					
						// not an unauthorized response (401), so keep the auth state
						lastKnownAuthState = method.getHostAuthState();
						
					} else {
						
						lastKnownAuthState = null;
						
					}


				} catch ( HttpException exception ) {

					if ( logger.isWarningEnabled() ) {
						logger.warning( "Http error connecting to '" + method.getURI().toString() + "' : " + exception.getMessage() );
					}

					// Every failed execution clears the saved scheme, so the next request
					// negotiates authentication from scratch.
					lastKnownAuthState = null;

				} catch ( IOException exception ) {

					if ( logger.isWarningEnabled() ) {
						logger.warning( "Unable to connect to '" + method.getURI().toString() + "' : " + exception.getMessage() );
					}

					lastKnownAuthState = null;

				} catch ( Exception exception ) {

					if ( logger.isWarningEnabled() ) {
						logger.warning( "Exception while connecting to '" + method.getURI().toString() + "' : " + exception.getMessage() );
					}

					lastKnownAuthState = null;

				}

				// debug information
				try {

					if ( logger.isDebugEnabled() ) {
						logger.debug( "RESPONSE > Status Code: " + method.getStatusCode() + " Status Text: " + method.getStatusText() );
					}

					// Reads the whole response body here, inside the lock, before the caller sees
					// the method.
					logXml( method.getResponseBodyAsString() );

				} catch( Exception e ) {
					// there is no response--probably a head request
					if ( logger.isDebugEnabled() ) {
						logger.debug( "RESPONSE > - empty response status -" );
					}
				}

			}
			
		} catch ( Exception ex ) {

			logger.error( "exception in sendRequest()", ex );
			
		}
		
		return method;

	}

	/**
	 * Always stores the three settings, but installs credentials only when username and password
	 * are non-null and the password is non-empty; otherwise the client's existing credentials stay
	 * as they were. Example: ("admin", "", url) updates serverUrl yet keeps any earlier
	 * credentials.
	 */
	public void setClientCredentials( String username, String password, String url ) {

		// remember the server settings
		serverUsername = username;
		serverPassword = password;
		serverUrl = url;

		if ( password != null ) {
			if ( username != null ) {
				if ( password.length() > 0 ) {
		
					// setup credentials
					UsernamePasswordCredentials credentials = new UsernamePasswordCredentials( username, password );

					if ( credentials != null ) {
						
						// force DIGEST authorization
						List<String> authPrefs = new ArrayList<String>(1);
						// Limits the scheme priority list to Digest, so the client answers
						// challenges only with Digest.
						authPrefs.add( "Digest" );
	
						try {
	
							// setup a AuthScope, using an explicit server name and port
							AuthScope authScope = null;
							if ( StringUtil.isNotNullorEmpty( url ) ) {
			
								URL authUrl = new URL(url);
								// Credentials are bound to the URL's host, its port and this realm
								// name. URL.getPort returns -1 when the URL has no explicit port,
								// which AuthScope treats as any port.
								authScope = new AuthScope(authUrl.getHost(), authUrl.getPort(), "RMS Security Realm"); 
								
							} else {

								// no URL given, accept any host and realm
								authScope=AuthScope.ANY;

							}

							synchronized( httpLock ) {
								client.getParams().setParameter( "http.auth.scheme-priority", authPrefs );
								client.getState().setCredentials( authScope, credentials );
							}
		
						} catch ( MalformedURLException e ) {
							// A malformed URL is only logged. No credentials are installed,
							// although the settings above are already stored.
							logger.error( e );
						}
					}
				}
			}
		}
	}

	/**
	 * The stored URL and password are swapped, one HEAD is sent, then they are restored, all under
	 * httpLock, so other requests and URL building never see the test settings.
	 */
	public synchronized RmsRequestResult testServerConnection( String url, String password, boolean useSSL ) {

		HeadMethod method = null;
		RmsRequestResult result;

		try {

			// The test targets the sanitized URL plus /api/server, and that same string also
			// serves as the temporary serverUrl and auth scope.
			String sanitizedUrl = HttpUtil.sanitizeUrl( url ) + "/api/server";

			if ( logger.isInfoEnabled() ) {
				logger.debug( "Testing RMS Server Connection - Provided URL: " + url + " Formatted URL: " + sanitizedUrl );
			}

			method = new HeadMethod( sanitizedUrl  );
			method.setFollowRedirects( true );

			// temporarily change security realm and test credentials
			synchronized ( httpLock ) {
			// Only the URL and password are saved; the stored username is reused for both the test
			// and the restore.
			String curServerUrl = serverUrl;
			String curServerPassword = serverPassword;

			// set credentials to test
			setClientCredentials( serverUsername, password, sanitizedUrl );

			// send the request
			sendRequest( method );

			// reset whatever changed
			client.getState().clearCredentials();
			// Credentials are cleared first because setClientCredentials installs nothing for a
			// null or empty password, which would otherwise leave the test credentials active.
			setClientCredentials( serverUsername, curServerPassword, curServerUrl );
			}

			String statusText = method.getStatusText();

			// A 404 gets a readable message; other statuses keep the server's text, and the status
			// code is passed through unchanged.
			if ( HttpUtil.isNotFoundResponse( method ) ) {
				statusText = "Invalid URL.  RMS server not found.";
			}

			result = new RmsRequestResult( method.getStatusCode(), statusText );
			
		} catch ( Exception ex ) {

			logger.error( "exception in testServerConnection()", ex);					
			// Any exception, including a failure to sanitize the URL, yields a result built from
			// the exception message with the flag set to false.
			result = new RmsRequestResult( 303, ex.getMessage(), false );
			
		} finally {
			
			if ( method != null ) {
				method.releaseConnection();
			}
			
		}
		
		return result;

	}

	public String getServerUrl( String query ) throws IllegalArgumentException, IllegalStateException {

		if ( query == null ) {
			
			throw new IllegalArgumentException( "Argument 'String query' cannot be null" );
			
		}
		
		if ( rmsClientUid == null ) {
			
			throw new IllegalStateException( "Class attribute 'String rmsClientUid' has not been set" );
			
		}
		
		query = StringUtil.replace( query, "${CLIENT-UID}", rmsClientUid );
		
		// make sure path starts with a '/'
		if ( !query.startsWith( "/" ) ) { query = "/" + query; }
		
		try {
			// If encoding fails, the error is only logged and the unencoded path is used.
			query = HttpUtil.encodeURLPath( query );
		} catch ( URISyntaxException e ) {
			logger.error("Error encoding URL path", e);
		}

		String baseUrl;
		synchronized ( httpLock ) {
			baseUrl = serverUrl;
		}
		// If serverUrl was never set, string concatenation makes the result start with the text
		// null.
		return baseUrl + "/api/v" + 2 + query;

	}

	public String getAssetServerUrl( String query, String assetGlobalKey ) {

		// The key is inserted before getServerUrl runs, so the path encoding there also applies to
		// it.
		query = StringUtil.replace( query, ASSET_GLOBAL_KEY_PLACEHOLDER_NAME, assetGlobalKey );

		return getServerUrl( query );

	}

	public String getAssetServerUrl( String query, long assetId ) {

		query = StringUtil.replace( query, ASSET_ID_PLACEHOLDER_NAME, Long.toString( assetId ) );

		return getServerUrl( query );

	}

	public String getLocationServerUrl( String query, long locationId ) {

		query = StringUtil.replace( query, LOCATION_ID_PLACEHOLDER_NAME, Long.toString( locationId ) );

		return getServerUrl( query );

	}

	public String getLocationServerUrl( String query, long locationId, long dateMillis ) {

		// Replaces the date placeholder, then delegates so the location ID and client UID are
		// filled in. Example: "locations/${LOCATION-ID}/events/${DATE-MILLIS}" with 7 and 1000
		// becomes "locations/7/events/1000" before it reaches getServerUrl.
		query = StringUtil.replace( query, DATE_MILLIS_PLACEHOLDER_NAME, Long.toString( dateMillis ) );
		
		return getLocationServerUrl( query, locationId );

	}

	private void logXml( String text ) {

		// XML bodies are traced only when Log.getShowXml() is on, so request and response bodies
		// stay out of normal logs.
		if ( Log.getShowXml() ) {
			logger.trace( text );
		}
		
	}

	public String getRmsClientUid() {
		return rmsClientUid;
	}

	public void setRmsClientUid( String rmsClientUid ) {
		this.rmsClientUid = rmsClientUid;
	}

	public String getRmsClientName() {
		return rmsClientName;
	}

	public void setRmsClientName( String rmsClientName ) {
		this.rmsClientName = rmsClientName;
	}

}
