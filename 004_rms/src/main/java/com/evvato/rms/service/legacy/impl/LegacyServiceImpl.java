/*
 * Bridges the server's services and legacy control-system gateways that are connected over Apache
 * MINA sessions. Inbound protocol calls look up the client gateway, check licensing where needed
 * and delegate to handlers, which are either injected or built per call; any reply is returned to
 * the caller. Outbound pushes such as relogin, help-desk text, presets, time sync, location data,
 * parameter resets and booking responses first look up the gateway's session in the shared
 * sessions map by client UID. If the session is found, each message gets the next sequence number
 * from the session's LegacyStateContext and is written. Otherwise a LegacyMessage is published
 * through firePropertyChange so that another node can deliver it, and such messages come back in
 * through process. A session must be registered with addSession before anything can be written to
 * it.
 */
package com.evvato.rms.service.legacy.impl;

import com.evvato.rms.ObjectNotFoundException;
import com.evvato.rms.PropertyChangeBean;
import com.evvato.rms.dao.asset.AssetParameterDao;
import com.evvato.rms.dao.client.ClientGatewayDao;
import com.evvato.rms.dao.client.ConnectLinxDescriptionDao;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.misc.ApplicationSettingDao;
import com.evvato.rms.dto.scheduling.BookingResponseDto;
import com.evvato.rms.enumeration.asset.AssetParameterType;
import com.evvato.rms.farm.legacy.LegacyMessage;
import com.evvato.rms.farm.legacy.LegacyMessageType;
import com.evvato.rms.legacy.LegacyStateContext;
import com.evvato.rms.legacy.enumeration.RMSProtocolVersion;
import com.evvato.rms.legacy.messages.BaseRMSMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.AppointmentListMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.EndAppointmentMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.ExtendAppointmentMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.GetAppointmentListMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.ReserveRoomMessage;
import com.evvato.rms.legacy.messages.equipmentmonitor.DeleteParameterMessage;
import com.evvato.rms.legacy.messages.equipmentmonitor.HelpDeskQuestionMessage;
import com.evvato.rms.legacy.messages.equipmentmonitor.ParameterGetValueMessage;
import com.evvato.rms.legacy.messages.equipmentmonitor.ParameterSetValueMessage;
import com.evvato.rms.legacy.messages.equipmentmonitor.ParameterValueMessage;
import com.evvato.rms.legacy.messages.equipmentmonitor.RegisterDeviceMessage;
import com.evvato.rms.legacy.messages.equipmentmonitor.RegisterParameterMessage;
import com.evvato.rms.legacy.messages.rfid.RFIDReaderStatusMessage;
import com.evvato.rms.legacy.messages.rfid.RFIDReaderSynchronizationListMessage;
import com.evvato.rms.legacy.messages.rfid.RFIDTagAcquiredMessage;
import com.evvato.rms.legacy.messages.rfid.RFIDTagLostMessage;
import com.evvato.rms.legacy.messages.rfid.RFIDTagSignalStrengthMessage;
import com.evvato.rms.legacy.messages.rfid.RFIDTagSynchronizationListMessage;
import com.evvato.rms.legacy.messages.systemmanager.ConnectLinxFileChecksumMessage;
import com.evvato.rms.legacy.messages.systemmanager.ConnectLinxFileChunkMessage;
import com.evvato.rms.legacy.messages.systemmanager.ExecuteConnectLinxPresetMessage;
import com.evvato.rms.legacy.messages.systemmanager.LoginRequestMessage;
import com.evvato.rms.legacy.messages.systemmanager.NetLinxLoginEXMessage;
import com.evvato.rms.legacy.messages.systemmanager.RequestConnectLinxFileMessage;
import com.evvato.rms.legacy.messages.systemmanager.ServerOutboundCommunicationResponseMessage;
import com.evvato.rms.legacy.messages.systemmanager.TimeSynchronizationMessage;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.client.ConnectLinxDescription;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.service.client.ClientService;
import com.evvato.rms.service.legacy.ClientLegacyService;
import com.evvato.rms.service.legacy.LegacyService;
import com.evvato.rms.service.legacy.messagehandlers.RegisteredClientGatewayOutboundMessages;
import com.evvato.rms.service.legacy.messagehandlers.appointmenttroller.AppointmentsChangedHandler;
import com.evvato.rms.service.legacy.messagehandlers.appointmenttroller.CreateAppointmentHandler;
import com.evvato.rms.service.legacy.messagehandlers.appointmenttroller.EndAppointmentHandler;
import com.evvato.rms.service.legacy.messagehandlers.appointmenttroller.ExtendAppointmentHandler;
import com.evvato.rms.service.legacy.messagehandlers.appointmenttroller.GetAppointmentListHandler;
import com.evvato.rms.service.legacy.messagehandlers.equipmentmonitor.DeleteParameterHandler;
import com.evvato.rms.service.legacy.messagehandlers.equipmentmonitor.HelpDeskQuestionHandler;
import com.evvato.rms.service.legacy.messagehandlers.equipmentmonitor.HelpResponseHandler;
import com.evvato.rms.service.legacy.messagehandlers.equipmentmonitor.ParameterGetValueHandler;
import com.evvato.rms.service.legacy.messagehandlers.equipmentmonitor.ParameterSetValueHandler;
import com.evvato.rms.service.legacy.messagehandlers.equipmentmonitor.ParameterValueHandler;
import com.evvato.rms.service.legacy.messagehandlers.equipmentmonitor.RegisterDeviceHandler;
import com.evvato.rms.service.legacy.messagehandlers.equipmentmonitor.RegisterParameterHandler;
import com.evvato.rms.service.legacy.messagehandlers.rfid.RFIDMessageHandler;
import com.evvato.rms.service.legacy.messagehandlers.systemmanager.ConnectLinxDescriptionHandler;
import com.evvato.rms.service.legacy.messagehandlers.systemmanager.DatabaseConnectionStatusHandler;
import com.evvato.rms.service.legacy.messagehandlers.systemmanager.LicenseInformationHandler;
import com.evvato.rms.service.legacy.messagehandlers.systemmanager.NetLinxLoginEXHandler;
import com.evvato.rms.service.legacy.messagehandlers.systemmanager.ProductInformationHandler;
import com.evvato.rms.service.legacy.messagehandlers.systemmanager.RequestConnectLinxFileHandler;
import com.evvato.rms.service.legacy.messagehandlers.systemmanager.RoomDetailsHandler;
import com.evvato.rms.service.legacy.messagehandlers.systemmanager.RoomInformationHandler;
import com.evvato.rms.service.legacy.messagehandlers.systemmanager.ServerOutboundCommunicationResponseHandler;
import com.evvato.rms.service.license.LicenseService;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.statemachine.context.IoSessionStateContextLookup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.oxm.Marshaller;
import org.springframework.oxm.Unmarshaller;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Serves both the inbound protocol interface (ClientLegacyService) and the outbound service
 * interface (LegacyService). The inherited firePropertyChange is the only route this class uses to
 * reach gateways whose session lives on another node.
 */
public class LegacyServiceImpl extends PropertyChangeBean implements ClientLegacyService, LegacyService {

    private Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Maps a gateway's NetLinx unique id, which is also its client UID, to its live session on
     * this node. The constructor wraps the map in Collections.synchronizedMap, so single get, put
     * and remove calls are atomic, but iterating it needs the map's lock or a copy taken first.
     */
    private Map<String, IoSession> sessions;

    private ClientService clientService;

    private LicenseService licenseService;

    /**
     * Read only when building ObjectNotFoundException after a booking response cannot be sent or
     * received through the cluster path.
     */
    protected MessageSource messageSource;

    /**
     * Turns a BookingResponseDto into XML in sendBookingResponse so it can travel as the text body
     * of a LegacyMessage.
     */
    private Marshaller marshaller;

    /**
     * Reverses the marshaller's work in process for SEND_BOOKING_RESPONSE, turning the XML body
     * back into a BookingResponseDto.
     */
    private Unmarshaller unmarshaller;

