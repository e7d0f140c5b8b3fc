/*
 * Serializes an outgoing BaseRMSMessage into one MINA buffer: a fixed header framed by start and
 * end markers, then every field of the message in turn, after which the buffer is flipped and
 * handed to the encoder output. The header carries the magic number, protocol version, message
 * length, flags, routing, sequence number and command, in that order.
 */
package com.evvato.rms.legacy.codec;

import com.evvato.rms.legacy.datatypes.RMSDataType;
import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.datatypes.RMSSignedInteger;
import com.evvato.rms.legacy.messages.BaseRMSMessage;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.demux.MessageEncoder;

public class RMSMessageEncoder<T extends BaseRMSMessage> implements MessageEncoder<T> {

	@Override
	public void encode(IoSession session, T rmsMessage, ProtocolEncoderOutput out) throws Exception {
		IoBuffer outBuf = IoBuffer.allocate(rmsMessage.getMessageLength() + BaseRMSMessage.MESSAGE_HEADER_LENGTH);
		outBuf.put(BaseRMSMessage.MESSAGE_HEADER_START);
		new RMSSignedInteger(BaseRMSMessage.MESSAGE_HEADER_MAGIC_NUMBER).write(outBuf);
		new RMSSignedInteger(rmsMessage.getProtocolVersion()).write(outBuf);
		new RMSSignedInteger(rmsMessage.getMessageLength()).write(outBuf);
		new RMSSignedInteger(rmsMessage.getHeaderFlags()).write(outBuf);
		new RMSSignedInteger(rmsMessage.getRouting()).write(outBuf);
		new RMSInteger(rmsMessage.getSequenceNumber()).write(outBuf);
		new RMSSignedInteger(rmsMessage.getMessageCommand()).write(outBuf);
		outBuf.put(BaseRMSMessage.MESSAGE_HEADER_END);

		// write out all the fields
		for (RMSDataType field : rmsMessage.getFields().values()) {
			// Fields go out in whatever order getFields().values() yields, so that iteration order
			// is the wire order.
			field.write(outBuf);
		}

		outBuf.flip();
		out.write(outBuf);
	}
	
}
