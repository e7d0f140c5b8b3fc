package com.evvato.rms.dto.scheduling;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Data Transfer Object for data objects. These objects are the top-level elements of data
 * details. A data holds details of a collection of calendar event.
 * 
 *
 */
@XmlRootElement(name="data")
@XmlAccessorType (XmlAccessType.NONE)
public class DhxScheduleDataDto implements Serializable {

    private static final long serialVersionUID = -8768766661988372235L;
    
    private List <DhxScheduleItemDto> items; 

    // Each entry is written as an item element. Never returns null; with no setter, unmarshalling
    // adds to this lazily created list.
    @XmlElement(name="item")
    public List<DhxScheduleItemDto> getItems() {
        if(items == null)
            items = new ArrayList<>();
        return items;
    }
    
}
