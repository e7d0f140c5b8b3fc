/*
 * Snapshot of connection state: server info, client gateway, location and a registered flag, all
 * fixed at construction.
 */
package com.evvato.rms.client.event;

import com.evvato.rms.client.model.RmsClientGateway;
import com.evvato.rms.client.model.RmsLocation;
import com.evvato.rms.client.model.RmsServerInfo;

public class ConnectionOnlineStateEvent {
	
	private RmsClientGateway clientGateway;
	private RmsLocation location;
	private RmsServerInfo serverInfo;
	private boolean registered;
	
	/**
	 * Parameter order is serverInfo, clientGateway, location, registered, which differs from the
	 * field order and the toString order.
	 */
	public ConnectionOnlineStateEvent(
			RmsServerInfo serverInfo, 
			RmsClientGateway clientGateway, 
			RmsLocation location,
			boolean registered) {
		this.serverInfo = serverInfo;
		this.clientGateway = clientGateway;
		this.location = location;
		this.registered = registered;
	}
	
	public RmsServerInfo getServerInfo() {
		return serverInfo;
	}

	public RmsClientGateway getClientGateway() {
		return clientGateway;
	}
	
	public RmsLocation getLocation() {
		return location;
	}
	
	public boolean isRegistered() {
		return registered;
	}

	@Override
	public String toString() {
		// Embeds each component's own toString, so null parts print as null.
		return "ConnectionOnlineStateEvent [clientGateway=" + clientGateway + ", location=" + location
				+ ", serverInfo=" + serverInfo + ", registered=" + registered + "]";
	}
	
}
