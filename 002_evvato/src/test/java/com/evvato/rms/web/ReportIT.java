/*
 * Checks the /report endpoints as admin with Basic authentication. The definitions JSON must name
 * the assetInventory and roomUtilization reports and a format parameter. The assetInventory report
 * is fetched inline as a PDF and as CSV. An asset created by the client user must appear in the
 * asset utilization CSV. A percent-encoded parameter must be accepted, and an unknown report key
 * must be refused with 403.
 */
package com.evvato.rms.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** /report: the report definitions of reports.xml, and a report as PDF and as CSV. */
class ReportIT {

	@Test
	void definitionsListTheReports() throws Exception {
		HttpResponse<String> definitions = Http.get( "/report/definitions", "Authorization", Http.basic( "admin", "password" ) );
		assertEquals( 200, definitions.statusCode(), definitions.body() );
		assertTrue( definitions.body().contains( "\"key\":\"assetInventory\"" ) && definitions.body().contains( "\"key\":\"roomUtilization\"" ),
				definitions.body() );
		assertTrue( definitions.body().contains( "\"id\":\"format\"" ), definitions.body() );
	}

	@Test
	void assetInventoryAsPdfAndCsv() throws Exception {
		// Without a format parameter the report comes as a PDF; the body is read as bytes so its
		// leading signature can be checked.
		HttpResponse<byte[]> pdf = Http.CLIENT.send( Http.request( "/report/embedded?design=assetInventory&key=assetInventory" )
				.header( "Authorization", Http.basic( "admin", "password" ) ).build(), HttpResponse.BodyHandlers.ofByteArray() );
		assertEquals( 200, pdf.statusCode() );
		// Compares the first five bytes with the PDF signature; Math.min keeps a shorter body from
		// throwing, and the headers go into the failure message.
		assertEquals( "%PDF-", new String( pdf.body(), 0, Math.min( 5, pdf.body().length ), StandardCharsets.US_ASCII ), pdf.headers().map().toString() );
		assertEquals( "inline; filename=\"assetInventory.pdf\"", pdf.headers().firstValue( "Content-Disposition" ).orElse( "" ) );

		HttpResponse<String> csv = Http.get( "/report/embedded?design=assetInventory&key=assetInventory&format=csv",
				"Authorization", Http.basic( "admin", "password" ) );
		assertEquals( 200, csv.statusCode() );
		// Only the header row is checked, because the rows depend on what other tests have already
		// created.
		assertTrue( csv.body().contains( "Location,Asset" ), csv.headers().map() + csv.body() );
	}

	@Test
	void assetUtilizationNamesEachAsset() throws Exception {
		Controller controller = new Controller( "client", "password" );
		// The client user creates location it-ctl-8 and then asset dev-8, named Lectern, so that
		// the utilization report has a named asset with no changes.
		controller.inANewLocation( "it-ctl-8" );
		controller.put( "/v2/clients/it-ctl-8/assets/dev-8", "<asset><name>Lectern</name><clientKey>dev-8</clientKey><assetTypeKey>Unknown</assetTypeKey></asset>" );
		HttpResponse<String> csv = Http.get( "/report/embedded?design=assetUtilization&key=assetUtilization&format=csv",
				"Authorization", Http.basic( "admin", "password" ) );
		// Lectern,0 pairs the asset's name with a change count of zero, under the Asset,Changes
		// header.
		assertTrue( csv.body().contains( "Asset,Changes" ) && csv.body().contains( "Lectern,0" ), csv.body() );
	}

	@Test
	void aParameterWithAPercentSignIsTakenAsSent() throws Exception {
		// %25 decodes to a percent sign, so the server receives note=50%; only the status is
		// checked.
		HttpResponse<String> csv = Http.get( "/report/embedded?design=assetInventory&key=assetInventory&format=csv&note=50%25",
				"Authorization", Http.basic( "admin", "password" ) );
		assertEquals( 200, csv.statusCode(), csv.body() );
	}

	@Test
	void unknownReportKeysAreRefused() throws Exception {
		HttpResponse<String> refused = Http.get( "/report/embedded?design=assetInventory&key=secret",
				"Authorization", Http.basic( "admin", "password" ) );
		// The design exists, but the key secret does not, and the request is refused with 403
		// rather than 404.
		assertEquals( 403, refused.statusCode() );
	}

}
