package com.evvato.rms.locale;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.util.ResourceUtils;
import org.springframework.web.context.support.ServletContextResource;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;
import org.springframework.web.util.WebUtils;

/**
 * This servlet parses locale-sensitive resource bundle files and returns
 * the results in an XML document. There are two different ways to call this
 * servlet: GET and POST. The GET processing returns the XML document.
 * The POST processing posts a Locale that is stored in the HttpSession.
 * <p>
 * For each configured basename, the servlet constructs a list of possible
 * bundle names in the following order:
 * <br>
 * <ul>
 * <li>Locale = en_US</li>
 * <li>Base Bundle Name = flex-config</li>
 * <li>External Directory = src/resources/</li>
 * <li>Internal Directory = /WEB-INF/i18n/</li>
 * <li>Bundle File Extension = .properties</li>
 * <br>
 * <li>/WEB-INF/i18n/flex-config.properties</li>
 * <li>/WEB-INF/i18n/flex-config_en.properties</li>
 * <li>/WEB-INF/i18n/flex-config_en_US.properties</li>
 * <li>src/resources/flex-config.properties</li>
 * <li>src/resources/flex-config_en.properties</li>
 * <li>src/resources/flex-config_en_US.properties</li>
 * <br>
 * </ul>
 * Bundles later in the list override properties of earlier ones, so the
 * external resources take precedence over the internal ones.
 * <p>
 * The XML document is produced by looping through the list of bundle
 * names and (if it exists) opening it as an io resource. The properties
 * are then read into a map. After all of the bundles are read this way,
 * the keys are sorted and encoded into an XML document string.
 * <p>
 * The .properties files are read with UTF-8 character encoding.
 */
public class ResourceBundleServlet extends HttpServlet
{

	private static final long serialVersionUID = -1512191154072858703L;

	public static final String UTF8 = "UTF-8";
	public static final String PATH = "/WEB-INF/i18n/";
	public static final String EXTENSION = ".properties";
	public static final String LOCALE_ID_PARAM = "locale";

    private Logger            log              = LoggerFactory.getLogger( this.getClass() );

	private String[] basenames;
	private String externalDirectory;
	
	
	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		
		String basenamesParam = config.getInitParameter("basenames");
		log.debug( "basenames = {}", basenamesParam );
		
		// Comma-separated, and each name is trimmed: "a, b" gives "a" and "b". StringTokenizer
		// skips empty tokens, so "a,,b" also gives two names. countTokens sizes the array exactly.
		StringTokenizer tokenizer = new StringTokenizer(basenamesParam, ",");
		this.basenames = new String[ tokenizer.countTokens() ];
		
		int x = 0;
		while (tokenizer.hasMoreTokens()) {
			this.basenames[x] = tokenizer.nextToken().trim();

			log.trace( "  {}", this.basenames[x] );
			x++;
		}
		
		// Concatenated directly before the basename, so it must end with a path separator, e.g.
		// "src/resources/".
		this.externalDirectory = config.getInitParameter("externalDirectory");
		log.debug( "externalDirectory = {}", this.externalDirectory );
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		// Produce XML output
		String xml = produceXmlOutput();

