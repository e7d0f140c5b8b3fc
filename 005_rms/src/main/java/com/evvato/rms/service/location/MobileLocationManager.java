/*
 * Declares read-only access for mobile clients to a location entity and its schedule, which is
 * built from a start date and a time zone offset.
 */
package com.evvato.rms.service.location;

import com.evvato.rms.dto.scheduling.DhxScheduleDataDto;
import com.evvato.rms.model.location.Location;

import java.util.Date;

import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
public interface MobileLocationManager {
    public abstract Location getLocationById(long locationId);
    public abstract DhxScheduleDataDto getScheduleForLocation(Long locationId, Date startDate, int tzOffset);
}
