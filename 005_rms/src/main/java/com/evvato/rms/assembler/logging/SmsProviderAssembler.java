package com.evvato.rms.assembler.logging;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.logging.SmsProviderDto;
import com.evvato.rms.model.logging.SmsProvider;

/**
 * An assembler that translates between {@code SmsProvider} and
 * {@code SmsProviderDto} objects.
 */
public class SmsProviderAssembler extends EntityAssembler<SmsProvider, SmsProviderDto> {

}