    private ApplicationSettingDao applicationSettingDao;

    private AssetParameterDao assetParameterDao;

    private ClientGatewayDao clientGatewayDao;

    private ConnectLinxDescriptionDao connectLinxDescriptionDao;

    private LocationDao locationDao;

    /**
     * These handlers are injected through setters and shared across calls. The room, license,
     * product, parameter-get, delete, help and request-file handlers are instead created new
     * inside each method.
     */
    private RegisterDeviceHandler registerDeviceHandler;

    private RegisterParameterHandler registerParameterHandler;

    private ParameterSetValueHandler parameterSetValueHandler;

    private NetLinxLoginEXHandler netLinxLoginExHandler;

    private ConnectLinxDescriptionHandler connectLinxDescriptionHandler;

    private RFIDMessageHandler rfidMessageHandler;

    private ServerOutboundCommunicationResponseHandler serverOutboundCommunicationResponseHandler;

    private GetAppointmentListHandler getAppointmentListHandler;

    private CreateAppointmentHandler createAppointmentHandler;

    private EndAppointmentHandler endAppointmentHandler;

    private ExtendAppointmentHandler extendAppointmentHandler;

    private AppointmentsChangedHandler appointmentsChangedHandler;

    /**
     * Passed into ProductInformationHandler when a gateway with a location logs in. It stays empty
     * unless setApplicationVersion runs first.
     */
    private String applicationVersion = "";

    /**
     * Seven significant digits with half-up rounding, used only for the hours-to-minutes multiply
     * in parameterGetValue. For example, 12.3456789 × 60 = 740.740734, which rounds to 740.7407.
     */
    private static MathContext mathContext = new MathContext(7, RoundingMode.HALF_UP); // 7 precision RoundingMode.HALF_UP

    public LegacyServiceImpl() {
        log.trace("LegacyServiceImpl() constructed");
        // The capacity of 100 only sizes the initial table; the map grows past it as more gateways
        // connect.
        sessions = Collections.synchronizedMap(new HashMap<String, IoSession>(100));
    }

    /** protocol services **/
    @Override
    public void addSession(String netlinxUniqueId, IoSession session) {
        log.debug("Added IoSession to map for Netlinx {}", netlinxUniqueId);
        // put replaces any earlier session held under the same id. The older session is not closed
        // here, but outbound pushes can no longer reach it.
        sessions.put(netlinxUniqueId, session);
    }

    @Override
    public boolean removeSession(String netlinxUniqueId, IoSession session) {
        // The remove below returns false when the id is absent or already points to another
        // session. This debug line is written either way.
        log.debug("Removed IoSession from map for Netlinx {}", netlinxUniqueId);
        // Removes the id only while it still maps to the ending session, so a gateway that logged
        // in again on a new session keeps it.
        return sessions.remove(netlinxUniqueId, session);
    }

    /*
     * Lookup the client gateway
     */
    @Override
    public RegisteredClientGatewayOutboundMessages registerClientGateway(NetLinxLoginEXMessage msg) {
        // Starts as null and stays null if processLogin throws, or if it returns null so that the
        // getLocation call throws. In both cases only the exception's message is logged, so
        // callers must accept a null result.
        RegisteredClientGatewayOutboundMessages outboundMessages = null;
        log.debug("registerClientGateway for {} ", msg.getNetLinxUniqueIdentifier());
        try {
            // process the login and get the client gateway
            ClientGateway cg = netLinxLoginExHandler.processLogin(msg);
            // A gateway with a location receives the full startup set of messages from
            // notifyRegisteredMaster. One without a location gets a result carrying only its id.
            if (cg.getLocation() != null) {
                log.debug("registerClientGateway notifying registered master {}, ", msg.getNetLinxUniqueIdentifier());
                outboundMessages = notifyRegisteredMaster(cg, msg.getProtocolVersion());
            }
            else {
                outboundMessages = new RegisteredClientGatewayOutboundMessages(cg.getId());
            }
        }
        catch (Exception ex) {
            log.error("Exception getting gateway {}:  {}", msg.getNetLinxUniqueIdentifier(), ex.getMessage());
        }
        return outboundMessages;
    }

    /*
     * communications status utilities
     */
    @Override
    public void updateClientGatewayCommunicationStatus(long clientId, boolean online) {
        // Both overloads delegate to clientService. The numeric-id form passes true as the third
        // argument and the UID form passes false; that flag is the only difference between them.
        clientService.updateClientGatewayCommunicationStatus(clientId, online, true);
    }

    @Override
    public void updateClientGatewayCommunicationStatus(String clientUid, boolean online) {
        clientService.updateClientGatewayCommunicationStatus(clientUid, online, false);
    }

    /*
     * legacy service handler methods
     */
    private RegisteredClientGatewayOutboundMessages notifyRegisteredMaster(ClientGateway cg, short protocolVersion) {
        // Fills the outbound bundle step by step inside one try block. If any step throws, the
        // exception is logged and the partly filled bundle is still returned: messages set before
        // the failure stay, and later ones remain unset.
        log.debug("notifyRegisteredMaster for {} ", cg.getClientUid());
        RegisteredClientGatewayOutboundMessages registeredClientGatewayOutboundMessages = new RegisteredClientGatewayOutboundMessages();
        registeredClientGatewayOutboundMessages.setClientId(cg.getId());
        try {

            // First Location
            Location location = cg.getLocation();
            // When this check fails, the returned bundle holds only the client id, and no location
            // id or messages.
            if (location != null) {

                RoomDetailsHandler roomdetails = new RoomDetailsHandler();
                roomdetails.setOutboundMessage(location);
                // The room details message is built from the gateway's own location by a handler
                // created just for this call.
                registeredClientGatewayOutboundMessages.setRoomDetailsMessage(roomdetails.getRoomDetailsMessage());
                registeredClientGatewayOutboundMessages.setLocationId(location.getId());

                // Time
                TimeSynchronizationMessage msg = constructTimeSyncMessage(cg);
                registeredClientGatewayOutboundMessages.setTimeSynchronizationMessage(msg);

                // Product
                ProductInformationHandler product = new ProductInformationHandler(applicationVersion);
                product.setOutboundMessage(applicationSettingDao);
                registeredClientGatewayOutboundMessages.setProductInformationMessage(product.getProductInformationMessage());

                // The protocol version is only logged here; it does not change which messages this
                // method builds.
                log.debug("protocol version: {}", RMSProtocolVersion.convert(protocolVersion));

                // Licensing
                LicenseInformationHandler licenseinfo = new LicenseInformationHandler();
                if (location != null) {
                    licenseinfo.setOutboundMessage(licenseService.isAssetLicensed(), licenseService.isSchedulingLicensed());
                    registeredClientGatewayOutboundMessages.setLicenseInformationMessage(licenseinfo.getLicenseInformationMessage());
                    // The licence flags are copied into the bundle as well as the message, so the
                    // caller can keep them for later checks without asking licenseService again.
                    registeredClientGatewayOutboundMessages.setAssetLicensed(licenseinfo.isAssetLicensed());
                    registeredClientGatewayOutboundMessages.setSchedulingLicensed(licenseinfo.isSchedulingLicensed());
                }

                // Database Connection Status
                DatabaseConnectionStatusHandler dbstat = new DatabaseConnectionStatusHandler();
                dbstat.setOutboundMessage(applicationSettingDao);
                // The database status message is built from applicationSettingDao, the same source
                // the product information step above reads.
                registeredClientGatewayOutboundMessages.setDatabaseConnectionStatusMessage(dbstat.getDatabaseConnectionStatusMessage());

                // RFID initialization (asset licensed only)
                if (licenseinfo.isAssetLicensed()) {
                    registeredClientGatewayOutboundMessages.setRFIDInitializeMessage(rfidMessageHandler.getRfidInitializeMessage());
                }

            }
            else {
                log.debug("NO LOCATION, not sending OUTBOUND MESSAGE DATA");
            }
        }
        catch (Exception ex) {
            log.error("notifyRegisteredMaster exception: {}", ex.getMessage());
        }
        return registeredClientGatewayOutboundMessages;
    }

