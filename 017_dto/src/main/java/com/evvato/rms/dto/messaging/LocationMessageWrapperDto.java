/*
 * Bundles a LocationMessageDto with the lists of locations and location groups it is addressed to,
 * so all three travel as one serializable value. Each part is set separately and may be null.
 * Nothing here merges the groups into the locations list or removes duplicates between them.
 */
package com.evvato.rms.dto.messaging;

import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.location.LocationGroupDto;

import java.io.Serializable;
import java.util.List;

/**
 * A message with the locations and location groups it is sent to.
 */
public class LocationMessageWrapperDto implements Serializable {

    private static final long serialVersionUID = 1463786297044110445L;

    /**
     * Null until setLocationMessage is called.
     */
    private LocationMessageDto locationMessage;

    /**
     * The list is stored and returned as given.
     */
    private List<LocationDto> locations;

    private List<LocationGroupDto> locationGroups;

    public LocationMessageWrapperDto() {
    }

    public LocationMessageDto getLocationMessage() {
        return locationMessage;
    }

    public void setLocationMessage(LocationMessageDto locationMessage) {
        this.locationMessage = locationMessage;
    }

    public List<LocationDto> getLocations() {
        return locations;
    }

    public void setLocations(List<LocationDto> locations) {
        this.locations = locations;
    }

    public List<LocationGroupDto> getLocationGroups() {
        return locationGroups;
    }

    public void setLocationGroups(List<LocationGroupDto> locationGroups) {
        this.locationGroups = locationGroups;
    }
}
