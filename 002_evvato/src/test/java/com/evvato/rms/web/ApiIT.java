/*
 * Integration tests that drive /api as devices do and /ui as the administrator does. Device calls
 * go through Controller, which signs in with Digest and keeps only the status and body of its last
 * request, so each assertion on controller.status or controller.body refers to the call just
 * before it. Administrator calls send Basic credentials, with ui() adding a content type and
 * demanding 200. Ids are pulled from responses with first() and fed into later requests, so each
 * test's steps must run in order.
 */
package com.evvato.rms.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

/**
 * /api: room controllers, scheduling connectors and transporters, signed in with HTTP Digest as
 * the client engine does, with the built-in client, scheduler and transporter accounts.
 */
class ApiIT {

	/**
	 * Returns group 1 of the first match, and fails the test with the whole text as message when
	 * nothing matches. For example, <id>(\d+)</id> on <a><id>42</id><b><id>7</id></b></a> yields
	 * 42, so callers rely on the wanted id coming first or anchor the pattern on its enclosing
	 * element.
	 */
	private static String first( String regex, String text ) {
		Matcher m = Pattern.compile( regex ).matcher( text );
		assertTrue( m.find(), text );
		return m.group( 1 );
	}

	/**
	 * With no Authorization header the server must answer 401 with a Digest challenge in the realm
	 * that Controller scopes its credentials to; under another realm those credentials would not
	 * match.
	 */
	@Test
	void unsignedRequestsAreChallengedForDigest() throws Exception {
		var response = Http.get( "/api/v2/server" );
		assertEquals( 401, response.statusCode() );
		assertTrue( response.headers().firstValue( "WWW-Authenticate" ).orElse( "" ).startsWith( "Digest realm=\"RMS Security Realm\"" ) );
	}

	@Test
	void controllerRegistersPollsAndAcknowledgesMessages() throws Exception {
		Controller controller = new Controller( "client", "password" );
		controller.put( "/v2/clients/it-ctl-1", "<clientGateway><name>NI-700</name><clientUid>it-ctl-1</clientUid>"
				+ "<ipAddress>127.0.0.1</ipAddress><clientCommunicationProtocol>1</clientCommunicationProtocol></clientGateway>" );
		// The PUT must have created the gateway (201); this checks the PUT's status because the
		// next call replaces it.
		assertEquals( 201, controller.status, controller.body );
		// POSTing an empty body puts the gateway in a new location; its id, the first <id> of the
		// reply, must equal what GET returns for the gateway's location.
		String location = first( "<id>(\\d+)</id>", controller.post( "/v2/clients/it-ctl-1/location", "" ) );
		assertEquals( location, first( "<id>(\\d+)</id>", controller.get( "/v2/clients/it-ctl-1/location" ) ) );

		// The administrator sends a message to that location through /ui; the controller must then
		// find it among its polled messages.
		var sent = Http.send( Http.request( "/ui/sendMessageToLocations" ).header( "Authorization", Http.basic( "admin", "password" ) )
				.header( "Content-Type", "application/json" )
				.POST( HttpRequest.BodyPublishers.ofString( "{\"locationMessage\":{\"message\":\"Hello room\",\"title\":\"Note\",\"timeout\":30},"
						+ "\"locations\":[{\"id\":" + location + "}],\"locationGroups\":[]}" ) ).build() );
		assertEquals( 200, sent.statusCode(), sent.body() );

		String messages = controller.get( "/v2/clients/it-ctl-1/messages" );
		assertTrue( messages.contains( "<command>display_message</command>" ) && messages.contains( "Hello room" ), messages );
		// Anchoring on <clientMessage><id> takes the message's own id rather than any other id in
		// the list.
		String id = first( "<clientMessage><id>(\\d+)</id>", messages );
		controller.delete( "/v2/clients/it-ctl-1/messages/" + id );
		assertEquals( 204, controller.status, controller.body );
		// The get runs before controller.body is read as the failure message, since Java evaluates
		// arguments left to right, so a failure shows the list after the delete.
		assertTrue( !controller.get( "/v2/clients/it-ctl-1/messages" ).contains( "<id>" + id + "</id>" ), controller.body );
	}

