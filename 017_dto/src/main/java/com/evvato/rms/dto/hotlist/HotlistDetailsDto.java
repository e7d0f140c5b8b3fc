/*
 * Gathers the full related objects for one hotlist entry: asset, parameter, tripped thresholds,
 * gateway, location, notification provider, service-provider item and request, user and contact,
 * and two hyperlink lists. HotlistDto, by contrast, holds only Long ids and names for most of
 * these. Every member is a plain field with a getter and setter, and none is set in a constructor.
 * Until set, object and list fields are null, hotlistType is 0 and markedForDeletion is false.
 */
package com.evvato.rms.dto.hotlist;

import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.asset.AssetDto;
import com.evvato.rms.dto.asset.AssetParameterDto;
import com.evvato.rms.dto.asset.AssetParameterThresholdDto;
import com.evvato.rms.dto.client.ClientGatewayDto;
import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.metadata.HyperlinkDto;
import com.evvato.rms.dto.notification.NotificationProviderDto;
import com.evvato.rms.dto.serviceprovider.ServiceProviderItemDto;
import com.evvato.rms.dto.serviceprovider.ServiceProviderRequestDto;
import com.evvato.rms.dto.user.UserContactDto;
import com.evvato.rms.dto.user.UserDto;

import java.util.List;

/**
 * Represents a Hotlist getting returned what has all of the details about the asset, parameter and related messages
 */
public class HotlistDetailsDto extends BaseDto {
	private static final long serialVersionUID = -4382880589393402655L;

	/**
	 * Same int form as hotlistType in HotlistDto; the Integer version in HotlistItemDto can be
	 * null. No range is checked, so any value is accepted and an unset one reads 0.
	 */
	private int hotlistType;
	
	/**
	 * Whole objects rather than ids. Each is stored as passed and returned as the same reference,
	 * so a caller that changes it afterwards changes what this holder exposes.
	 */
	private AssetDto asset;

	private AssetParameterDto assetParameter;
	
	/**
	 * The list reference is kept as given, not copied. It stays null unless set, so readers have
	 * to handle null as well as an empty list.
	 */
	private List<AssetParameterThresholdDto> trippedThresholds;
	
	private ClientGatewayDto clientGateway;
	
	private LocationDto location;  

	private NotificationProviderDto notificationProvider;

	private ServiceProviderItemDto serviceProviderItem;

	private ServiceProviderRequestDto serviceProviderRequest;
	
	private UserDto user;

	private UserContactDto userContact;

	/**
	 * Asset and location links are held in two separate lists so they stay apart. Both are null
	 * until their setters run, and either may hold the same HyperlinkDto instances as the other.
	 */
	private List<HyperlinkDto> assetHyperlinks;
	
	private List<HyperlinkDto> locationHyperlinks;
	
	/**
	 * Defaults to false. HotlistDto has a flag with the same name, but nothing here links the two;
	 * copying between them is left to whoever builds these objects.
	 */
	private boolean markedForDeletion;

	
	public int getHotlistType() {
		return hotlistType;
	}

	public void setHotlistType(int hotlistType) {
		this.hotlistType = hotlistType;
	}
	
	public AssetDto getAsset() {
		return asset;
	}

	public void setAsset(AssetDto asset) {
		this.asset = asset;
	}

	public AssetParameterDto getAssetParameter() {
		return assetParameter;
	}

	public void setAssetParameter(AssetParameterDto assetParameter) {
		this.assetParameter = assetParameter;
	}

	public List<AssetParameterThresholdDto> getTrippedThresholds() {
		return trippedThresholds;
	}

	public void setTrippedThresholds(List<AssetParameterThresholdDto> trippedThresholds) {
		this.trippedThresholds = trippedThresholds;
	}

	public ClientGatewayDto getClientGateway() {
		return clientGateway;
	}

	public void setClientGateway(ClientGatewayDto clientGateway) {
		this.clientGateway = clientGateway;
	}
	
	public LocationDto getLocation() {
		return location;
	}

	public void setLocation(LocationDto location) {
		this.location = location;
	}

	public ServiceProviderRequestDto getServiceProviderRequest() {
		return serviceProviderRequest;
	}

	/**
	 * The parameter is named request but the setter writes serviceProviderRequest, and no other
	 * field is touched.
	 */
	public void setServiceProviderRequest(ServiceProviderRequestDto request) {
		this.serviceProviderRequest = request;
	}
	
	public UserDto getUser() {
		return user;
	}

	public void setUser(UserDto user) {
		this.user = user;
	}
	
	public UserContactDto getUserContact() {
		return userContact;
	}

	public void setUserContact(UserContactDto userContact) {
		this.userContact = userContact;
	}

	public NotificationProviderDto getNotificationProvider() {
		return notificationProvider;
	}

	public void setNotificationProvider(NotificationProviderDto notificationProvider) {
		this.notificationProvider = notificationProvider;
	}
	
	public ServiceProviderItemDto getServiceProviderItem() {
		return serviceProviderItem;
	}

	public void setServiceProviderItem(ServiceProviderItemDto serviceProviderItem) {
		this.serviceProviderItem = serviceProviderItem;
	}
	
	public List<HyperlinkDto> getAssetHyperlinks() {
		return assetHyperlinks;
	}

	public void setAssetHyperlinks(List<HyperlinkDto> assetHyperlinks) {
		this.assetHyperlinks = assetHyperlinks;
	}
	
	public List<HyperlinkDto> getLocationHyperlinks() {
		return locationHyperlinks;
	}

	public void setLocationHyperlinks(List<HyperlinkDto> locationHyperlinks) {
		this.locationHyperlinks = locationHyperlinks;
	}

	public boolean isMarkedForDeletion() {
		return markedForDeletion;
	}

	public void setMarkedForDeletion(boolean markedForDeletion) {
		this.markedForDeletion = markedForDeletion;
	}
	
}