		// Respond with XML
		response.setCharacterEncoding( UTF8 );
		response.setContentType( "application/xml" );
		PrintWriter pw = response.getWriter();
		// The whole document is built before anything is written. If reading a bundle fails, no
		// partial XML is sent.
		pw.print( xml );
		pw.flush();
	}

	/**
	 * This implementation only checks if the locale parameter exists.
	 * If not, it does nothing. If it does, the locale attribute on the
	 * HttpSession is replaced with a new Locale instance based on the 
	 * locale parameter value; thus, subsequent requests on the same
	 * session use the new locale.
	 */
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		String localeString = request.getParameter( LOCALE_ID_PARAM );
		if ( localeString != null ) {
			// Accepts "en_US" as well as "en-US". "en" gives an empty country, and any tokens
			// after the second are dropped.
			String[] tokens = localeString.split( "[_-]");
			if ( ( tokens != null ) && ( tokens.length >= 1 ) ) {
				String language = tokens[ 0 ];
				String country = "";
				if ( tokens.length >= 2 ) {
					country = tokens[ 1 ];
				}
				// Letters and digits only. Otherwise the session keeps its current locale. An
				// empty token passes, because the pattern allows zero characters.
				if ( ! isLocaleToken( language ) || ! isLocaleToken( country ) ) {
					log.debug( "Posted locale {} is ignored", localeString );
					return;
				}
				// The Locale constructor lowercases the language and uppercases the country, so
				// "EN-us" is stored as en_US.
				Locale locale = new Locale( language, country );

				log.debug( "Posted locale {} is replacing the value cached in HttpSession", locale );
				// Both paths end with an empty response body and the default status.
				WebUtils.setSessionAttribute( request, SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME, locale );
			}
		}
	}
	
	/**
	 * Checks that a language or country token consists of letters and digits only.
	 */
	private static boolean isLocaleToken( String token ) {
		return token.matches( "[A-Za-z0-9]*" );
	}
	
	/**
	 * Produce XML output using the current locale value that was set
	 * in the LocaleContextHolder by the LocaleContextFilter.
	 * 
	 * @return XML document string
	 * @throws IOException
	 */
	protected String produceXmlOutput() throws IOException {
		
		// Assemble resource bundle data into XML document
		StringBuilder buffer = new StringBuilder( 10000 );
		// The declared encoding matches the UTF-8 set on the response in doGet.
		buffer.append( "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" );
		buffer.append( "<resources>\n" );
				
		// Iterate through resource bundle base names
		for ( String basename : basenames ) {

			// Read resource bundles into map
			Map< String, String > resources = new HashMap< String, String >( 500 );
			
			// Get bundle names
			List< String > bundleNames = getBundleNames( basename );
					
			// Open each file and read properties
			for ( String name : bundleNames ) {
				
				Reader reader = null;
				try {
					
					// Load resource file
					Resource res = null; 
					// Names under PATH are read from the web application. All other names are read
					// from the file system, or from wherever ResourceUtils.getFile resolves a
					// "classpath:" or "file:" prefix.
					if ( name.startsWith( PATH ) ) {
						res = new ServletContextResource( getServletContext(), name );
						log.debug( "Attempting to open and read ServletContextResource: {}", name );
					}
					else {
						res = new FileSystemResource( ResourceUtils.getFile( name ) );
						log.debug( "Attempting to open and read FileSystemResource: {}", name );
					}
					
					// Check if exists
					if ( ! res.exists() ) {
						// A missing bundle is skipped. Any subset of the six names may exist, none
						// included.
						log.debug( "{} does not exist", name );
						reader = null;
					}
					else{
					
						// The bundle is read through a UTF-8 Reader rather than from the stream,
						// which PropertyResourceBundle would decode as ISO-8859-1.
						reader = new InputStreamReader( res.getInputStream(), Charset.forName( UTF8 ) );			
						PropertyResourceBundle rb = new PropertyResourceBundle( reader );
		
						// Write properties to map
						Enumeration< String > keys = rb.getKeys();
						int count = 0;
						while ( keys.hasMoreElements() ) {
							String key = keys.nextElement();
							String value = ( String ) rb.getObject( key );
							// put overwrites a key loaded earlier. This is what lets later bundle
							// names take precedence.
							resources.put( key, value );
							log.trace( "  {}={}", key, value );
							count++;
						}
						
						log.debug( "{} exists and contains {} property resources", name, count );
					}
				}
				finally {
					// Close reader
					if ( reader != null ) {
						// The reader is null when the bundle is missing or opening it failed. An
						// IOException still propagates out of produceXmlOutput after the close.
						reader.close();
					}
				}
			}

			// Now that we've loaded the bundles, write resources to buffer
			if ( resources.size() > 0 ) {
				// A basename whose bundles yield no properties produces no element. The basename
				// is written without XML escaping.
				buffer.append( "  <resourceBundle name=\"" ).append( basename ).append( "\">\n" );
				
				List< String > keys = new ArrayList< String >( resources.keySet() );
				// Sorted so the output order is stable, since HashMap iteration order is not.
				Collections.sort( keys );
				for ( String key : keys ) {
					buffer.append( "    <resource name=\"" );
					// escapeXml escapes &, <, >, " and ', so keys and values can sit inside
					// double-quoted attributes.
					buffer.append( StringEscapeUtils.escapeXml( key ) ).append( "\" value=\"" );
					buffer.append( StringEscapeUtils.escapeXml( resources.get( key ) ) ).append( "\"/>\n" );
				}
				
				buffer.append( "  </resourceBundle>\n" );
			}
		}
		
		buffer.append( "</resources>\n" );

		return buffer.toString();
	}


	/**
	 * Get list of bundle names.
	 * 
	 * @param basename String
	 * @return List< String >
	 */
	protected List<String> getBundleNames(String basename) {
		// This is the locale LocaleContextFilter bound to this thread. Without it,
		// LocaleContextHolder returns the JVM default. Example: en_US with basename flex-config
		// gives /WEB-INF/i18n/flex-config_en_US.properties. An empty country gives a name ending
		// in "_en_.properties".
		Locale locale = LocaleContextHolder.getLocale();

		log.debug( "getBundleNames() for locale = {}", locale );
		List< String > names = new ArrayList< String >();
		// The order is significant: general before specific, and internal before external, since
		// later bundles override earlier ones.
		names.add( PATH + basename + EXTENSION );
		names.add( PATH + basename + "_" + locale.getLanguage() + EXTENSION );
		names.add( PATH + basename + "_" + locale.getLanguage() + "_" + locale.getCountry() + EXTENSION );
		
		names.add( externalDirectory + basename + EXTENSION );
		names.add( externalDirectory + basename + "_" + locale.getLanguage() + EXTENSION );
		names.add( externalDirectory + basename + "_" + locale.getLanguage() + "_" + locale.getCountry() + EXTENSION );

		return names;
	}
}
