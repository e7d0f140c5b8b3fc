/*
 * Gathers the values a notification template can substitute into its tokens: the domain objects
 * behind an event, a catch-all EventContext, application details read from ConfigurationService,
 * deeplink URL patterns, whitespace strings and date/time text. Every constructor ends by calling
 * computeTimeAndDate. That call formats the current instant once in UTC and in the application
 * time zone, and in the location's zone when the location has one, then stores the results in
 * plain fields. The timestamp and URL getters instead compute on each call from the held objects
 * and reuse this instance's formatters, so the objects they read must be non-null.
 */
package com.evvato.rms.service.notification;

import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.scheduling.ResourceProfile;
import com.evvato.rms.model.scheduling.Troller;
import com.evvato.rms.model.serviceprovider.ServiceProviderRequest;
import com.evvato.rms.model.transfer.Transporter;
import com.evvato.rms.service.misc.ConfigurationService;
import com.evvato.rms.utility.RmsTimeZone;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/**
 * Encapsulates a set of context values used for token replacement. Each event type uses it's own replacement context. This class
 * utilizes a set of generic attributes that can be used by any event type and a few event type specific attributes
 * 
 *
 */
public class ReplacementContext {

    /**
     * Keys into deeplinkUrls, one per URL getter. The map must contain the key a getter uses, or
     * String.format receives a null format and throws.
     */
    public static final String PARAMETER_URL_KEY = "Parameter.URL";
	public static final String ASSET_URL_KEY = "Asset.URL";
	public static final String GATEWAY_URL_KEY = "Gateway.URL";
	public static final String INTERNAL_LOG_URL_KEY = "InternalLog.URL";

	// Event type specific attributes
    private ConfigurationService configurationService;
    private Asset asset;
    private AssetParameterThreshold threshold;
    private ClientGateway clientGateway;
    private Location location;
    private ServiceProviderRequest serviceProviderRequest;
    private Troller troller;
    private ResourceProfile resourceProfile;
    private Transporter transporter;

    // A catch-all
    private EventContext eventContext;

