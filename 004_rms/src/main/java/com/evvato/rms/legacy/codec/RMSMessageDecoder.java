/*
 * Turns a MINA byte stream into RMS protocol message objects. decodable checks one frame header on
 * a slice without moving the input buffer and answers OK, NEED_DATA or NOT_OK. decode then reads
 * the same header again, this time consuming bytes from the buffer. It creates the message class
 * registered for the command, fills that object's fields from the body, copies the header values
 * onto it and writes it to the decoder output. Both methods overwrite the same per-instance header
 * holders. The static command-to-class map is the one list of commands the decoder accepts.
 */
package com.evvato.rms.legacy.codec;

import com.evvato.rms.legacy.datatypes.DataTypeMismatchException;
import com.evvato.rms.legacy.datatypes.RMSDataType;
import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.datatypes.RMSSignedInteger;
import com.evvato.rms.legacy.enumeration.MessageCommand;
import com.evvato.rms.legacy.messages.BaseRMSMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.AppointmentListMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.AppointmentsChangedMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.EndAppointmentMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.EndAppointmentResponseMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.ExtendAppointmentMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.ExtendAppointmentResponseMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.GetAppointmentListMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.GetUserListMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.NotSupportedMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.QueryUserMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.ReserveRoomMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.ReserveRoomResponseMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.UserResponseMessage;
import com.evvato.rms.legacy.messages.equipmentmonitor.DeleteParameterMessage;
import com.evvato.rms.legacy.messages.equipmentmonitor.HelpDeskQuestionMessage;
import com.evvato.rms.legacy.messages.equipmentmonitor.HelpDeskQuestionResponseMessage;
import com.evvato.rms.legacy.messages.equipmentmonitor.HelpResponseMessage;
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
import com.evvato.rms.legacy.messages.systemmanager.ExecuteConnectLinxPresetMessage;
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

import java.util.Collection;
import java.util.HashMap;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.demux.MessageDecoder;
import org.apache.mina.filter.codec.demux.MessageDecoderResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A <code>MINA MessageDecoder</code> implementation that extracts RMS communication protocol
 * commands in the form of objects derived from the <code>BaseRMSMessage</code> class.
 */
public class RMSMessageDecoder implements MessageDecoder {
	
  /**
   * One logger per decoder class; every rejection is logged at error level just before NOT_OK is
   * returned, so the log shows which check failed.
   */
  private final Logger _logger = LoggerFactory.getLogger(getClass());
  /**
   * Shared by every decoder instance because it is static. It is filled once in the static
   * initializer and only read after that, by containsKey in decodable and get in decode.
   */
  private static final HashMap<MessageCommand, Class<? extends BaseRMSMessage>> _rmsMessageClasses = 
	  new HashMap<MessageCommand, Class<? extends BaseRMSMessage>>(52);
  /**
   * The message being built by the current decode call. It is cleared at the start of each call,
   * so a failure never hands a stale message to out.write.
   */
  private BaseRMSMessage _currentMessage = null;
  
 // Required protocol message attributes for standard RMS messages.
  protected byte _startOfHeader = 0x00;
  /**
   * The header holders below are reused for every frame, and both decodable and decode overwrite
   * them. Their read order must match the order of fields on the wire, or every later field would
   * be read from the wrong bytes.
   */
  protected RMSSignedInteger _magicNumber = new RMSSignedInteger();
  /**
   * Read from the header and later copied onto the decoded message with setProtocolVersion.
   */
  protected RMSSignedInteger _protocolVersion = new RMSSignedInteger();
  /**
   * Body length only; the header length is added separately when checking whether enough bytes
   * have arrived.
   */
  protected RMSSignedInteger _messageLength = new RMSSignedInteger();
  /**
   * Copied onto the decoded message without being checked by either method.
   */
  protected RMSSignedInteger _headerFlags = new RMSSignedInteger();
  /**
   * Copied onto the decoded message without being checked by either method.
   */
  protected RMSSignedInteger _routing = new RMSSignedInteger();
  /**
   * Unlike the other multi-byte header fields, this one uses RMSInteger rather than
   * RMSSignedInteger, and it is reset with an int rather than a short.
   */
  protected RMSInteger _sequenceNumber = new RMSInteger();
  /**
   * Converted through MessageCommand.convert before each lookup in the class map.
   */
  protected RMSSignedInteger _messageCommand = new RMSSignedInteger();
  /**
   * Must equal BaseRMSMessage.MESSAGE_HEADER_END, or both decodable and decode reject the frame.
   */
  protected byte _endOfHeader = 0x00;
  
