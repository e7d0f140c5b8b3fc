/*
 * Registers the RMS encoder for BaseRMSMessage and its subclasses plus the RMS decoder, so MINA's
 * demultiplexing codec routes messages through them.
 */
package com.evvato.rms.legacy.codec;

import com.evvato.rms.legacy.messages.BaseRMSMessage;

import org.apache.mina.filter.codec.demux.DemuxingProtocolCodecFactory;

public class RMSProtocolCodecFactory extends DemuxingProtocolCodecFactory {
	
	public RMSProtocolCodecFactory() {
		super.addMessageEncoder(BaseRMSMessage.class, RMSMessageEncoder.class);
		super.addMessageDecoder(RMSMessageDecoder.class);
	}
}
