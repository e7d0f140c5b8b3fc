/*
 * Drives one simulated client session against an RMS server with Apache MINA's annotation state
 * machine, where the states nest ROOT > INIT > CONNECTING > CONNECTED and transitions on a parent
 * state also apply in its children. Opening the session moves INIT to CONNECTED. After that, each
 * incoming message is routed to the handler whose message parameter type matches it, and that
 * handler replies through the per-session SessionContext. Catch-all transitions on ROOT log
 * anything that no specific handler takes.
 */
package com.evvato.rms.legacy.trafficgenerator;

import com.evvato.rms.legacy.messages.BaseRMSMessage;
import com.evvato.rms.legacy.messages.rfid.RFIDInitializeMessage;
import com.evvato.rms.legacy.messages.rfid.RFIDTagSynchronizationListMessage;
import com.evvato.rms.legacy.messages.systemmanager.ConnectLinxFileChecksumMessage;
import com.evvato.rms.legacy.messages.systemmanager.ConnectLinxFileChunkMessage;
import com.evvato.rms.legacy.messages.systemmanager.LoginRequestMessage;
import com.evvato.rms.legacy.messages.systemmanager.NetLinxLoginEXMessage;
import com.evvato.rms.legacy.messages.systemmanager.PingMessage;
import com.evvato.rms.legacy.messages.systemmanager.PongMessage;
import com.evvato.rms.legacy.messages.systemmanager.RequestConnectLinxFileMessage;
import com.evvato.rms.legacy.messages.systemmanager.RoomDetailsMessage;
import com.evvato.rms.legacy.messages.systemmanager.RoomInformationMessage;
import com.evvato.rms.legacy.messages.systemmanager.ServerInformationMessage;

