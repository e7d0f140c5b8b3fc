/*
 * A Dozer custom converter that builds the lighter HotlistItemDto from a Hotlist. convert returns
 * null for a null or non-Hotlist source and otherwise calls constructHotlistItemDto. That method
 * copies the ids, type and timestamps, then, for four hotlist types, copies asset, parameter,
 * request, status and location-zone details and builds a localized description. Only a relative
 * time zone is kept: it is the application zone unless the related location has its own, and the
 * creation time is formatted in that zone using the request locale. The deletion flag and the
 * user's own zone are not consulted. configurationManager and messageSource must be set through
 * their setters before conversion.
 */
package com.evvato.rms.converter;

import com.evvato.rms.dto.hotlist.HotlistItemDto;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.hotlist.Hotlist;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.misc.StatusType;
import com.evvato.rms.model.serviceprovider.ServiceProviderRequest;
import com.evvato.rms.service.misc.ConfigurationManager;
import com.evvato.rms.utility.RmsTimeZone;

import java.text.DateFormat;
import java.util.Locale;

import org.dozer.CustomConverter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;

public class HotlistToHotlistItemDtoConverter implements CustomConverter {

	private Logger log = LoggerFactory.getLogger(this.getClass());
	private ConfigurationManager configurationManager;
	private MessageSource messageSource;

	public HotlistToHotlistItemDtoConverter() {
		log.debug("HotlistToHotlistItemDtoConverter constructed");
	}

	/**
	 * converts  a domain Hotlist to UI DTO
	 * @param dest 				not used
	 * @param source 			should contain a Hotlist
	 * @param destClass 		only logged
	 * @param sourceClass 		only logged
	 */

	@Override
	public Object convert(final Object dest, final Object source, final Class<?> destClass, final Class<?> sourceClass) {
		log.debug("Source Class is:  {}", sourceClass
				.getName());
		log.debug("Dest Class is:  {}", destClass.getName());
		if (source == null) {
			return null;
		}

		if (source instanceof Hotlist) {
			return constructHotlistItemDto((Hotlist) source);
		}

		return null;
	}


	/**
	 * create a hotlist DTO using contents of the hotlist
	 * @param hotlist	a hotlist
	 * @return a hotlistDTO
	 */
	HotlistItemDto constructHotlistItemDto(final Hotlist hotlist) {
		// The application zone id is the default relative zone and the fallback passed to
		// copyLocationTimezone.
		String rmsApplicationTimezoneId = configurationManager.getApplicationTimeZone().getID();
		Locale userLocale = LocaleContextHolder.getLocale();
		HotlistItemDto result = new HotlistItemDto();
		result.setId(hotlist.getId());
		result.setVersion(hotlist.getVersion());
		result.setHotlistType(hotlist.getHotlistType().ordinal());
		result.setHotlistTypeName(hotlist.getHotlistType().toString());
		result.setCreated(hotlist.getCreated());
		result.setModified(hotlist.getModified());
		result.setRelativeTimeZoneId(rmsApplicationTimezoneId);
		String description = null;
		Location loc = null;

		// Every hotlist goes through this switch, whatever its deletion flag. Only four types set
		// extra fields; all others get a null description and keep the application zone.
		switch (hotlist.getHotlistType()) {
		// The trip case sets no status type or priority; the other three cases take them from
		// copyStatusType.
		case PARAMETER_TRIP:
			copyAssetParameter(hotlist.getAssetParameter(), result);
			copyAsset(hotlist.getAssetParameter().getAsset(), result);
			loc = hotlist.getAssetParameter().getAsset().getLocation();
			copyLocationTimezone(loc, result, rmsApplicationTimezoneId);
			description = messageSource.getMessage("hotlist.param.trip", 
					new Object[] { hotlist.getAssetParameter().getName(), hotlist.getAssetParameter().getDisplayValue() }, 
					userLocale);
			break;
		case SERVICE_PROVIDER:
			copyServiceProviderRequest(hotlist.getServiceProviderRequest(), result);
			copyStatusType(hotlist, result);
			loc = hotlist.getServiceProviderRequest().getLocation();
			copyLocationTimezone(loc, result, rmsApplicationTimezoneId);
			description = hotlist.getServiceProviderRequest().getUserTextEntry();
			break;
		case ASSET_MAINTENANCE:
			copyAsset(hotlist.getAsset(), result);
			copyStatusType(hotlist, result);
			loc = hotlist.getAsset().getLocation();
			copyLocationTimezone(loc, result, rmsApplicationTimezoneId);
			// Null arguments mean the message text is used as resolved, with no placeholders
			// filled.
			description = messageSource.getMessage("hotlist.asset.maintenance", null, userLocale);
			break;
		case LOCATION_MAINTENANCE:
			copyStatusType(hotlist, result);
			loc = hotlist.getLocation();
			copyLocationTimezone(loc, result, rmsApplicationTimezoneId);
			description = messageSource.getMessage("hotlist.location.maintenance", null, userLocale);
			break;
		default:
			break;
		}

		result.setDescription(description);


		DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, userLocale);
		DateFormat tf = DateFormat.getTimeInstance(DateFormat.SHORT, userLocale);


