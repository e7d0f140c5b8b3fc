/*
 * Runs the server side of a legacy room-controller protocol as an Apache MINA annotated state
 * machine. Each session starts in INIT, moves to CONNECTED when opened (after a
 * ServerInformationMessage is sent), and moves to REGISTERED once a login message passes the
 * license checks and the gateway has a location. A transition is chosen by the event, the current
 * state and the type of its message parameter; states nested under ROOT fall back to their parent
 * states, and the weight-10 and weight-100 catch-alls log anything left over. Handlers hand the
 * work to ClientLegacyService, gate features on asset or scheduling licensing, and stamp each
 * outbound message with a sequence number from the context before writing it. Idle events send
 * pings, a sent LoginRequestMessage drops the session back to CONNECTED, and closing a session
 * returns it to INIT and marks the gateway offline unless the server is shutting down.
 */
package com.evvato.rms.legacy;

import com.evvato.rms.legacy.enumeration.MessageCommand;
import com.evvato.rms.legacy.enumeration.RMSProtocolVersion;
import com.evvato.rms.legacy.messages.BaseRMSMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.AppointmentListMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.EndAppointmentMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.ExtendAppointmentMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.GetAppointmentListMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.GetUserListMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.NotSupportedMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.QueryUserMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.ReserveRoomMessage;
import com.evvato.rms.legacy.messages.equipmentmonitor.DeleteParameterMessage;
import com.evvato.rms.legacy.messages.equipmentmonitor.HelpDeskQuestionResponseMessage;
import com.evvato.rms.legacy.messages.equipmentmonitor.ParameterGetValueMessage;
import com.evvato.rms.legacy.messages.equipmentmonitor.ParameterSetValueMessage;
import com.evvato.rms.legacy.messages.equipmentmonitor.ParameterValueMessage;
import com.evvato.rms.legacy.messages.equipmentmonitor.RegisterDeviceMessage;
import com.evvato.rms.legacy.messages.equipmentmonitor.RegisterParameterMessage;
import com.evvato.rms.legacy.messages.rfid.RFIDInitializeMessage;
import com.evvato.rms.legacy.messages.rfid.RFIDReaderStatusMessage;
import com.evvato.rms.legacy.messages.rfid.RFIDReaderSynchronizationListMessage;
import com.evvato.rms.legacy.messages.rfid.RFIDTagAcquiredMessage;
import com.evvato.rms.legacy.messages.rfid.RFIDTagLostMessage;
import com.evvato.rms.legacy.messages.rfid.RFIDTagSignalStrengthMessage;
import com.evvato.rms.legacy.messages.rfid.RFIDTagSynchronizationListMessage;
import com.evvato.rms.legacy.messages.systemmanager.ConnectLinxFileChecksumMessage;
import com.evvato.rms.legacy.messages.systemmanager.ConnectLinxFileChunkMessage;
import com.evvato.rms.legacy.messages.systemmanager.DatabaseConnectionStatusMessage;
import com.evvato.rms.legacy.messages.systemmanager.IPInformationMessage;
import com.evvato.rms.legacy.messages.systemmanager.LicenseInformationMessage;
import com.evvato.rms.legacy.messages.systemmanager.LoginRequestMessage;
import com.evvato.rms.legacy.messages.systemmanager.ModuleCapabilitiesMessage;
import com.evvato.rms.legacy.messages.systemmanager.ModuleInformationMessage;
import com.evvato.rms.legacy.messages.systemmanager.NetLinxIdentificationMessage;
import com.evvato.rms.legacy.messages.systemmanager.NetLinxLoginEXMessage;
import com.evvato.rms.legacy.messages.systemmanager.NetLinxServicesMessage;
import com.evvato.rms.legacy.messages.systemmanager.PingMessage;
import com.evvato.rms.legacy.messages.systemmanager.PongMessage;
import com.evvato.rms.legacy.messages.systemmanager.ProductInformationMessage;
import com.evvato.rms.legacy.messages.systemmanager.RequestConnectLinxFileMessage;
import com.evvato.rms.legacy.messages.systemmanager.RoomDetailsMessage;
import com.evvato.rms.legacy.messages.systemmanager.RoomInformationMessage;
import com.evvato.rms.legacy.messages.systemmanager.ServerInformationMessage;
import com.evvato.rms.legacy.messages.systemmanager.ServerOutboundCommunicationRequestMessage;
import com.evvato.rms.legacy.messages.systemmanager.ServerOutboundCommunicationResponseMessage;
import com.evvato.rms.legacy.messages.systemmanager.SystemInformationMessage;
import com.evvato.rms.legacy.messages.systemmanager.TimeSynchronizationMessage;
import com.evvato.rms.service.analytics.AnalyticsService;
import com.evvato.rms.service.legacy.ClientLegacyService;
import com.evvato.rms.service.legacy.messagehandlers.RegisteredClientGatewayOutboundMessages;
import com.evvato.rms.service.license.LicenseService;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Calendar;

import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.statemachine.StateControl;
import org.apache.mina.statemachine.annotation.IoHandlerTransition;
import org.apache.mina.statemachine.annotation.State;
import org.apache.mina.statemachine.event.Event;
import org.apache.mina.statemachine.event.IoHandlerEvents;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Per-connection data lives in the LegacyStateContext passed to each transition, not in fields
 * here; the fields hold only settings and services that all sessions share.
 */
