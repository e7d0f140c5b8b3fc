package com.evvato.rms.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.evvato.rms.stubs.services.ObjectStore;

/** /ui: the browser UI's JSON controllers, signed in (Basic) or as the guest user. */
class UiIT {

	private static HttpResponse<String> admin( String path ) throws Exception {
		return Http.get( path, "Authorization", Http.basic( "admin", "password" ), "Accept", "application/json" );
	}

	private static void ok( String path, String expected ) throws Exception {
		HttpResponse<String> response = admin( path );
		assertEquals( 200, response.statusCode(), path + " " + response.body() );
		assertTrue( response.body().contains( expected ), path + " " + response.body() );
	}

	@Test
	void loginShowsTheUserAndGuestsAreDenied() throws Exception {
		ok( "/ui/authenticatedUser", "\"name\":\"admin\"" );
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
		ok( "/ui/settings", "\"name\":\"communication.smtp.authentication.password\",\"value\":\"\"" );
		ok( "/ui/license", "{" );
	}

	@Test
	void licenceProfilesStartAndRefuse() throws Exception {
		try ( ObjectStore store = new ObjectStore( 0 ) ) {
			Map< String, String > keys = new HashMap<>( Map.of( "rms.legacy.port", "0", "rms.aws.filename", "licence.xml" ) );
			for ( String key : new String[] { "access", "secret", "customer", "application", "instance", "object" } ) {
				keys.put( "rms.aws." + key + ".key", key );
			}
			// as run.sh starts the server, with the legacy protocol server on
			String[] urls = { RmsServer.url( "windows", Map.of( "rms.legacy.enabled", "true" ), Map.of( "os.name", "Windows Server 2019", "rms.legacy.port", "0" ) ),
					RmsServer.url( "hosted", Map.of( "rms.legacy.enabled", "true", "rms.hosted", "true", "https.proxyHost", "127.0.0.1",
							"https.proxyPort", String.valueOf( store.getPort() ), "com.amazonaws.sdk.disableCertChecking", "true" ), keys ) };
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
	void assetsLocationsAndHotlist() throws Exception {
		ok( "/ui/assetTypes", "\"assetTypes\"" );
		ok( "/ui/getLocationsByGroupId/0?securedBy=VIEW_ASSETS", "{" );
		ok( "/ui/hotlist", "{" );
		ok( "/ui/prestigeLevels", "Level 1" );
		ok( "/ui/assetParameterTypes", "Battery Level" );
		ok( "/ui/assetParameterThresholdCompareOperators", "Greater Than" );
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
