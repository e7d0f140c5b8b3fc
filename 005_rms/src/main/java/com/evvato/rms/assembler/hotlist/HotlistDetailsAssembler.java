/*
 * Builds the detailed view of a single hotlist entry. The base EntityAssembler fills the fields
 * common to every hotlist; then, unless the result is marked for deletion, assemble switches on
 * the hotlist type and calls the injected sub-assemblers for the related gateway, asset,
 * parameter, location, service-provider, user or notification-provider data. Asset and location
 * hyperlink metadata come from the two manager services, and a location with no timezone falls
 * back to the application-wide zone from ConfigurationManager. All collaborators are injected
 * through setters and must be set before assemble reaches the branch that uses them.
 */
package com.evvato.rms.assembler.hotlist;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.assembler.asset.AssetAssembler;
import com.evvato.rms.assembler.asset.AssetParameterAssembler;
import com.evvato.rms.assembler.asset.AssetParameterThresholdAssembler;
import com.evvato.rms.assembler.client.ClientGatewayAssembler;
import com.evvato.rms.assembler.location.LocationAssembler;
import com.evvato.rms.assembler.notification.NotificationProviderAssembler;
import com.evvato.rms.assembler.serviceprovider.ServiceProviderItemAssembler;
import com.evvato.rms.assembler.serviceprovider.ServiceProviderRequestAssembler;
import com.evvato.rms.assembler.user.UserAssembler;
import com.evvato.rms.assembler.user.UserContactAssembler;
import com.evvato.rms.dto.asset.AssetParameterThresholdDto;
import com.evvato.rms.dto.hotlist.HotlistDetailsDto;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.model.hotlist.Hotlist;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.service.asset.AssetManager;
import com.evvato.rms.service.location.LocationManager;
import com.evvato.rms.service.misc.ConfigurationManager;

import java.util.ArrayList;
import java.util.List;

