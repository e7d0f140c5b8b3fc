/*
 * Integration test that pushes a parameter over its threshold and checks that a STOMP subscriber
 * is told. It opens a STOMP session over a plain WebSocket to the running server and subscribes to
 * the hotlist topic. It then uses the REST API to build a location, an asset and a numeric
 * parameter with one enabled threshold, and sets a value above it. The subscription must exist
 * before that value is set, or the push is missed. Session errors go into one future, which is
 * checked before the REST calls.
 */
package com.evvato.rms.web;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Type;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.messaging.simp.stomp.StompCommand;
import org.springframework.messaging.simp.stomp.StompFrameHandler;
import org.springframework.messaging.simp.stomp.StompHeaders;
import org.springframework.messaging.simp.stomp.StompSession;
import org.springframework.messaging.simp.stomp.StompSessionHandlerAdapter;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.messaging.WebSocketStompClient;

/**
 * The hotlist push: a STOMP client connects to /ui/websocket and subscribes to /topic/hotlist; a
 * parameter that trips its threshold puts it on the hotlist, and the change is pushed.
 */
class WebsocketIT {

	@Test
	void hotlistChangesArePushedToSubscribers() throws Exception {
		// StandardWebSocketClient speaks raw WebSocket with no SockJS fallback, so the endpoint
		// must accept a plain WebSocket handshake.
		WebSocketStompClient stomp = new WebSocketStompClient( new StandardWebSocketClient() );
		// Holds only the first session or transport error; later complete calls on an already
		// completed future are ignored.
		CompletableFuture<Throwable> failure = new CompletableFuture<>();
		CompletableFuture<Object> pushed = new CompletableFuture<>();
		StompSession session = stomp.connect( RmsServer.url().replace( "http:", "ws:" ) + "/ui/websocket", new StompSessionHandlerAdapter() {
			@Override
			public void handleException( StompSession s, StompCommand command, StompHeaders headers, byte[] payload, Throwable ex ) {
				failure.complete( ex );
			}

			@Override
			public void handleTransportError( StompSession s, Throwable ex ) {
				failure.complete( ex );
			}
		} ).get( 10, TimeUnit.SECONDS );
		// The finally block closes the session and client even when an assertion or timeout fails
		// the test.
		try {
			assertTrue( session.isConnected() );
			StompSession.Subscription subscription = session.subscribe( "/topic/hotlist", new StompFrameHandler() {
				@Override
				public Type getPayloadType( StompHeaders headers ) {
					// Asking for byte[] hands each frame over unconverted; the test only checks
					// that some payload arrived.
					return byte[].class;
				}

				@Override
				public void handleFrame( StompHeaders headers, Object payload ) {
					// Only the first frame counts; later frames find the future already complete.
					pushed.complete( payload );
				}
			} );
			assertTrue( subscription.getSubscriptionId() != null );
			// Gives the server time to register the subscription and lets any asynchronous error
			// reach failure before anything is changed.
			Thread.sleep( 500 );
			assertTrue( session.isConnected() && !failure.isDone(), String.valueOf( failure.getNow( null ) ) );

			Controller controller = new Controller( "client", "password" );
			controller.inANewLocation( "it-ws" );
			// (?s) lets . match newlines and the lazy .*? stops at the first <id>, so
			// "<asset><id>42</id>…</asset>" yields "42".
			String asset = controller.put( "/v2/clients/it-ws/assets/dev-1", "<asset><name>Display</name><clientKey>dev-1</clientKey></asset>" )
					.replaceAll( "(?s).*?<id>(\\d+)</id>.*", "$1" );
			// The starting value 20 is below the GREATER_THAN 30 threshold, so creating the
			// parameter alone should not trip it.
			controller.put( "/v2/assets/" + asset + "/params/key/temp", "<parameter><key>temp</key><name>Temperature</name><dataType>NUMBER</dataType>"
					+ "<value>20</value><thresholds><threshold><name>Hot</name><compareOperator>GREATER_THAN</compareOperator><value>30</value>"
					+ "<statusTypeKey>MAINTENANCE</statusTypeKey><enabled>true</enabled></threshold></thresholds></parameter>" );
			// 35 > 30 trips the "Hot" threshold, which should put the parameter on the hotlist and
			// cause the push.
			controller.put( "/v2/assets/" + asset + "/params/key/temp/value", "<parameterValue><key>temp</key><value>35</value><operator>SET_VALUE</operator></parameterValue>" );
			// Throws TimeoutException if nothing is pushed within 10 seconds.
			assertTrue( pushed.get( 10, TimeUnit.SECONDS ) != null );
		}
		finally {
			session.disconnect();
			stomp.stop();
		}
	}

}
