package com.evvato.rms.assembler.user;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.user.ContactTypeDto;
import com.evvato.rms.model.user.ContactType;

/**
 * An assembler that translates between {@code ContactType} and
 * {@code ContactTypeDto} objects.
 */
public class ContactTypeAssembler extends EntityAssembler<ContactType, ContactTypeDto> {

}
