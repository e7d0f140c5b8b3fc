/*
 * Converts Location entities, or the Location held by a ClientGateway, into LocationDto objects
 * for two versions of a REST view. Both versions start from the assembler's "restLocation"
 * mapping. Version 1 then strips the locale and resource profile. Version 2 sets the mapped flag
 * from the license and the profile, fills in a missing timezone and locale with application
 * defaults, and adds localized short date and time patterns. Its collaborators are injected
 * through setters and must all be set before any assemble call.
 */
package com.evvato.rms.service.location;

import com.evvato.rms.ObjectNotFoundException;
import com.evvato.rms.assembler.location.LocationAssembler;
import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.service.license.LicenseService;
import com.evvato.rms.service.misc.ConfigurationService;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.commons.lang.LocaleUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;

public class LocationUtility {
    private Logger log = LoggerFactory.getLogger(this.getClass());
    private MessageSource messageSource;
    private ConfigurationService configurationService;
    private LicenseService licenseService;
    private LocationAssembler locationAssembler;
    
    public LocationUtility() {
        log.trace("LocationUtility() constructed");
    }

    /**
     * A null gateway raises ObjectNotFoundException named after ClientGateway rather than letting
     * a NullPointerException surface.
     */
    public LocationDto assembleLocationForV1(ClientGateway cg) {
        if (cg == null) {
            throw new ObjectNotFoundException(messageSource,ClientGateway.class.getSimpleName());
        }
        
        return assembleLocationForV1(cg.getLocation());
    }
    
    public LocationDto assembleLocationForV2(ClientGateway cg) {
        if (cg == null) {
            throw new ObjectNotFoundException(messageSource,ClientGateway.class.getSimpleName());
        }
        
        return assembleLocationForV2(cg.getLocation());
    }

    /**
     * After assembly, locale and resource profile are set to null, so version 1 callers never
     * receive either field.
     */
    public LocationDto assembleLocationForV1(Location loc) {
        LocationDto location = locationAssembler.assemble(loc, "restLocation");
        location.setLocale(null);
        location.setResourceProfile(null);
        return location;
    }
    
    public LocationDto assembleLocationForV2(Location loc) {
        LocationDto location = locationAssembler.assemble(loc, "restLocation");

        // When scheduling is not licensed, the mapped flag is left as the assembler set it and the
        // resource profile is kept.
        if (licenseService.isSchedulingLicensed()) {
            if (loc.getResourceProfile() != null) {
                location.setMapped(true);
            } else {
                location.setMapped(false);
                location.setResourceProfile(null);
            }
        }

        // A null or empty timezone falls back to the ID of the application time zone, so the DTO
        // always carries a zone ID.
        if (StringUtils.isEmpty(location.getTimezone())) {
            location.setTimezone(configurationService.getApplicationTimeZone().getID());
        }

        // The fallback here must run before the parsing below, which dereferences the locale
        // string.
        if (StringUtils.isEmpty(location.getLocale())) {
            location.setLocale(configurationService.getApplicationLocale());
        }

        // Hyphenated tags such as "en-GB" become "en_GB" before LocaleUtils parses them, since it
        // expects underscores; a string still malformed after this makes it throw
        // IllegalArgumentException.
        Locale l = LocaleUtils.toLocale(location.getLocale().replaceAll("-","_"));
        // Both patterns come from the JDK's SHORT style for the resolved locale, so they change
        // with it, for example day-first dates for en_GB and month-first dates for en_US.
        location.setLocalizedShortTimePattern(((SimpleDateFormat) SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT, l)).toPattern());
        location.setLocalizedShortDatePattern(((SimpleDateFormat) SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT, l)).toPattern());

        return location;
    }
    
    public ConfigurationService getConfigurationService() {
        return configurationService;
    }

    public void setConfigurationService(ConfigurationService configurationService) {
        this.configurationService = configurationService;
    }

    public LicenseService getLicenseService() {
        return licenseService;
    }

    public void setLicenseService(LicenseService licenseService) {
        this.licenseService = licenseService;
    }

    public LocationAssembler getLocationAssembler() {
        return locationAssembler;
    }

    public void setLocationAssembler(LocationAssembler locationAssembler) {
        this.locationAssembler = locationAssembler;
    }

    public MessageSource getMessageSource() {
        return messageSource;
    }

    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

}
