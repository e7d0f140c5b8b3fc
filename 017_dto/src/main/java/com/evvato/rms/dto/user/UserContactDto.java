/*
 * Holds one contact entry of a user: the contact type's id and name, the contact value, flags for
 * enabled and directory contacts, a message format code and a list of status types. allStatusTypes
 * starts true and no constructor touches it. statusTypes stays null until setStatusTypes is
 * called. toString prints BaseDto's text and then a subset of these fields.
 */
package com.evvato.rms.dto.user;

import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.misc.StatusTypeDto;

import java.util.Formatter;
import java.util.List;

public class UserContactDto extends BaseDto {

    private static final long       serialVersionUID    = 8311296916696710152L;

    private String                  contactTypeName;
    private String                  value;
    private boolean                 enabled;
    private boolean                 directoryContact;
    /**
     * True from the field initializer; it changes only through setAllStatusTypes.
     */
    private boolean                 allStatusTypes      = true;
    /**
     * Boxed Long, so it may be null, as it is after the no-arg constructor.
     */
    private Long                    contactType;
    /**
     * Plain int code with no range check here; 0 unless set through the setter, since no
     * constructor takes it.
     */
    private int                     notificationMessageFormat;
    /**
     * The setter stores the caller's list itself, so later changes to that list show through
     * getStatusTypes.
     */
    private List<StatusTypeDto>     statusTypes;

    /**
     * Leaves every field at its default, which still includes allStatusTypes as true.
     */
    public UserContactDto() {
        // empty
    }

    public UserContactDto(Long contactType, String contactTypeName, String value, boolean enabled) {
        this.contactType = contactType;
        this.contactTypeName = contactTypeName;
        this.value = value;
        this.enabled = enabled;
    }

    public UserContactDto(long id, long version, Long contactType, String contactTypeName, String value,
            boolean enabled) {
        super(id, version);
        this.contactType = contactType;
        this.contactTypeName = contactTypeName;
        this.value = value;
        this.enabled = enabled;
    }

    public Long getContactType() {
        return this.contactType;
    }

    public void setContactType(Long contactType) {
        this.contactType = contactType;
    }

    public String getContactTypeName() {
        return this.contactTypeName;
    }

    public void setContactTypeName(String contactTypeName) {
        this.contactTypeName = contactTypeName;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getNotificationMessageFormat() {
        return notificationMessageFormat;
    }

    public void setNotificationMessageFormat(int notificationMessageFormat) {
        this.notificationMessageFormat = notificationMessageFormat;
    }

    public boolean isDirectoryContact() {
        return directoryContact;
    }

    public void setDirectoryContact(boolean directoryContact) {
        this.directoryContact = directoryContact;
    }

    public boolean isAllStatusTypes() {
        return allStatusTypes;
    }

    public void setAllStatusTypes(boolean allStatusTypes) {
        this.allStatusTypes = allStatusTypes;
    }

    public List<StatusTypeDto> getStatusTypes() {
        return statusTypes;
    }

    public void setStatusTypes(List<StatusTypeDto> statusTypes) {
        this.statusTypes = statusTypes;
    }
    
    @Override
    public String toString() {
        // Built in a 500-character StringBuilder that grows as needed, and read before the try
        // closes the Formatter.
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("UserContactDto.toString()\n");
            // Inserts whatever BaseDto.toString returns between the heading line and this class's
            // own lines.
            f.format(super.toString());
            f.format("%20s = %s\n", "Contact Type Name", this.getContactTypeName());
            f.format("%20s = %s\n", "Value", this.getValue());
            f.format("%20s = %s\n", "Enabled", this.isEnabled());
            f.format("%20s = %s\n", "All Status Types", this.isAllStatusTypes());
            // %d accepts a Long, and when contactType is null the Formatter writes "null" instead
            // of throwing.
            f.format("%20s = %d\n", "Contact Type", this.getContactType());
            // The 25-character label is longer than the 20-character width, so it prints in full
            // and this line's value starts 5 columns further right than the others. statusTypes
            // and directoryContact are not printed.
            f.format("%20s = %d\n", "notificationMessageFormat", this.notificationMessageFormat);
            return f.toString();
        }
    }
}
