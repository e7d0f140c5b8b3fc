/*
 * Maps ClientGateway entities to and from ClientGatewayDto, relying entirely on the inherited
 * assemble and merge methods.
 */
package com.evvato.rms.assembler.client;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.client.ClientGatewayDto;
import com.evvato.rms.model.client.ClientGateway;

public class ClientGatewayAssembler extends EntityAssembler<ClientGateway, ClientGatewayDto> {
}
