package com.evvato.rms.web;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleState;
import org.apache.catalina.startup.ContextConfig;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.h2.tools.Server;

/**
 * Runs the built WAR (target/rms) in an embedded Tomcat 9 at /rms on a free port, once per test
 * JVM, with the shipped settings of run/config, against H2 as a TCP server on localhost (an
 * in-memory database, built by the shipped create scripts). Config, data and log paths are under
 * target/it-run.
 */
final class RmsServer {

	private static Tomcat tomcat;

	private static String jdbcUrl;

	private RmsServer() {
	}

	/** The base URL of the running application, e.g. http://localhost:port/rms. */
	static synchronized String url() throws Exception {
		if ( tomcat == null ) {
			start();
		}
		return "http://localhost:" + tomcat.getConnector().getLocalPort() + "/rms";
	}

	/**
	 * Starts the WAR once more at /rms-name in this Tomcat, on a catalog of its own, with the given
	 * system properties set while it starts and the given context parameters; returns its base URL.
	 */
	static synchronized String url( String name, Map< String, String > properties, Map< String, String > parameters ) throws Exception {
		url();
		String catalog = jdbcUrl.replace( "/mem:rms;", "/mem:rms-" + name + ";" );
		buildCatalog( catalog );
		ContextConfig config = new ContextConfig() {
			@Override
			protected synchronized void configureStart() {
				( (StandardJarScanner) context.getJarScanner() ).setScanClassPath( false );
				parameters.forEach( context::addParameter );
				context.addParameter( "jdbc.url", catalog );
				super.configureStart();
			}
		};
		properties.forEach( System::setProperty );
		try {
			Context context = tomcat.addWebapp( tomcat.getHost(), "/rms-" + name, new File( "target/rms" ).getAbsolutePath(), config );
			if ( context.getState() != LifecycleState.STARTED ) {
				throw new IllegalStateException( "The web application did not start: " + context.getState() );
			}
		}
		finally {
			properties.keySet().forEach( System::clearProperty );
		}
		return "http://localhost:" + tomcat.getConnector().getLocalPort() + "/rms-" + name;
	}

	static Path runDir() {
		return Paths.get( "target/it-run" ).toAbsolutePath();
	}

	private static void start() throws Exception {
		Path run = runDir();
		for ( String dir : new String[] { "config", "data", "logs", "tomcat" } ) {
			Files.createDirectories( run.resolve( dir ) );
		}
		try ( Stream<Path> settings = Files.list( Paths.get( "run/config" ) ) ) {
			for ( Path file : settings.collect( Collectors.toList() ) ) {
				Files.copy( file, run.resolve( "config" ).resolve( file.getFileName() ), StandardCopyOption.REPLACE_EXISTING );
			}
		}
		System.setProperty( "com.evvato.rms.config.path", run.resolve( "config" ).toString() );
		System.setProperty( "com.evvato.rms.data.path", run.resolve( "data" ).toString() );
		System.setProperty( "com.evvato.rms.log.path", run.resolve( "logs" ).toString() );
		System.setProperty( "com.evvato.rms.remote.log.path", run.resolve( "logs" ).toString() );
		System.setProperty( "com.evvato.rms.remote.data.path", run.resolve( "data" ).toString() );
		int h2Port;
		try ( ServerSocket socket = new ServerSocket( 0 ) ) {
			h2Port = socket.getLocalPort();
		}
		Server h2 = Server.createTcpServer( "-tcpPort", String.valueOf( h2Port ), "-ifNotExists" ).start();
		jdbcUrl = "jdbc:h2:tcp://localhost:" + h2.getPort() + "/mem:rms;MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;DB_CLOSE_DELAY=-1";
		System.setProperty( "jdbc.url", jdbcUrl );
		buildCatalog( jdbcUrl );

		tomcat = new Tomcat();
		tomcat.setBaseDir( run.resolve( "tomcat" ).toString() );
		tomcat.setPort( 0 );
		tomcat.getConnector();
		Context context = tomcat.addWebapp( "/rms", new File( "target/rms" ).getAbsolutePath() );
		( (StandardJarScanner) context.getJarScanner() ).setScanClassPath( false );
		tomcat.start();
		if ( context.getState() != LifecycleState.STARTED ) {
			throw new IllegalStateException( "The web application did not start: " + context.getState() );
		}
	}

	/** The shipped create scripts, in the database migrator's order, with their delimiters. */
	private static final String[][] SCRIPTS = { { "rms.database.schema.sql", "go" }, { "quartz.database.schema.sql", "go" },
			{ "rms.database.data.system.sql", ";" }, { "rms.database.data.default.sql", ";" },
			{ "rms.database.assetTypeImages.sql", ";" }, { "rms.database.models.sql", ";" } };

	private static void buildCatalog( String jdbcUrl ) throws Exception {
		Path scripts = Paths.get( "../006_rms/src/main/resources/db-scripts/create-scripts" );
		try ( Connection connection = DriverManager.getConnection( jdbcUrl, "sa", "" );
				Statement statement = connection.createStatement() ) {
			for ( String[] script : SCRIPTS ) {
				StringBuilder sql = new StringBuilder();
				for ( String line : Files.readAllLines( scripts.resolve( script[0] ), StandardCharsets.UTF_8 ) ) {
					String trimmed = line.trim();
					if ( trimmed.startsWith( "--" ) ) {
						continue;
					}
					boolean go = "go".equals( script[1] );
					boolean end = go ? trimmed.equalsIgnoreCase( "go" ) : trimmed.endsWith( ";" );
					if ( !go || !end ) {
						sql.append( end ? trimmed.substring( 0, trimmed.length() - 1 ) : line ).append( '\n' );
					}
					if ( end && sql.toString().trim().length() > 0 ) {
						statement.execute( sql.toString() );
						sql.setLength( 0 );
					}
				}
			}
			// the SNMP agent on a free port of this machine, never the privileged 161
			int snmpPort;
			try ( ServerSocket socket = new ServerSocket( 0 ) ) {
				snmpPort = socket.getLocalPort();
			}
			statement.execute( "update Application_Setting set \"Value\" = '" + snmpPort + "' where Name = 'communication.snmp.agent.port'" );
			statement.execute( "update Application_Setting set \"Value\" = '" + ( snmpPort + 1 ) + "' where Name = 'communication.snmp.trap.port'" );
		}
	}

}
