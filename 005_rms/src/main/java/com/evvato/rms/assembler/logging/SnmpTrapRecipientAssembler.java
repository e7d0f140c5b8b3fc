package com.evvato.rms.assembler.logging;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.logging.SnmpTrapRecipientDto;
import com.evvato.rms.model.logging.SnmpTrapRecipient;

/**
 * An assembler that translates between {@code SnmpTrapRecipient} and
 * {@code SnmpTrapRecipientDto} objects.
 */
public class SnmpTrapRecipientAssembler extends EntityAssembler<SnmpTrapRecipient, SnmpTrapRecipientDto> {

}
