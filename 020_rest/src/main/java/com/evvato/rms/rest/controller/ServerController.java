/*
 * Reports server settings and license state to clients, reading from an injected
 * ConfigurationManager and LicenseService. The unversioned and /v1 route builds a ServerInfo from
 * configuration alone. The /v2 route builds the same ServerInfo and then adds the application time
 * zone, its current offset and the license flags, so only that route needs licenseService. Both
 * routes send an advertised maximum poll time derived from the client offline aging setting. A
 * separate /v2 route returns one named application setting.
 */
package com.evvato.rms.rest.controller;

import com.evvato.rms.dto.misc.ApplicationSettingDto;
import com.evvato.rms.dto.misc.ServerInfo;
import com.evvato.rms.service.license.LicenseService;
import com.evvato.rms.service.misc.ConfigurationManager;

import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class ServerController extends BaseController {
    /**
     * The logger is named by getClass(), so messages are filed under the runtime class of the
     * controller.
     */
    private Logger log = LoggerFactory.getLogger(getClass());

    // =========================================================================
    //  Members
    // =========================================================================
    private ConfigurationManager configurationManager;
    /**
     * Read only by getServerInfoV2; the unversioned and /v1 route works without it.
     */
    private LicenseService licenseService;

    // =========================================================================
    //  Constructors
    // =========================================================================
    public ServerController() {
        log.trace( "ServerController() constructed" );
    }

    // -------------------------------------------------------------------------
    // GET /server
    // -------------------------------------------------------------------------
    @RequestMapping(value = {"/server", "/v1/server"}, method = {RequestMethod.GET, RequestMethod.HEAD})
    public ServerInfo getServerInfo(HttpServletRequest request) {
        log.debug( "GET/HEAD (getServerInfo) - {}", request.getRequestURI() );

        // The maximum poll time is 80% of the offline aging seconds, truncated toward zero by the
        // int cast. An aging value of 300 gives 240, and 7 gives 5.6, which becomes 5. The
        // advertised poll interval therefore always stays below the aging window.
        int maxPollTime = (int)(configurationManager.getClientOfflineAgingSeconds() * 0.8);
        log.trace( "Calculated max poll time as {}", maxPollTime );

        // The ServerInfo constructor takes its values by position, so the order of these arguments
        // must match its parameter order.
        ServerInfo info = new ServerInfo( configurationManager.getApplicationVersion(),
                                          configurationManager.getDatabaseVersion(),
                                          configurationManager.isRfidEnabled(),
                                          configurationManager.isSmtpEnabled(),
                                          configurationManager.isClientTimeSyncEnabled(),
                                          configurationManager.getClientMinimumPollTime(),
                                          maxPollTime );
        return info;
    }

    // -------------------------------------------------------------------------
    // GET /v2/server
    // -------------------------------------------------------------------------
    @RequestMapping(value = "/v2/server", method = {RequestMethod.GET, RequestMethod.HEAD})
    public ServerInfo getServerInfoV2(HttpServletRequest request) {
        log.debug( "GET/HEAD (getServerInfoV2) - {}", request.getRequestURI() );

        // Computed the same way as in getServerInfo, so the two routes advertise the same value; a
        // change to the formula has to be made in both places.
        int maxPollTime = (int)(configurationManager.getClientOfflineAgingSeconds() * 0.8);
        log.trace( "Calculated max poll time as {}", maxPollTime );

        ServerInfo info = new ServerInfo( configurationManager.getApplicationVersion(),
                                          configurationManager.getDatabaseVersion(),
                                          configurationManager.isRfidEnabled(),
                                          configurationManager.isSmtpEnabled(),
                                          configurationManager.isClientTimeSyncEnabled(),
                                          configurationManager.getClientMinimumPollTime(),
                                          maxPollTime );

        // The zone comes from application configuration, not from the JVM default zone.
        TimeZone tz = configurationManager.getApplicationTimeZone();
        info.setApplicationTimeZone( tz.getID() );
        // TimeZone.getOffset(long) returns the offset in milliseconds at the given instant,
        // including daylight saving. A zone five hours behind UTC in standard time gives
        // -18000000.
        info.setOffset( tz.getOffset( System.currentTimeMillis() ) );

        // The license flags and asset unit count are read one at a time from licenseService and
        // copied onto the response.
        info.setTrial( licenseService.isTrial() );
        info.setServerLicensed( licenseService.isServerLicensed() );
        info.setAssetLicensed( licenseService.isAssetLicensed() );
        info.setAssetUnits( licenseService.getAssetUnits() );
        info.setSchedulingLicensed( licenseService.isSchedulingLicensed() );

        return info;
    }

    // -------------------------------------------------------------------------
    // GET /v2/server/setting/{name}
    // -------------------------------------------------------------------------
    @RequestMapping(value = "/v2/server/setting/{name:.*}", method = RequestMethod.GET)
    public ApplicationSettingDto getApplicationSetting(@PathVariable("name") String name,
                                                       HttpServletRequest request) {
        // The {name:.*} pattern keeps a dotted name such as "a.b.c" whole. Without it, Spring's
        // suffix pattern matching would cut off the part after the last dot as a file extension.
        log.debug( "GET (getApplicationSetting) - {}", request.getRequestURI() );
        // The DTO is returned as the manager gives it; no not-found status is set when the setting
        // is absent.
        return configurationManager.getApplicationSetting( name );
    }

    // =========================================================================
    //  Getters and Setters
    // =========================================================================
    public ConfigurationManager getConfigurationManager() {
        return configurationManager;
    }
    /**
     * Setter injection. Both server info routes and the settings route read from this field.
     */
    public void setConfigurationManager(ConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }

    public LicenseService getLicenseService() {
        return licenseService;
    }
    /**
     * Setter injection. Only needed by the /v2 server info route.
     */
    public void setLicenseService(LicenseService licenseService) {
        this.licenseService = licenseService;
    }
}
