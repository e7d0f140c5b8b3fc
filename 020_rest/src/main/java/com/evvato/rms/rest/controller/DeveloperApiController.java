/*
 * Collects developer-only endpoints under the class-level /dev prefix, which Spring joins to each
 * method's relative path (for example, "firmware" becomes /dev/firmware). It offers a firmware
 * download, a license refresh, a global hotlist, a list of locations, location creation, and
 * mapping or unmapping a resource profile on a location. The location handlers save and do V1
 * lookups through the injected RestLocationManager cast to LocationManager, and they reload
 * through its V2 getter. So the injected object must implement both interfaces, or those handlers
 * throw ClassCastException.
 */
package com.evvato.rms.rest.controller;

import com.evvato.rms.dto.hotlist.HotlistItemsDto;
import com.evvato.rms.dto.license.LicenseInformationDto;
import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.location.LocationsDto;
import com.evvato.rms.dto.scheduling.ResourceProfileDto;
import com.evvato.rms.dto.transfer.ui.FirmwareFilesDto;
import com.evvato.rms.service.hotlist.RestHotlistManager;
import com.evvato.rms.service.license.LicenseManager;
import com.evvato.rms.service.location.LocationManager;
import com.evvato.rms.service.location.RestLocationManager;
import com.evvato.rms.service.scheduling.RestTrollerManager;
import com.evvato.rms.service.transfer.FileManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
@RequestMapping("/dev")
public class DeveloperApiController extends BaseController {

    /**
     * This class declares its own logger field, which hides the log field inherited from
     * BaseController. The logger is named after the runtime class.
     */
    private Logger log = LoggerFactory.getLogger(getClass());

    private RestHotlistManager hotlistManager;
    private LicenseManager licenseManager;
    private RestLocationManager locationManager;
    private RestTrollerManager trollerManager;
    private FileManager fileManager;

    public DeveloperApiController() {
        super();
        log.trace("DeveloperApiController() constructed");
    }

    @RequestMapping(value = "firmware", method = RequestMethod.GET)
    public FirmwareFilesDto downloadFirmware(HttpServletRequest request) {
        log.debug("GET (downloadFirmware) - {}", request.getRequestURI());

        // Returns the manager's result for a firmware download unchanged, with no status mapping.
        return fileManager.downloadFirmwareFromAmx();
    }

    @RequestMapping(value = "license/refresh", method = {RequestMethod.GET, RequestMethod.HEAD})
    public LicenseInformationDto refreshLicense(HttpServletRequest request) {
        log.debug("GET (refreshLicense) - {}", request.getRequestURI());
        // GET and HEAD both trigger a license refresh through the manager, not just a read.
        return licenseManager.refreshLicense();
    }

    @RequestMapping(value = "locations", method = {RequestMethod.GET, RequestMethod.HEAD})
    public LocationsDto getAllLocations(HttpServletRequest request, HttpServletResponse response) {
        log.debug("GET (getAllLocations) - {}", request.getRequestURI());
        // Returns every location through the manager's developer listing.
        return locationManager.devGetLocations();
    }

    @RequestMapping(value = "locations", method = RequestMethod.POST)
    public LocationDto createLocation(@RequestBody LocationDto location, @RequestHeader("host") String host, HttpServletRequest request,
            HttpServletResponse response) {
        log.debug("GET (createLocation) - {}", request.getRequestURI());

        // Each location created here gets prestige 3, whatever value the body carried.
        location.setPrestige(3L);

        // save Location first, then reload it by its id:
        location = ((LocationManager) locationManager).saveLocation(location, true);
        // The location is reloaded through the V2 getter, so the response has the V2 shape and its
        // version is read from the stored record.
        location = locationManager.getLocationByIdV2(location.getId());

        // Version 0 after the reload is treated as newly created and answered with 201.
        if (location.getVersion() == 0) {
            response.setStatus(HttpServletResponse.SC_CREATED);
        }

        // The Location header is built from the request's Host header and the reloaded id.
        response.addHeader("Location", "http://" + host + "/rms/api/v2/locations/" + location.getId()); // NOSONAR

        return location;
    }

