package com.evvato.rms.assembler.user;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.user.UserNotificationScheduleDto;
import com.evvato.rms.model.user.UserNotificationSchedule;

/**
 * An assembler that translates between {@code UserNotificationSchedule} and
 * {@code UserNotificationScheduleDto} objects.
 */
public class UserNotificationScheduleAssembler extends EntityAssembler<UserNotificationSchedule, UserNotificationScheduleDto> {

}
