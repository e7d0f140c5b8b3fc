package com.evvato.rms.assembler.user;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.user.UserContactDto;
import com.evvato.rms.model.user.UserContact;

/**
 * An assembler that translates between {@code UserContact} and
 * {@code UserContactDto} objects.
 */
public class UserContactAssembler extends EntityAssembler<UserContact, UserContactDto> {

}
