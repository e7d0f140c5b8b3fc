package com.evvato.rms.assembler.notification;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.notification.NotificationTemplateReplacementDto;
import com.evvato.rms.model.notification.NotificationTemplateReplacement;

/**
 * An assembler that translates between {@code NotificationTemplateReplacement}
 * and {@code NotificationTemplateReplacementDto} objects.
 */
public class NotificationTemplateReplacementAssembler
        extends EntityAssembler<NotificationTemplateReplacement, NotificationTemplateReplacementDto> {

}