import java.util.Arrays;
import java.util.Calendar;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.statemachine.annotation.IoHandlerTransition;
import org.apache.mina.statemachine.annotation.State;
import org.apache.mina.statemachine.event.IoHandlerEvents;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultStateMachine {

	private Logger _logger = LoggerFactory.getLogger(getClass());

	/**
	 * Root of the state tree; the catch-all transitions at the end of the class are declared here
	 * so that they apply in every state.
	 */
	@State
	public static final String ROOT = "ROOT";

	@State(ROOT)
	public static final String INIT = "INIT";

	@State(INIT)
	public static final String CONNECTING = "CONNECTING";

	@State(CONNECTING)
	public static final String CONNECTED = "CONNECTED";

	/**
	 * Only logs the new session; there is no next state, so the machine stays in INIT until the
	 * session is opened.
	 */
	@IoHandlerTransition(on = IoHandlerEvents.SESSION_CREATED, in = INIT)
	public void sessionCreated(final IoSession session) {
		_logger.debug("Session created:" + session.getId() + ", IP=" + session.getRemoteAddress());
	}

	/**
	 * Moving to CONNECTED enables the message handlers below, since each of them is declared for
	 * CONNECTED.
	 */
	@IoHandlerTransition(on = IoHandlerEvents.SESSION_OPENED, in = INIT, next = CONNECTED)
	public void connect(final SessionContext sessionContext, final IoSession session) {
		// connection established
		try {
			_logger.info("connect() for " + session.getId() + ", IP=" + session.getRemoteAddress());
			// Makes MINA raise an idle event after one second without reads or writes; sessionIdle
			// absorbs those events.
			session.getConfig().setBothIdleTime(1);
			sessionContext.initialize(session);
		} catch (Exception e) {
			// Setup errors are only logged; the method still returns normally, so the move to
			// CONNECTED still happens.
			_logger.error("", e);
		}
	}

	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = CONNECTED)
	public void serverInfoMessageReceived(final SessionContext sessionContext, final IoSession session, final ServerInformationMessage incomingMessage) {
		_logger.info(String.format("Received message 0x%04X from server.", incomingMessage.getMessageCommand()));
		// Stores the server's protocol version in the session context before the login reply is
		// populated and sent.
		sessionContext.setRMSProtocolVersion(incomingMessage.getProtocolVersion());
		NetLinxLoginEXMessage outgoingMessage = new NetLinxLoginEXMessage();
		sessionContext.populateLoginMessage(outgoingMessage);
		sessionContext.sendMessage(outgoingMessage, session);
	}

	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = CONNECTED)
	public void roomDetailsMessageReceived(final SessionContext sessionContext, final IoSession session, final RoomDetailsMessage incomingMessage) {
		// Device messages are sent first, then the file checksum.
		_logger.info(String.format("Received message 0x%04X from server.", incomingMessage.getMessageCommand()));

		// Construct and send the device messages...
		sessionContext.sendDeviceMessages(session);

		// Construct and send the checksum...
		ConnectLinxFileChecksumMessage outgoingMessage = new ConnectLinxFileChecksumMessage();
		// The checksum is the fixed constant from ConnectLinxFileInfo, not a value computed from
		// FILE_BUFFER.
		outgoingMessage.setChecksum(ConnectLinxFileInfo.FILE_CHECKSUM);
		sessionContext.sendMessage(outgoingMessage, session);

	}

	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = CONNECTED)
	public void requestConnectLinxFileMessageReceived(final SessionContext sessionContext, final IoSession session,
			final RequestConnectLinxFileMessage incomingMessage) {
		_logger.info(String.format("Received message 0x%04X from server.", incomingMessage.getMessageCommand()));

		// A null FILE_BUFFER or any read failure ends in the catch block, which closes the session
		// without sending the end marker.
		try {
			// Construct and send the file...
			IoBuffer myBufferCopy = ConnectLinxFileInfo.FILE_BUFFER.asReadOnlyBuffer();
			// The read-only view keeps its own position, so rewinding and reading it leave the
			// shared FILE_BUFFER's position unchanged.
			myBufferCopy.rewind();

			// Every chunk carries a 512-byte payload, whatever the file length.
			byte[] tmpBuf = new byte[512];
			int oldPosition = 0;
			while (myBufferCopy.hasRemaining()) {
				// Zeroing pads a short final chunk. For a 1200-byte file, the chunks start at 0,
				// 512 and 1024, and the last one holds 176 file bytes followed by 336 zero bytes.
				Arrays.fill(tmpBuf, (byte) 0);
				// Records this chunk's offset before get() advances the position.
				oldPosition = myBufferCopy.position();

				if (myBufferCopy.remaining() >= 512) {
					myBufferCopy.get(tmpBuf);
				} else {
					myBufferCopy.get(tmpBuf, 0, myBufferCopy.remaining());
				}

				ConnectLinxFileChunkMessage outgoingMessage = new ConnectLinxFileChunkMessage();
				outgoingMessage.setFilePosition(oldPosition);
				// The bytes, padding included, are turned into a String with the platform default
				// charset.
				outgoingMessage.setFileChunk(new String(tmpBuf));
				sessionContext.sendMessage(outgoingMessage, session);
			}
		} catch (Exception e) {
			_logger.error("Error while reading connectlinx file buffer", e);
			// close(false) lets queued writes flush before the session closes.
			session.close(false);
			return;
		}

		// Tell client that we are finished...
		ConnectLinxFileChunkMessage outgoingMessage = new ConnectLinxFileChunkMessage();
		// A chunk with position 0 and an empty payload tells the server the transfer is finished.
		outgoingMessage.setFilePosition(0);
		outgoingMessage.setFileChunk("");
		sessionContext.sendMessage(outgoingMessage, session);
	}

	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = CONNECTED)
	public void rfidInitializeMessageReceived(final SessionContext sessionContext, final IoSession session, final RFIDInitializeMessage incomingMessage) {
		_logger.info(String.format("Received message 0x%04X from server.", incomingMessage.getMessageCommand()));

		RFIDTagSynchronizationListMessage outgoingMessage = new RFIDTagSynchronizationListMessage();
		// The timestamp uses the JVM's default time zone.
		Calendar currentDate = Calendar.getInstance();
		outgoingMessage.setTimestampYear(currentDate.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based
		outgoingMessage.setTimestampMonth(currentDate.get(Calendar.MONTH) + 1);
		outgoingMessage.setTimestampDay(currentDate.get(Calendar.DAY_OF_MONTH));
		outgoingMessage.setTimestampHour(currentDate.get(Calendar.HOUR_OF_DAY));
		outgoingMessage.setTimestampMinute(currentDate.get(Calendar.MINUTE));
		outgoingMessage.setTimestampSecond(currentDate.get(Calendar.SECOND));
		outgoingMessage.setTimestampMillisecond(currentDate.get(Calendar.MILLISECOND));
		// An empty reader address, a zero tag count and a zero starting index describe an empty
		// tag list.
		outgoingMessage.setRFIDReaderAddress("");
		outgoingMessage.setRFIDTotalTagCount(0);
		outgoingMessage.setRFIDStartingIndex(0);

		// Send message to server...
		sessionContext.sendMessage(outgoingMessage, session);
	}

	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = CONNECTED)
	public void pingMessageReceived(final SessionContext sessionContext, final IoSession session, final PingMessage incomingMessage) {
		_logger.info(String.format("Received message 0x%04X from server.", incomingMessage.getMessageCommand()));
		// The pong is sent with default fields; nothing from the ping is copied into it.
		PongMessage outgoingMessage = new PongMessage();
		sessionContext.sendMessage(outgoingMessage, session);
	}

	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = CONNECTED)
	public void loginRequestMessageReceived(final SessionContext sessionContext, final IoSession session, final LoginRequestMessage incomingMessage) {
		// Gives the same login reply as serverInfoMessageReceived, but leaves the stored protocol
		// version unchanged.
		_logger.info(String.format("Received message 0x%04X from server.", incomingMessage.getMessageCommand()));
		NetLinxLoginEXMessage outgoingMessage = new NetLinxLoginEXMessage();
		sessionContext.populateLoginMessage(outgoingMessage);
		sessionContext.sendMessage(outgoingMessage, session);
	}

	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = CONNECTED)
	public void roomInformationMessageReceived(final SessionContext sessionContext, final IoSession session, final RoomInformationMessage incomingMessage) {
		_logger.info(String.format("Received message 0x%04X from server.", incomingMessage.getMessageCommand()));
		// Unlike roomDetailsMessageReceived, this sends no checksum after the device messages.
		sessionContext.sendDeviceMessages(session);
	}

	/**
	 * Declared on ROOT, so it is reached only when the current state has no matching handler; in
	 * INIT, every received message ends up here.
	 */
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = ROOT, weight = 10)
	public void unhandledMessage(final SessionContext sessionContext, final IoSession session, final BaseRMSMessage incomingMessage) {
		_logger.warn("unhandledMessage: " + incomingMessage);
	}

	@IoHandlerTransition(on = IoHandlerEvents.EXCEPTION_CAUGHT, in = ROOT, weight = 10)
	public void exceptionCaught(final IoSession session, final Exception e) {
		_logger.error("", e);
	}

	/**
	 * Empty handler that consumes the one-second idle events so that they don't fall through to
	 * unhandledEvent.
	 */
	@IoHandlerTransition(on = IoHandlerEvents.SESSION_IDLE, in = ROOT, weight = 50)
	public void sessionIdle(final SessionContext sessionContext, final IoSession session) {

	}

	@IoHandlerTransition(on = IoHandlerEvents.SESSION_CLOSED, in = ROOT)
	public void sessionClosed(final SessionContext sessionContext, final IoSession session) {
		// connection closed
	}

	/**
	 * Runs after each outgoing message is written and logs its command code.
	 */
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_SENT, in = ROOT)
	public void messageSent(final SessionContext sessionContext, final IoSession session, final BaseRMSMessage incomingMessage) {
		_logger.info(String.format("Sent message 0x%04X to server.", incomingMessage.getMessageCommand()));
	}

	/**
	 * With no event type given, this matches any event; weight 100 puts it behind the other ROOT
	 * transitions.
	 */
	@IoHandlerTransition(in = ROOT, weight = 100)
	public void unhandledEvent() {
		_logger.warn("Unhandled event.");
	}

}