	@Test
	void aNewControllerIsOnTheHotlistByItsName() throws Exception {
		// The uid it-ctl-6 is also registered by
		// controllerRegistersADuetDeviceOfATypeTheCatalogLacks under the name NI, so this PUT sets
		// the name NI-6 that the hotlist is searched for.
		new Controller( "client", "password" ).put( "/v2/clients/it-ctl-6", "<clientGateway><name>NI-6</name><clientUid>it-ctl-6</clientUid></clientGateway>" );
		String hotlist = "";
		// Polls at most 50 times with 200 ms pauses, about 10 s in all; if the entry is still
		// missing, the assertion below fails with the last body.
		for ( int tries = 0; tries < 50 && !hotlist.contains( "NI-6" ); tries++ ) {
			Thread.sleep( 200 );
			hotlist = Http.get( "/ui/hotlist", "Authorization", Http.basic( "admin", "password" ), "Accept", "application/json" ).body();
		}
		assertTrue( hotlist.contains( "\"description\":\"Client gateway NI-6 is offline.\"" ), hotlist );
	}

	@Test
	void controllerRegistersAnAssetWithParametersMetadataAndMethods() throws Exception {
		Controller controller = new Controller( "client", "password" );
		// The gateway gets a location first, so the asset registered next has one, and its id is
		// read back from the asset later.
		controller.inANewLocation( "it-ctl-2" );
		String asset = first( "<id>(\\d+)</id>", controller.put( "/v2/clients/it-ctl-2/assets/dev-1",
				"<asset><name>Projector</name><clientKey>dev-1</clientKey><assetTypeKey>VideoProjector</assetTypeKey></asset>" ) );
		assertEquals( 201, controller.status, controller.body );
		String power = controller.put( "/v2/assets/" + asset + "/params/key/power", "<parameter><key>power</key><name>Power</name>"
				+ "<dataType>BOOLEAN</dataType><parameterType>ASSET_POWER</parameterType><value>true</value></parameter>" );
		assertTrue( power.contains( "<dataType>BOOLEAN</dataType><parameterType>ASSET_POWER</parameterType>" ), power );
		// A NUMBER parameter with one enabled GREATER_THAN threshold at 100; the reply must echo
		// the operator.
		controller.put( "/v2/assets/" + asset + "/params/key/lamp", "<parameter><key>lamp</key><name>Lamp hours</name><dataType>NUMBER</dataType>"
				+ "<value>10</value><thresholds><threshold><name>Lamp high</name><compareOperator>GREATER_THAN</compareOperator><value>100</value>"
				+ "<statusTypeKey>MAINTENANCE</statusTypeKey><enabled>true</enabled></threshold></thresholds></parameter>" );
		assertTrue( controller.body.contains( "<compareOperator>GREATER_THAN</compareOperator>" ), controller.body );
		// Setting the value to 150, above the threshold of 100, must raise a hotlist entry for the
		// asset's location reading Lamp hours is 150.
		controller.put( "/v2/assets/" + asset + "/params/key/lamp/value", "<parameterValue><key>lamp</key><value>150</value><operator>SET_VALUE</operator></parameterValue>" );
		String location = first( "<location>(\\d+)</location>", controller.get( "/v2/assets/" + asset ) );
		assertTrue( controller.get( "/v2/hotlist/location/" + location ).contains( "<description>Lamp hours is 150.</description>" ), controller.body );

		controller.put( "/v2/assets/" + asset + "/metadata/key/room", "<metadataValue><key>room</key><name>Room</name>"
				+ "<metadataDataType>STRING</metadataDataType><value>101</value></metadataValue>" );
		assertEquals( 201, controller.status, controller.body );
		controller.put( "/v2/assets/" + asset + "/methods/key/powerOn", "<method><key>powerOn</key><name>Power On</name><arguments><argument>"
				+ "<name>delay</name><dataType>NUMBER</dataType><min>0</min><max>10</max><ordinal>0</ordinal></argument></arguments></method>" );
		// The check expects the argument's dataType element before its name, the reverse of the
		// order sent.
		assertTrue( controller.get( "/v2/assets/" + asset + "/methods" ).contains( "<dataType>NUMBER</dataType><name>delay</name>" ), controller.body );
	}

