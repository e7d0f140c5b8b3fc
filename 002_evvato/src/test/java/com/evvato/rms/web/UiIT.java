/*
 * Calls the /ui JSON endpoints of the server from RmsServer, mostly as admin through admin and ok,
 * which assert a 200 and a substring of the body. Further tests check that a user name taken in
 * another case is refused and that a predefined response without a title is not kept. Another test
 * checks the licence refusal on two extra web applications started through RmsServer.url with
 * catalogs of their own. The SNMP tests first enable the agent on a free port by rewriting the
 * current settings through saveSettings, then query it with SNMPv1 GET and GETNEXT requests over
 * UDP.
 */
package com.evvato.rms.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import com.evvato.rms.stubs.services.ObjectStore;

/** /ui: the browser UI's JSON controllers, signed in (Basic) or as the guest user. */
class UiIT {

	/**
	 * Accept asks the controllers for JSON; the header arguments form name, value pairs for
	 * Http.get.
	 */
	private static HttpResponse<String> admin( String path ) throws Exception {
		return Http.get( path, "Authorization", Http.basic( "admin", "password" ), "Accept", "application/json" );
	}

	/**
	 * Only checks for a substring: an empty expected string matches any body, so then only the
	 * status counts.
	 */
	private static void ok( String path, String expected ) throws Exception {
		HttpResponse<String> response = admin( path );
		assertEquals( 200, response.statusCode(), path + " " + response.body() );
		assertTrue( response.body().contains( expected ), path + " " + response.body() );
	}

	@Test
	void loginShowsTheUserAndGuestsAreDenied() throws Exception {
		ok( "/ui/authenticatedUser", "\"name\":\"admin\"" );
		// Without credentials the request runs as the guest, and the body must name
		// AccessDeniedException.
		HttpResponse<String> guest = Http.get( "/ui/getAllRoles", "Accept", "application/json" );
		assertEquals( 401, guest.statusCode() );
		assertTrue( guest.body().contains( "AccessDeniedException" ), guest.body() );
	}

	@Test
	void usersRolesAndSettings() throws Exception {
		ok( "/ui/getAllUsers", "\"userName\":\"admin\"" );
		ok( "/ui/getAllRoles", "\"name\":\"Admin\"" );
		ok( "/ui/getAllPermissions", "MANAGE_ASSETS" );
		ok( "/ui/timeZones", "UTC" );
		// The SMTP password setting must be listed with an empty value.
		ok( "/ui/settings", "\"name\":\"communication.smtp.authentication.password\",\"value\":\"\"" );
		ok( "/ui/license", "{" );
	}

	@Test
	void aUserNameTakenInAnyCaseIsRefused() throws Exception {
		// ADMIN differs from the existing admin only in case; id -1 marks a new user, and the
		// refusal is expected as 409.
		HttpResponse<String> duplicate = Http.send( Http.request( "/ui/addUser" ).header( "Authorization", Http.basic( "admin", "password" ) )
				.header( "Content-Type", "application/json" ).POST( HttpRequest.BodyPublishers.ofString(
						"{\"user\":{\"id\":-1,\"operation\":1,\"userName\":\"ADMIN\",\"password\":\"secret\",\"enabled\":true},\"roles\":[]}" ) ).build() );
		assertEquals( 409, duplicate.statusCode(), duplicate.body() );
	}