    @RequestMapping(value = "locations/{locationId}/resources/{resourceId}/mapping", method = RequestMethod.PUT)
    public LocationDto createLocationMapping(@PathVariable("locationId") Long locationId, @PathVariable("resourceId") Long resourceId,
            HttpServletRequest request, HttpServletResponse response) {
        log.debug("PUT (createLocationMapping) - {}", request.getRequestURI());

        LocationDto location = ((LocationManager) locationManager).getLocationById(locationId);
        // Neither the location nor the profile is null-checked. There are three cases: the profile
        // is mapped to another location, which gives 409 with nothing saved; the profile is
        // unmapped, so it is attached and saved; or it is already mapped to this location, so
        // nothing changes. For example, a profile mapped to location 5 and requested for 7 gives
        // 409, while the same request for 5 is a no-op.
        ResourceProfileDto rp = trollerManager.getResourceProfileById(resourceId);

        // need to check whether a resource profile is already mapped to another location, if so, return conflict:
        if (rp.getMapped() && rp.getLocation().longValue() != locationId.longValue()) {
            response.setStatus(HttpServletResponse.SC_CONFLICT);
        } else if (!rp.getMapped()) {
            location.setResourceProfile(resourceId);
            location = ((LocationManager) locationManager).saveLocation(location, true);
        }

        // The location is reloaded after every branch, so the V2 view of the stored location is
        // returned, even alongside a 409.
        location = locationManager.getLocationByIdV2(locationId);
        return location;
    }

    @RequestMapping(value = "locations/{locationId}/mapping", method = RequestMethod.DELETE)
    public void deleteLocationMapping(@PathVariable("locationId") Long locationId, HttpServletRequest request, HttpServletResponse response) {
        log.debug("DELETE (deleteLocationMapping) - {}", request.getRequestURI());

        LocationDto location = ((LocationManager) locationManager).getLocationById(locationId);
        // The location's resource profile is overwritten with -1L and saved in V1 form.
        location.setResourceProfile(-1L);
        location = ((LocationManager) locationManager).saveLocation(location, true);

        // Answers 204 even when the location had no mapping to remove.
        response.setStatus(HttpServletResponse.SC_NO_CONTENT);
    }

    @RequestMapping(value = "hotlist", method = RequestMethod.GET)
    public HotlistItemsDto getHotlist(HttpServletRequest request, HttpServletResponse response) {
        log.debug("GET (getHotlist) - {}", request.getRequestURI());
        // Returns the full hotlist, unlike HotlistController, which filters it by location.
        return hotlistManager.getHotlist();
    }

    /*
     * Getters and setters:
     */
    public LicenseManager getLicenseManager() {
        return licenseManager;
    }

    public void setLicenseManager(LicenseManager licenseManager) {
        this.licenseManager = licenseManager;
    }

    public RestLocationManager getLocationManager() {
        return locationManager;
    }

    /**
     * The object passed here must also be a LocationManager for the casts in the location handlers
     * to work.
     */
    public void setLocationManager(RestLocationManager locationManager) {
        this.locationManager = locationManager;
    }

    public RestTrollerManager getTrollerManager() {
        return trollerManager;
    }

    /**
     * Used only by createLocationMapping to load the resource profile.
     */
    public void setTrollerManager(RestTrollerManager trollerManager) {
        this.trollerManager = trollerManager;
    }

    public RestHotlistManager getHotlistManager() {
        return hotlistManager;
    }

    public void setHotlistManager(RestHotlistManager hotlistManager) {
        this.hotlistManager = hotlistManager;
    }

    public FileManager getFileManager() {
        return fileManager;
    }

    public void setFileManager(FileManager fileManager) {
        this.fileManager = fileManager;
    }

}
