package com.evvato.rms.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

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
	void aUserNameTakenInAnyCaseIsRefused() throws Exception {
		HttpResponse<String> duplicate = Http.send( Http.request( "/ui/addUser" ).header( "Authorization", Http.basic( "admin", "password" ) )
				.header( "Content-Type", "application/json" ).POST( HttpRequest.BodyPublishers.ofString(
						"{\"user\":{\"id\":-1,\"operation\":1,\"userName\":\"ADMIN\",\"password\":\"secret\",\"enabled\":true},\"roles\":[]}" ) ).build() );
		assertEquals( 409, duplicate.statusCode(), duplicate.body() );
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