public class LegacyProtocolStateMachine {

	private Logger log = LoggerFactory.getLogger(getClass());
	/**
	 * Does the persistence and lookups for nearly every handler, which call it without a null
	 * check, so it must be set through setLegacyService before events arrive.
	 */
	private ClientLegacyService legacyService;
	/**
	 * Consulted for server and asset licensing at login and for scheduling licensing on each
	 * scheduling message, so a change in scheduling licensing takes effect without a re-login.
	 */
	private LicenseService licenseService;
	/**
	 * Used here only to count parameter updates in parameterSetValue.
	 */
	private AnalyticsService analyticsService;
	/**
	 * Appended to the host address as ":port" in the ServerInformationMessage when non-empty; null
	 * or empty leaves the bare address.
	 */
	private String webPort;
	/**
	 * Passed through unchanged as the web root of the ServerInformationMessage.
	 */
	private String webContext;
	/**
	 * Seconds without reads after which MINA raises SESSION_IDLE for a session; applied per
	 * session in sessionOpened.
	 */
	private int pingDelay;
	/**
	 * Seconds since the last read that must pass before an idle event actually sends a ping;
	 * multiplied by 1000 to compare with MINA's millisecond read time.
	 */
	private int pingTimeout;
	/**
	 * Set by shutdown() and read in sessionClosed; volatile so the write from the container's
	 * thread is seen by the I/O threads that close sessions.
	 */
	private volatile boolean shutdown = false;

	/**
	 * Dependencies and settings arrive through the setters below, not through the constructor.
	 */
	public LegacyProtocolStateMachine() {
		log.trace("constructed LegacyProtocolStateMachine()");
	}

	// ---------------------------------------------------------------------------------------------------------
	// These States are used on almost ALL transitions
	//

	// the "root" state handles events caught elsewhere
	@State
	public static final String ROOT = "ROOT";

	// INIT is the default without a connection to the room
	@State("ROOT")
	public static final String INIT = "INIT";

	// Connected is after the session has been opened
	@State("INIT")
	public static final String CONNECTED = "CONNECTED";

	// registered is after a NetLinxLoginEX has been received and accepted
	@State("CONNECTED")
	public static final String REGISTERED = "REGISTERED";

	// CONNECTED{ REGISTERED{}}

