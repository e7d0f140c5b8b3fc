/*
 * Serializes a client gateway's identity and network settings into a binary record. encode writes
 * nine strings (uid, name, hostname, IP address, port, gateway, subnet mask, MAC address and SDK
 * version), then two integers for the communication protocol and its version. The order of the put
 * calls is the record layout. decode returns false without reading its input.
 */
package com.evvato.rms.client.netlinx.adapter.structure;

import com.evvato.rms.client.model.RmsClientGateway;
import com.evvato.rms.client.netlinx.adapter.encoding.BinaryDataStructure;

import java.io.UnsupportedEncodingException;

public class RmsClientGatewayStructure
implements RmsDataStructure
{
	private RmsClientGateway client = null;
	
	public RmsClientGatewayStructure(RmsClientGateway client) {
		this.client = client;
	}
  
	@Override
	public boolean decode(byte[] data, String charset) {
		boolean result = false;
		return result;
	}

	@Override
	public byte[] encode(String charset) {
		BinaryDataStructure structure = new BinaryDataStructure();
	
		try {
			if (client != null) {
				structure.putString(client.getUid(), charset);
				structure.putString(client.getName(), charset);
				structure.putString(client.getHostname(), charset);
				structure.putString(client.getIpAddress(), charset);
				structure.putString(client.getIpPort(), charset);
				structure.putString(client.getGatewayAddress(), charset);
				structure.putString(client.getSubnetMask(), charset);
				structure.putString(client.getMacAddress(), charset);
				structure.putString(client.getRmsSdkVersion(), charset);
				
				// If a charset is unsupported, writing stops at the string that failed, and the
				// fields written so far are still encoded and returned.
				structure.putInteger(client.getCommunicationProtocol());
				structure.putInteger(client.getCommunicationProtocolVersion());
			}
		}
		catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		
		return structure.encode();
	}
}