	@Test
	void controllerRegistersADuetDeviceOfATypeTheCatalogLacks() throws Exception {
		Controller controller = new Controller( "client", "password" );
		// The gateway's id comes from the registration reply and goes back as the asset's
		// clientGateway; the asset is addressed by a global key of the gateway uid, a dash and the
		// client key, it-ctl-6 and 5001:1:0.
		String gateway = first( "<id>(\\d+)</id>", controller.put( "/v2/clients/it-ctl-6", "<clientGateway><name>NI</name><clientUid>it-ctl-6</clientUid></clientGateway>" ) );
		controller.post( "/v2/clients/it-ctl-6/location", "" );
		String asset = first( "<id>(\\d+)</id>", controller.put( "/v2/assets/key/it-ctl-6-5001:1:0", "<asset><name>Switcher</name><globalKey>it-ctl-6-5001:1:0</globalKey>"
				+ "<clientKey>5001:1:0</clientKey><assetTypeKey>Switcher</assetTypeKey><clientGateway>" + gateway + "</clientGateway><netlinxDevice>"
				+ "<netlinxDeviceAddressType>1</netlinxDeviceAddressType><netlinxDeviceType>8765</netlinxDeviceType><dps>5001:1:0</dps></netlinxDevice></asset>" ) );
		assertEquals( 201, controller.status, controller.body );
		// as many metadata values as a master sends
		StringBuilder metadata = new StringBuilder( "<metadataValues>" );
		// Builds keys m0 to m19 into one metadataValues body; the read-back checks the last value,
		// v19, so the whole batch must be stored.
		for ( int i = 0; i < 20; i++ ) {
			metadata.append( "<metadataValue><key>m" + i + "</key><name>M" + i + "</name><metadataDataType>STRING</metadataDataType><value>v" + i + "</value></metadataValue>" );
		}
		controller.post( "/v2/assets/" + asset + "/metadata", metadata.append( "</metadataValues>" ).toString() );
		assertEquals( 201, controller.status, controller.body );
		assertTrue( controller.get( "/v2/assets/" + asset + "/metadata" ).contains( "<value>v19</value>" ), controller.body );
		// a method without arguments, as the client sends it
		controller.put( "/v2/assets/" + asset + "/methods/key/reboot", "<method><key>reboot</key><name>Reboot</name></method>" );
		assertTrue( controller.get( "/v2/assets/" + asset + "/methods" ).contains( "<key>reboot</key>" ), controller.body );
	}

	@Test
	void anAdministratorLogsAThresholdOfAnAssetAndAnnotatesIt() throws Exception {
		Controller controller = new Controller( "client", "password" );
		controller.inANewLocation( "it-ctl-7" );
		String asset = first( "<id>(\\d+)</id>", controller.put( "/v2/clients/it-ctl-7/assets/dev-7",
				"<asset><name>Display</name><clientKey>dev-7</clientKey><assetTypeKey>Monitor</assetTypeKey></asset>" ) );
		// Anchoring on <threshold><id> takes the threshold's id rather than any other id of the
		// parameter reply.
		String threshold = first( "<threshold><id>(\\d+)</id>", controller.put( "/v2/assets/" + asset + "/params/key/temp", "<parameter><key>temp</key>"
				+ "<name>Temperature</name><dataType>NUMBER</dataType><value>20</value><thresholds><threshold><name>Hot</name><compareOperator>GREATER_THAN"
				+ "</compareOperator><value>30</value><statusTypeKey>MAINTENANCE</statusTypeKey><enabled>true</enabled></threshold></thresholds></parameter>" ) );
		// An id of -1 saves a new log of the tripped threshold with value 35, above its 30; the
		// pattern needs id as the first key of the JSON reply.
		String log = first( "^\\{\"id\":(\\d+)", ui( "/ui/saveInternalLog", "application/json", HttpRequest.BodyPublishers.ofString( "{\"id\":-1,\"asset\":"
				+ asset + ",\"assetParameterThreshold\":" + threshold + ",\"parameterValue\":\"35\",\"parameterThresholdIdTripped\":true}" ) ) );
		// The second save reuses the log's id with version 0, the version a just-created log is
		// expected to have, and adds an annotation, again with id -1.
		ui( "/ui/saveInternalLog", "application/json", HttpRequest.BodyPublishers.ofString( "{\"id\":" + log + ",\"version\":0,"
				+ "\"internalLogAnnotations\":[{\"id\":-1,\"operation\":1,\"annotation\":\"Fan cleaned\",\"user\":1}]}" ) );
		String logs = Http.get( "/ui/getAssestLogs/" + asset, "Authorization", Http.basic( "admin", "password" ) ).body();
		// The expected message joins the parameter name, asset name, threshold name and value:
		// Temperature, Display, Hot and 35.
		assertTrue( logs.contains( "\"message\":\"Temperature of Display tripped threshold Hot: 35\"" ) && logs.contains( "\"annotation\":\"Fan cleaned\"" ), logs );
	}

