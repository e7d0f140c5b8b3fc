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

/** The hotlist push: a STOMP client connects to /ui/websocket and subscribes to /topic/hotlist. */
class WebsocketIT {

	@Test
	void browserSubscribesToTheHotlistTopic() throws Exception {
		WebSocketStompClient stomp = new WebSocketStompClient( new StandardWebSocketClient() );
		CompletableFuture<Throwable> failure = new CompletableFuture<>();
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
		try {
			assertTrue( session.isConnected() );
			StompSession.Subscription subscription = session.subscribe( "/topic/hotlist", new StompFrameHandler() {
				@Override
				public Type getPayloadType( StompHeaders headers ) {
					return byte[].class;
				}

				@Override
				public void handleFrame( StompHeaders headers, Object payload ) {
				}
			} );
			assertTrue( subscription.getSubscriptionId() != null );
			Thread.sleep( 500 );
			assertTrue( session.isConnected() && !failure.isDone(), String.valueOf( failure.getNow( null ) ) );
		}
		finally {
			session.disconnect();
			stomp.stop();
		}
	}

}