	@Test
	void licenceProfilesStartAndRefuse() throws Exception {
		// The store's port serves as the HTTPS proxy of the hosted instance; try-with-resources
		// closes the store after both instances are checked.
		try ( ObjectStore store = new ObjectStore( 0 ) ) {
			// A HashMap copy, because Map.of is immutable and six more keys are added below.
			Map< String, String > keys = new HashMap<>( Map.of( "rms.legacy.port", "0", "rms.aws.filename", "licence.xml" ) );
			for ( String key : new String[] { "access", "secret", "customer", "application", "instance", "object" } ) {
				// Each key's value is its own short name, for example rms.aws.access.key = access.
				keys.put( "rms.aws." + key + ".key", key );
			}
			// as run.sh starts the server, with the legacy protocol server on
			String[] urls = { RmsServer.url( "windows", Map.of( "rms.legacy.enabled", "true" ), Map.of( "os.name", "Windows Server 2019", "rms.legacy.port", "0" ) ),
					RmsServer.url( "hosted", Map.of( "rms.legacy.enabled", "true", "rms.hosted", "true", "https.proxyHost", "127.0.0.1",
							"https.proxyPort", String.valueOf( store.getPort() ), "com.amazonaws.sdk.disableCertChecking", "true" ), keys ) };
			// Each extra instance is asked for both the licence endpoint and an ordinary one, and
			// both must answer 503 with the licence message.
			for ( String url : urls ) {
				for ( String path : new String[] { "/ui/license", "/ui/getAllRoles" } ) {
					HttpResponse<String> refused = Http.send( HttpRequest.newBuilder( URI.create( url + path ) )
							.header( "Authorization", Http.basic( "admin", "password" ) ).header( "Accept", "application/json" ).build() );
					assertEquals( 503, refused.statusCode(), url + path + " " + refused.body() );
					assertTrue( refused.body().contains( "RMS is not Server licensed" ), refused.body() );
				}
			}
		}
	}

	@Test
	void snmpSettingsTakeEffectWithoutARestart() throws Exception {
		// snmpOn moves the agent to a new port through the settings; an immediate GET there, with
		// no restart, must return an Integer32.
		VariableBinding count = snmp( PDU.GET, snmpOn(), "1.3.6.1.4.1.8942.2.1.2.1.1.0" );
		assertTrue( count != null && count.getVariable() instanceof Integer32, String.valueOf( count ) );
	}

	@Test
	void gatewayTableWalksUnderItsEntry() throws Exception {
		// Creates a client gateway with the uid it-snmp, so the walked table has a row whose value
		// contains it.
		new Controller( "client", "password" ).put( "/v2/clients/it-snmp", "<clientGateway><name>NI</name><clientUid>it-snmp</clientUid></clientGateway>" );
		int port = snmpOn();
		String walked = "";
		// as snmpwalk walks the gateway group, until the agent wraps round to the first cell
		VariableBinding next = snmp( PDU.GETNEXT, port, "1.3.6.1.4.1.8942.2.1.2.1" );
		// Each GETNEXT starts at the last OID returned. The loop ends on a time-out (null) or when
		// an OID is not greater than the previous one, which is how the wrap-round shows. last
		// starts as an empty OID, which sorts before every OID, so the first reply always passes.
		for ( OID last = new OID(); next != null && next.getOid().compareTo( last ) > 0; next = snmp( PDU.GETNEXT, port, last.toDottedString() ) ) {
			// Every walked OID must lie under the given entry prefix; the message shows the walk
			// so far.
			assertTrue( next.getOid().startsWith( new OID( "1.3.6.1.4.1.8942.2.1.2.1.2.1" ) ), walked + next );
			walked += next + "\n";
			last = next.getOid();
		}
		// next != null requires that the walk ended by wrapping round, not by a time-out.
		assertTrue( next != null && walked.contains( "it-snmp" ), walked );
	}

	/** Enables the SNMP agent on a free port through the settings page, traps to this machine; returns the port. */
	private static int snmpOn() throws Exception {
		Http.send( post( "/ui/saveSnmpTrapRecipient", "{\"id\":-1,\"recipient\":\"127.0.0.1\"}" ) );
		int port;
		try ( ServerSocket socket = new ServerSocket( 0 ) ) {
			port = socket.getLocalPort();
		}
		// Turning the agent on and setting its port go in one save, so the new port takes effect
		// without a restart.
		saveSettings( "communication.snmp.enabled", "true", "communication.snmp.agent.port", String.valueOf( port ) );
		return port;
	}