	@Test
	void schedulingConnectorBooksAResourceOfALocation() throws Exception {
		// The scheduler account registers a connector; its resources are addressed by external id
		// under it, and the first resource's id comes from its reply.
		Controller troller = new Controller( "scheduler", "password" );
		troller.put( "/v2/trollers/exchange.it", "<troller><name>exchange.it</name><host>localhost</host></troller>" );
		assertEquals( 201, troller.status, troller.body );
		String resource = first( "<id>(\\d+)</id>", troller.put( "/v2/trollers/exchange.it/resources/ext/room-it@example",
				"<resourceProfile><friendlyName>Room IT</friendlyName></resourceProfile>" ) );
		assertTrue( troller.get( "/v2/trollers/exchange.it/resources" ).contains( "<externalId>room-it@example</externalId>" ), troller.body );
		// A second external id must create a second resource (201).
		troller.put( "/v2/trollers/exchange.it/resources/ext/room-it2@example", "<resourceProfile><friendlyName>Room IT 2</friendlyName></resourceProfile>" );
		assertEquals( 201, troller.status, troller.body );

		// an administrator maps the resource to an existing location
		Controller controller = new Controller( "client", "password" );
		String location = first( "<id>(\\d+)</id>", controller.inANewLocation( "it-ctl-3" ) );
		String room = controller.get( "/v2/locations/" + location );
		// Mapping saves the location through /ui with the version just read from its XML; the
		// connector must then get a resource_profile_mapped message, and the resource must read
		// mapped true.
		var mapped = Http.send( Http.request( "/ui/saveLocation0/locations" ).header( "Authorization", Http.basic( "admin", "password" ) )
				.header( "Content-Type", "application/json" ).POST( HttpRequest.BodyPublishers.ofString( "{\"id\":" + location
						+ ",\"version\":" + first( "<version>(\\d+)</version>", room ) + ",\"name\":\"Room IT\",\"prestigeName\":\"1\","
						+ "\"timezone\":\"UTC\",\"resourceProfile\":" + resource + "}" ) ).build() );
		assertEquals( 200, mapped.statusCode(), mapped.body() );
		assertTrue( troller.get( "/v2/trollers/exchange.it/messages" ).contains( "<command>resource_profile_mapped</command>" ), troller.body );
		assertTrue( troller.get( "/v2/resources/" + resource ).contains( "<mapped>true</mapped>" ), troller.body );

		// start serves as the booking's start, its last poll time and the day queried below; the
		// booking ends 3600000 ms, one hour, later.
		long start = System.currentTimeMillis();
		troller.put( "/v2/resources/" + resource + "/bookings/ext/bk-it", "<booking><externalBookingId>bk-it</externalBookingId>"
				+ "<startDateTimeMillis>" + start + "</startDateTimeMillis><endDateTimeMillis>" + ( start + 3600000 ) + "</endDateTimeMillis>"
				+ "<event><externalEventId>ev-it</externalEventId><hashedExternalEventId>ev-it</hashedExternalEventId><subject>Team meeting</subject>"
				+ "<organizer><friendlyName>Ann Organizer</friendlyName></organizer></event><bookingAuxiliary><lastTrollMillis>" + start
				+ "</lastTrollMillis><auxText1>Projector</auxText1><auxInt1>7</auxInt1><auxMemo2>Catering</auxMemo2></bookingAuxiliary></booking>" );
		assertEquals( 201, troller.status, troller.body );
		// The auxiliary text, number and memo fields must round-trip through the booking read back
		// by its external id.
		String stored = troller.get( "/v2/bookings/ext/bk-it" );
		assertTrue( stored.contains( "<auxText1>Projector</auxText1>" ) && stored.contains( "<auxInt1>7</auxInt1>" ) && stored.contains( "<auxMemo2>Catering</auxMemo2>" ), stored );
		var schedule = Http.get( "/m/api/locations/" + location + "/schedule?tzOffset=0", "Authorization", Http.basic( "admin", "password" ) );
		assertTrue( schedule.body().contains( "<text>Team meeting</text>" ), schedule.body() );

		// the room's controller reads its bookings of the day; once the connector deletes the event, its booking is gone
		String day = controller.get( "/v2/locations/" + location + "/bookings/" + start );
		// The controller's view renders the organizer's friendly name as the organizer text and
		// start as startMillis.
		assertTrue( day.contains( "<subject>Team meeting</subject>" ) && day.contains( "<organizer>Ann Organizer</organizer>" )
				&& day.contains( "<startMillis>" + start + "</startMillis>" ), day );
		// Deleting by the event's external id must also drop its booking, so its booking id must
		// vanish from the day's list.
		troller.delete( "/v2/events/ext/ev-it" );
		assertEquals( 204, troller.status, troller.body );
		assertTrue( !controller.get( "/v2/locations/" + location + "/bookings/" + start ).contains( "bk-it" ), controller.body );
	}

