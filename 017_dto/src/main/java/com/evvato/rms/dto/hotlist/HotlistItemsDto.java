/*
 * Wraps a list of HotlistItemDto as the XML root "hotlistItems", with each entry written as a
 * "hotlistItem" element.
 */
package com.evvato.rms.dto.hotlist;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "hotlistItems")
@XmlAccessorType(XmlAccessType.NONE)
public class HotlistItemsDto {
    
    private List<HotlistItemDto> items;
    
    /**
     * With NONE access only this annotated getter is mapped. The list is created on first call and
     * then reused, so callers and JAXB add items to it instead of replacing it.
     */
    @XmlElement(name ="hotlistItem")
    public List<HotlistItemDto> getItemsList(){
        if (items == null){
            items = new ArrayList<HotlistItemDto>();
        }
        return items;
    }
}