public class HotlistDetailsAssembler extends
		EntityAssembler<Hotlist, HotlistDetailsDto> {

	/**
	 * Used only in the PARAMETER_TRIP branch, to look up hyperlink metadata for the tripped
	 * parameter's asset.
	 */
	private AssetManager assetManager;
	/**
	 * Supplies location hyperlink metadata in each of the four branches that assemble a location.
	 */
	private LocationManager locationManager;
    /**
     * Source of the fallback timezone ID; it is read on every assemble call, so it must be set
     * even for hotlist types that never touch a location.
     */
    private ConfigurationManager configurationManager;
	/**
	 * Each sub-assembler from here down converts one related entity and is invoked only from the
	 * switch branches whose hotlist type carries that entity.
	 */
	private AssetAssembler assetAssembler;
	private AssetParameterAssembler assetParameterAssembler;
	/**
	 * Used only by assembleTrippedThresholds.
	 */
	private AssetParameterThresholdAssembler assetParameterThresholdAssembler;
	private ClientGatewayAssembler clientGatewayAssembler;
	private LocationAssembler locationAssembler;
	private NotificationProviderAssembler notificationProviderAssembler;
	private ServiceProviderItemAssembler serviceProviderItemAssembler;
	private ServiceProviderRequestAssembler serviceProviderRequestAssembler;
	private UserAssembler userAssembler;
	private UserContactAssembler userContactAssembler;

	/**
	 * Calls the base mapping first, then layers type-specific fields onto that same DTO and
	 * returns it.
	 */
	@Override
	public HotlistDetailsDto assemble(Hotlist hotlist) {

		// Values common to each dto
        HotlistDetailsDto hotlistDetailsDto = super.assemble(hotlist);
		// Hold the related asset and location chosen by the branch; both stay null for hotlist
		// types that have none.
		Asset asset = null;
		Location location = null;
        // Resolved once up front as a TimeZone ID string, so even hotlists without a location, or
        // ones marked for deletion, trigger this lookup.
        String rmsApplicationTimezoneId = configurationManager.getApplicationTimeZone().getID();

		// A hotlist marked for deletion gets only the common values; none of its related entities
		// are loaded or assembled.
		if (!hotlistDetailsDto.isMarkedForDeletion()) {
            
            // Values based on type of hotlist
            switch (hotlist.getHotlistType()) {
                // Gateway hotlists carry just the gateway itself.
                case CLIENT_GATEWAY:
                    hotlistDetailsDto.setClientGateway(clientGatewayAssembler.assemble(hotlist.getClientGateway()));
                    break;
                // Parameter trips are the richest case: the parameter, its owning asset and that
                // asset's hyperlinks, the asset's gateway when present, the asset's location with
                // the timezone fallback, the location's hyperlinks, and the list of thresholds
                // that should currently show as tripped.
                case PARAMETER_TRIP:
                    hotlistDetailsDto.setAssetParameter(assetParameterAssembler.assemble(hotlist.getAssetParameter()));
                    asset = hotlist.getAssetParameter().getAsset();
                    hotlistDetailsDto.setAsset(assetAssembler.assemble(asset));
                    hotlistDetailsDto.setAssetHyperlinks(assetManager.getHyperlinkMetadataByAssetId(asset.getId()));
                    // A gateway is optional for an asset; when it is absent, this branch does not
                    // set the gateway field.
                    if (hotlist.getAssetParameter().getAsset().getClientGateway() != null) {
                        hotlistDetailsDto.setClientGateway(clientGatewayAssembler.assemble(hotlist
                                .getAssetParameter().getAsset().getClientGateway()));
                    }
                    location = hotlist.getAssetParameter().getAsset().getLocation();
                    hotlistDetailsDto.setLocation(locationAssembler.assemble(location));
                    // Fills a missing timezone with the application zone ID: a location DTO whose
                    // timezone is null receives "UTC" when the application zone is UTC, while one
                    // that already has a zone keeps it. The same fallback is repeated in every
                    // branch that assembles a location.
                    if(hotlistDetailsDto.getLocation() != null && hotlistDetailsDto.getLocation().getTimezone() == null) {
                        hotlistDetailsDto.getLocation().setTimezone(rmsApplicationTimezoneId);
                    }
                    hotlistDetailsDto.setLocationHyperlinks(locationManager.getHyperlinkMetadataByLocationId(location.getId()));
                    // See assembleTrippedThresholds for which thresholds qualify.
                    hotlistDetailsDto.setTrippedThresholds(assembleTrippedThresholds(hotlist.getAssetParameter()));
                    break;
                // Service-provider hotlists take the request, the item it refers to, and the
                // request's own location.
                case SERVICE_PROVIDER:
                    hotlistDetailsDto.setServiceProviderRequest(serviceProviderRequestAssembler.assemble(hotlist.getServiceProviderRequest()));
                    hotlistDetailsDto.setServiceProviderItem(serviceProviderItemAssembler.assemble(hotlist.getServiceProviderRequest().getServiceProviderItem()));
                    location = hotlist.getServiceProviderRequest().getLocation();
                    hotlistDetailsDto.setLocation(locationAssembler.assemble(location));
                    if(hotlistDetailsDto.getLocation() != null && hotlistDetailsDto.getLocation().getTimezone() == null) {
                        hotlistDetailsDto.getLocation().setTimezone(rmsApplicationTimezoneId);
                    }
                    hotlistDetailsDto.setLocationHyperlinks(locationManager.getHyperlinkMetadataByLocationId(location.getId()));
                    break;
                // Asset maintenance reads the hotlist's own asset rather than reaching it through
                // a parameter, and unlike PARAMETER_TRIP it fetches no asset hyperlinks or
                // thresholds.
                case ASSET_MAINTENANCE:
                    hotlistDetailsDto.setAsset(assetAssembler.assemble(hotlist.getAsset()));
                    if (hotlist.getAsset().getClientGateway() != null) {
                        hotlistDetailsDto.setClientGateway(clientGatewayAssembler.assemble(hotlist
                                .getAsset().getClientGateway()));
                    }
                    location = hotlist.getAsset().getLocation();
                    hotlistDetailsDto.setLocation(locationAssembler.assemble(location));
                    if(hotlistDetailsDto.getLocation() != null && hotlistDetailsDto.getLocation().getTimezone() == null) {
                        hotlistDetailsDto.getLocation().setTimezone(rmsApplicationTimezoneId);
                    }
                    hotlistDetailsDto.setLocationHyperlinks(locationManager.getHyperlinkMetadataByLocationId(location.getId()));
                    break;
                // Location maintenance needs only the location, its timezone fallback and its
                // hyperlinks.
                case LOCATION_MAINTENANCE:
                    location = hotlist.getLocation();
                    hotlistDetailsDto.setLocation(locationAssembler.assemble(location));
                    if(hotlistDetailsDto.getLocation() != null && hotlistDetailsDto.getLocation().getTimezone() == null) {
                        hotlistDetailsDto.getLocation().setTimezone(rmsApplicationTimezoneId);
                    }
                    hotlistDetailsDto.setLocationHyperlinks(locationManager.getHyperlinkMetadataByLocationId(location.getId()));
                    break;
                // The contact is assembled together with the user that owns it.
                case USER_CONTACT:
                    hotlistDetailsDto.setUserContact(userContactAssembler.assemble(hotlist.getUserContact()));
                    hotlistDetailsDto.setUser(userAssembler.assemble(hotlist.getUserContact().getUser()));
                    break;                
                case NOTIFICATION_PROVIDER:
                    hotlistDetailsDto.setNotificationProvider(notificationProviderAssembler.assemble(hotlist.getNotificationProvider()));
                    break;
                // Any other hotlist type returns with only the common values.
                default:
                    break;
            }
        }
		return hotlistDetailsDto;
	}

	/**
	 * Collects the parameter's thresholds that are both tripped and flagged by their status type
	 * to appear on the hotlist, assembling each with the extra argument "assetParameterThreshold"
	 * passed to the base assembler. Order follows the parameter's threshold collection. Example:
	 * given three thresholds, one untripped, one tripped whose status is not shown on the hotlist,
	 * and one tripped and shown, the result holds one DTO. With no qualifying thresholds it is an
	 * empty list rather than null.
	 */
	protected List<AssetParameterThresholdDto> assembleTrippedThresholds(
			AssetParameter assetParameter) {
		List<AssetParameterThresholdDto> trippedThresholds = new ArrayList<AssetParameterThresholdDto>();
		for (AssetParameterThreshold assetParameterThreshold : assetParameter
				.getAssetParameterThresholds()) {
            if (assetParameterThreshold.isThresholdTripped()
                    && assetParameterThreshold.getStatusType().isAppearOnHotlist()) {
                trippedThresholds.add(assetParameterThresholdAssembler.assemble(
                        assetParameterThreshold, "assetParameterThreshold"));
            }
        }
		return trippedThresholds;
	}

	/**
	 * The accessors below expose the injected collaborators; the setters do no validation, and a
	 * new value takes effect from the next assemble call.
	 */
	public AssetAssembler getAssetAssembler() {
		return assetAssembler;
	}

	public void setAssetAssembler(AssetAssembler assetAssembler) {
		this.assetAssembler = assetAssembler;
	}

	public AssetParameterAssembler getAssetParameterAssembler() {
		return assetParameterAssembler;
	}

	public void setAssetParameterAssembler(
			AssetParameterAssembler assetParameterAssembler) {
		this.assetParameterAssembler = assetParameterAssembler;
	}

	public AssetParameterThresholdAssembler getAssetParameterThresholdAssembler() {
		return assetParameterThresholdAssembler;
	}

	public void setAssetParameterThresholdAssembler(
			AssetParameterThresholdAssembler assetParameterThresholdAssembler) {
		this.assetParameterThresholdAssembler = assetParameterThresholdAssembler;
	}

	public ClientGatewayAssembler getClientGatewayAssembler() {
		return clientGatewayAssembler;
	}

	public void setClientGatewayAssembler(
			ClientGatewayAssembler clientGatewayAssembler) {
		this.clientGatewayAssembler = clientGatewayAssembler;
	}

	public LocationAssembler getLocationAssembler() {
		return locationAssembler;
	}

	/**
	 * The location assembler is shared by four branches, so replacing it changes location output
	 * for all of them.
	 */
	public void setLocationAssembler(LocationAssembler locationAssembler) {
		this.locationAssembler = locationAssembler;
	}

	public ServiceProviderRequestAssembler getServiceProviderRequestAssembler() {
		return serviceProviderRequestAssembler;
	}

	public void setServiceProviderRequestAssembler(
			ServiceProviderRequestAssembler serviceProviderRequestAssembler) {
		this.serviceProviderRequestAssembler = serviceProviderRequestAssembler;
	}

	public NotificationProviderAssembler getNotificationProviderAssembler() {
		return notificationProviderAssembler;
	}

	public void setNotificationProviderAssembler(
			NotificationProviderAssembler notificationProviderAssembler) {
		this.notificationProviderAssembler = notificationProviderAssembler;
	}

	public ServiceProviderItemAssembler getServiceProviderItemAssembler() {
		return serviceProviderItemAssembler;
	}

	public void setServiceProviderItemAssembler(
			ServiceProviderItemAssembler serviceProviderItemAssembler) {
		this.serviceProviderItemAssembler = serviceProviderItemAssembler;
	}

	public UserAssembler getUserAssembler() {
		return userAssembler;
	}

	/**
	 * Used only in the USER_CONTACT branch, for the contact's owning user.
	 */
	public void setUserAssembler(UserAssembler userAssembler) {
		this.userAssembler = userAssembler;
	}

	public UserContactAssembler getUserContactAssembler() {
		return userContactAssembler;
	}

	public void setUserContactAssembler(
			UserContactAssembler userContactAssembler) {
		this.userContactAssembler = userContactAssembler;
	}

	public AssetManager getAssetManager() {
		return assetManager;
	}

	/**
	 * Only the PARAMETER_TRIP branch depends on this manager.
	 */
	public void setAssetManager(AssetManager assetManager) {
		this.assetManager = assetManager;
	}

	public LocationManager getLocationManager() {
		return locationManager;
	}

	public void setLocationManager(LocationManager locationManager) {
		this.locationManager = locationManager;
	}

    /**
     * @param configurationManager the configurationManager to set
     */
    public void setConfigurationManager(ConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }

    /**
     * @return the configurationManager
     */
    public ConfigurationManager getConfigurationManager() {
        return configurationManager;
    }
}