	/** Saves settings as the settings page saves the changed ones (name, value, name, value, ...). */
	private static void saveSettings( String... changes ) throws Exception {
		// Fetches the current settings so that each changed entry is sent whole, with only its
		// value replaced.
		String settings = admin( "/ui/settings" ).body(), changed = "";
		for ( int i = 0; i < changes.length; i += 2 ) {
			// Finds the flat JSON object, one without nested braces, whose name is the setting;
			// Pattern.quote keeps the dots in the name literal.
			Matcher matcher = Pattern.compile( "\\{[^{}]*\"name\":\"" + Pattern.quote( changes[i] ) + "\"[^{}]*}" ).matcher( settings );
			assertTrue( matcher.find(), settings );
			// For example, an entry with "value":"false" becomes the same entry with
			// "value":"true", and entries are joined by commas. The new value goes in unescaped,
			// so it must contain no quote, $ or backslash.
			changed += ( i == 0 ? "" : "," ) + matcher.group().replaceFirst( "\"value\":\"[^\"]*\"", "\"value\":\"" + changes[i + 1] + "\"" );
		}
		// Only the changed entries are posted, wrapped in settingsList.
		HttpResponse<String> saved = Http.send( post( "/ui/saveApplicationSettings", "{\"settingsList\":[" + changed + "]}" ) );
		assertEquals( 200, saved.statusCode(), saved.body() );
	}

	private static HttpRequest post( String path, String json ) throws Exception {
		return Http.request( path ).header( "Authorization", Http.basic( "admin", "password" ) ).header( "Content-Type", "application/json" )
				.POST( HttpRequest.BodyPublishers.ofString( json ) ).build();
	}

	/** One SNMPv1 request for the OID to the agent on this machine, as snmpget and snmpwalk send it; null on a time-out. */
	private static VariableBinding snmp( int type, int port, String oid ) throws Exception {
		// A new session for each request, closed in finally, so its UDP socket is released even
		// when the send throws.
		Snmp snmp = new Snmp( new DefaultUdpTransportMapping() );
		try {
			// listen starts the transport so that the agent's reply can be received.
			snmp.listen();
			CommunityTarget target = new CommunityTarget( new UdpAddress( "127.0.0.1/" + port ), new OctetString( "public" ) );
			// Waits 5000 ms for a reply; after that getResponse returns null.
			target.setTimeout( 5000 );
			PDU pdu = new PDU();
			pdu.setType( type );
			pdu.add( new VariableBinding( new OID( oid ) ) );
			PDU response = snmp.send( pdu, target ).getResponse();
			// Only one binding was asked for, so only the first is returned.
			return response == null ? null : response.get( 0 );
		}
		finally {
			snmp.close();
		}
	}

	@Test
	void assetsLocationsAndHotlist() throws Exception {
		ok( "/ui/assetTypes", "\"assetTypes\"" );
		ok( "/ui/getLocationsByGroupId/0?securedBy=VIEW_ASSETS", "{" );
		ok( "/ui/hotlist", "{" );
		ok( "/ui/prestigeLevels", "Level 1" );
		ok( "/ui/assetParameterTypes", "Battery Level" );
		ok( "/ui/assetParameterThresholdCompareOperators", "Greater Than" );
	}

	@Test
	void aPredefinedResponseWithoutATitleIsNotSaved() throws Exception {
		HttpResponse<String> saved = Http.send( Http.request( "/ui/savePredefinedResponse" ).header( "Authorization", Http.basic( "admin", "password" ) )
				.header( "Content-Type", "application/json" ).POST( HttpRequest.BodyPublishers.ofString( "{\"message\":\"Untitled\"}" ) ).build() );
		assertEquals( 200, saved.statusCode(), saved.body() );
		// The save answers 200 even though nothing is kept, so the list must not contain the
		// message.
		assertTrue( !admin( "/ui/predefinedResponses" ).body().contains( "Untitled" ) );
	}

	@Test
	void diagnosticsAndLogFiles() throws Exception {
		ok( "/ui/getDiagnosticTestNames", "[" );
		ok( "/ui/getLogFiles", "\"name\":\"RMS.log\"" );
		ok( "/ui/buildIndex", "" );
	}

	@Test
	void transferAndSavedReports() throws Exception {
		ok( "/ui/getAllTransporters", "\"transporterList\"" );
		ok( "/ui/jobs", "\"jobs\"" );
		ok( "/ui/savedReports", "[" );
	}

}
