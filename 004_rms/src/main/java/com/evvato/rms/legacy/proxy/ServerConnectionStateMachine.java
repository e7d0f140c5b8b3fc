/*
 * Handles the proxy's outbound sessions to the RMS server, mirroring the client-side machine. Once
 * a session is opened, it forwards each message received in CONNECTED to the linked client session
 * and closes the pair when either side closes. It does no connecting or linking itself: the peer
 * attribute is set by the client-side connect listener, so a server session can be open before it
 * is linked.
 */
package com.evvato.rms.legacy.proxy;

import com.evvato.rms.legacy.messages.BaseRMSMessage;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.statemachine.annotation.IoHandlerTransition;
import org.apache.mina.statemachine.annotation.State;
import org.apache.mina.statemachine.event.IoHandlerEvents;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerConnectionStateMachine {
	private Logger _logger = LoggerFactory.getLogger(getClass());
	
	@State
	public static final String ROOT = "ROOT";
	
	@State(ROOT)
	public static final String INIT = "INIT";
	
	@State(INIT)
	public static final String CONNECTING = "CONNECTING";
	
	@State(CONNECTING)
	public static final String CONNECTED = "CONNECTED";	
	
	
	@IoHandlerTransition(on = IoHandlerEvents.SESSION_CREATED, in = INIT)
	public void sessionCreated(final IoSession session) {
		// Only logs; the link to the client session is set by the client-side connect listener.
		_logger.debug ("Session created:" + session.getId() + ", IP=" + session.getRemoteAddress());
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
		_logger.info (String.format ("Proxying message 0x%04X from server to client.", incomingMessage.getMessageCommand()));
		
		// If a message arrives before the client-side listener has linked the sessions, this is
		// null and the server session is closed.
		IoSession clientSession = (IoSession)session.getAttribute("");
		if (clientSession != null) {
			clientSession.write ((Object)incomingMessage);
		}
		else {
			session.close(false);
		}
	}

	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = ROOT, weight = 10)
	public void unhandledMessage(SessionContext sessionContext, final IoSession session, final BaseRMSMessage incomingMessage) {
		_logger.error ("unhandledMessage: " + incomingMessage);
	}

	@IoHandlerTransition(on = IoHandlerEvents.EXCEPTION_CAUGHT, in = ROOT, weight = 10)
	public void exceptionCaught(final IoSession session, final Exception cause) 
	{ 	
	 _logger.error("", cause);
	}
	
    @IoHandlerTransition(on = IoHandlerEvents.SESSION_IDLE, in = ROOT, weight = 50)
    public void sessionIdle(SessionContext sessionContext, final IoSession session) {
    }
    
    /**
     * Closing the client through the link triggers the client side's sessionClosed, which closes
     * this session in turn; the reference is then dropped.
     */
    @IoHandlerTransition(on = IoHandlerEvents.SESSION_CLOSED, in = ROOT)
    public void sessionClosed(SessionContext sessionContext, final IoSession session) {
    	IoSession clientSession = (IoSession)session.getAttribute("");
    	if (clientSession != null)
    		clientSession.close(false);

    	session.setAttribute("", null);
    }
    
    @IoHandlerTransition(on = IoHandlerEvents.MESSAGE_SENT, in = ROOT)
    public void messageSent(SessionContext sessionContext, IoSession session, BaseRMSMessage incomingMessage) {
    }
	
	/**
	 * Names no event, so it catches any event that no lower-weight ROOT transition matched.
	 */
	@IoHandlerTransition(in = ROOT, weight = 100)
	public void unhandledEvent() {
		_logger.warn("Unhandled event.");
	}
}