	// ---------------------------------------------------------------------------------------------------------
	// SESSION MANAGEMENT
	// sessionCreated, sessionOpened, sessionClosed, exceptionCaught, messageSent
	// ---------------------------------------------------------------------------------------------------------

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.SESSION_CREATED, in = INIT)
	public void sessionCreated(LegacyStateContext ctx, IoSession session) {
		// Only logs; the state stays INIT until SESSION_OPENED, because this transition declares
		// no next state.
		log.debug("SESSION_CREATED:  {}, IP={}", session.getId(),
				session.getRemoteAddress());
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.SESSION_OPENED, in = INIT, next = CONNECTED)
	public void sessionOpened(LegacyStateContext ctx, IoSession session) {
		// breakAndGotoNext throws to end this transition, so the lines below never run with a null
		// session, and the machine is left in ROOT instead of CONNECTED.
		if (session == null) {
			log.error("SESSION_OPENED:  session is null");
			StateControl.breakAndGotoNext(ROOT);
		}
		log.info("SESSION_OPENED:  {}, IP={}", session.getId(),
				session.getRemoteAddress());

		// Arms the READER_IDLE timer that drives the SESSION_IDLE ping transition; without it this
		// session produces no idle events and so no pings.
		session.getConfig().setIdleTime(IdleStatus.READER_IDLE, pingDelay);

		// The first message a newly connected master receives tells it where the server's web side
		// is reached.
		ServerInformationMessage msg = new ServerInformationMessage();

		String hostname = "undetermined";

		// the local address may be missing; keep "undetermined" then
		if (session.getLocalAddress() != null) {
			// getHostAddress gives the numeric text of the local address that the client connected
			// to.
			InetAddress address = ((InetSocketAddress) session
					.getLocalAddress()).getAddress();
			hostname = address.getHostAddress();

		} else {
			log.info("no localAddress sessionOpened");
		}
		// Example: local address text A with webPort "8080" gives "A:8080"; with webPort null or
		// "" it stays "A", or "undetermined" when there was no local address.
		if (webPort != null && !webPort.isEmpty()) {
			hostname += ":" + webPort;
		}
		msg.setHostPort(hostname);
		msg.setWebRoot(webContext);
		log.info("HostPort: {}   ------   Web Root: {}", msg.getHostPort(),
				webContext);
		// the context may be missing; start the sequence at 0 then
		if (ctx != null) {
			// Draws from the context's sequence counter, which every later write on this session
			// also uses.
			msg.setSequenceNumber(ctx.nextSequence());
		} else {
			msg.setSequenceNumber(0);
			log.info("no context in sessionOpened");
		}

		// Written while the state is still INIT; next = CONNECTED takes effect only after this
		// method returns normally.
		session.write(msg);
		log.info("sent ServerInformationMessage to newly connected master");
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = REGISTERED)
	public void parameterSetValue(final LegacyStateContext ctx,
			IoSession session, ParameterSetValueMessage msg) {
		// Asset licensing here is the per-gateway flag stored in the context at login, not a fresh
		// LicenseService check; for unlicensed gateways the message is logged and dropped.
		if (ctx.getAssetLicensed()) {
			log.debug("[{}-#{}] ParameterSetValue:  Name={}", session.getId(),
					msg.getSequenceNumber(), msg.getName());
			// Keyed by the NetLinx unique identifier, whereas the register calls use the client
			// id; both come from the context filled in netlinxLoginEX.
			legacyService.parameterSetValue(ctx.getNetlinxUniqueIdentifier(),
					msg);
			// Counted only after a licensed update has been handed to the service.
			analyticsService.incrementParamUpdates();
		} else {
			log.debug(
					"[{}-#{}] ParameterSetValue:  Name={} NOT ASSET LICENSED",
					session.getId(), msg.getSequenceNumber(), msg.getName());
		}
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = REGISTERED)
	public void parameterGetValue(final LegacyStateContext ctx,
			IoSession session, ParameterGetValueMessage msg) {
		// Same asset gate as parameterSetValue; an unlicensed gateway gets no reply at all.
		if (ctx.getAssetLicensed()) {
			log.debug("[{}-#{}] ParameterGetValue:  Name={}", session.getId(),
					msg.getSequenceNumber(), msg.getName());

			// The service may return null when there is nothing to answer; then nothing is written
			// and no sequence number is drawn.
			ParameterValueMessage outboundMessage = legacyService
					.parameterGetValue(ctx.getNetlinxUniqueIdentifier(), msg);
			if (outboundMessage != null) {
				outboundMessage.setSequenceNumber(ctx.nextSequence());
				session.write(outboundMessage);
			}
		} else {
			log.debug(
					"[{}-#{}] ParameterGetValue:  Name={} NOT ASSET LICENSED",
					session.getId(), msg.getSequenceNumber(), msg.getName());
		}
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = REGISTERED)
	public void helpDeskQuestionResponse(final LegacyStateContext ctx,
			IoSession session, HelpDeskQuestionResponseMessage msg) {
		log.debug("[{}-#{}] HelpDeskQuestionResponse:  Answer={}",
				session.getId(), msg.getSequenceNumber(), msg.getAnswer());
		// The answer is only logged and goes nowhere else.
		log.info("HelpDeskQuestionResponse:  NOT IMPLEMENTED");
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = REGISTERED)
	public void registerParameterMessage(final LegacyStateContext ctx,
			IoSession session, RegisterParameterMessage msg) {
		if (ctx.getAssetLicensed()) {
			log.debug("[{}-#{}] RegisterParameterMessage:  Parameter={}",
					session.getId(), msg.getSequenceNumber(), msg.getName());
			// Registration uses the client id from the login reply, not the NetLinx identifier.
			legacyService.registerParameter(ctx.getClientId(), msg);
		} else {
			log.debug(
					"[{}-#{}] RegisterParameterMessage:  Parameter={} NOT ASSET LICENSED",
					session.getId(), msg.getSequenceNumber(), msg.getName());
		}
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = REGISTERED)
	public void registerDeviceMessage(final LegacyStateContext ctx,
			IoSession session, RegisterDeviceMessage msg) {
		if (ctx.getAssetLicensed()) {
			log.debug("[{}-#{}] RegisterDeviceMessage:  Device={}",
					session.getId(), msg.getSequenceNumber(),
					msg.getDeviceName());
			// The stored login message goes along too; a REGISTERED context always has it, because
			// netlinxLoginEX stores it before the state can change.
			legacyService.registerDevice(ctx.getClientId(), msg,
					ctx.getLoginExMessage());
		} else {
			log.debug(
					"[{}-#{}] RegisterDeviceMessage:  Device={} NOT ASSET LICENSED",
					session.getId(), msg.getSequenceNumber(),
					msg.getDeviceName());
		}
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = REGISTERED)
	public void deleteParameterMessage(final LegacyStateContext ctx,
			IoSession session, DeleteParameterMessage msg) {
		if (ctx.getAssetLicensed()) {
			log.debug("[{}-#{}] DeleteParameterMessage:  Parameter={}",
					session.getId(), msg.getSequenceNumber(), msg.getName());
			// Deletion is keyed by the NetLinx identifier, like parameter get and set.
			legacyService.deleteParameter(ctx.getNetlinxUniqueIdentifier(), msg);
		} else {
			log.debug(
					"[{}-#{}] DeleteParameterMessage:  Parameter={} NOT ASSET LICENSED",
					session.getId(), msg.getSequenceNumber(), msg.getName());
		}
	}

	/**
	 * The RFID handlers below share one pattern: check the asset flag in the context, then hand
	 * the message to the service with either the whole context or only its client id.
	 */
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = REGISTERED)
	public void rfidTagSignalStrengthMessage(final LegacyStateContext ctx,
			IoSession session, RFIDTagSignalStrengthMessage msg) {
		if (ctx.getAssetLicensed()) {
			log.debug("[{}-#{}] rfidTagSignalStrengthMessage",
					session.getId(), msg.getSequenceNumber());
			// Passes the whole context, so the service can read the session's data directly.
			legacyService.rfidTagSignalStrength(msg, ctx);
		} else {
			log.debug(
					"[{}-#{}] rfidTagSignalStrengthMessage NOT ASSET LICENSED",
					session.getId(), msg.getSequenceNumber());
		}
	}

	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = REGISTERED)
	public void rfidTagLostMessage(final LegacyStateContext ctx,
			IoSession session, RFIDTagLostMessage msg) {
		if (ctx.getAssetLicensed()) {
			log.debug("[{}-#{}] rfidTagLostMessage", session.getId(),
					msg.getSequenceNumber());
			legacyService.rfidTagLost(msg, ctx);
		} else {
			log.debug("[{}-#{}] rfidTagLostMessage NOT ASSET LICENSED",
					session.getId(), msg.getSequenceNumber());
		}
	}

	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = REGISTERED)
	public void rfidTagAcquiredMessage(final LegacyStateContext ctx,
			IoSession session, RFIDTagAcquiredMessage msg) {
		if (ctx.getAssetLicensed()) {
			log.debug("[{}-#{}] rfidTagAcquiredMessage", session.getId(),
					msg.getSequenceNumber());
			legacyService.rfidTagAquired(msg, ctx);
		} else {
			log.debug("[{}-#{}] rfidTagAcquiredMessage NOT ASSET LICENSED",
					session.getId(), msg.getSequenceNumber());
		}
	}

	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = REGISTERED)
	public void rfidReaderSynchronizationListMessage(
			final LegacyStateContext ctx, IoSession session,
			RFIDReaderSynchronizationListMessage msg) {
		if (ctx.getAssetLicensed()) {
			log.debug("[{}-#{}] rfidReaderSynchronizationListMessage",
					session.getId(), msg.getSequenceNumber());
			// Reader-level messages need only the client id, unlike the tag messages, which
			// receive the context.
			legacyService.rfidReaderSynchronizationList(msg, ctx.getClientId());
		} else {
			log.debug(
					"[{}-#{}] rfidReaderSynchronizationListMessage NOT ASSET LICENSED",
					session.getId(), msg.getSequenceNumber());
		}
	}

	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = REGISTERED)
	public void rfidReaderStatusMessage(final LegacyStateContext ctx,
			IoSession session, RFIDReaderStatusMessage msg) {
		if (ctx.getAssetLicensed()) {
			log.debug("[{}-#{}] rfidReaderStatusMessage", session.getId(),
					msg.getSequenceNumber());
			legacyService.rfidReaderStatus(msg, ctx.getClientId());
		} else {
			log.debug("[{}-#{}] rfidReaderStatusMessage NOT ASSET LICENSED",
					session.getId(), msg.getSequenceNumber());
		}
	}

	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = REGISTERED)
	public void rfidTagSynchronizationListMessage(
			final LegacyStateContext ctx, IoSession session,
			RFIDTagSynchronizationListMessage msg) {
		if (ctx.getAssetLicensed()) {
			log.debug("[{}-#{}] rfidTagSynchronizationListMessage",
					session.getId(), msg.getSequenceNumber());
			legacyService.rfidTagSynchronizationList(msg, ctx);
		} else {
			log.debug(
					"[{}-#{}] rfidTagSynchronizationListMessage NOT ASSET LICENSED",
					session.getId(), msg.getSequenceNumber());
		}
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = REGISTERED)
	public void getAppointmentListMessage(final LegacyStateContext ctx,
			IoSession session, GetAppointmentListMessage msg) {
		// Scheduling handlers ask LicenseService on every message rather than using the
		// schedulingLicensed flag stored in the context.
		if (licenseService.isSchedulingLicensed()) {
			log.debug("[{}-#{}] GetAppointmentListMessage:  StartDay={}",
					session.getId(), msg.getSequenceNumber(),
					msg.getStartDay());
			// Looked up by the location id set at login; a REGISTERED context never holds -1
			// there, because login breaks to CONNECTED in that case.
			AppointmentListMessage msgOut = legacyService.getAppointmentList(
					msg, ctx.getLocationId());
			// Stamped only after the service has built the reply, so sequence numbers follow write
			// order.
			msgOut.setSequenceNumber(ctx.nextSequence());
			session.write(msgOut);
		} else {
			log.debug(
					"[{}-#{}] GetAppointmentListMessage:  StartDay={} NOT SCHEDULING LICENSED",
					session.getId(), msg.getSequenceNumber(),
					msg.getStartDay());
		}
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = REGISTERED)
	public void reserveRoomMessage(final LegacyStateContext ctx,
			IoSession session, ReserveRoomMessage msg) {
		if (licenseService.isSchedulingLicensed()) {
			log.debug("[{}-#{}] reserveRoomMessage:  StartDay={}",
					session.getId(), msg.getSequenceNumber(),
					msg.getStartDay());
			// The reservation carries both the location and the NetLinx identifier to the service.
			legacyService.reserveRoom(msg, ctx.getLocationId(),
					ctx.getNetlinxUniqueIdentifier());
		} else {
			log.debug(
					"[{}-#{}] reserveRoomMessage:  StartDay={} NOT SCHEDULING LICENSED",
					session.getId(), msg.getSequenceNumber(),
					msg.getStartDay());
		}
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = REGISTERED)
	public void extendAppointmentMessage(final LegacyStateContext ctx,
			IoSession session, ExtendAppointmentMessage msg) {
		if (licenseService.isSchedulingLicensed()) {
			// extendTo only feeds the log line; the service receives the raw message with its end
			// year, month and day.
			Calendar extendTo = Calendar.getInstance();
			extendTo.set(msg.getEndYear(), msg.getEndMonth(), msg.getEndDay());
			log.debug("[{}-#{}] extendAppointmentMessage:  StartDay={}",
					session.getId(), msg.getSequenceNumber(),
					extendTo.toString());
			legacyService.extendAppointment(msg, ctx.getLocationId(),
					ctx.getNetlinxUniqueIdentifier());
		} else {
			log.debug("[{}-#{}] extendAppointmentMessage:  NOT SCHEDULING LICENSED",
					session.getId(), msg.getSequenceNumber());
		}
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = REGISTERED)
	public void getUserListMessage(final LegacyStateContext ctx,
			IoSession session, GetUserListMessage msg) {
		// Logged only; no reply is written for a user list request.
		log.info("GetUserList is not in use");
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = REGISTERED)
	public void queryUserMessage(final LegacyStateContext ctx,
			IoSession session, QueryUserMessage msg) {
		// Like getUserListMessage, this is logged with no reply.
		log.info("QueryUser is not in use");
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = REGISTERED)
	public void endAppointmentMessage(final LegacyStateContext ctx,
			IoSession session, EndAppointmentMessage msg) {
		// The log shows the server's current time, not a time taken from the message.
		if (licenseService.isSchedulingLicensed()) {
			log.debug("[{}-#{}] endAppointmentMessage:  {}",
					session.getId(), msg.getSequenceNumber(),
					Calendar.getInstance().getTime().toString());
			legacyService.endAppointment(msg, ctx.getLocationId(),
					ctx.getNetlinxUniqueIdentifier());
		} else {
			log.debug("[{}-#{}] endAppointmentMessage:  NOT SCHEDULING LICENSED",
					session.getId(), msg.getSequenceNumber());
		}
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = REGISTERED)
	public void notSupportedMessage(final LegacyStateContext ctx,
			IoSession session, NotSupportedMessage msg) {
		// Both branches only log; the license check changes nothing but the wording.
		if (licenseService.isSchedulingLicensed()) {
			log.debug("[{}-#{}] notSupportedMessage:  {}",
					session.getId(), msg.getSequenceNumber(),
					Calendar.getInstance().getTime().toString());
		} else {
			log.debug("[{}-#{}] notSupportedMessage:  NOT SCHEDULING LICENSED",
					session.getId(), msg.getSequenceNumber());
		}
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = CONNECTED, next = REGISTERED)
	public void netlinxLoginEX(final LegacyStateContext ctx,
			IoSession incomingSession, NetLinxLoginEXMessage msg) {

		// Logged before any checks, so refused logins still leave a record of the room identity.
		log.info(
				"[{}-#{}] NetLinxLoginEX:  NetLinxUniqueId={}, RoomUUID={}, Room Name={}, Location={}, TimeZone={}",
				incomingSession.getId(), msg.getSequenceNumber(),
				msg.getNetLinxUniqueIdentifier(), msg.getRoomUUID(),
				msg.getRoomName(), msg.getRoomLocation(),
				msg.getTimezoneID());

		// verify the server and asset licenses; otherwise stay CONNECTED

		if (!licenseService.isServerLicensed()) {
			log.error(
					"RMS Server is not currently licensed.  Client {} from {} will not continue connecting",
					msg.getNetLinxUniqueIdentifier(),
					incomingSession.getRemoteAddress());
			// breakAndGotoNext throws, so the asset check and everything below are skipped; the
			// session stays CONNECTED, where a later login message is handled again.
			StateControl.breakAndGotoNext(CONNECTED);
		}

		if (!licenseService.isAssetLicensed()) {
			log.error(
					"There are currently more locations asset licensed than there are asset licenses.  Client {} from {} will not continue connecting",
					msg.getNetLinxUniqueIdentifier(),
					incomingSession.getRemoteAddress());
			// As with the server check, nothing has yet been stored in the context or registered
			// with the service when this breaks out.
			StateControl.breakAndGotoNext(CONNECTED);
		}

		// These context values are set before registration, so later handlers and sessionClosed
		// can find the gateway even if the location check below breaks out.
		ctx.setLoginExMessage(msg);
		ctx.setNetlinxUniqueIdentifier(msg.getNetLinxUniqueIdentifier());
		ctx.setProtocolVersion(msg.getProtocolVersion());
		// Registers this session under the gateway's identifier; sessionClosed later hands the
		// same pair to removeSession.
		legacyService.addSession(msg.getNetLinxUniqueIdentifier(),
				incomingSession);
		// One service call returns everything the login produces: ids, license flags and the
		// optional outbound messages sent below.
		RegisteredClientGatewayOutboundMessages outboundMessages = legacyService
				.registerClientGateway(msg);

		if (outboundMessages.getLocationId() == -1) {
			// this Netlinx Client Gateway has not been assigned to a Location
			// yet.
			// so it should remain connected and pinging, but otherwise idle
			ctx.setClientId(outboundMessages.getClientId());
			log.debug(
					"Client Gateway {} is not assigned a location.  Break from:  {}",
					outboundMessages.getClientId(), ctx.getCurrentState()
							.getId().toLowerCase());
			// Stops with the ids stored, but the license flags, the registered status and the
			// initial messages left unset or unsent; the state remains CONNECTED, so pings
			// continue and a later login is processed again.
			StateControl.breakAndGotoNext(CONNECTED);
		}

		// Reached only with a real location; the flags copied here gate the asset handlers for the
		// rest of the session.
		ctx.setClientId(outboundMessages.getClientId());
		ctx.setLocationId(outboundMessages.getLocationId());
		ctx.setAssetLicensed(outboundMessages.isAssetLicensed());
		ctx.setSchedulingLicensed(outboundMessages
				.isSchedulingLicensed());
		ctx.setRegisteredStatus(true);

		RoomDetailsMessage roomDetailsMessage = outboundMessages
				.getRoomDetailsMessage();
		ProductInformationMessage productInformationMessage = outboundMessages
				.getProductInformationMessage();
		TimeSynchronizationMessage timeSynchronizationMessage = outboundMessages
				.getTimeSynchronizationMessage();

		// Each present message takes the next sequence number in write order, and an absent one
		// draws none; for example, with only room details and time sync present, they take the
		// first and second numbers drawn.
		if (roomDetailsMessage != null) {
			roomDetailsMessage.setSequenceNumber(ctx.nextSequence());
			incomingSession.write(roomDetailsMessage);
		}
		if (productInformationMessage != null) {
			productInformationMessage.setSequenceNumber(ctx.nextSequence());
			incomingSession.write(productInformationMessage);
		}

		if (timeSynchronizationMessage != null) {
			timeSynchronizationMessage.setSequenceNumber(ctx.nextSequence());
			incomingSession.write(timeSynchronizationMessage);
		}

		// The connected protocol version is compared numerically through convert(); clients below
		// 1.8 get only the three messages above, while newer ones may also get database status,
		// license information and RFID initialization.
		if (ctx.getConnectedProtocolVersion().convert() >= RMSProtocolVersion.VERSION_1DOT8
				.convert()) {
			DatabaseConnectionStatusMessage databaseConnectionMessage = outboundMessages
					.getDatabaseConnectionStatusMessage();
			if( databaseConnectionMessage != null ) {
				databaseConnectionMessage.setSequenceNumber(ctx.nextSequence());
				incomingSession.write(databaseConnectionMessage);
		
			}
			LicenseInformationMessage licenseInformationMessage = outboundMessages.getLicenseInformationMessage();
			if( licenseInformationMessage != null ) {
				licenseInformationMessage.setSequenceNumber(ctx.nextSequence());
				incomingSession.write(licenseInformationMessage);
			}
			
			// Present only when the service supplies one, and always the last of the login
			// messages to be written.
			RFIDInitializeMessage rfidInitializeMessage = outboundMessages.getRFIDInitializeMessage();
			if( rfidInitializeMessage != null ) {
				log.debug("rfid activating");
				rfidInitializeMessage.setSequenceNumber(ctx.nextSequence());
				incomingSession.write(rfidInitializeMessage);
			}
			
		}
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = { CONNECTED, REGISTERED })
	public void serverOutboundCommunicationRequest(
			final LegacyStateContext ctx, IoSession incomingSession,
			ServerOutboundCommunicationRequestMessage msg) {

		// Also handled in CONNECTED, so a gateway that has logged in but has no location can still
		// ask for its communications status.
		log.debug(
				"[{}-#{}] serverOutboundCommunicationRequestMessage from:  NetLinxUniqueId={}, ",
				incomingSession.getId(), msg.getSequenceNumber(),
				ctx.getNetlinxUniqueIdentifier());

		ServerOutboundCommunicationResponseMessage response = legacyService
				.communicationsStatusQuery(ctx.getNetlinxUniqueIdentifier());
		// Stamped from the shared counter and written back as the direct reply to the request.
		response.setSequenceNumber(ctx.nextSequence());

		incomingSession.write(response);
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_SENT, in = { CONNECTED, REGISTERED }, next = CONNECTED)
	public void reLogin(final LegacyStateContext ctx, IoSession session,
			LoginRequestMessage msg) {
		// Fires when a LoginRequestMessage has been sent, not received; after it leaves, next =
		// CONNECTED puts the session back where netlinxLoginEX accepts a fresh login.
		log.info("Requesting client ({}) to re-login",
				ctx.getNetlinxUniqueIdentifier());
		// Runs before the state moves to CONNECTED, so the next login starts from a reset context.
		ctx.reinitialize();
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = { CONNECTED, REGISTERED })
	public void connectlinxFileChunk(final LegacyStateContext ctx,
			IoSession session, ConnectLinxFileChunkMessage msg) {

		log.debug("[{}-#{}] ConnectlinxFileChunk:  CurrentSize: {} ",
				session.getId(), msg.getSequenceNumber(),
				msg.getFilePosition());

		// Chunks are processed only once a login has stored the identifier; earlier chunks are
		// logged and dropped.
		if (ctx.getNetlinxUniqueIdentifier() != null) {

			// The current retry count is passed in; the service returns a re-request when it wants
			// the file again, or null when it does not.
			RequestConnectLinxFileMessage outboundMessage = legacyService
					.addConnectlinxChunk(ctx.getNetlinxUniqueIdentifier(), msg,
							ctx.getConnectlinxRetryCount());
			if (outboundMessage != null) {
				log.info("Requesting connectlinx again from connection: {}",
						ctx.getNetlinxUniqueIdentifier());
				// Counts re-requests for this session; for example, starting at 0, the first
				// re-request makes it 1, and the next chunk reports 1 to the service.
				ctx.setConnectlinxRetryCount(ctx.getConnectlinxRetryCount() + 1);
				outboundMessage.setSequenceNumber(ctx.nextSequence());
				session.write(outboundMessage);
			}
		}

	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = { CONNECTED, REGISTERED })
	public void connectlinxChecksum(final LegacyStateContext ctx,
			IoSession session, ConnectLinxFileChecksumMessage msg) {

		log.debug("[{}-#{}] ConnectlinxChecksum:  CheckSum={}",
				session.getId(), msg.getSequenceNumber(), msg.getChecksum());

		// Same guard as for chunks: a checksum that arrives before login is ignored.
		if (ctx.getNetlinxUniqueIdentifier() != null) {

			// A new checksum may make the service request the file; null means no request is sent.
			RequestConnectLinxFileMessage outboundMessage = legacyService
					.setNewConnectlinxChecksum(
							ctx.getNetlinxUniqueIdentifier(), msg);
			if (outboundMessage != null) {
				outboundMessage.setSequenceNumber(ctx.nextSequence());
				session.write(outboundMessage);
			}

		}

	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = { CONNECTED, INIT, ROOT, REGISTERED })
	public void pong(final LegacyStateContext ctx, IoSession session,
			PongMessage msg) {
		// Pongs are only logged; the idle ping check relies on MINA's last-read time, which the
		// read of any message refreshes.
		log.trace("[{}-#{}] PongMessage:  from={}", session.getId(),
				msg.getSequenceNumber(), session.getRemoteAddress());
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = { CONNECTED, INIT, ROOT, REGISTERED })
	public void ping(final LegacyStateContext ctx, IoSession session,
			PingMessage msg) {
		// Handled in every state, including INIT and ROOT, so a received ping is always answered.
		log.trace("[{}-#{}] PingMessage:  from={}", session.getId(),
				msg.getSequenceNumber(), session.getRemoteAddress());

		PongMessage outboundMessage = new PongMessage();
		if (outboundMessage != null) {
			// The reply draws from the same sequence counter as every other outbound message.
			outboundMessage.setSequenceNumber(ctx.nextSequence());
			session.write(outboundMessage);
		}
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.SESSION_IDLE, in = { CONNECTED, REGISTERED })
	public void ping(final LegacyStateContext ctx, IoSession session) {
		// send a ping only when nothing was read for more than pingTimeout seconds
		if (Calendar.getInstance().getTime().getTime() > session
				.getLastReadTime() + (pingTimeout * 1000)) {
			// Example: pingTimeout 60 gives 60000 ms; a session last read 45 s ago only passes
			// through the else branch, while one last read 61 s ago gets a ping.
			log.debug("PingMessage:  to {}", session.getRemoteAddress());
			PingMessage msg = new PingMessage();
			msg.setSequenceNumber(ctx.nextSequence());
			session.write(msg);
		} else {
			// the session has been idle, but not long enough to issue another
			// PING, so just pass it along to process the outbound que
			log.trace(
					"Session [{}] has been idle, BUT not long enough to issue PING.  Will process outbound queue.",
					session.getId());
		}
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = { CONNECTED, INIT, ROOT, REGISTERED })
	public void deprecatedParameterValueMessage(final LegacyStateContext ctx,
			IoSession session, ParameterValueMessage msg) {
		// Declared in every state, so this inbound type is logged as an error instead of reaching
		// the generic catch-alls.
		log.error(
				"[{}-#{}] Received deprecated ParameterValueMessage from: {}",
				session.getId(), msg.getSequenceNumber(),
				session.getRemoteAddress());
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = { CONNECTED })
	public void deprecatedNetlinxIdentify(final LegacyStateContext ctx,
			IoSession session, NetLinxIdentificationMessage msg) {
		// This and the other deprecated handlers below are declared for CONNECTED only; each logs
		// an error and sends nothing back.
		log.error("[{}-#{}] Received deprecated NetlinxIdentificationMessage from: {}",
				session.getId(), msg.getSequenceNumber(),
				session.getRemoteAddress());
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = { CONNECTED })
	public void deprecatedSystemInformation(final LegacyStateContext ctx,
			IoSession session, SystemInformationMessage msg) {
		log.error("[{}-#{}] Received deprecated SystemInformationMessage from: {}",
				session.getId(), msg.getSequenceNumber(),
				session.getRemoteAddress());
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = { CONNECTED })
	public void deprecatedIPInformation(final LegacyStateContext ctx,
			IoSession session, IPInformationMessage msg) {
		log.error("[{}-#{}] Received deprecated IPInformationMessage from: {}",
				session.getId(), msg.getSequenceNumber(),
				session.getRemoteAddress());
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = { CONNECTED })
	public void deprecatedNetlinxServices(final LegacyStateContext ctx,
			IoSession session, NetLinxServicesMessage msg) {
		log.error("[{}-#{}] Received deprecated NetLinxServicesMessage from: {}",
				session.getId(), msg.getSequenceNumber(),
				session.getRemoteAddress());
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = { CONNECTED })
	public void deprecatedModuleInformation(final LegacyStateContext ctx,
			IoSession session, ModuleInformationMessage msg) {
		log.error("[{}-#{}] Received deprecated ModuleInformationMessage from: {}",
				session.getId(), msg.getSequenceNumber(),
				session.getRemoteAddress());
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = { CONNECTED })
	public void deprecatedModuleCapabilities(final LegacyStateContext ctx,
			IoSession session, ModuleCapabilitiesMessage msg) {
		log.error("[{}-#{}] Received deprecated ModuleCapabilitiesMessage from: {}",
				session.getId(), msg.getSequenceNumber(),
				session.getRemoteAddress());
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = { CONNECTED })
	public void deprecatedRoomInformation(final LegacyStateContext ctx,
			IoSession session, RoomInformationMessage msg) {
		log.error("[{}-#{}] Received deprecated RoomInformationMessage from: {}",
				session.getId(), msg.getSequenceNumber(),
				session.getRemoteAddress());
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_SENT, in = { CONNECTED,
			REGISTERED }, weight = 10)
	public void messageSent(final LegacyStateContext ctx, IoSession session,
			BaseRMSMessage outgoingMessage) {
		// Weight 10 puts this after lower-weight MESSAGE_SENT transitions such as reLogin, which
		// is tried first for a LoginRequestMessage; for example, command 26 logs as 0x001A
		// followed by its MessageCommand name.
		log.debug(
				"MESSAGE_SENT ({}):  {}",
				ctx.getNetlinxUniqueIdentifier(),
				String.format("0x%04X -- %s", outgoingMessage.getMessageCommand(),
						MessageCommand.convert(outgoingMessage.getMessageCommand())));
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = { CONNECTED, REGISTERED }, weight = 10)
	public void unsolicited(final LegacyStateContext ctx, IoSession session,
			final BaseRMSMessage incomingMessage) {

		// Catch-all for CONNECTED and REGISTERED: any BaseRMSMessage not claimed by a lower-weight
		// transition ends here and is only logged, with no reply.
		log.info("[{}-#{}] Unsolicited message {} from {}", session.getId(),
				incomingMessage.getSequenceNumber(), incomingMessage,
				ctx.getNetlinxUniqueIdentifier());
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.MESSAGE_RECEIVED, in = ROOT, weight = 10)
	public void unhandledMessage(final LegacyStateContext ctx,
			IoSession session, final BaseRMSMessage incomingMessage) {

		// Reached for messages handled in ROOT, the outermost state, and tried after the weight-0
		// ping, pong and deprecated-value transitions declared there.
		log.warn("[{}-#{}] Unhandled Message {} from  {}", session.getId(),
				incomingMessage.getSequenceNumber(), incomingMessage,
				ctx.getNetlinxUniqueIdentifier());
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(in = ROOT, weight = 100)
	public void unhandledEvent(final Event event) {
		// With no event named, this matches any event not handled earlier, and weight 100 keeps it
		// behind every other ROOT transition.
		log.warn("Unhandled event.  {}", event.toString());
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.EXCEPTION_CAUGHT, in = ROOT, weight = 10)
	public void exceptionCaught(final IoSession session, Exception ex,
			final BaseRMSMessage incomingMessage) {

		// Logs the exception and then the message command, which %h prints as the hex form of its
		// hash code; there is no state change and no reply.
		log.error("Caught an exception", ex);
		log.error("Msg: {} {}", String.format("%h",incomingMessage.getMessageCommand()),
				incomingMessage);
	}

	// ---------------------------------------------------------------------------------------------------------
	@IoHandlerTransition(on = IoHandlerEvents.SESSION_CLOSED, in = { CONNECTED, REGISTERED }, next = INIT)
	public void sessionClosed(final LegacyStateContext ctx, IoSession session) {
		log.debug("SESSION_CLOSED:  {}, IP={}", session.getId(),
				session.getRemoteAddress());

		// During shutdown the status update and session removal are skipped, so closing sessions
		// does not mark every gateway offline in the service. A session that a new login of the
		// same gateway replaced leaves the gateway online.
		if (!shutdown && legacyService.removeSession(ctx.getNetlinxUniqueIdentifier(), session)) {
			// Uses the client id stored at login, which is set even when the gateway had no
			// location.
			legacyService.updateClientGatewayCommunicationStatus(
					ctx.getClientId(), false);
		}

	}

	public void shutdown() {
		log.debug("Spring called the destroy-method:  shutdown()");
		// Called by the container on destroy; after this, closing sessions no longer touch the
		// service.
		shutdown = true;
	}

	public void setWebPort(String webPort) {
		this.webPort = webPort;
	}

	public void setWebContext(String webContext) {
		this.webContext = webContext;
	}

	/**
	 * Read in sessionOpened, so a change affects only sessions opened afterwards.
	 */
	public void setPingDelay(int pingDelay) {
		this.pingDelay = pingDelay;
	}

	/**
	 * Read on every idle event, so a change applies to open sessions at their next idle check.
	 */
	public void setPingTimeout(int pingTimeout) {
		this.pingTimeout = pingTimeout;
	}

	public void setLegacyService(ClientLegacyService legacyService) {
		this.legacyService = legacyService;
	}

	public void setLicenseService(LicenseService licenseService) {
		this.licenseService = licenseService;
	}

	public LicenseService getLicenseService() {
		return licenseService;
	}

	public AnalyticsService getAnalyticsService() {
		return analyticsService;
	}

	public void setAnalyticsService(AnalyticsService analyticsService) {
		this.analyticsService = analyticsService;
	}

}
