/*
 * Holds one named application setting as text, with a flag saying whether the text is encrypted.
 * The class does no encryption itself: getValue returns the stored text as it is. As an
 * AuditableEntity, it names itself by its setting name.
 */
package com.evvato.rms.model.misc;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.audit.AuditableEntity;

import java.io.Serializable;

/**
 * A named setting of the application, stored as text; an encrypted setting holds the encrypted
 * form of its value.
 */
public class ApplicationSetting extends BaseEntity implements Serializable, AuditableEntity {
    private static final long serialVersionUID = 1930337214407806442L;

    private String name;

    private String value;

    /**
     * Only a marker; neither setValue nor getValue reads it, so encrypting or decrypting the value
     * is left to callers.
     */
    private boolean encrypted;

    public ApplicationSetting() {
    }

    public ApplicationSetting(String name, String value, boolean encrypted) {
        this.name = name;
        this.value = value;
        this.encrypted = encrypted;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    /**
     * The audit label is the setting name, so a setting with a null name gives a null entity name.
     */
    @Override
    public String getEntityName() {
        return getName();
    }
}
