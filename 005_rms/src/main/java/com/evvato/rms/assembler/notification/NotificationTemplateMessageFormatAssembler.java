package com.evvato.rms.assembler.notification;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.notification.NotificationTemplateMessageFormatDto;
import com.evvato.rms.model.notification.NotificationTemplateMessageFormat;

/**
 * An assembler that translates between {@code NotificationTemplateMessageFormat}
 * and {@code NotificationTemplateMessageFormatDto} objects.
 */
public class NotificationTemplateMessageFormatAssembler
    extends EntityAssembler<NotificationTemplateMessageFormat, NotificationTemplateMessageFormatDto> {

}
