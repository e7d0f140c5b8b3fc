/*
 * Holds a kind of contact through which users are notified: a name, a description, an on/off flag
 * and the notification provider that delivers to it. The class only stores these values and checks
 * none of them.
 */
package com.evvato.rms.model.user;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.notification.NotificationProvider;

import java.io.Serializable;

/**
 * A kind of contact (e.g. e-mail or pager) through which users are notified, and the provider
 * that delivers to it.
 */
public class ContactType extends BaseEntity implements Serializable {
    private static final long serialVersionUID = -6271380939468436187L;

    private String name;

    private String description;

    /**
     * A plain boolean, so a new contact type starts disabled.
     */
    private boolean enabled;

    /**
     * It may be null, since nothing here requires a provider, so code that sends through it must
     * check.
     */
    private NotificationProvider notificationProvider;

    public ContactType() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public NotificationProvider getNotificationProvider() {
        return notificationProvider;
    }

    public void setNotificationProvider(NotificationProvider notificationProvider) {
        this.notificationProvider = notificationProvider;
    }
}