    @Override
    public ServerOutboundCommunicationResponseMessage communicationsStatusQuery(String netlinxUniqueId) {
        log.debug("communicationsStatusQuery for {} ", netlinxUniqueId);
        // The reply comes from the shared handler and does not depend on the gateway; the id is
        // used only for logging.
        return serverOutboundCommunicationResponseHandler.outboundMessage();
    }

    @Override
    public RequestConnectLinxFileMessage setNewConnectlinxChecksum(String netlinxUniqueId, ConnectLinxFileChecksumMessage msg) {
        // The method returns a file request only when the handler reports that the stored checksum
        // changed. If the checksum is unchanged or the gateway is unknown, it returns null.
        boolean checksumchange = false;
        RequestConnectLinxFileMessage requestmsg = null;

        log.debug("setConnectlinxChecksum for {}  to {} ", netlinxUniqueId, msg.getChecksum());
        // ClientGateway
        ClientGateway cg = clientService.getClientGatewayByClientUid(netlinxUniqueId);
        if (cg != null) {
            checksumchange = connectLinxDescriptionHandler.setNewConnectlinxChecksum(msg, cg);
            log.debug("setConnectlinxChecksum returned {} ", checksumchange);
            if (checksumchange) {
                RequestConnectLinxFileHandler clrequest = new RequestConnectLinxFileHandler();
                // The returned request asks the gateway to send its ConnectLinx file, which then
                // arrives piece by piece through addConnectlinxChunk.
                requestmsg = clrequest.outboundMessage();
            }
        }
        else {
            log.error("setConnectlinxChecksum: netlinxID [{}] not found", netlinxUniqueId);
        }
        return requestmsg;

    }

    @Override
    public int getConnectlinxChecksum(String netlinxUniqueId) {
        // Stays 0 for an unknown gateway, so callers cannot tell a missing gateway from a stored
        // checksum of 0.
        int connectlinxChecksum = 0;

        log.debug("getConnectlinxChecksum for {}  ", netlinxUniqueId);
        // ClientGateway
        ClientGateway cg = clientService.getClientGatewayByClientUid(netlinxUniqueId);
        if (cg != null) {
            connectlinxChecksum = connectLinxDescriptionHandler.getConnectlinxChecksum(cg);
            log.debug("getConnectlinxChecksum returned {} ", connectlinxChecksum);
        }
        else {
            log.error("getConnectlinxChecksum: netlinxID [{}] not found", netlinxUniqueId);
        }
        return connectlinxChecksum;
    }

    @Override
    public RequestConnectLinxFileMessage addConnectlinxChunk(String netlinxUniqueId, ConnectLinxFileChunkMessage msg, int retryCount) {
        RequestConnectLinxFileMessage requestmsg = null;
        log.debug("addConnectlinxChunk for {} fp: {} ", netlinxUniqueId, msg.getFilePosition());
        // Looks the gateway up through clientGatewayDao directly, unlike the checksum methods
        // above, which go through clientService.
        ClientGateway cg = clientGatewayDao.findByClientUid(netlinxUniqueId);
        if (cg != null) {
            // When the handler returns false for a chunk, a fresh file request is returned so the
            // transfer starts again. When it returns true, the result is null and the gateway
            // carries on. retryCount is passed through unchanged.
            if (!connectLinxDescriptionHandler.addConnectlinxChunk(msg, cg, retryCount)) {
                RequestConnectLinxFileHandler clrequest = new RequestConnectLinxFileHandler();
                requestmsg = clrequest.outboundMessage();
            }
        }
        else {
            log.error("addConnectlinxChunk: netlinxID [{}] not found", netlinxUniqueId);
        }
        return requestmsg;
    }

    @Override
    public boolean registerDevice(long clientId, RegisterDeviceMessage msg, NetLinxLoginEXMessage loginMsg) {
        // Pure pass-through; the handler decides the result from the message, the numeric client
        // id and the original login message.
        return registerDeviceHandler.registerDevice(msg, clientId, loginMsg);
    }

    @Override
    public boolean registerParameter(long clientId, RegisterParameterMessage msg) {
        return registerParameterHandler.registerParameter(msg, clientId);
    }

    @Override
    public boolean parameterSetValue(String netlinxUniqueID, ParameterSetValueMessage msg) {
        // Returns false in two cases. An unknown gateway gives false with nothing logged; a server
        // without the asset licence logs the ignored name and value.
        boolean ok = false;
        ClientGateway cg = clientService.getClientGatewayByClientUid(netlinxUniqueID);
        if (cg != null) {
            if (licenseService.isAssetLicensed()) {
                // The third argument is always false on this inbound path.
                ok = parameterSetValueHandler.parameterSetValue(msg, cg, false);
            }
            else {
                log.error("parameterSetValue: Server is not asset licensed.  Ignoring parameter update: {} -- {}", msg.getName(), msg.getValue());
            }
        }
        return ok;
    }

    @Override
    public ParameterValueMessage parameterGetValue(String netlinxUniqueID, ParameterGetValueMessage msg) {
        // Returns null when the gateway is unknown or the server lacks the asset licence; only the
        // licence case is logged.
        ParameterValueMessage valuemessage = null;
        ClientGateway cg = clientService.getClientGatewayByClientUid(netlinxUniqueID);
        if (cg != null) {
            if (licenseService.isAssetLicensed()) {
                ParameterGetValueHandler parmget = new ParameterGetValueHandler();
                // The value read here is also converted when needed, but the conversion below
                // changes only the outgoing message.
                AssetParameter assetParameter = parmget.parameterGetValue(msg, cg);
                ParameterValueHandler parameterValue = new ParameterValueHandler();
                valuemessage = parameterValue.outboundMessage(assetParameter);
                if (assetParameter.getAssetParameterType() == AssetParameterType.SOURCE_USAGE) {
                    // SOURCE_USAGE values (hours) are reported in minutes; the stored value stays
                    // as it is. It must be a numeric string, or the BigDecimal constructor throws
                    // NumberFormatException. Example: "12.5" gives 750.0, sent as "750".
                    BigDecimal newVal = new BigDecimal(assetParameter.getValue()).multiply(new BigDecimal("60"), mathContext);
                    // longValue truncates toward zero after the seven-digit rounding. For example,
                    // "12.51" × 60 = 750.60, which gives 750.6 and then "750"; "0.01" gives 0.6
                    // and then "0".
                    Double newValDouble = newVal.doubleValue();
                    valuemessage.setValue(String.format("%d", newValDouble.longValue()));
                }
            }
            else {
                log.error("parameterGetValue: Server is not asset licensed.  Ignoring parameter request: {}", msg.getName());
            }
        }
        return valuemessage;
    }

    @Override
    public boolean deleteParameter(String netlinxUniqueID, DeleteParameterMessage msg) {
        // Follows the same gateway and licence checks as parameterSetValue, but builds a fresh
        // DeleteParameterHandler on each call.
        boolean ok = false;
        ClientGateway cg = clientService.getClientGatewayByClientUid(netlinxUniqueID);
        if (cg != null) {
            if (licenseService.isAssetLicensed()) {
                DeleteParameterHandler deleteParm = new DeleteParameterHandler();
                ok = deleteParm.deleteParameter(msg, cg);
            }
            else {
                log.error("deleteParameter: Server is not asset licensed.  Ignoring request: {}", msg.getName());
            }
        }
        return ok;
    }

    @Override
    public AppointmentListMessage getAppointmentList(GetAppointmentListMessage msg, long locationId) {
        // Bookings are looked up by the location id the caller supplies, not by gateway.
        return getAppointmentListHandler.getBookings(msg, locationId);
    }

