package com.evvato.rms.assembler.user;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.user.UserDto;
import com.evvato.rms.model.user.User;

/**
 * An assembler that translates between {@code User} and
 * {@code UserDto} objects.
 */
public class UserAssembler extends EntityAssembler<User, UserDto> {

}