	@Test
	void controllerSynchronizesRfidReadersAndTags() throws Exception {
		Controller controller = new Controller( "client", "password" );
		controller.inANewLocation( "it-ctl-4" );
		String reader = first( "<id>(\\d+)</id>", controller.post( "/v2/clients/it-ctl-4/rfid/readers", "<readers><reader>rdr-it</reader></readers>" ) );
		controller.put( "/v2/rfid/readers/" + reader + "/tags/key/TAG-IT", "<tag><operation>1</operation><id>TAG-IT</id><name>Laptop tag</name>"
				+ "<signalStrength>40</signalStrength><batteryLevel>80</batteryLevel></tag>" );
		// The tag PUT answers 200, not the 201 that other creations in this class return.
		assertEquals( 200, controller.status, controller.body );
		assertTrue( controller.get( "/v1/clients/it-ctl-4/clients/" ).contains( "<readerAddress>rdr-it</readerAddress>" ), controller.body );
	}

	@Test
	void transporterRunsAFirmwareJob() throws Exception {
		Controller transporter = new Controller( "transporter", "password" );
		// The transporter account registers a transporter, whose message list must then answer
		// with a transporterMessages root.
		transporter.put( "/v2/transporters/tp.it", "<transporter><name>tp.it</name><friendlyName>TP</friendlyName><host>localhost</host></transporter>" );
		assertEquals( 201, transporter.status, transporter.body );
		assertTrue( transporter.get( "/v2/transporters/tp.it/messages" ).contains( "<transporterMessages" ), transporter.body );

		// a firmware kit for device 4321 uploaded through the UI, and a controller's panel of that device
		ByteArrayOutputStream kit = new ByteArrayOutputStream(), upload = new ByteArrayOutputStream();
		// panel.kit is itself a zip with one empty entry; closing the stream still writes the
		// zip's end records.
		try ( ZipOutputStream zip = new ZipOutputStream( kit ) ) {
			zip.putNextEntry( new ZipEntry( "panel.bin" ) );
		}
		// The upload wraps the kit, a descriptor whose device id 4321 equals the netlinxDeviceType
		// of the panel registered below, and an empty readme.
		try ( ZipOutputStream zip = new ZipOutputStream( upload ) ) {
			zip.putNextEntry( new ZipEntry( "panel.kit" ) );
			zip.write( kit.toByteArray() );
			zip.putNextEntry( new ZipEntry( "descriptor.xml" ) );
			zip.write( ( "<descriptor modelVersion=\"1.0\"><release groupId=\"com.example.it\" artifactId=\"panel\" version=\"4.1.400\" name=\"Panel\""
					+ " published=\"2016-03-01\" extension=\"kit\" scope=\"PUBLIC\"/><devices><device id=\"4321\" name=\"Panel\" family=\"Panels\""
					+ " category=\"PANEL\"/></devices></descriptor>" ).getBytes( StandardCharsets.UTF_8 ) );
			zip.putNextEntry( new ZipEntry( "readme.txt" ) );
		}
		ByteArrayOutputStream form = new ByteArrayOutputStream();
		// A hand-built multipart body: the boundary it must match the Content-Type passed to ui(),
		// and lines end in CRLF as the format requires.
		form.write( "--it\r\nContent-Disposition: form-data; name=\"file\"; filename=\"panel.zip\"\r\n\r\n".getBytes( StandardCharsets.UTF_8 ) );
		form.write( upload.toByteArray() );
		form.write( "\r\n--it--\r\n".getBytes( StandardCharsets.UTF_8 ) );
		String firmware = first( "^\\{\"id\":(\\d+)", ui( "/ui/firmware", "multipart/form-data; boundary=it", HttpRequest.BodyPublishers.ofByteArray( form.toByteArray() ) ) );
		Controller controller = new Controller( "client", "password" );
		controller.inANewLocation( "it-ctl-5" );
		controller.put( "/v2/clients/it-ctl-5/assets/10001:1:0", "<asset><name>Panel</name><clientKey>10001:1:0</clientKey><firmwareVersion>4.0.1</firmwareVersion>"
				+ "<assetTypeKey>Unknown</assetTypeKey><modelName>MVP</modelName><manufacturerName>Evvato</manufacturerName><netlinxDevice>"
				+ "<netlinxDeviceAddressType>1</netlinxDeviceAddressType><netlinxDeviceType>4321</netlinxDeviceType><netlinxDeviceTypeName>Panel</netlinxDeviceTypeName>"
				+ "<address>10001:1:0</address><netlinxDeviceVersion>4.0.1</netlinxDeviceVersion><dps>10001:1:0</dps></netlinxDevice></asset>" );

		// the administrator makes a job of the matching devices and starts it; the transporter reports it done
		String devices = Http.get( "/ui/firmware/" + firmware + "/matchingDevices", "Authorization", Http.basic( "admin", "password" ) ).body();
		assertTrue( devices.contains( "\"assetName\":\"Panel\"" ), devices );
		// The matching-devices JSON is posted back as the job, with its first null name replaced
		// by Panel update.
		String job = first( "^\\{\"id\":(\\d+)", ui( "/ui/firmware/" + firmware + "/jobs", "application/json",
				HttpRequest.BodyPublishers.ofString( devices.replaceFirst( "\"name\":null", "\"name\":\"Panel update\"" ) ) ) );
		// The start call's response is not checked; the transporter's message list shows whether
		// the job started.
		Http.send( Http.request( "/ui/jobs/" + job + "/start" ).header( "Authorization", Http.basic( "admin", "password" ) )
				.PUT( HttpRequest.BodyPublishers.noBody() ).build() );
		String request = transporter.get( "/v2/transporters/tp.it/messages" );
		assertTrue( request.contains( "<command>firmware_transfer_request</command>" ), request );
		// The target id sits in the message as escaped XML, hence the &gt; and &lt; around it;
		// reporting that target 100% FINISHED must show on the job in /ui.
		transporter.put( "/v2/jobs/" + job + "/status", "<jobStatus><percentCompleted>100</percentCompleted><fileTransferStatus>FINISHED</fileTransferStatus>"
				+ "<targets><targetId>" + first( "targetId&gt;(\\d+)&lt;", request ) + "</targetId><percentCompleted>100</percentCompleted>"
				+ "<fileTransferStatus>FINISHED</fileTransferStatus></targets></jobStatus>" );
		assertEquals( 200, transporter.status, transporter.body );
		String done = Http.get( "/ui/jobs/" + job, "Authorization", Http.basic( "admin", "password" ) ).body();
		assertTrue( done.contains( "\"percentCompleted\":100" ) && done.contains( "\"fileTransferStatusName\":\"FINISHED\"" ), done );
	}