  static {
	// Populate the message lookup map with protocol messages.
    _rmsMessageClasses.put(MessageCommand.NETLINX_IDENTIFICATION, 				NetLinxIdentificationMessage.class);
    // Each put ties one command to the class that decode creates for it. A command missing from
    // this map makes decodable return NOT_OK. Putting the same command twice keeps only the last
    // class. Each registered class needs a no-argument constructor that newInstance can reach, or
    // decode fails with InstantiationException or IllegalAccessException.
    _rmsMessageClasses.put(MessageCommand.PING, 								PingMessage.class);
    _rmsMessageClasses.put(MessageCommand.PONG, 								PongMessage.class);
    _rmsMessageClasses.put(MessageCommand.LOGIN_REQUEST, 						LoginRequestMessage.class);
    _rmsMessageClasses.put(MessageCommand.NETLINX_LOGIN_EX, 					NetLinxLoginEXMessage.class);
    _rmsMessageClasses.put(MessageCommand.TIME_SYNCHRONIZATION, 				TimeSynchronizationMessage.class);
    _rmsMessageClasses.put(MessageCommand.PRODUCT_INFORMATION, 					ProductInformationMessage.class);
    _rmsMessageClasses.put(MessageCommand.SYSTEM_INFORMATION, 					SystemInformationMessage.class);
    _rmsMessageClasses.put(MessageCommand.IP_INFORMATION,		 				IPInformationMessage.class);
    _rmsMessageClasses.put(MessageCommand.SERVICES, 							NetLinxServicesMessage.class);
    _rmsMessageClasses.put(MessageCommand.MODULE_INFORMATION,			 		ModuleInformationMessage.class);
    _rmsMessageClasses.put(MessageCommand.MODULE_CAPABILITIES, 					ModuleCapabilitiesMessage.class);
    _rmsMessageClasses.put(MessageCommand.ROOM_DETAILS, 						RoomDetailsMessage.class);
    _rmsMessageClasses.put(MessageCommand.ROOM_INFORMATION, 					RoomInformationMessage.class);
    _rmsMessageClasses.put(MessageCommand.REQUEST_CONNECTLINX_FILE, 			RequestConnectLinxFileMessage.class);
    _rmsMessageClasses.put(MessageCommand.CONNECTLINX_FILE_CHUNK, 				ConnectLinxFileChunkMessage.class);
    _rmsMessageClasses.put(MessageCommand.SERVER_INFO, 							ServerInformationMessage.class);
    _rmsMessageClasses.put(MessageCommand.CONNECTLINX_FILE_CHECKSUM, 			ConnectLinxFileChecksumMessage.class);
    _rmsMessageClasses.put(MessageCommand.EXECUTE_CONNECTLINX_PRESET, 			ExecuteConnectLinxPresetMessage.class);
    _rmsMessageClasses.put(MessageCommand.LICENSE_INFORMATION, 					LicenseInformationMessage.class);
    _rmsMessageClasses.put(MessageCommand.DATABASE_STATUS_INFORMATION,			DatabaseConnectionStatusMessage.class);
    _rmsMessageClasses.put(MessageCommand.SERVER_OUTBOUND_COMMUNICATION_QUERY, 	ServerOutboundCommunicationRequestMessage.class);
    _rmsMessageClasses.put(MessageCommand.SERVER_OUTBOUND_COMMUNICATION_RESPONSE,ServerOutboundCommunicationResponseMessage.class);
    _rmsMessageClasses.put(MessageCommand.REGISTER_DEVICE, 						RegisterDeviceMessage.class);
    _rmsMessageClasses.put(MessageCommand.REGISTER_PARAMETER, 					RegisterParameterMessage.class);
    _rmsMessageClasses.put(MessageCommand.PARAMETER_SET_VALUE, 					ParameterSetValueMessage.class);
    _rmsMessageClasses.put(MessageCommand.PARAMETER_GET_VALUE, 					ParameterGetValueMessage.class);
    _rmsMessageClasses.put(MessageCommand.PARAMETER_VALUE, 						ParameterValueMessage.class);
    _rmsMessageClasses.put(MessageCommand.HELP_RESPONSE, 						HelpResponseMessage.class);
    _rmsMessageClasses.put(MessageCommand.HELP_DESK_QUESTION, 					HelpDeskQuestionMessage.class);
    _rmsMessageClasses.put(MessageCommand.HELP_DESK_QUESTION_RESPONSE, 			HelpDeskQuestionResponseMessage.class);
    _rmsMessageClasses.put(MessageCommand.DELETE_PARAMETER, 					DeleteParameterMessage.class);
    _rmsMessageClasses.put(MessageCommand.GET_APPOINTMENT_LIST, 				GetAppointmentListMessage.class);
    _rmsMessageClasses.put(MessageCommand.APPOINTMENT_LIST, 					AppointmentListMessage.class);
    _rmsMessageClasses.put(MessageCommand.RESERVE_ROOM, 						ReserveRoomMessage.class);
    _rmsMessageClasses.put(MessageCommand.EXTEND_APPOINTMENT,	 				ExtendAppointmentMessage.class);
    _rmsMessageClasses.put(MessageCommand.APPOINTMENT_CHANGED, 					AppointmentsChangedMessage.class);
    _rmsMessageClasses.put(MessageCommand.RESERVE_ROOM_RESPONSE, 				ReserveRoomResponseMessage.class);
    _rmsMessageClasses.put(MessageCommand.EXTEND_APPT_RESPONSE, 				ExtendAppointmentResponseMessage.class);
    _rmsMessageClasses.put(MessageCommand.GET_USER_LIST, 						GetUserListMessage.class);
    _rmsMessageClasses.put(MessageCommand.QUERY_USER, 							QueryUserMessage.class);
    _rmsMessageClasses.put(MessageCommand.USER_RESPONSE, 						UserResponseMessage.class);
    _rmsMessageClasses.put(MessageCommand.END_APPOINTMENT_NOW, 					EndAppointmentMessage.class);
    _rmsMessageClasses.put(MessageCommand.END_APPOINTMENT_RESPONSE,				EndAppointmentResponseMessage.class);
    // NOT_SUPPORTED is registered like any other command, so such a frame is decoded into a
    // message object rather than being rejected.
    _rmsMessageClasses.put(MessageCommand.NOT_SUPPORTED, 						NotSupportedMessage.class);
    // The RFID group registered from here on decodes into messages from the rfid message package.
    _rmsMessageClasses.put(MessageCommand.RFID_TAG_INITIALIZATION, 				RFIDInitializeMessage.class);
	_rmsMessageClasses.put(MessageCommand.RFID_TAG_SYNCHRONIZATION_LIST, 		RFIDTagSynchronizationListMessage.class);
	_rmsMessageClasses.put(MessageCommand.RFID_TAG_ACQUIRED, 					RFIDTagAcquiredMessage.class);
	_rmsMessageClasses.put(MessageCommand.RFID_TAG_LOST, 						RFIDTagLostMessage.class);
	_rmsMessageClasses.put(MessageCommand.RFID_TAG_SIGNAL_STRENGTH, 			RFIDTagSignalStrengthMessage.class);
	_rmsMessageClasses.put(MessageCommand.RFID_READER_STATUS, 					RFIDReaderStatusMessage.class);
	_rmsMessageClasses.put(MessageCommand.RFID_READER_SYNCHRONIZATION_LIST, 	RFIDReaderSynchronizationListMessage.class);
	}
  
