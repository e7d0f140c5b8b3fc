package com.evvato.rms.assembler.notification;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.notification.NotificationTemplateDto;
import com.evvato.rms.model.notification.NotificationTemplate;

/**
 * An assembler that translates between {@code NotificationTemplate} and
 * {@code NotificationTemplateDto} objects.
 */
public class NotificationTemplateAssembler extends EntityAssembler<NotificationTemplate, NotificationTemplateDto> {

}
