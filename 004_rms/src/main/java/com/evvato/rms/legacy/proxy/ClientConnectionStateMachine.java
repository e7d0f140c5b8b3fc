/*
 * Drives each client session accepted by the proxy. When a client session is created, it opens a
 * matching connection to the RMS server through the shared connector and links the two sessions to
 * each other. Once in CONNECTED, it forwards every message from the client to that server session.
 * State is kept per session: SESSION_OPENED moves INIT straight to CONNECTED, and an event the
 * current state does not handle is tried in its ancestors up to ROOT, where catch-all transitions
 * log it or absorb it. Closing either side closes its peer through the shared attribute link.
 */
package com.evvato.rms.legacy.proxy;

import com.evvato.rms.legacy.messages.BaseRMSMessage;

import java.net.InetSocketAddress;

import org.apache.mina.core.RuntimeIoException;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.IoFuture;
import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.statemachine.annotation.IoHandlerTransition;
import org.apache.mina.statemachine.annotation.State;
import org.apache.mina.statemachine.event.IoHandlerEvents;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientConnectionStateMachine {
	private Logger _logger = LoggerFactory.getLogger(getClass());
	/**
	 * The connector whose sessions run the server-side state machine; each new client session
	 * triggers one outbound connect through it.
	 */
	private IoConnector _serverConnector;
	private String _serverIPAddress;
	private int _serverPort;
	
	public ClientConnectionStateMachine(IoConnector serverConnector, String serverIPAddress, int serverPort) {
		_serverConnector = serverConnector;
		_serverIPAddress = serverIPAddress;
		_serverPort = serverPort;
	}
	
	@State
	public static final String ROOT = "ROOT";
	
	@State(ROOT)
	public static final String INIT = "INIT";
	
	/**
	 * No transition targets CONNECTING; it only sits between INIT and CONNECTED, so an event not
	 * handled in CONNECTED is tried in CONNECTING, then INIT, then ROOT.
	 */
	@State(INIT)
	public static final String CONNECTING = "CONNECTING";
	
	@State(CONNECTING)
	public static final String CONNECTED = "CONNECTED";	
	
	
	@IoHandlerTransition(on = IoHandlerEvents.SESSION_CREATED, in = INIT)
	public void sessionCreated(final IoSession session) {
		_logger.debug("session created:" + session.getId() + ", IP=" + session.getRemoteAddress());
		// Reads and writes stay suspended until the server connect completes, so no client message
		// reaches primaryMessageHandler before the server link exists; such a message would make
		// it close the client.
		session.suspendRead();
		session.suspendWrite();
		
		// The connect is asynchronous, and the listener runs once it succeeds or fails.
		ConnectFuture future = _serverConnector.connect(new InetSocketAddress(_serverIPAddress, _serverPort));
		future.addListener(new IoFutureListener<IoFuture>() {
			public void operationComplete(IoFuture f) {
				ConnectFuture future = (ConnectFuture)f;
				try {
					//make sure the two sessions are referencing each other
					future.getSession().setAttribute("", session);
					session.setAttribute ("", future.getSession());
				} 
				catch (RuntimeIoException e) {
					session.close (false);
					return;
				}
				finally { //regardless of whether the connection to the server was a success
					session.resumeRead();
					session.resumeWrite();
				}
			}						
		});
	}

	@IoHandlerTransition(on = IoHandlerEvents.SESSION_OPENED, in = INIT, next = CONNECTED)
	public void connect(SessionContext sessionContext, IoSession session) {
		try {
			_logger.info ("connect() for " + session.getId() + ", IP=" + session.getRemoteAddress());
			// From here the idle event fires every second and is absorbed by sessionIdle.
			session.getConfig().setBothIdleTime(1); //make sessions become IDLE after 1 seconds of no action
		}
		catch (Exception e) {
			_logger.error("", e);
		}
	}
	
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = CONNECTED, weight = 0)
	public void primaryMessageHandler(SessionContext sessionContext, final IoSession session, final BaseRMSMessage incomingMessage) {
		_logger.debug ("primaryMessageHandler: " + incomingMessage);

		_logger.info (String.format ("Proxying message 0x%04X from client to server.", incomingMessage.getMessageCommand()));

		// This is null when the server link was never set, and the client is then closed instead.
		IoSession serverSession = (IoSession)session.getAttribute("");
		if (serverSession != null) {
			serverSession.write ((Object)incomingMessage);
		}
		else {
			session.close(false);
		}
	}

	/**
	 * Handles messages that arrive before the session reaches CONNECTED, since only CONNECTED
	 * forwards them.
	 */
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = ROOT, weight = 10)
	public void unhandledMessage(SessionContext sessionContext, final IoSession session, final BaseRMSMessage incomingMessage) {
		_logger.error ("unhandledMessage: " + incomingMessage);
	}

	@IoHandlerTransition(on = IoHandlerEvents.EXCEPTION_CAUGHT, in = ROOT, weight = 10)
	public void exceptionCaught(final IoSession session, final Exception cause) 
	{ 	
	 _logger.error("", cause);
	}
	
    /**
     * Weight 50 puts this ahead of the weight-100 catch-all, so the once-a-second idle events are
     * not logged as unhandled.
     */
    @IoHandlerTransition(on = IoHandlerEvents.SESSION_IDLE, in = ROOT, weight = 50)
    public void sessionIdle(SessionContext sessionContext, final IoSession session) {
    }
    
    /**
     * Closes the server peer after its pending writes flush, then clears this side's link; the
     * peer's own sessionClosed then runs the same steps.
     */
    @IoHandlerTransition(on = IoHandlerEvents.SESSION_CLOSED, in = ROOT)
    public void sessionClosed(SessionContext sessionContext, final IoSession session) {
    	IoSession serverSession = (IoSession)session.getAttribute("");
    	if (serverSession != null)
    		serverSession.close(false);

    	session.setAttribute("", null);
    }
    
    /**
     * Absorbs write-completion events, so each forwarded message does not reach unhandledEvent.
     */
    @IoHandlerTransition(on = IoHandlerEvents.MESSAGE_SENT, in = ROOT)
    public void messageSent(SessionContext sessionContext, IoSession session, BaseRMSMessage incomingMessage) {
    }
	
	/**
	 * Names no event, so it matches any event; weight 100 makes it the last ROOT transition tried.
	 */
	@IoHandlerTransition(in = ROOT, weight = 100)
	public void unhandledEvent() {
		_logger.warn("Unhandled event.");
	}

}
