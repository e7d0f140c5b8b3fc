/*
 * Holds a list of ClientGatewayDto for JSON output; when Jackson's root wrapping is enabled, the
 * list is written under a clientGateways root key.
 */
package com.evvato.rms.dto.client;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

@JsonRootName(value="clientGateways")
public class ClientGatewaysDto {
    private List<ClientGatewayDto> clientGateways;

    public List<ClientGatewayDto> getClientGateways() {
        return clientGateways;
    }

    public void setClientGateways(List<ClientGatewayDto> clientGateways) {
        this.clientGateways = clientGateways;
    }
}