  /**
   * Mina <code>MessageDecoder</code> interface implementation.
   * <p>
   * Returns whether or not a buffer contains a decodable message.  This method will
   * read up to the full header and return one the following <code>MessageDecoderResult</code>
   * values depending on the decode operation:
   * <p>
   * - <code>NEED_DATA</code>: if more data is needed to decode the message.<br>
   * - <code>NOT_OK</code>: if the message cannot be decoded; and<br>
   * - <code>OK</code>: if the message is decodable.
   * <p>
   * SOH is expected to be present, followed by the recognized magic number of 0x20F9.  
   * The message and header lengths must total less than or equal to the amount of 
   * data in the buffer.  Finally, the message command must be recognized by a class 
   * that can process the message and the header must end with EOH.
   *
   * @param session Mina session associated with this decode call.
   * @param in IoBuffer instance to be decoded.
   * @return The result of the decode operation (see above).
   */
  @Override
  public MessageDecoderResult decodable(IoSession session, IoBuffer in) {
    
    // Set default values for storing metadata for the current message.
    _startOfHeader = 0x00;
    // Every holder is zeroed first, so an early NEED_DATA or NOT_OK return never leaves values
    // from the previous frame behind.
    _magicNumber.setValue((short) 0x0000);
    _protocolVersion.setValue((short) 0x0000);
    _messageLength.setValue((short) 0x0000);
    _headerFlags.setValue((short) 0x0000);
    _routing.setValue((short) 0x0000);
    _sequenceNumber.setValue(0);
    _messageCommand.setValue((short) 0x0000);
    _endOfHeader = 0x00;
    
    // Nothing can be checked until a whole header is buffered. For example, if fewer bytes than
    // MESSAGE_HEADER_LENGTH remain, MINA is asked to call again once more data has arrived.
    if(in.remaining() < BaseRMSMessage.MESSAGE_HEADER_LENGTH) {
     	_logger.trace("NEED_DATA for {} because the message header is not complete.");
    	return MessageDecoderResult.NEED_DATA;
    }
    
    // The slice covers only the header and starts at the current position. Reads from tmpBuf
    // therefore leave in's position unchanged, so decode can later read the same header from its
    // first byte.
    IoBuffer tmpBuf = in.getSlice(in.position(), BaseRMSMessage.MESSAGE_HEADER_LENGTH);
    // The first header byte must be the start-of-header marker.
    _startOfHeader = tmpBuf.get();
    
    // MESSAGE_HEADER_START is (byte) 0xEA. Byte is signed, so it holds -22; the int 0xEA (234)
    // would never match the stored byte.
    if(_startOfHeader != BaseRMSMessage.MESSAGE_HEADER_START) {
     	 // A wrong first byte means the buffer is not aligned on a frame, so the frame is rejected
     	 // instead of waiting for more data.
     	 _logger.error("NOT_OK because SOH not found.");
       return MessageDecoderResult.NOT_OK;
    }
    
    // Header reads pass zero as the message length and the start position. decode passes real
    // values for these arguments only when it reads body fields.
    try {
      _magicNumber.read(tmpBuf, (short) 0, 0);
      // Checked before any other field, so data that is not RMS is rejected early.
      if(_magicNumber.getValue() != BaseRMSMessage.MESSAGE_HEADER_MAGIC_NUMBER) {
        _logger.error("NOT_OK because the message header's magic number is invalid.");
      	return MessageDecoderResult.NOT_OK;
      }
      // Read only to move past it in the slice; decodable does not check it.
      _protocolVersion.read(tmpBuf, (short) 0, 0);
      _messageLength.read(tmpBuf, (short) 0, 0);
	  // Compares against in, not against the header-only slice. For example, with a body length of
	  // 10 the check needs MESSAGE_HEADER_LENGTH plus 10 bytes remaining, otherwise it returns
	  // NEED_DATA and waits for the rest.
	  if((_messageLength.getValue() + BaseRMSMessage.MESSAGE_HEADER_LENGTH) > in.remaining()) {
	   	_logger.trace("NEED_DATA because the message length is greater than the remainder of the input buffer.");	    	
	    return MessageDecoderResult.NEED_DATA;
	  }
      // Flags, routing and sequence are read only to reach the command field in the right place.
      _headerFlags.read(tmpBuf, (short) 0, 0);
      _routing.read(tmpBuf, (short) 0, 0);
      _sequenceNumber.read(tmpBuf, (short) 0, 0);
      _messageCommand.read(tmpBuf, (short) 0, 0);
      
      // Only commands with a class in the map pass. This is why the map lookup in decode normally
      // finds a class.
      if(!_rmsMessageClasses.containsKey(MessageCommand.convert(_messageCommand.getValue()))) {
        _logger.error("NOT_OK because message command lookup failed.");
    	return MessageDecoderResult.NOT_OK;
      }else{
    	_logger.debug("processing message: {}", _messageCommand);
      }
    }catch(DataTypeMismatchException dme) {
     _logger.error("NOT_OK because of a DataTypeMismatchException.");
     return MessageDecoderResult.NOT_OK;
    }
    
    // The byte straight after the command must be the end-of-header marker; this is checked last,
    // after the command lookup.
    _endOfHeader = tmpBuf.get();
    if(_endOfHeader != BaseRMSMessage.MESSAGE_HEADER_END) {
      _logger.error("NOT_OK because EOH not found.");
      return MessageDecoderResult.NOT_OK;
    }
    // OK only means the header is valid and the full body has arrived; the body itself is parsed
    // only in decode.
    return MessageDecoderResult.OK;
  }

