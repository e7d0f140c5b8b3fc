/*
 * Groups template replacements under one category that takes its name and ordinal from EnumDto.
 * The children start as an empty list that addChild appends to, or setChildren can replace the
 * whole list. toString prints the category, the child count, then each child's key and name.
 */
package com.evvato.rms.dto.notification;

import com.evvato.rms.dto.EnumDto;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

public class NotificationTemplateReplacementCategoryDto extends EnumDto {

    private static final long serialVersionUID = -371152165749224883L;
    
    private List<NotificationTemplateReplacementDto> children;
    
    
    public NotificationTemplateReplacementCategoryDto() {
        super();
        // Starting with an empty list lets addChild and toString work without a prior setChildren
        // call.
        this.children = new ArrayList<>(0);
    }
    
    
    public void addChild(NotificationTemplateReplacementDto replacement) {
        this.children.add(replacement);
    }
    
    /**
     * Replaces the list by reference; passing null makes later addChild and toString calls throw
     * NullPointerException.
     */
    public void setChildren(List<NotificationTemplateReplacementDto> replacements) {
        this.children = replacements;
    }
    
    public List<NotificationTemplateReplacementDto> getChildren() {
        return this.children;
    }
    
    
    @Override
    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("NotificationTemplateReplacementCategoryDto.toString()\n");
            f.format("%20s = %s\n", "CategoryName", this.getName());
            f.format("%20s = %d\n", "CategoryOrdinal", this.getOrdinal());
            f.format("%20s = %s\n", "ReplacementCount", this.children.size());
            
            f.format("%20s\n", "Replacements:");
            for (NotificationTemplateReplacementDto replacement : children) {
                f.format("          K/N  %s/%s\n", replacement.getKey(), replacement.getName());
            }
     
            return f.toString();
        }
        
    }

}
