package com.evvato.rms.assembler.notification;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.notification.NotificationProviderDto;
import com.evvato.rms.model.notification.NotificationProvider;

/**
 * An assembler that translates between {@code NotificationProvider} and
 * {@code NotificationProviderDto} objects.
 */
public class NotificationProviderAssembler extends EntityAssembler<NotificationProvider, NotificationProviderDto> {

}