  /**
   * Mina <code>MessageDecoder</code> interface implementation.
   * <p>
   * Reads data from the buffer and stores it in a protocol message object.  Once the 
   * object is populated, it is written to the decoder output.
   * <p>
   * The following steps are performed:
   * <p>
   * * Read the header fields and confirm that the header ends with EOH.<br>
   * * Look up the message class for the message command and instantiate it.<br>
   * * Read the message fields from the buffer and copy the header data to the message.
   * 
   * @param session Mina session associated with this decode call.
   * @param in Mina data buffer.
   * @param out Mina decoder output.
   */
  @Override
  public MessageDecoderResult decode(IoSession session, IoBuffer in, 
		  ProtocolDecoderOutput out) throws Exception {
    // Set to null before any reads, so a frame that fails partway does not leave the previous
    // message in place.
    _currentMessage = null;
    
    try {
      // From here on every read advances in's position. A NOT_OK returned later may therefore
      // leave the buffer part way through the frame.
      _startOfHeader = in.get();
      _magicNumber.read(in, (short) 0, 0);
      _protocolVersion.read(in, (short) 0, 0);
      _messageLength.read(in, (short) 0, 0);
	  _headerFlags.read(in, (short) 0, 0);
      _routing.read(in, (short) 0, 0);
      _sequenceNumber.read(in, (short) 0, 0);
      _messageCommand.read(in, (short) 0, 0);
      // The start byte, magic number and command were already checked in decodable; only the end
      // marker is checked again here.
      _endOfHeader = in.get();
    
      if(_endOfHeader != BaseRMSMessage.MESSAGE_HEADER_END) {
        _logger.error("NOT_OK because EOH not found.");
      	return MessageDecoderResult.NOT_OK;
      }
      
      // Creates a new message object for each frame. If the lookup returned null, the resulting
      // exception would be caught by the general Exception handler and turned into NOT_OK.
      _currentMessage = _rmsMessageClasses.get(MessageCommand.convert(_messageCommand.getValue())).newInstance();
      
      // A zero-length body skips field reading, and the message keeps whatever default values its
      // fields hold.
      if(_messageLength.getValue() > 0) {
          // The position where the body starts, recorded once and passed to every field read.
          int messagePosInBuffer = in.position();
    	  // Fields are read in the iteration order of getFields().values(). That order must match
    	  // the order of fields in the body, or each field will read bytes that belong to another
    	  // one.
    	  Collection<? extends RMSDataType> messageData = _currentMessage.getFields().values();
     	  // Each field gets the body length and the body start position along with the buffer.
     	  for(RMSDataType field : messageData) {
     		  field.read(in, _messageLength.getValue(), messagePosInBuffer);
     	  }
      }
      
      // Header values are copied after the body is read, so a body that fails to read never
      // reaches this point. The start and end markers are not copied.
      _currentMessage.setProtocolVersion(_protocolVersion.getValue());
      _currentMessage.setMessageLength(_messageLength.getValue());
      _currentMessage.setHeaderFlags(_headerFlags.getValue());
      _currentMessage.setRouting(_routing.getValue());
      _currentMessage.setSequenceNumber(_sequenceNumber.getValue());
      _currentMessage.setMessageCommand(_messageCommand.getValue());
      
      // Peeks at the next byte with an absolute get, which does not move the position. A byte
      // other than the start marker suggests this message's fields read more or fewer bytes than
      // the body length.
      if(in.hasRemaining()) {
    	  // A mismatch is only logged; the current message is still written to the output.
    	  if(in.get(in.position()) != BaseRMSMessage.MESSAGE_HEADER_START) {
    		  _logger.error(String.format("After reading message 0x%04X another field (0x%02X) was found where the SOH of the next message should be.", _messageCommand.getValue(), in.get(in.position())));
    	  }
      }
      
    }catch(DataTypeMismatchException e) {
      // The handlers below all turn a failure into NOT_OK after logging its kind; nothing is
      // written to the output.
      _logger.error("NOT_OK because of a DataTypeMismatchException.");
      return MessageDecoderResult.NOT_OK;
    }catch(InstantiationException e) {
      // Thrown when newInstance cannot create the registered class.
      _logger.error("NOT_OK because of an InstantiationException.");
      return MessageDecoderResult.NOT_OK;
    }catch(IllegalAccessException e) {
      // Thrown when the registered class's constructor cannot be reached.
      _logger.error("NOT_OK because of an IllegalAccessException.");
      return MessageDecoderResult.NOT_OK;
    }catch(Exception e) {
      // Catches everything else, such as a null lookup result or a failing read, and logs its
      // text.
      _logger.error("NOT_OK because of an Exception. {} " , e.toString());
      return MessageDecoderResult.NOT_OK;
    }
    
    // Pass the new object on and move on to the next message in the buffer.
    out.write(_currentMessage);
    
    // Returned only after the message has been written to the output.
    return MessageDecoderResult.OK;
  }

  /**
   * Left empty because decode either emits a complete message or rejects the frame, so no partial
   * message is held between calls that would need to be flushed when the session ends.
   */
  @Override
  public void finishDecode(IoSession session, ProtocolDecoderOutput out)
		  throws Exception {
  }
}
