/*
 * Describes one notification template: an int event type, a name, a description, default and
 * read-only flags and a modification time. All of these are plain fields behind getters and
 * setters. toString writes the BaseDto text, then each field on its own labelled line.
 */
package com.evvato.rms.dto.notification;

import com.evvato.rms.dto.BaseDto;

import java.util.Date;
import java.util.Formatter;

public class NotificationTemplateDto extends BaseDto {
    
    private static final long serialVersionUID = -4283855778697106330L;

    // Internal fields
    private int eventType; 
    private String name;
    private String description;
    private boolean defaultTemplate;
    private boolean readonly;  
    private Date modified;
    
    
    // getters / setters
    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
    
    public int getEventType() {
        return eventType;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    
    public String getDescription() {
        return description;
    }

    public void setDefaultTemplate(boolean default_) {
        this.defaultTemplate = default_;
    }

    public boolean isDefaultTemplate() {
        return defaultTemplate;
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }

    public boolean isReadonly() {
        return readonly;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }
    
    public Date getModified() {
        return modified;
    }
    
    
    @Override
    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("NotificationTemplateDto.toString()\n");
            f.format(super.toString());
            // The labels differ from the field names: name prints as TemplateName and eventType as
            // TemplateTypeID, so the output uses these labels rather than the field names.
            f.format("%20s = %s\n", "TemplateName", name);
            f.format("%20s = %d\n", "TemplateTypeID", eventType);
            f.format("%20s = %s\n", "Description", description);
            f.format("%20s = %s\n", "default", defaultTemplate);
            f.format("%20s = %s\n", "readonly", readonly);
            // modified is printed with %s, so it takes Date.toString's full date-and-time form,
            // and null prints as null.
            f.format("%20s = %s\n", "modified", modified);
     
            return f.toString();
        }
    }

}
