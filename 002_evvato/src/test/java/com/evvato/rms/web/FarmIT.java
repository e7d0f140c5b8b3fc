package com.evvato.rms.web;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.net.DatagramSocket;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleState;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.junit.jupiter.api.Test;

/**
 * The server farm: two more servers of the WAR on the test's catalog, each in a Tomcat of its own
 * (Tribes, on the test's class path, is loaded outside the web application as from Tomcat's lib),
 * with the farm on and the shipped membership group on loopback (README). A setting saved on one
 * server shows on the other, both ways.
 */
class FarmIT {

	private static final String SETTING = "update.manager.auto.staging.enabled";

	@Test
	void aSettingSavedOnOneServerShowsOnTheOther() throws Exception {
		RmsServer.url();
		// the loopback multicast set-up of the README, made here when missing (as root) and undone after
		boolean flag = !ip( "link", "show", "lo" ).contains( "MULTICAST" );
		boolean route = ip( "route", "show", "224.0.0.0/4" ).isBlank();
		if ( flag ) {
			ip( "link", "set", "lo", "multicast", "on" );
		}
		if ( route ) {
			ip( "route", "add", "224.0.0.0/4", "dev", "lo" );
		}
		List<Tomcat> servers = new ArrayList<>();
		try ( Connection connection = DriverManager.getConnection( System.getProperty( "jdbc.url" ), "sa", "" );
				PreparedStatement snmpPort = connection.prepareStatement( "update Application_Setting set \"Value\" = ? where Name = 'communication.snmp.agent.port'" ) ) {
			ResultSet snmp = connection.createStatement().executeQuery( "select \"Value\" from Application_Setting where Name = 'communication.snmp.agent.port'" );
			snmp.next();
			String shared = snmp.getString( 1 );
			int membershipPort = freePort();
			try {
				for ( String name : new String[] { "farm1", "farm2" } ) {
					// each server's SNMP agent binds the port that the catalog names when it starts
					snmpPort.setString( 1, String.valueOf( freePort() ) );
					snmpPort.executeUpdate();
					Tomcat tomcat = new Tomcat();
					servers.add( tomcat );
					tomcat.setBaseDir( RmsServer.runDir().resolve( name ).toString() );
					tomcat.setPort( 0 );
					tomcat.getConnector();
					Context context = tomcat.addWebapp( "/rms", new File( "target/rms" ).getAbsolutePath() );
					( (StandardJarScanner) context.getJarScanner() ).setScanClassPath( false );
					context.addParameter( "rms.multiserver.enabled", "true" );
					context.addParameter( "rms.multiserver.membership.port", String.valueOf( membershipPort ) );
					tomcat.start();
					assertEquals( LifecycleState.STARTED, context.getState() );
				}
			}
			finally {
				snmpPort.setString( 1, shared );
				snmpPort.executeUpdate();
			}
			String one = "http://localhost:" + servers.get( 0 ).getConnector().getLocalPort() + "/rms/ui/";
			String two = "http://localhost:" + servers.get( 1 ).getConnector().getLocalPort() + "/rms/ui/";
			save( one, "true" );
			assertEquals( "true", waitFor( two + "isAutoStagingEnabled", "true" ) );
			save( two, "false" );
			assertEquals( "false", waitFor( one + "isAutoStagingEnabled", "false" ) );
		}
		finally {
			for ( Tomcat tomcat : servers ) {
				tomcat.stop();
				tomcat.destroy();
			}
			if ( route ) {
				ip( "route", "del", "224.0.0.0/4", "dev", "lo" );
			}
			if ( flag ) {
				ip( "link", "set", "lo", "multicast", "off" );
			}
		}
	}

	/** Saves the setting through the UI's settings, with the id and version the UI reads first. */
	private static void save( String ui, String value ) throws Exception {
		String setting = post( ui + "settingsByName", "[\"" + SETTING + "\"]" );
		String id = setting.replaceAll( "(?s).*\"id\":(\\d+).*", "$1" );
		String version = setting.replaceAll( "(?s).*\"version\":(\\d+).*", "$1" );
		post( ui + "saveApplicationSettings", "{\"settingsList\":[{\"id\":" + id + ",\"version\":" + version + ",\"name\":\"" + SETTING
				+ "\",\"value\":\"" + value + "\",\"encrypted\":false}]}" );
	}

	private static String post( String url, String json ) throws Exception {
		HttpResponse<String> response = Http.send( HttpRequest.newBuilder( URI.create( url ) ).header( "Authorization", Http.basic( "admin", "password" ) )
				.header( "Content-Type", "application/json" ).header( "Accept", "application/json" )
				.POST( HttpRequest.BodyPublishers.ofString( json ) ).build() );
		assertEquals( 200, response.statusCode(), url + " " + response.body() );
		return response.body();
	}

	/** The value the server shows, once it is the expected one or after ten seconds. */
	private static String waitFor( String url, String expected ) throws Exception {
		String value = null;
		for ( int i = 0; i < 50 && !expected.equals( value ); i++ ) {
			Thread.sleep( 200 );
			value = Http.send( HttpRequest.newBuilder( URI.create( url ) ).header( "Authorization", Http.basic( "admin", "password" ) ).build() ).body();
		}
		return value;
	}

	private static int freePort() throws Exception {
		try ( DatagramSocket socket = new DatagramSocket( 0 ) ) {
			return socket.getLocalPort();
		}
	}

	private static String ip( String... args ) throws Exception {
		List<String> command = new ArrayList<>( List.of( "ip" ) );
		command.addAll( List.of( args ) );
		Process process = new ProcessBuilder( command ).redirectErrorStream( true ).start();
		String out = new String( process.getInputStream().readAllBytes() );
		assertEquals( 0, process.waitFor(), command + " " + out );
		return out;
	}

}
