package com.evvato.rms.legacy.messages;

import com.evvato.rms.legacy.datatypes.RMSDataType;
import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.datatypes.RMSSignedInteger;
import com.evvato.rms.legacy.enumeration.MessageCommand;
import com.evvato.rms.legacy.enumeration.RMSProtocolVersion;
import com.evvato.rms.legacy.enumeration.RMSSubsystemRouting;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * <P>Applications that wish to codify RMS protocol messages in POJO-style programming may wish to use these classes.
 * Often these classes function as data transfer objects- simply to contain information rather that execute any sort of
 * business logic.</P> 
 * <P>These message value objects will typically have a constructor that automatically sets up their substantial
 * structure (i.e., sets up the typed list of fields that makes up much of the data in any derived message), while
 * accessors are provided to give easy access to the individual fields.</P> 
 */
public abstract class BaseRMSMessage implements Serializable
{
	private static final long serialVersionUID = 5695312065485112986L;
	/**
	 * A constant that defines number of bytes expected in the RMS header.
	 */
	public static final int MESSAGE_HEADER_LENGTH = 23;
	/**
	 * A constant that defines the first byte of the RMS header.
	 */
	public static final byte MESSAGE_HEADER_START = (byte) 0xEA;
	/**
	 * A constant that defines the magic number of the RMS header.
	 */
	public static final short MESSAGE_HEADER_MAGIC_NUMBER = 8441;
	/**
	 * A constant that defines the last byte of the RMS header.
	 */
	public static final byte MESSAGE_HEADER_END = (byte) 0xEB;
	/**
	 * The first byte of the RMS header.  Should typically be equal to {@code MESSAGE_HEADER_START}.
	 */
	protected byte _startOfHeader = MESSAGE_HEADER_START;
	/**
	 * The magic number of the RMS header.  Should be equal to {@code MESSAGE_HEADER_MAGIC_NUMBER}.
	 */
	protected RMSSignedInteger _magicNumber = new RMSSignedInteger(MESSAGE_HEADER_MAGIC_NUMBER);
	/**
	 * Describes the version of the RMS protocol expected in this message.
	 */
	protected RMSSignedInteger _protocolVersion = new RMSSignedInteger(RMSProtocolVersion.VERSION_1DOT8.convert());
	/**
	 * Describes the length of the message, not including the header.
	 */
	protected RMSSignedInteger _messageLength = new RMSSignedInteger((short) 0);
	/**
	 * Describes the flags of the message.
	 */
	protected RMSSignedInteger _headerFlags = new RMSSignedInteger((short) 0);
	/**
	 * Describes the RMS subsystem (a.k.a., the RMS manager or the RMS feature) for which this message is intended.
	 */
	protected RMSSignedInteger _routing = new RMSSignedInteger((short) 0);
	/**
	 * Describes the sequence number of the message.
	 */
	protected RMSInteger _sequenceNumber = new RMSInteger(0);
	/**
	 * Describes the command or intent of this message; i.e., technically an RMSCommand may not be an actual
	 * command but might instead indicate a message response or status message.
	 */
	protected RMSSignedInteger _messageCommand = new RMSSignedInteger((short) 0);
	/**
	 * The final byte of the RMS header.  Should be equal to {@code MESSAGE_HEADER_END}.
	 */
	protected byte _endOfHeader = MESSAGE_HEADER_END;

	/**
	 * All message-specific fields are stored here.  The header fields such as {@link #_startOfHeader},
	 * {@link #_magicNumber}, and {@link #_protocolVersion} are kept outside this collection.
	 */
	protected LinkedHashMap<String, RMSDataType> _fields = new LinkedHashMap<String, RMSDataType>();
	
	/**
	 * Checks whether the given protocol version corresponds to a compatible structure for this message.
	 * 
	 * @param expectedVersion The expected version.
	 * @throws ProtocolMismatchException If the message protocol version is lower than the expected version.
	 */
	protected void checkProtocolVersion(RMSProtocolVersion expectedVersion) throws ProtocolMismatchException
	{
		if (this.getProtocolVersion() < expectedVersion.convert())
			throw new ProtocolMismatchException(expectedVersion, RMSProtocolVersion.convert(getProtocolVersion()));
	}
	
	/**
	 * Gets all of this message's structure fields.
	 * 
	 * @return The collection of structure fields.
	 */
	public LinkedHashMap<String, RMSDataType> getFields()
	{
		return _fields;
	}
	
	/**
	 * Sets the protocol version of the message object.  Use this with caution because incorrect
	 * settings may produce an unexpected sequence of data.
	 * 
	 * @param value The new version.
	 */
	public void setProtocolVersion(short value) {
		_protocolVersion.setValue(value);
	}
	/**
	 * Gets the protocol version of the message object.
	 * 
	 * @return The protocol version.
	 */
	public short getProtocolVersion() {
		return _protocolVersion.getValue();
	}
	/**
	 * Sets the message length field.
	 * 
	 * @param value The new message length.
	 */
	public void setMessageLength(short value) {
		_messageLength.setValue(value);
	}
	/**
	 * Derives and gets the message length field.  The message length is calculated
	 * by inspecting the {@link #_fields} collection.
	 * 
	 * @return The derived message length.
	 */
	public short getMessageLength() {
		short messageLength = 0;
		for (RMSDataType field : this.getFields().values())
			messageLength += field.getDataTypeLength();
		_messageLength.setValue(messageLength);
		return _messageLength.getValue(); 
	}
	/**
	 * Sets the actual header flags.
	 * 
	 * @param value The new header flags.
	 */
	public void setHeaderFlags(short value) {
		_headerFlags.setValue(value);
	}
	/**
	 * Gets the actual header flags.
	 * 
	 * @return The flags.
	 */
	public short getHeaderFlags() {
		return _headerFlags.getValue();
	}
	/**
	 * Sets the actual message routing.
	 * 
	 * @param value The new message routing.
	 */
	public void setRouting(short value) {
		_routing.setValue(value);
	}
	/**
	 * Gets the actual message routing.
	 * 
	 * @return The message routing.
	 */
	public short getRouting() {
		return _routing.getValue();
	}
	/**
	 * Sets the actual sequence number.
	 * 
	 * @param value The new sequence number.
	 */
	public void setSequenceNumber(int value) {
		_sequenceNumber.setValue(value);
	}
	/**
	 * Gets the actual sequence number.
	 * 
	 * @return The sequence number.
	 */
	public int getSequenceNumber() {
		return _sequenceNumber.getValue();
	}
	/**
	 * Sets the actual command for this message.
	 * 
	 * @param value The new command value.
	 */
	public void setMessageCommand(short value) {
		_messageCommand.setValue(value);
	}
	/**
	 * Gets the actual command for this message.
	 * 
	 * @return The command.
	 */
	public short getMessageCommand() {
		return _messageCommand.getValue();
	}
	
	/**
	 * Gets a string representation of the message. The representation includes the message's routing and command.
	 */
	public String toString()
	{
		return new StringBuilder().append(RMSSubsystemRouting.convert(this.getRouting())).append(':').append(MessageCommand.convert(this.getMessageCommand())).toString();
	}
	
}
