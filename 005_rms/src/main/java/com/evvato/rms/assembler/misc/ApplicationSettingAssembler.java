package com.evvato.rms.assembler.misc;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.misc.ApplicationSettingDto;
import com.evvato.rms.model.misc.ApplicationSetting;

/**
 * An assembler that translates between {@code ApplicationSetting} and
 * {@code ApplicationSettingDto} objects.
 */
public class ApplicationSettingAssembler extends EntityAssembler<ApplicationSetting, ApplicationSettingDto> {

}
