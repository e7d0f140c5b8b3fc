/*
 * Writes a blank 120x60 JPEG and posts it, Base64-encoded in JSON, to the UI save endpoint under
 * the key it.image as admin. It takes the new image's numeric id from the reply. It then reads
 * back the image by key, its thumbnail, a copy scaled to 40x20 by id, and the same scaled copy
 * through the legacy /image path, and checks the decoded width of each.
 */
package com.evvato.rms.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** Images: saved through the UI under a key, read through /api with their thumbnail, scaled, and through the legacy image servlet. */
class ImagesIT {

	@Test
	void imageIsSavedReadAndScaled() throws Exception {
		ByteArrayOutputStream jpg = new ByteArrayOutputStream();
		// A width of 120 differs from the thumbnail's 64 and the scaled 40, so each width check
		// tells which image came back.
		ImageIO.write( new BufferedImage( 120, 60, BufferedImage.TYPE_INT_RGB ), "jpg", jpg );
		HttpResponse<String> saved = Http.send( Http.request( "/ui/saveImageAndKey/it.image/" )
				.header( "Authorization", Http.basic( "admin", "password" ) ).header( "Content-Type", "application/json" )
				.POST( HttpRequest.BodyPublishers.ofString( "{\"name\":\"it.jpg\",\"type\":\"jpg\",\"imageCategory\":1,\"image\":\""
						+ Base64.getEncoder().encodeToString( jpg.toByteArray() ) + "\"}" ) ).build() );
		assertEquals( 200, saved.statusCode(), saved.body() );
		// Keeps the digits after a leading {"id":; for example {"id":17,"name":...} gives 17. A
		// body of another shape is kept whole, and the id-based requests below then fail.
		String id = saved.body().replaceAll( "(?s)^\\{\"id\":(\\d+),.*", "$1" );

		HttpResponse<byte[]> byKey = image( "/api/v2/images/key/it.image" );
		assertEquals( 200, byKey.statusCode() );
		assertEquals( "image/jpg", byKey.headers().firstValue( "Content-Type" ).orElse( "" ) );
		// ImageIO.read returns null for bytes it cannot decode, so a non-image body fails here
		// with a NullPointerException rather than an assertion.
		assertEquals( 120, ImageIO.read( new ByteArrayInputStream( byKey.body() ) ).getWidth() );

		BufferedImage thumbnail = ImageIO.read( new ByteArrayInputStream( image( "/api/v2/thumbnails/key/it.image" ).body() ) );
		assertEquals( 64, thumbnail.getWidth() );
		// X and Y ask for 40 by 20, half the source in each direction; only the width is checked.
		BufferedImage scaled = ImageIO.read( new ByteArrayInputStream( image( "/api/v2/scaledImage?File=" + id + "&X=40&Y=20" ).body() ) );
		assertEquals( 40, scaled.getWidth() );
		BufferedImage legacy = ImageIO.read( new ByteArrayInputStream( image( "/image?File=" + id + "&X=40&Y=20" ).body() ) );
		// The null check turns an undecodable reply into an assertion failure instead of an
		// exception.
		assertTrue( legacy != null && legacy.getWidth() == 40 );
	}

	/**
	 * Reads the body as bytes because it is binary image data; each request is signed in as admin.
	 */
	private static HttpResponse<byte[]> image( String path ) throws Exception {
		return Http.CLIENT.send( Http.request( path ).header( "Authorization", Http.basic( "admin", "password" ) ).build(),
				HttpResponse.BodyHandlers.ofByteArray() );
	}

}