	/**
	 * POSTs to /ui as the built-in administrator with Basic credentials and the given content
	 * type, fails the test unless the status is 200, and returns the body.
	 */
	private static String ui( String path, String type, HttpRequest.BodyPublisher body ) throws Exception {
		var response = Http.send( Http.request( path ).header( "Authorization", Http.basic( "admin", "password" ) ).header( "Content-Type", type )
				.POST( body ).build() );
		assertEquals( 200, response.statusCode(), response.body() );
		return response.body();
	}

	/**
	 * Status types are read through Controller, which asks for XML, and with Basic credentials and
	 * a JSON Accept, where the reply must be a JSON object with name keys.
	 */
	@Test
	void serverInfoAndStatusTypesAsXmlOrJson() throws Exception {
		Controller client = new Controller( "client", "password" );
		assertTrue( client.get( "/v2/server" ).contains( "<applicationVersion>" ), client.body );
		assertTrue( client.get( "/v2/statusTypes" ).contains( "<statusType>" ), client.body );
		var json = Http.get( "/api/v2/statusTypes", "Authorization", Http.basic( "admin", "password" ), "Accept", "application/json" );
		assertEquals( 200, json.statusCode() );
		assertTrue( json.body().startsWith( "{" ) && json.body().contains( "\"name\"" ), json.body() );
	}

}
