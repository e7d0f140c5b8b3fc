package com.evvato.rms.assembler.notification;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.notification.NotificationRuleDto;
import com.evvato.rms.model.notification.NotificationRule;

/**
 * An assembler that translates between {@code NotificationRule} and
 * {@code NotificationRuleDto} objects.
 */
public class NotificationRuleAssembler extends EntityAssembler<NotificationRule, NotificationRuleDto> {

}