    // Generic attributes
    private Map<String, String> deeplinkUrls;
    /**
     * Literal control characters exposed through getters, so token values can insert a tab, CR, LF
     * or CRLF into message text.
     */
    private String tab = "\t";
    private String carriageReturn = "\r";
    private String lineFeed = "\n";
    private String carriageReturnLineFeed = "\r\n";
    /**
     * The formatters are instance fields, and each use reconfigures them by swapping their
     * Calendar, which changes the zone they print in. The LONG and FULL styles follow the JVM
     * default locale.
     */
    DateFormat dateShortFormatter = new SimpleDateFormat("yyyy-MM-dd");
    DateFormat dateLongFormatter = DateFormat.getDateInstance(DateFormat.LONG);
    DateFormat timeFormatter = DateFormat.getTimeInstance(DateFormat.FULL);
    DateFormat dateTimeFormatter = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.FULL);
    /**
     * Null until a ConfigurationService-based constructor reads it. computeTimeAndDate, run by
     * every constructor, falls back to the JVM default zone, so the timestamp getters can rely on
     * it being set.
     */
    private TimeZone appTimeZone;
    
    // Computed for applicable event types
    private String timeNow;
    /**
     * Snapshot strings filled once during construction. Changing the location or other fields
     * afterwards does not recompute them.
     */
    private String timeUtc;
    private String shortDate;
    private String longDate;
    private String locationTime;

    /**
     * Leaves configurationService, deeplinkUrls and location null, so times use the JVM default
     * zone and locationTime equals timeNow. The application-field getters need
     * setConfigurationService first.
     */
    public ReplacementContext() {
        computeTimeAndDate();
    }

    /**
     * Catch-all form for events with no domain object. Location stays null, so locationTime is the
     * application-zone time. configurationService must be non-null because its time zone is read
     * here.
     */
    public ReplacementContext(EventContext eventContext, ConfigurationService configurationService, Map<String, String> deeplinkUrls) {
        this.eventContext = eventContext;
        this.configurationService = configurationService;
        this.appTimeZone = configurationService.getApplicationTimeZone();
        this.deeplinkUrls = deeplinkUrls;
        computeTimeAndDate();
    }

    /**
     * Location is assigned before computeTimeAndDate runs because that call reads it to pick the
     * zone for locationTime. Troller, resourceProfile and transporter are not parameters and must
     * be set afterwards.
     */
    public ReplacementContext(Asset asset, AssetParameterThreshold threshold, ClientGateway clientGateway, ServiceProviderRequest request,
                              Location location, EventContext eventContext, ConfigurationService configurationService, Map<String, String> deeplinkUrls) {
        this.asset = asset;
        this.threshold = threshold;
        this.clientGateway = clientGateway;
        this.serviceProviderRequest = request;
        this.location = location;
        this.eventContext = eventContext;
        this.configurationService = configurationService;
        this.deeplinkUrls = deeplinkUrls;
        this.appTimeZone = configurationService.getApplicationTimeZone();
        computeTimeAndDate();
    }

    void computeTimeAndDate() {

        // Equates to 'now' and shared by any computed date/time replacement tokens
        Date now = new Date();

        if (appTimeZone == null) {
            appTimeZone = TimeZone.getDefault();
        }

        // Compute UTC time
        timeFormatter.setCalendar(RmsTimeZone.getUTCCalendar());
        // The time formatter is pointed at UTC and used before it is switched to the application
        // zone below. Reordering these steps would put timeUtc in the wrong zone.
        setTimeUtc(timeFormatter.format(now));

        // Compute and set present date/time fields
        dateShortFormatter.setCalendar(Calendar.getInstance(appTimeZone));
        dateLongFormatter.setCalendar(Calendar.getInstance(appTimeZone));
        timeFormatter.setCalendar(Calendar.getInstance(appTimeZone));
        // timeNow is taken while the formatter still uses the application zone, before the
        // location override that follows.
        setTimeNow(timeFormatter.format(now));
        setShortDate(dateShortFormatter.format(now));
        setLongDate(dateLongFormatter.format(now));

        // Compute location time (or application default)
        if (location != null && location.getTimezone() != null) {
            // Overrides only when the location has a timezone value; otherwise locationTime
            // repeats the application-zone time. The formatter keeps this calendar until it is
            // next reconfigured.
            RmsTimeZone tzLoc = new RmsTimeZone(location.getTimezone());
            timeFormatter.setCalendar(tzLoc.getLocalCalendar());
        }
        setLocationTime(timeFormatter.format(now));
    }

    public AssetParameterThreshold getThreshold() {
        return threshold;
    }

    public void setThreshold(AssetParameterThreshold threshold) {
        this.threshold = threshold;
    }

    public Asset getAsset() {
        return asset;
    }

    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    public ClientGateway getClientGateway() {
        return clientGateway;
    }

    public void setClientGateway(ClientGateway clientGateway) {
        this.clientGateway = clientGateway;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public EventContext getEventContext() {
        return eventContext;
    }

    public void setEventContext(EventContext eventContext) {
        this.eventContext = eventContext;
    }

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public String getCarriageReturn() {
        return carriageReturn;
    }

    public void setCarriageReturn(String carriageReturn) {
        this.carriageReturn = carriageReturn;
    }

    public String getLineFeed() {
        return lineFeed;
    }

    public void setLineFeed(String lineFeed) {
        this.lineFeed = lineFeed;
    }

    public String getCarriageReturnLineFeed() {
        return carriageReturnLineFeed;
    }

    public void setCarriageReturnLineFeed(String carriageReturnLineFeed) {
        this.carriageReturnLineFeed = carriageReturnLineFeed;
    }

    public String getTimeNow() {
        return timeNow;
    }

    public void setTimeNow(String timeNow) {
        this.timeNow = timeNow;
    }

    public String getTimeUtc() {
        return timeUtc;
    }

    public void setTimeUtc(String timeUtc) {
        this.timeUtc = timeUtc;
    }

    public String getShortDate() {
        return shortDate;
    }

    public void setShortDate(String shortDate) {
        this.shortDate = shortDate;
    }

    public String getLongDate() {
        return longDate;
    }

    public void setLongDate(String longDate) {
        this.longDate = longDate;
    }

    public String getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(String locationTime) {
        this.locationTime = locationTime;
    }

    public ConfigurationService getConfigurationService() {
        return configurationService;
    }

    public void setConfigurationService(ConfigurationService configurationService) {
        this.configurationService = configurationService;
    }

    public ServiceProviderRequest getServiceProviderRequest() {
        return serviceProviderRequest;
    }

    public void setServiceProviderRequest(ServiceProviderRequest serviceProviderRequest) {
        this.serviceProviderRequest = serviceProviderRequest;
    }

    public Troller getTroller() {
        return troller;
    }

    public void setTroller(Troller troller) {
        this.troller = troller;
    }
    
    public ResourceProfile getResourceProfile() {
		return resourceProfile;
	}

	public void setResourceProfile(ResourceProfile resourceProfile) {
		this.resourceProfile = resourceProfile;
	}

    /**
     * Resets to the application zone first, so a location zone left over from an earlier call
     * cannot leak in. It then switches to the location's zone when one exists. Requires threshold
     * and its asset parameter to be non-null.
     */
    public String getParameterLastUpdate() {
        dateTimeFormatter.setCalendar(Calendar.getInstance(appTimeZone));
        if (location != null && location.getTimezone() != null) {
            RmsTimeZone tzLoc = new RmsTimeZone(location.getTimezone());
            dateTimeFormatter.setCalendar(tzLoc.getLocalCalendar());
        }
        return dateTimeFormatter.format(threshold.getAssetParameter().getLastUpdate());
    }

    /**
     * Same zone selection as getParameterLastUpdate, applied to the asset's modification time.
     * Asset must be non-null.
     */
    public String getAssetModified() {
        dateTimeFormatter.setCalendar(Calendar.getInstance(appTimeZone));
        if (location != null && location.getTimezone() != null) {
            RmsTimeZone tzLoc = new RmsTimeZone(location.getTimezone());
            dateTimeFormatter.setCalendar(tzLoc.getLocalCalendar());
        }
        return dateTimeFormatter.format(asset.getModified());
    }

    /**
     * Same zone selection, applied to the request's creation time. serviceProviderRequest must be
     * non-null.
     */
    public String getServiceProviderRequestCreated() {
        dateTimeFormatter.setCalendar(Calendar.getInstance(appTimeZone));
        if (location != null && location.getTimezone() != null) {
            RmsTimeZone tzLoc = new RmsTimeZone(location.getTimezone());
            dateTimeFormatter.setCalendar(tzLoc.getLocalCalendar());
        }
        return dateTimeFormatter.format(serviceProviderRequest.getCreated());
    }

    /**
     * Returns an empty string when the request is not fulfilled, so the token shows nothing for an
     * open request. The zone is chosen only in the fulfilled branch.
     */
    public String getServiceProviderRequestFulfilled() {
        String result = "";
        if (serviceProviderRequest.isFulfilled()) {
            dateTimeFormatter.setCalendar(Calendar.getInstance(appTimeZone));
            if (location != null && location.getTimezone() != null) {
                RmsTimeZone tzLoc = new RmsTimeZone(location.getTimezone());
                dateTimeFormatter.setCalendar(tzLoc.getLocalCalendar());
            }
            result = dateTimeFormatter.format(serviceProviderRequest.getFulfilledTimestamp());
        }
        return result;
    }

    // Generic application fields
    public String getRmsName() {
        return configurationService.getApplicationTitle();
    }

    public String getRmsVersion() {
        return configurationService.getApplicationVersion();
    }

    /**
     * This base URL is the first format argument of every deeplink pattern below.
     */
    public String getRmsUrl() {
        return configurationService.getApplicationUrl();
    }

    /**
     * The pattern receives three arguments: base URL, asset id, then asset parameter id. For
     * example, pattern "%s/a/%d/p/%d" with base B, asset 7 and parameter 3 yields "B/a/7/p/3".
     * Arguments the pattern does not use are ignored by String.format.
     */
    public String getParameterUrl() {
    	return String.format(deeplinkUrls.get(PARAMETER_URL_KEY), getRmsUrl(), asset.getId(), threshold.getAssetParameter().getId());
    }

    public String getAssetUrl() {
    	return String.format(deeplinkUrls.get(ASSET_URL_KEY), getRmsUrl(), asset.getId());
    }

    /**
     * Passes the asset id, not any log entry id, as the second argument to the
     * INTERNAL_LOG_URL_KEY pattern.
     */
    public String getInternalLogUrl() {
    	return String.format(deeplinkUrls.get(INTERNAL_LOG_URL_KEY), getRmsUrl(), asset.getId());
    }

    /**
     * Requires clientGateway to be set; its id is the second format argument.
     */
    public String getClientGatewayUrl() {
    	return String.format(deeplinkUrls.get(GATEWAY_URL_KEY), getRmsUrl(), clientGateway.getId());
    }

    /**
     * Set only through setTransporter, since no constructor takes a transporter.
     */
    public Transporter getTransporter() {
		return transporter;
	}

	public void setTransporter(Transporter transporter) {
		this.transporter = transporter;
	}	 

}