    @Override
    public void reserveRoom(ReserveRoomMessage msg, long locationId, String clientUid) {
        // A null response means nothing is sent now. Otherwise the reply goes only to a session on
        // this node, because processBookingResponse has no cluster fallback.
        BookingResponseDto bookingResponse = createAppointmentHandler.reserveRoom(msg, locationId, clientUid);
        if (bookingResponse != null) {
            processBookingResponse(clientUid, bookingResponse);
        }
    }

    @Override
    public void extendAppointment(ExtendAppointmentMessage msg, long locationId, String clientUid) {
        // Same shape as reserveRoom: only a non-null response is turned into a reply for the local
        // session.
        BookingResponseDto bookingResponse = extendAppointmentHandler.extendAppointment(msg, locationId, clientUid);
        if (bookingResponse != null) {
            processBookingResponse(clientUid, bookingResponse);
        }
    }

    @Override
    public void endAppointment(EndAppointmentMessage msg, long locationId, String clientUid) {
        // Same shape as reserveRoom: the end-appointment handler's response, if any, is replied to
        // locally.
        BookingResponseDto bookingResponse = endAppointmentHandler.endAppointment(msg, locationId, clientUid);
        if (bookingResponse != null) {
            processBookingResponse(clientUid, bookingResponse);
        }
    }

    @Override
    public boolean rfidTagAquired(RFIDTagAcquiredMessage msg, LegacyStateContext ctx) {
        boolean success = false;
        // The gateway is resolved from the numeric client id stored in the session context, not
        // from a UID. If it is missing, the method returns false and the handler is not called.
        ClientGateway clientGateway = clientGatewayDao.findById(ctx.getClientId(), false);
        if (clientGateway != null) {
            log.trace("tag {} aquired on gateway <{}>.", msg.getRFIDTagName(), clientGateway.getName());
            success = rfidMessageHandler.tagAcquired(msg, clientGateway, ctx);
        }
        return success;
    }

    @Override
    public boolean rfidTagLost(RFIDTagLostMessage msg, LegacyStateContext ctx) {
        boolean success = false;
        // Same lookup as rfidTagAquired. The context is passed on as well, so the handler can work
        // with per-session state.
        ClientGateway clientGateway = clientGatewayDao.findById(ctx.getClientId(), false);
        if (clientGateway != null) {
            log.trace("tag {} lost on gateway <{}>.", msg.getRFIDTagName(), clientGateway.getName());
            success = rfidMessageHandler.tagLost(msg, clientGateway, ctx);
        }
        return success;
    }

    @Override
    public boolean rfidTagSignalStrength(RFIDTagSignalStrengthMessage msg, LegacyStateContext ctx) {
        boolean success = false;
        // Same lookup and null rule as the other tag events; only the handler method differs.
        ClientGateway clientGateway = clientGatewayDao.findById(ctx.getClientId(), false);
        if (clientGateway != null) {
            log.trace("tag {} ss on gateway <{}>.", msg.getRFIDTagName(), clientGateway.getName());
            success = rfidMessageHandler.tagSignalStrength(msg, clientGateway, ctx);
        }
        return success;
    }

    @Override
    public void rfidTagSynchronizationList(RFIDTagSynchronizationListMessage msg, LegacyStateContext ctx) {
        // No result is returned, and a missing gateway is skipped without logging anything.
        ClientGateway clientGateway = clientGatewayDao.findById(ctx.getClientId(), false);
        if (clientGateway != null) {
            log.trace("reader {} synchronizing on gateway <{}>.", msg.getRFIDReaderAddress(), clientGateway.getName());
            rfidMessageHandler.tagSynchronizationList(msg, clientGateway, ctx);
        }
    }

    @Override
    public void rfidReaderStatus(RFIDReaderStatusMessage msg, long clientId) {
        // Reader-level events take the client id directly rather than through the session context.
        // They also pass no context to the handler.
        ClientGateway clientGateway = clientGatewayDao.findById(clientId, false);
        if (clientGateway != null) {
            log.trace("reader {} status on gateway <{}>.", msg.getRFIDReaderAddress(), clientGateway.getName());
            rfidMessageHandler.readerStatus(msg, clientGateway);
        }
    }

    @Override
    public void rfidReaderSynchronizationList(RFIDReaderSynchronizationListMessage msg, long clientId) {
        // A missing gateway is skipped silently, just as in rfidReaderStatus.
        ClientGateway clientGateway = clientGatewayDao.findById(clientId, false);
        if (clientGateway != null) {
            log.debug("{} readers synchronizing on gateway {}.", msg.getReaderCount(), clientGateway.getName());
            rfidMessageHandler.readerSynchronizationList(msg, clientGateway);
        }
    }