		// The creation time is formatted in the relative zone only, by binding that zone's
		// calendar to both formatters.
		RmsTimeZone tzRelative = new RmsTimeZone(result.getRelativeTimeZoneId());
		df.setCalendar(tzRelative.getLocalCalendar());
		tf.setCalendar(tzRelative.getLocalCalendar());
		result.setRelativeDate(df.format(result.getCreated()));
		result.setRelativeTime(tf.format(result.getCreated()));

		return result;
	}

	/**
	 * Changes only the zone id; a null location keeps the application zone preset on the DTO.
	 */
	private void copyLocationTimezone(Location loc, HotlistItemDto result, String applicationTimezone) {
		if (loc != null) {
			// if this location has its own timezone, use that, otherwise use the
			// default application timezone
			if (loc.getTimezone() != null) {
				result.setRelativeTimeZoneId(loc.getTimezone());
			} else {
				result.setRelativeTimeZoneId(applicationTimezone);
			}
		}
	}

	private void copyStatusType (Hotlist hotlist, HotlistItemDto result) {
		// Takes whichever status type the collection's iterator yields first; with several types
		// this follows the collection's order, and on an empty collection next() throws
		// NoSuchElementException.
		StatusType st = hotlist.getStatusTypes().iterator().next();
		result.setStatusType(st.getId());		
		result.setStatusTypeName(st.getName());
		result.setPriority(st.getHotlistPriority());
	}

	/**
	 * Adds the parameter's raw value and units, which the full HotlistDto does not copy; a null
	 * parameter leaves all of these fields unset.
	 */
	private void copyAssetParameter(AssetParameter param, HotlistItemDto result) {
		if (param != null) {
			result.setAssetParameter(param.getId());
			result.setAssetParameterName(param.getName());
			result.setAssetParameterResetAllowed(param.isAllowReset());
			result.setAssetParameterValue(param.getValue());
			result.setAssetParameterUnits(param.getUnits());
		}
	}

	private void copyServiceProviderRequest(ServiceProviderRequest serviceProviderRequest, HotlistItemDto result) {
		result.setServiceProviderRequest(serviceProviderRequest.getId());
		result.setServiceProviderRequestMessage(serviceProviderRequest.getUserTextEntry());
		result.setServiceProviderItem(serviceProviderRequest.getServiceProviderItem().getId());
		result.setServiceProviderItemName(serviceProviderRequest.getServiceProviderItem().getName());		
	}


	/**
	 * A null asset leaves the asset id and name unset.
	 */
	private void copyAsset(Asset asset, HotlistItemDto result) {
		if (asset != null) {
			result.setAsset(asset.getId());
			result.setAssetName(asset.getName());
		}
	}



	public MessageSource getMessageSource() {
		return messageSource;
	}

	public void setMessageSource(final MessageSource messageSource) {
		this.messageSource = messageSource;
	}

	public ConfigurationManager getConfigurationManager() {
		return configurationManager;
	}

	public void setConfigurationManager(final ConfigurationManager configurationManager) {
		this.configurationManager = configurationManager;
	}



}
