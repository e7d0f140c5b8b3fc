/*
 * Converts ClientMessage entities and ClientMessageDto objects both ways; merges still require
 * matching versions on both sides.
 */
package com.evvato.rms.assembler.client;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.client.ClientMessageDto;
import com.evvato.rms.model.client.ClientMessage;

public class ClientMessageAssembler extends EntityAssembler<ClientMessage, ClientMessageDto> {

}