    /**
     * Send the client a RELOGIN message
     */
    public void relogin(final ClientGateway clientGateway) {
        // The client logs in again at once and reads its gateway, so within a transaction the
        // request goes out when that transaction has committed.
        if (TransactionSynchronizationManager.isSynchronizationActive()) {
            // If the transaction rolls back, afterCommit never runs, so no relogin is sent for
            // that change.
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
                @Override
                public void afterCommit() {
                    sendRelogin(clientGateway);
                }
            });
        } else {
            // With no active transaction synchronization, the request is sent at once on the
            // caller's thread.
            sendRelogin(clientGateway);
        }
    }

    private void sendRelogin(ClientGateway clientGateway) {
        log.debug("Sending RELOGIN message to client gateway {}", clientGateway.getClientUid());

        // Do we have this client on any of our local nodes?
        IoSession session = sessions.get(clientGateway.getClientUid());
        if (session != null) {
            LoginRequestMessage msg = new LoginRequestMessage();
            // The session context is stored under MINA's default state-context attribute. Every
            // write in this class first takes nextSequence from it, so outbound messages on a
            // session carry sequence numbers in the order they are written.
            LegacyStateContext ctx = (LegacyStateContext) session.getAttribute(IoSessionStateContextLookup.DEFAULT_SESSION_ATTRIBUTE_NAME);
            msg.setSequenceNumber(ctx.nextSequence());
            session.write(msg);
        }
        else {
            log.warn("No IoSession found for client gateway {}", clientGateway.getClientUid());
            // Send tribes message to relogin client on any of the other nodes
            LegacyMessage msg = new LegacyMessage(LegacyMessageType.RELOGIN, clientGateway.getClientUid());
            firePropertyChange(LegacyMessageType.RELOGIN.name(), null, msg);
        }
    }

    /**
     * Instruct all legacy clients to RELOGIN
     */
    public void reloginAllLegacyClients(boolean notifyOtherNodes) {
        // When notifyOtherNodes is false, only sessions on this node are told to log in again.
        log.debug("Instructing all legacy clients to RELOGIN");
        if (notifyOtherNodes) {
            LegacyMessage tribeMsg = new LegacyMessage(LegacyMessageType.RELOGIN_ALL_CLIENTS);
            // The broadcast goes out before the local loop, and neither step waits for the other.
            firePropertyChange(LegacyMessageType.RELOGIN_ALL_CLIENTS.name(), null, tribeMsg);
        }

        // Send relogin message directly to local clients...
        reloginLocalLegacyClients();
    }

    /**
     * Send a help desk question message to the client gateway
     */
    public void sendMessage(ClientGateway clientGateway, String message) {
        // Sends the text as a help-desk question. It is written to the local session when there is
        // one, and otherwise carried to other nodes as the message body.
        log.debug("Sending message to client gateway {}", clientGateway.getClientUid());

        // Do we have this location on any of our local nodes?
        IoSession session = sessions.get(clientGateway.getClientUid());
        if (session != null) {
            // Create our HelpDeskQuestionMessage with the message text
            HelpDeskQuestionHandler question = new HelpDeskQuestionHandler(message);
            // The handler is built per call around the given text; only its message is used.
            HelpDeskQuestionMessage msg = question.getHelpDeskQuestionMessage();

            LegacyStateContext ctx = (LegacyStateContext) session.getAttribute(IoSessionStateContextLookup.DEFAULT_SESSION_ATTRIBUTE_NAME);
            msg.setSequenceNumber(ctx.nextSequence());
            session.write(msg);
        }
        else {
            log.warn("No IoSession found for client gateway {}", clientGateway.getClientUid());
            // Send tribes message to send message to location on any of the other nodes
            LegacyMessage msg = new LegacyMessage(LegacyMessageType.SEND_MESSAGE_TO_LOCATION, clientGateway.getClientUid(), message);
            firePropertyChange(LegacyMessageType.SEND_MESSAGE_TO_LOCATION.name(), null, msg);
        }
    }

    /**
     * Send a control method to the client
     */
    public void executeControlMethod(ClientGateway clientGateway, String controlMethod) {
        log.debug("Execute controlmethods on client gateway {}", clientGateway.getClientUid());

        // Do we have this client gateway on any of our local nodes?
        IoSession session = sessions.get(clientGateway.getClientUid());
        if (session != null) {
            // The preset message carries the ConnectLinx description's uuid together with the
            // given control-method text.
            ExecuteConnectLinxPresetMessage msg = constructExecutePresetMessage(clientGateway, controlMethod);
            // Gateways without a ConnectLinx description get no preset.
            if (msg != null) {
                LegacyStateContext ctx = (LegacyStateContext) session.getAttribute(IoSessionStateContextLookup.DEFAULT_SESSION_ATTRIBUTE_NAME);
                msg.setSequenceNumber(ctx.nextSequence());
                session.write(msg);
            }
        }
        else {
            log.warn("No IoSession found for client gateway {}", clientGateway.getClientUid());
            // Send tribes message to execute preset on location on any of the other nodes
            LegacyMessage msg = new LegacyMessage(LegacyMessageType.EXECUTE_PRESET, clientGateway.getClientUid(), controlMethod);
            firePropertyChange(LegacyMessageType.EXECUTE_PRESET.name(), null, msg);
        }
    }

    /**
     * Send TIME_SYNC message to a single client
     */

    public void syncTimeForLegacyClient(ClientGateway clientGateway) {
        // For a gateway without a location, the time message is null and nothing is written or
        // published.
        IoSession session = sessions.get(clientGateway.getClientUid());
        if (session != null) {
            TimeSynchronizationMessage msg = constructTimeSyncMessage(clientGateway);
            if (msg != null) {
                LegacyStateContext ctx = (LegacyStateContext) session.getAttribute(IoSessionStateContextLookup.DEFAULT_SESSION_ATTRIBUTE_NAME);
                msg.setSequenceNumber(ctx.nextSequence());
                session.write(msg);
            }
        }
        else {
            log.warn("No IoSession found for client gateway {}", clientGateway.getClientUid());
            // Send a cluster message to all nodes
            LegacyMessage msg = new LegacyMessage(LegacyMessageType.TIME_SYNC_ONE, clientGateway.getClientUid());
            firePropertyChange(LegacyMessageType.TIME_SYNC_ONE.name(), null, msg);
        }
    }

    /**
     * Sync time for all legacy clients
     */
    public void syncTimeForAllLegacyClients() {
        log.debug("synchronizing time for ALL legacy clients.");
        // The broadcast goes out before the local sync. In process, TIME_SYNC is handled even when
        // no session matches the message's client UID, so each receiving node syncs all of its own
        // sessions.
        LegacyMessage msg = new LegacyMessage(LegacyMessageType.TIME_SYNC);
        firePropertyChange(LegacyMessageType.TIME_SYNC.name(), null, msg);

        // Send time out to our local clients as well
        syncTimeForLocalLegacyClients();
    }

    /**
     * Send the location information to the client gateway
     */
    public void sendLocationInformation(ClientGateway clientGateway, Location location) {
        // Writes up to four messages in a fixed order: room information, room details, time sync,
        // then licence information. Each message takes the next sequence number, so the numbers
        // follow that order.
        log.debug("processing sendLocationInformation message(s) to client gateway {}", clientGateway.getClientUid());
        IoSession session = sessions.get(clientGateway.getClientUid());
        if (session != null) {
            LegacyStateContext ctx = (LegacyStateContext) session.getAttribute(IoSessionStateContextLookup.DEFAULT_SESSION_ATTRIBUTE_NAME);
            BaseRMSMessage msg = null;
            log.debug("    Sending roomInformation message to client gateway {}", clientGateway.getClientUid());
            RoomInformationHandler msgHandler = new RoomInformationHandler();
            msgHandler.setOutboundMessage(location);
            msg = msgHandler.getRoomInformationMessage();
            msg.setSequenceNumber(ctx.nextSequence());
            session.write(msg);

            log.debug("    Sending roomDetails message to client gateway {}", clientGateway.getClientUid());
            RoomDetailsHandler roomdetails = new RoomDetailsHandler();
            roomdetails.setOutboundMessage(location);
            msg = roomdetails.getRoomDetailsMessage();
            msg.setSequenceNumber(ctx.nextSequence());
            session.write(msg);

            log.debug("    Sending timeSync message to client gateway {}", clientGateway.getClientUid());
            // constructTimeSyncMessage builds this from the gateway's own location rather than
            // from the location argument.
            msg = constructTimeSyncMessage(clientGateway);
            msg.setSequenceNumber(ctx.nextSequence());
            session.write(msg);

            // Only clients connected at protocol 1.8 or later get licence information. For
            // example, a 1.8 client receives four messages here and an older client receives
            // three.
            if (ctx.getConnectedProtocolVersion().convert() >= RMSProtocolVersion.VERSION_1DOT8.convert()) {
                LicenseInformationHandler licenseInformation = new LicenseInformationHandler();
                licenseInformation.setOutboundMessage(licenseService.isAssetLicensed(), licenseService.isSchedulingLicensed());
                msg = licenseInformation.getLicenseInformationMessage();
                // The flags are stored on the session context at the same time as they are sent,
                // so later checks on this session match what the client was told.
                ctx.setAssetLicensed(licenseInformation.isAssetLicensed());
                ctx.setSchedulingLicensed(licenseInformation.isSchedulingLicensed());
                log.debug("    Sending licenseInformation message to client gateway {}", clientGateway.getClientUid());
                msg.setSequenceNumber(ctx.nextSequence());
                session.write(msg);
            }

        }
        else {
            log.warn("No IoSession found for client gateway {}", clientGateway.getClientUid());
            // Send tribes message to send message to location on any of the other nodes
            LegacyMessage msg = new LegacyMessage(LegacyMessageType.LOCATION_INFORMATION_CHANGE, clientGateway.getClientUid(), String.format("%d", location.getId()));
            firePropertyChange(LegacyMessageType.LOCATION_INFORMATION_CHANGE.name(), null, msg);
        }
    }

    /**
     * Process the message passed in from Tribes
     */
    public void process(LegacyMessage message) {
        // Replays on this node a message that another node published. Most cases only choose a
        // message, which the shared tail after the switch stamps and writes; cases that write for
        // themselves leave msg null.
        log.debug("Process Tribes broadcast LegacyMessage {} for client gateway {}", message.getType().name(), message.getClientUid());
        // Do we have this client on any of our local nodes?
        IoSession session = sessions.get(message.getClientUid());
        // TIME_SYNC and RELOGIN_ALL_CLIENTS act on every local session, so they proceed even when
        // no session matches the message's UID. All other types need that session.
        if (session != null || message.getType().equals(LegacyMessageType.TIME_SYNC) || message.getType().equals(LegacyMessageType.RELOGIN_ALL_CLIENTS)) {
            // ctx is null only on the two broadcast paths. Those cases never read it.
            LegacyStateContext ctx = (session != null) ? (LegacyStateContext) session.getAttribute(IoSessionStateContextLookup.DEFAULT_SESSION_ATTRIBUTE_NAME) : null;
            Location location = null;
            BaseRMSMessage msg = null;
            ClientGateway cg = null;
            switch (message.getType()) {
                case RELOGIN:
                    // A bare login request; its sequence number is assigned at the tail.
                    msg = new LoginRequestMessage();
                    break;
                case SEND_MESSAGE_TO_LOCATION:
                    HelpDeskQuestionHandler question = new HelpDeskQuestionHandler(message.getBody());
                    msg = question.getHelpDeskQuestionMessage();
                    break;
                case EXECUTE_PRESET:
                    // The gateway is re-read by UID on this node. If it has no ConnectLinx
                    // description, msg stays null and nothing is written.
                    cg = clientGatewayDao.findByClientUid(message.getClientUid());
                    msg = constructExecutePresetMessage(cg, message.getBody());
                    break;
                case TIME_SYNC:
                    // All local sessions are synced inside this call, so msg stays null and the
                    // tail writes nothing more.
                    syncTimeForLocalLegacyClients();
                    break;
                case TIME_SYNC_ONE:
                    cg = clientGatewayDao.findByClientUid(message.getClientUid());
                    // Null for a gateway without a location, in which case the tail writes
                    // nothing.
                    msg = constructTimeSyncMessage(cg);
                    break;
                case DISCONNECT:
                    // In MINA, close(false) lets already queued writes be flushed before the
                    // connection closes.
                    session.close(false);
                    break;
                case LOCATION_INFORMATION_CHANGE:
                    // Send ROOM_INFORMATION, ROOM_DETAILS, TIME_SYNC, LICENSE_INFORMATION (if applicable)
                    long locationId = Long.parseLong(message.getBody());
                    location = locationDao.findById(locationId, false);
                    cg = clientGatewayDao.findByClientUid(message.getClientUid());

                    // ROOM INFORMATION
                    RoomInformationHandler msgHandler = new RoomInformationHandler();
                    msgHandler.setOutboundMessage(location);
                    msg = msgHandler.getRoomInformationMessage();
                    msg.setSequenceNumber(ctx.nextSequence());
                    session.write(msg);
                    // msg is cleared after each direct write so that the tail does not write the
                    // same message again.
                    msg = null;

                    // ROOM DETAILS
                    RoomDetailsHandler roomdetails = new RoomDetailsHandler();
                    roomdetails.setOutboundMessage(location);
                    msg = roomdetails.getRoomDetailsMessage();
                    msg.setSequenceNumber(ctx.nextSequence());
                    session.write(msg);
                    msg = null;

                    // Time Sync
                    msg = constructTimeSyncMessage(cg);
                    msg.setSequenceNumber(ctx.nextSequence());
                    session.write(msg);
                    msg = null;

                    // Licensing
                    if (ctx.getConnectedProtocolVersion().convert() >= RMSProtocolVersion.VERSION_1DOT8.convert()) {
                        LicenseInformationHandler licenseInformation = new LicenseInformationHandler();
                        licenseInformation.setOutboundMessage(licenseService.isAssetLicensed(), licenseService.isSchedulingLicensed());
                        ctx.setAssetLicensed(licenseInformation.isAssetLicensed());
                        ctx.setSchedulingLicensed(licenseInformation.isSchedulingLicensed());
                        msg = licenseInformation.getLicenseInformationMessage();
                    }
                    break;
                case RELOGIN_ALL_CLIENTS:
                    // Only local sessions are told. Calling reloginAllLegacyClients(true) here
                    // instead would publish the request to the cluster again.
                    reloginLocalLegacyClients();
                    break;
                case SEND_PARAMETER_RESET:
                    // The body is the parameter id sent by sendParameterReset. The parameter is
                    // re-read here, so the value sent is the one stored now.
                    long assetParameterId = Long.parseLong(message.getBody());
                    AssetParameter assetParameter = assetParameterDao.findById(assetParameterId, false);
                    ParameterSetValueHandler apMsgHandler = new ParameterSetValueHandler();
                    apMsgHandler.setOutboundMessage(assetParameter);
                    msg = apMsgHandler.getOutboundMessage();
                    break;
                case SEND_SERVICE_REQUEST_RESPONSE:
                    // The body is the raw response text, passed to the handler as is.
                    String response = message.getBody();
                    HelpResponseHandler hrMsgHandler = new HelpResponseHandler();
                    hrMsgHandler.setOutboundMessage(response);
                    msg = hrMsgHandler.getHelpResponseMessage();
                    break;
                case SEND_BOOKING_RESPONSE:
                    String responseXml = message.getBody();
                    try {
                        // The body is the XML written by sendBookingResponse.
                        // processBookingResponse writes the reply itself, so msg stays null.
                        BookingResponseDto bookingResponse = (BookingResponseDto) unmarshaller.unmarshal(new StreamSource(new StringReader(responseXml)));
                        processBookingResponse(message.getClientUid(), bookingResponse);
                    }
                    catch (Exception ex) {
                        log.error("Unable to unmarshall booking response for client gateway {}", message.getClientUid());
                        // Any failure in unmarshalling or sending becomes ObjectNotFoundException.
                        // The original exception is neither logged nor attached.
                        throw new ObjectNotFoundException(messageSource, ClientGateway.class.getSimpleName());
                    }
                    break;
                case NOTIFY_NEW_SCHEDULE:
                    AppointmentsChangedHandler apcMsgHandler = new AppointmentsChangedHandler();
                    // Built per call, like notifyScheduleUpdated's local path, and written by the
                    // tail.
                    msg = apcMsgHandler.outboundMessage();
                    break;
            }
            if (msg != null) {
                // Every message that reaches this point gets one sequence number from the
                // session's context, in the order it is written.
                msg.setSequenceNumber(ctx.nextSequence());
                session.write(msg);
            }
        }
        else {
            log.debug("No IoSession found for client gateway {}", message.getClientUid());
        }
    }

    /**
     * Close the IoSession for this client gateway
     */
    public boolean disconnect(ClientGateway clientGateway) {
        log.debug("Disconnecting client gateway {}", clientGateway.getClientUid());
        // Both branches set this to true, so the result does not show whether any node actually
        // held the session.
        boolean disconnected = false;
        // Do we have this client on any of our local nodes?
        IoSession session = sessions.get(clientGateway.getClientUid());
        if (session != null) {
            // Queued writes are flushed before the close. removeSession is not called here; the id
            // stays mapped until the session-end path removes it.
            session.close(false);
            disconnected = true;
        }
        else {
            log.debug("No IoSession found for client gateway {}", clientGateway.getClientUid());
            // Send tribes message to disconnect this client on any of the other nodes
            LegacyMessage msg = new LegacyMessage(LegacyMessageType.DISCONNECT, clientGateway.getClientUid());
            firePropertyChange(LegacyMessageType.DISCONNECT.name(), null, msg);
            disconnected = true;
        }
        return disconnected;
    }

    /**
     * Send out the value of the asset parameter
     */
    public void sendParameterReset(AssetParameter assetParameter) {
        // The gateway is reached through the parameter's asset, so the parameter must belong to an
        // asset that has a gateway.
        Asset asset = assetParameter.getAsset();
        log.debug("processing sendParameterReset for parameter {} to asset {}", assetParameter.getName(), asset.getName());

        ClientGateway clientGateway = asset.getClientGateway();
        IoSession session = sessions.get(clientGateway.getClientUid());
        if (session != null) {
            LegacyStateContext ctx = (LegacyStateContext) session.getAttribute(IoSessionStateContextLookup.DEFAULT_SESSION_ATTRIBUTE_NAME);
            BaseRMSMessage msg = null;
            log.debug("    Sending roomInformation message to client gateway {}", clientGateway.getClientUid());
            ParameterSetValueHandler msgHandler = new ParameterSetValueHandler();
            msgHandler.setOutboundMessage(assetParameter);
            // The handler turns the parameter's current value into a set-value message for the
            // gateway.
            msg = msgHandler.getOutboundMessage();
            msg.setSequenceNumber(ctx.nextSequence());
            session.write(msg);

        }
        else {
            log.warn("No IoSession found for client gateway {}", clientGateway.getClientUid());
            // Send tribes message to send message to location on any of the other nodes
            LegacyMessage msg = new LegacyMessage(LegacyMessageType.SEND_PARAMETER_RESET, clientGateway.getClientUid(), String.format("%d", assetParameter.getId()));
            firePropertyChange(LegacyMessageType.SEND_PARAMETER_RESET.name(), null, msg);
        }
    }

    /**
     * Send out the help response
     */
    public void sendServiceRequestResponse(ClientGateway clientGateway, String response) {
        // The response is written to the local session when there is one. Otherwise it is carried
        // as the body of a cluster message for process to deliver.
        IoSession session = sessions.get(clientGateway.getClientUid());
        if (session != null) {
            LegacyStateContext ctx = (LegacyStateContext) session.getAttribute(IoSessionStateContextLookup.DEFAULT_SESSION_ATTRIBUTE_NAME);
            BaseRMSMessage msg = null;
            log.debug("    Sending serviceRequestResponse client gateway {}", clientGateway.getClientUid());
            HelpResponseHandler msgHandler = new HelpResponseHandler();
            msgHandler.setOutboundMessage(response);
            msg = msgHandler.getHelpResponseMessage();
            msg.setSequenceNumber(ctx.nextSequence());
            session.write(msg);
        }
        else {
            log.warn("No IoSession found for client gateway {}", clientGateway.getClientUid());
            // Send tribes message to send message to location on any of the other nodes
            LegacyMessage msg = new LegacyMessage(LegacyMessageType.SEND_SERVICE_REQUEST_RESPONSE, clientGateway.getClientUid(), response);
            firePropertyChange(LegacyMessageType.SEND_SERVICE_REQUEST_RESPONSE.name(), null, msg);
        }
    }

    // Booking response types: 0 = create, 1 = extend, 2 = end
    private void processBookingResponse(String clientUid, BookingResponseDto bookingResponse) {
        // With no local session the reply is dropped without logging. sendBookingResponse checks
        // for the session first and otherwise publishes the response to the cluster.
        IoSession session = sessions.get(clientUid);
        if (session != null) {
            LegacyStateContext ctx = (LegacyStateContext) session.getAttribute(IoSessionStateContextLookup.DEFAULT_SESSION_ATTRIBUTE_NAME);
            BaseRMSMessage msg = null;
            log.debug("    Sending bookingResponse client gateway {}", clientUid);
            // The response's type picks which handler formats the reply. For example, type 1 uses
            // extendAppointmentHandler, so the gateway gets an extend-appointment answer.
            switch (bookingResponse.getType()) {
                case 0:
                    msg = createAppointmentHandler.outboundMessage(bookingResponse);
                    break;
                case 1:
                    msg = extendAppointmentHandler.outboundMessage(bookingResponse);
                    break;
                case 2:
                    msg = endAppointmentHandler.outboundMessage(bookingResponse);
                    break;
                default:
                    break;
            }
            msg.setSequenceNumber(ctx.nextSequence());
            session.write(msg);
        }
    }

    /**
     * Send out the booking response
     */
    public void sendBookingResponse(ClientGateway clientGateway, BookingResponseDto bookingResponse) {
        IoSession session = sessions.get(clientGateway.getClientUid());
        if (session != null) {
            // processBookingResponse repeats the session lookup and stamps the sequence number
            // itself.
            processBookingResponse(clientGateway.getClientUid(), bookingResponse);
        }
        else {
            log.warn("No IoSession found for client gateway {}", clientGateway.getClientUid());
            try {
                // 500 is only the buffer's starting size; the writer grows to fit the XML.
                StringWriter sw = new StringWriter(500);
                marshaller.marshal(bookingResponse, new StreamResult(sw));
                LegacyMessage msg = new LegacyMessage(LegacyMessageType.SEND_BOOKING_RESPONSE, clientGateway.getClientUid(), sw.toString());
                firePropertyChange(LegacyMessageType.SEND_BOOKING_RESPONSE.name(), null, msg);
            }
            catch (Exception ex) {
                log.error("Client gateway {} could not be found.  Cannot send booking response.", clientGateway.getClientUid());
                // A marshalling or publishing failure is reported as ObjectNotFoundException, and
                // the original exception is dropped.
                throw new ObjectNotFoundException(messageSource, ClientGateway.class.getSimpleName());
            }
        }
    }

    /**
     * Notify the client gateway that its schedule has changed
     */
    public void notifyScheduleUpdated(ClientGateway clientGateway) {
        IoSession session = sessions.get(clientGateway.getClientUid());
        if (session != null) {
            LegacyStateContext ctx = (LegacyStateContext) session.getAttribute(IoSessionStateContextLookup.DEFAULT_SESSION_ATTRIBUTE_NAME);
            BaseRMSMessage msg = null;
            log.debug("    Sending notifyScheduleUpdated client gateway {}", clientGateway.getClientUid());
            AppointmentsChangedHandler msgHandler = new AppointmentsChangedHandler();
            // A fresh handler is built for each call to produce the schedule-changed message.
            msg = msgHandler.outboundMessage();
            msg.setSequenceNumber(ctx.nextSequence());
            session.write(msg);
        }
        else {
            log.warn("No IoSession found for client gateway {}", clientGateway.getClientUid());
            try {
                // Carries only the UID. The receiving node's process builds the same
                // schedule-changed message for its own session.
                LegacyMessage msg = new LegacyMessage(LegacyMessageType.NOTIFY_NEW_SCHEDULE, clientGateway.getClientUid());
                firePropertyChange(LegacyMessageType.NOTIFY_NEW_SCHEDULE.name(), null, msg);
            }
            catch (Exception ex) {
                log.error("Client gateway {} could not be found.  Cannot send booking response.", clientGateway.getClientUid());
                throw new ObjectNotFoundException(messageSource, ClientGateway.class.getSimpleName());
            }
        }
    }

    /**
     * Sync time for all clients connected to this node
     */
    private void syncTimeForLocalLegacyClients() {
        ClientGateway cg;
        TimeSynchronizationMessage msg;
        // toArray copies the sessions under the map's own lock; iterating values() directly does not.
        for (IoSession session : sessions.values().toArray(new IoSession[0])) {
            // Sessions whose context is missing or whose client id is not above zero are skipped;
            // they have not finished logging in.
            LegacyStateContext ctx = (LegacyStateContext) session.getAttribute(IoSessionStateContextLookup.DEFAULT_SESSION_ATTRIBUTE_NAME);
            if (ctx != null && ctx.getClientId() > 0) {
                cg = clientGatewayDao.findById(ctx.getClientId(), false);
                // A gateway without a location yields null here and gets no time message.
                msg = constructTimeSyncMessage(cg);
                if (msg != null) {
                    log.debug("Sending TIME_SYNC message for legacy client {}", cg.getClientUid());
                    msg.setSequenceNumber(ctx.nextSequence());
                    session.write(msg);
                }
            }
            else {
                log.info("NOT sending TIME_SYNC message to reinitializing legacy client");
            }
        }
    }

    /**
     * Instruct all clients connected to this node to RELOGIN
     */
    private void reloginLocalLegacyClients() {
        LoginRequestMessage msg;
        // toArray copies the sessions under the map's own lock; iterating values() directly does not.
        for (IoSession session : sessions.values().toArray(new IoSession[0])) {
            // Every local session gets a login request, whether or not it has finished logging in.
            // A new message object is built for each session so each can carry its own sequence
            // number.
            msg = new LoginRequestMessage();
            LegacyStateContext ctx = (LegacyStateContext) session.getAttribute(IoSessionStateContextLookup.DEFAULT_SESSION_ATTRIBUTE_NAME);
            log.debug("Sending RELOGIN message for legacy client {}", ctx.getClientId());
            msg.setSequenceNumber(ctx.nextSequence());
            session.write(msg);
        }
    }

    /**
     * Creates the ExecuteConnectLinxPresetMessage for this client
     */
    private ExecuteConnectLinxPresetMessage constructExecutePresetMessage(ClientGateway clientGateway, String controlMethods) {
        ExecuteConnectLinxPresetMessage message = null;

        // The preset targets the uuid of the gateway's ConnectLinx description, so a gateway
        // without one gets null.
        ConnectLinxDescription connectlinxdescription = connectLinxDescriptionDao.findByClientGateway(clientGateway);
        if (connectlinxdescription != null) {
            message = new ExecuteConnectLinxPresetMessage(connectlinxdescription.getUuid(), controlMethods);
        }
        else {
            log.info("Cannot construct ExecuteConnectLinxPresetMessage for client gateway {} because it has no ConnectLinx description", clientGateway.getClientUid());
        }
        return message;
    }

    /**
     * Constructs the TIME_SYNC message for this client
     */
    private TimeSynchronizationMessage constructTimeSyncMessage(ClientGateway clientGateway) {
        TimeSynchronizationMessage msg = null;
        // A gateway without a location gets null. The caller decides whether to skip the send.
        if (clientGateway.getLocation() != null) {
            // The date-time sent comes from clientService for this gateway.
            msg = new TimeSynchronizationMessage(clientService.getCurrentDateTime(clientGateway));
        }
        return msg;
    }

    public void shutdown() {
        log.debug("Spring called the destroy-method:  shutdown()");
        // Holding the map's lock keeps addSession and removeSession from changing the key set
        // while this loop walks it.
        synchronized (sessions) {
            for (String clientUid : sessions.keySet()) {
                // Communicate offline status before closing connections
                updateClientGatewayCommunicationStatus(clientUid, false);
                // close(true) closes at once without waiting for queued writes to be flushed.
                sessions.get(clientUid).close(true);
            }
        }
        // Runs after the lock is released; the synchronized map makes clear atomic on its own.
        sessions.clear();
    }

    /**
     * The DAOs and handlers set below are read without null checks, so each must be injected
     * before the protocol methods that use it can run.
     */
    public void setApplicationSettingDao(ApplicationSettingDao applicationSettingDao) {
        this.applicationSettingDao = applicationSettingDao;
    }

    public ClientService getClientService() {
        return clientService;
    }

    public ApplicationSettingDao getApplicationSettingDao() {
        return applicationSettingDao;
    }

    /**
     * Returns the same field as getNetLinxLoginEXHandler; the two getters differ only in
     * capitalization.
     */
    public NetLinxLoginEXHandler getNetLinxLoginExHandler() {
        return netLinxLoginExHandler;
    }

    public void setClientService(ClientService clientService) {
        this.clientService = clientService;
    }

    public RegisterDeviceHandler getRegisterDeviceHandler() {
        return registerDeviceHandler;
    }

    public void setRegisterDeviceHandler(RegisterDeviceHandler registerDeviceHandler) {
        this.registerDeviceHandler = registerDeviceHandler;
    }

    public RegisterParameterHandler getRegisterParameterHandler() {
        return registerParameterHandler;
    }

    public void setRegisterParameterHandler(RegisterParameterHandler registerParameterHandler) {
        this.registerParameterHandler = registerParameterHandler;
    }

    public ParameterSetValueHandler getParameterSetValueHandler() {
        return parameterSetValueHandler;
    }

    public void setParameterSetValueHandler(ParameterSetValueHandler parameterSetValueHandler) {
        this.parameterSetValueHandler = parameterSetValueHandler;
    }

    public void setNetLinxLoginExHandler(NetLinxLoginEXHandler netLinxLoginExHandler) {
        this.netLinxLoginExHandler = netLinxLoginExHandler;
    }

    public NetLinxLoginEXHandler getNetLinxLoginEXHandler() {
        return netLinxLoginExHandler;
    }

    public void setConnectLinxDescriptionHandler(ConnectLinxDescriptionHandler connectLinxDescriptionHandler) {
        this.connectLinxDescriptionHandler = connectLinxDescriptionHandler;
    }

    public ConnectLinxDescriptionHandler getConnectLinxDescriptionHandler() {
        return connectLinxDescriptionHandler;
    }

    public ClientGatewayDao getClientGatewayDao() {
        return clientGatewayDao;
    }

    public void setClientGatewayDao(ClientGatewayDao clientGatewayDao) {
        this.clientGatewayDao = clientGatewayDao;
    }

    public LocationDao getLocationDao() {
        return locationDao;
    }

    public void setLocationDao(LocationDao locationDao) {
        this.locationDao = locationDao;
    }

    public AssetParameterDao getAssetParameterDao() {
        return assetParameterDao;
    }

    public void setAssetParameterDao(AssetParameterDao assetParameterDao) {
        this.assetParameterDao = assetParameterDao;
    }

    public void setRfidMessageHandler(RFIDMessageHandler rfidMessageHandler) {
        this.rfidMessageHandler = rfidMessageHandler;
    }

    public RFIDMessageHandler getRfidMessageHandler() {
        return rfidMessageHandler;
    }

    public ServerOutboundCommunicationResponseHandler getServerOutboundCommunicationResponseHandler() {
        return serverOutboundCommunicationResponseHandler;
    }

    public void setServerOutboundCommunicationResponseHandler(ServerOutboundCommunicationResponseHandler serverOutboundCommunicationResponseHandler) {
        this.serverOutboundCommunicationResponseHandler = serverOutboundCommunicationResponseHandler;
    }

    /**
     * Read only when a gateway with a location logs in, so a value set later affects only later
     * logins.
     */
    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public ConnectLinxDescriptionDao getConnectLinxDescriptionDao() {
        return connectLinxDescriptionDao;
    }

    public void setConnectLinxDescriptionDao(ConnectLinxDescriptionDao connectLinxDescriptionDao) {
        this.connectLinxDescriptionDao = connectLinxDescriptionDao;
    }

    public void setGetAppointmentListHandler(GetAppointmentListHandler getAppointmentListHandler) {
        this.getAppointmentListHandler = getAppointmentListHandler;
    }

    public GetAppointmentListHandler getGetAppointmentListHandler() {
        return getAppointmentListHandler;
    }

    public CreateAppointmentHandler getCreateAppointmentHandler() {
        return createAppointmentHandler;
    }

    public void setCreateAppointmentHandler(CreateAppointmentHandler createAppointmentHandler) {
        this.createAppointmentHandler = createAppointmentHandler;
    }

    public void setEndAppointmentHandler(EndAppointmentHandler endAppointmentHandler) {
        this.endAppointmentHandler = endAppointmentHandler;
    }

    public EndAppointmentHandler getEndAppointmentHandler() {
        return endAppointmentHandler;
    }

    public void setExtendAppointmentHandler(ExtendAppointmentHandler extendAppointmentHandler) {
        this.extendAppointmentHandler = extendAppointmentHandler;
    }

    public ExtendAppointmentHandler getExtendAppointmentHandler() {
        return extendAppointmentHandler;
    }

    public void setAppointmentsChangedHandler(AppointmentsChangedHandler appointmentsChangedHandler) {
        this.appointmentsChangedHandler = appointmentsChangedHandler;
    }

    public AppointmentsChangedHandler getAppointmentsChangedHandler() {
        return appointmentsChangedHandler;
    }

    public Marshaller getMarshaller() {
        return marshaller;
    }

    /**
     * Needed only when a booking response must go to another node. If it is missing there,
     * sendBookingResponse ends in ObjectNotFoundException.
     */
    public void setMarshaller(Marshaller marshaller) {
        this.marshaller = marshaller;
    }

    public Unmarshaller getUnmarshaller() {
        return unmarshaller;
    }

    /**
     * Needed only when another node forwards a booking response. If it is missing, process turns
     * the failure into ObjectNotFoundException.
     */
    public void setUnmarshaller(Unmarshaller unmarshaller) {
        this.unmarshaller = unmarshaller;
    }

    public MessageSource getMessageSource() {
        return messageSource;
    }

    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    public LicenseService getLicenseService() {
        return licenseService;
    }

    /**
     * Checked on each asset parameter call and login, so licence changes take effect on the next
     * message without reconnecting.
     */
    public void setLicenseService(LicenseService licenseService) {
        this.licenseService = licenseService;
    }
}
