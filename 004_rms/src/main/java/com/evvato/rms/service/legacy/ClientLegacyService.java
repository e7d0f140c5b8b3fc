/*
 * Declares the service contract that handles messages from legacy client gateways over Apache MINA
 * sessions. It covers session bookkeeping, gateway registration and status, ConnectLinx file
 * transfer, equipment-monitor devices and parameters, RFID tag and reader events, and room
 * appointments. Some methods identify a gateway by a numeric client id and others by a gateway uid
 * string, so callers must supply whichever key each method asks for. Every method except the two
 * session methods carries Spring's @Transactional, which takes effect only when the call goes
 * through a Spring proxy of the implementation. registerClientGateway answers a login with a
 * RegisteredClientGatewayOutboundMessages bundle rather than a single message.
 */
package com.evvato.rms.service.legacy;

import com.evvato.rms.legacy.LegacyStateContext;
import com.evvato.rms.legacy.messages.appointmenttroller.AppointmentListMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.EndAppointmentMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.ExtendAppointmentMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.GetAppointmentListMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.ReserveRoomMessage;
import com.evvato.rms.legacy.messages.equipmentmonitor.DeleteParameterMessage;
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
import com.evvato.rms.legacy.messages.systemmanager.NetLinxLoginEXMessage;
import com.evvato.rms.legacy.messages.systemmanager.RequestConnectLinxFileMessage;
import com.evvato.rms.legacy.messages.systemmanager.ServerOutboundCommunicationResponseMessage;
import com.evvato.rms.service.legacy.messagehandlers.RegisteredClientGatewayOutboundMessages;

import org.apache.mina.core.session.IoSession;
import org.springframework.transaction.annotation.Transactional;

/**
 * Implementations receive inbound legacy messages already decoded into message objects, and return
 * outbound message objects where the signature declares a reply.
 */
public interface ClientLegacyService
{
    public void addSession(String clientGatewayUid, IoSession session);
    public boolean removeSession(String clientGatewayUid, IoSession session);
    
    /*
     **** BEGIN clientGateway handlers ****
     */
    @Transactional
    public RegisteredClientGatewayOutboundMessages registerClientGateway(NetLinxLoginEXMessage message);
    
    /**
     * updateClientGatewayCommunicationStatus
     * 
     * update communication status for a ClientGateway
     */
    @Transactional
    public void updateClientGatewayCommunicationStatus(long clientId, boolean isCommunicating);
    
    /**
     * Overload keyed by the gateway uid string instead of the numeric client id; both take the
     * same communicating flag.
     */
    @Transactional
    public void updateClientGatewayCommunicationStatus(String clientGatewayUid, boolean isCommunicating);
    
    /**
     * communicationsStatusQuery
     * 
     * polls clientGateway server to ensure it is still running
     */
    @Transactional
    public ServerOutboundCommunicationResponseMessage communicationsStatusQuery(String clientGatewayUid);
    
    /**
     * setNewConnectlinxChecksum
     * 
     * set starting checksum value for new connectlinx file
     */
    @Transactional
    public RequestConnectLinxFileMessage setNewConnectlinxChecksum(String clientGatewayUid, ConnectLinxFileChecksumMessage message);
    
    /**
     * readOnly = true declares the transaction as not writing; the checksum comes back as a plain
     * int rather than a message.
     */
    @Transactional(readOnly = true)
    public int getConnectlinxChecksum(String clientGatewayUid);
    
    /**
     * addConnectlinxChunk
     * 
     * add connectlinx chunk for new connectlinx file
     */
    @Transactional
    public RequestConnectLinxFileMessage addConnectlinxChunk(String clientGatewayUid, ConnectLinxFileChunkMessage message, int chunkNumber);
    
    /*
     **** BEGIN equipmentMonitor handlers ****
     */
    @Transactional
    public boolean registerDevice(long clientId, RegisterDeviceMessage message, NetLinxLoginEXMessage loginMessage);
    
    /**
     * Keyed by numeric client id like registerDevice, whereas the parameter set, get and delete
     * calls below are keyed by gateway uid.
     */
    @Transactional
    public boolean registerParameter(long clientId, RegisterParameterMessage message);
    
    @Transactional
    public boolean parameterSetValue(String clientGatewayUid, ParameterSetValueMessage message);
    
    /**
     * The only equipment-monitor call that returns a reply message; the others report a boolean.
     */
    @Transactional
    public ParameterValueMessage parameterGetValue(String clientGatewayUid, ParameterGetValueMessage message);
    
    @Transactional
    public boolean deleteParameter(String clientGatewayUid, DeleteParameterMessage message);
    
    /*
     **** BEGIN rfid handlers ****
     */
    @Transactional
    public boolean rfidTagAquired(RFIDTagAcquiredMessage message, LegacyStateContext context);
    
    /**
     * The RFID tag calls take the connection's LegacyStateContext instead of an id, while the
     * reader calls further down take a client id.
     */
    @Transactional
    public boolean rfidTagLost(RFIDTagLostMessage message, LegacyStateContext context);
    
    @Transactional
    public boolean rfidTagSignalStrength(RFIDTagSignalStrengthMessage message, LegacyStateContext context);
    
    /**
     * Unlike the three tag event calls above, the synchronization list call returns nothing.
     */
    @Transactional
    public void rfidTagSynchronizationList(RFIDTagSynchronizationListMessage message, LegacyStateContext context);
    
    @Transactional
    public void rfidReaderStatus(RFIDReaderStatusMessage message, long clientId);
    
    @Transactional
    public void rfidReaderSynchronizationList(RFIDReaderSynchronizationListMessage message, long clientId);
    
    /*
     **** BEGIN appointmentTroller handlers ****
     */
    @Transactional
    public AppointmentListMessage getAppointmentList(GetAppointmentListMessage message, long locationId);
    
    /**
     * Takes the same arguments as CreateAppointmentHandler.reserveRoom, but returns void where
     * that handler returns a BookingResponseDto.
     */
    @Transactional
    public void reserveRoom(ReserveRoomMessage msg, long locationId, String clientGatewayUid);
    
    /**
     * Mirrors the arguments of ExtendAppointmentHandler.extendAppointment; that handler's
     * BookingResponseDto result has no return slot here.
     */
    @Transactional
    public void extendAppointment(ExtendAppointmentMessage msg, long locationId, String clientGatewayUid);
    
    /**
     * Mirrors the arguments of EndAppointmentHandler.endAppointment, again with a void return.
     */
    @Transactional
    public void endAppointment(EndAppointmentMessage msg, long locationId, String clientGatewayUid);
}
