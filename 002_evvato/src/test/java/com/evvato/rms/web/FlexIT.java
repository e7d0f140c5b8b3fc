/*
 * Builds a Flex RemotingMessage that calls operation error on the FlexClientLogger destination and
 * wraps it in an AMF 3 ActionMessage. It serializes the message and POSTs it to /messagebroker/amf
 * of the server that RmsServer starts. The reply is read back with the same SerializationContext
 * and must be an acknowledgement addressed to /1/onResult. Last, the server log under the run
 * directory must hold one line with both AMX.Flex.FlexIT and the message text.
 */
package com.evvato.rms.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.ActionContext;
import flex.messaging.io.amf.ActionMessage;
import flex.messaging.io.amf.AmfMessageDeserializer;
import flex.messaging.io.amf.AmfMessageSerializer;
import flex.messaging.io.amf.MessageBody;
import flex.messaging.messages.AcknowledgeMessage;
import flex.messaging.messages.RemotingMessage;

/** A Flex remoting call over AMF to the FlexClientLogger destination ends in the server log. */
class FlexIT {

	@Test
	void flexClientLoggerWritesToTheServerLog() throws Exception {
		RemotingMessage call = new RemotingMessage();
		call.setDestination( "FlexClientLogger" );
		call.setOperation( "error" );
		call.setMessageId( "flex-it-1" );
		// The operation's two arguments: the first reappears in the log line after AMX.Flex., and
		// the second appears there word for word.
		call.setBody( new Object[] { "FlexIT", "remote message from the Flex client" } );
		ActionMessage request = new ActionMessage( 3 );
		// The response URI /1 is what the server's answer is addressed to; a successful call comes
		// back on /1/onResult, which is asserted below.
		request.addBody( new MessageBody( "null", "/1", new Object[] { call } ) );

		SerializationContext context = SerializationContext.getSerializationContext();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		AmfMessageSerializer serializer = new AmfMessageSerializer();
		// The serializer writes into the byte array; the third argument is an optional AMF trace,
		// left null.
		serializer.initialize( context, bytes, null );
		serializer.writeMessage( request );

		HttpResponse<byte[]> response = Http.CLIENT.send( Http.request( "/messagebroker/amf" )
				.header( "Content-Type", "application/x-amf" )
				.POST( HttpRequest.BodyPublishers.ofByteArray( bytes.toByteArray() ) ).build(),
				HttpResponse.BodyHandlers.ofByteArray() );
		// The status only shows that the transport worked, so the reply body is decoded next to
		// tell a result from any other answer.
		assertEquals( 200, response.statusCode() );

		AmfMessageDeserializer deserializer = new AmfMessageDeserializer();
		deserializer.initialize( context, new ByteArrayInputStream( response.body() ), null );
		ActionMessage reply = new ActionMessage();
		// readMessage fills the ActionMessage passed in rather than returning a new one.
		deserializer.readMessage( reply, new ActionContext() );
		MessageBody body = reply.getBody( 0 );
		assertEquals( "/1/onResult", body.getTargetURI() );
		assertTrue( body.getData() instanceof AcknowledgeMessage, String.valueOf( body.getData() ) );

		// The whole log is passed as the failure message, so a miss shows what was written
		// instead.
		String log = Files.readString( RmsServer.runDir().resolve( "logs/RMS.log" ) );
		assertTrue( log.lines().anyMatch( l -> l.contains( "AMX.Flex.FlexIT" ) && l.contains( "remote message from the Flex client" ) ), log );
	}

}
