package com.evvato.rms.assembler.user;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.user.UserSettingDto;
import com.evvato.rms.model.user.UserSetting;

/**
 * An assembler that translates between {@code UserSetting} and
 * {@code UserSettingDto} objects.
 */
public class UserSettingAssembler extends EntityAssembler<UserSetting, UserSettingDto> {

}
