/*
 * A Dozer custom converter that turns a Hotlist domain object into a HotlistDto for display.
 * convert returns null for a null or non-Hotlist source and passes any Hotlist to
 * constructHotlistDto. That method copies the common fields, then, by hotlist type, copies linked
 * gateway, asset, parameter, location, request or contact details through the private copy helpers
 * and builds a localized description from the MessageSource. The DTO carries two time zone ids: a
 * local one, taken from the logged-in RmsUser when available, and a relative one, taken from a
 * related location when it has a zone. The creation time is then formatted as a date and a time in
 * each zone. configurationManager and messageSource are set through setters and are both read on
 * every conversion.
 */
package com.evvato.rms.converter;

import com.evvato.rms.dto.hotlist.HotlistDto;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.hotlist.Hotlist;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.misc.StatusType;
import com.evvato.rms.model.serviceprovider.ServiceProviderRequest;
import com.evvato.rms.model.user.UserContact;
import com.evvato.rms.service.misc.ConfigurationManager;
import com.evvato.rms.service.security.impl.RmsUser;
import com.evvato.rms.utility.RmsTimeZone;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.dozer.CustomConverter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public class HotlistToHotlistDtoConverter implements CustomConverter {

	private Logger log = LoggerFactory.getLogger(this.getClass());
	/**
	 * Supplies the application time zone, whose id is the starting value of both DTO zone ids and
	 * the fallback when a location has no zone.
	 */
	private ConfigurationManager configurationManager;
	/**
	 * Resolves the description message keys in the current user's locale.
	 */
	private MessageSource messageSource;

	public HotlistToHotlistDtoConverter() {
		log.debug("HotlistToHotlistDtoConverter constructed");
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
			return constructHotlistDto((Hotlist) source);
		}

		// Any source that is not a Hotlist yields null rather than an exception, the same as a
		// null source.
		return null;
	}


	/**
	 * create a hotlist DTO using contents of the hotlist
	 * @param hotlist	a hotlist
	 * @return a hotlistDTO
	 */
	HotlistDto constructHotlistDto(final Hotlist hotlist) {
		// Read once and reused: as the initial local and relative zone ids, and as the fallback
		// that copyLocation receives.
		String rmsApplicationTimezoneId = configurationManager.getApplicationTimeZone().getID();
		// Locale held by Spring's LocaleContextHolder for the current thread; it drives both
		// message lookups and the date and time styles.
		Locale userLocale = LocaleContextHolder.getLocale();
		HotlistDto result = new HotlistDto();
		result.setId(hotlist.getId());
		result.setVersion(hotlist.getVersion());
		result.setCreated(hotlist.getCreated());
		result.setModified(hotlist.getModified());
		result.setLocalTimeZoneId(rmsApplicationTimezoneId);
		// Both ids start as the application zone; copyLocation may later replace the relative one,
		// and the user's own zone may replace the local one after the switch.
		result.setRelativeTimeZoneId(rmsApplicationTimezoneId);

		// set the status levels
		List<Long> types = new ArrayList<>();
		// Only the status type ids are kept, in the iteration order of the hotlist's collection.
		for (StatusType st : hotlist.getStatusTypes()) {
			types.add(st.getId());
		}
		result.setStatusTypes(types);

		// The type is sent both as the enum ordinal and as its toString text; the ordinal follows
		// the declaration order of the enum constants.
		result.setHotlistType(hotlist.getHotlistType().ordinal());
		result.setHotlistTypeName(hotlist.getHotlistType().toString());
		result.setHidden(hotlist.isHidden());
		result.setMarkedForDeletion(hotlist.isMarkedForDeletion());
		String description = null;
		Location loc = null;
		// A hotlist marked for deletion skips the whole switch, so its description stays null, no
		// linked entity fields are copied and its relative zone stays the application zone.
		if (!hotlist.isMarkedForDeletion()) {

			switch (hotlist.getHotlistType()) {
			case CLIENT_GATEWAY:
				// Only the gateway id goes onto the DTO; the gateway name is used just as the
				// message argument.
				copyClientGateway(hotlist.getClientGateway(), result);
				description = messageSource.getMessage("hotlist.client.gateway", new Object[] { hotlist.getClientGateway()
						.getName() }, userLocale);
				break;
			case PARAMETER_TRIP:
				copyAssetParameter(hotlist.getAssetParameter(), result);
				// The trip case walks from the parameter to its asset and from the asset to its
				// gateway and location, so the asset's location sets the relative zone.
				copyAsset(hotlist.getAssetParameter().getAsset(), result);
				copyClientGateway(hotlist.getAssetParameter().getAsset().getClientGateway(), result);
				loc = hotlist.getAssetParameter().getAsset().getLocation();
				copyLocation(loc, result, rmsApplicationTimezoneId);
				description = messageSource.getMessage("hotlist.param.trip", 
						new Object[] { hotlist.getAssetParameter().getName(), hotlist.getAssetParameter().getDisplayValue() }, 
						userLocale);
				break;
			case SERVICE_PROVIDER:
				copyServiceProviderRequest(hotlist.getServiceProviderRequest(), result);
				loc = hotlist.getServiceProviderRequest().getLocation();
				copyLocation(loc, result, rmsApplicationTimezoneId);
				// Service provider hotlists use the free text entered with the request as their
				// description, with no message lookup.
				description = hotlist.getServiceProviderRequest().getUserTextEntry();
				break;
			case ASSET_MAINTENANCE:
				copyAsset(hotlist.getAsset(), result);
				copyClientGateway(hotlist.getAsset().getClientGateway(), result);
				loc = hotlist.getAsset().getLocation();
				copyLocation(loc, result, rmsApplicationTimezoneId);
				// With null arguments the resolved message text is used without filling any
				// placeholders.
				description = messageSource.getMessage("hotlist.asset.maintenance", null, userLocale);
				break;
			case LOCATION_MAINTENANCE:
				loc = hotlist.getLocation();
				copyLocation(loc, result, rmsApplicationTimezoneId);
				description = messageSource.getMessage("hotlist.location.maintenance", null, userLocale);
				break;
			case USER_CONTACT:
				// A missing contact still gets the same message key, with placeholder arguments,
				// so the description is not left null.
				if (hotlist.getUserContact() != null) {
					copyUserContact(hotlist.getUserContact(), result);
					description = messageSource.getMessage("hotlist.user", 
						new Object[] { hotlist.getUserContact().getUser().getUserName(), hotlist.getUserContact().getValue() },
						userLocale);
				} else {
					description = messageSource.getMessage("hotlist.user", new Object[]{"unknown contact", ""}, userLocale);
				}
				break;
			case NOTIFICATION_PROVIDER:
				// Without a provider the id and name fields stay unset, but a description is still
				// produced with a fixed provider name.
				if (hotlist.getNotificationProvider() != null) {
					result.setNotificationProvider(hotlist.getNotificationProvider().getId());
					result.setNotificationProviderName(hotlist.getNotificationProvider().getName());
					description = messageSource.getMessage("hotlist.notification.provider", 
							new Object[]{hotlist.getNotificationProvider().getName() }, 
							userLocale);
				} else {
					description = messageSource.getMessage("hotlist.notification.provider", 
							new Object[]{"Unknown Provider"}, 
							userLocale);
				}
				break;
			// SCHEDULING and TROLLER pass the same two arguments, the troller name and host, but
			// use different message keys.
			case SCHEDULING:
				description = messageSource.getMessage("hotlist.scheduling", 
						new Object[] { hotlist.getTroller().getName(), hotlist.getTroller().getHost() }, 
						userLocale);
				break;
			case MESSAGE:
				// MESSAGE hotlists carry their own stored text as the description.
				description = hotlist.getDescription();
				break;
			case TROLLER:
				description = messageSource.getMessage("hotlist.troller", 
						new Object[] { hotlist.getTroller().getName(), hotlist.getTroller().getHost() }, 
						userLocale);
				break;
			case RESOURCE_PROFILE:
				// Without a resource profile the description stays null; with one, four arguments
				// are passed: the profile name, its location name, and its troller name and host.
				if (hotlist.getResourceProfile() != null) {
					description = messageSource.getMessage("hotlist.resource.profile", 
							new Object[] { 
								hotlist.getResourceProfile().getFriendlyName(), 
								hotlist.getResourceProfile().getLocation().getName(),
								hotlist.getResourceProfile().getTroller().getName(),
								hotlist.getResourceProfile().getTroller().getHost()
							}, 
							userLocale);
				}
				break;
			case TRANSPORTER:
				description = messageSource.getMessage("hotlist.transporter", 
						new Object[] { 
								hotlist.getTransporter().getFriendlyName(), 
								hotlist.getTransporter().getHost() 
							}, 
						userLocale);
			break;
			case SYSTEM_MAINTENANCE:
				description = messageSource.getMessage("hotlist.system.maintenance", null, userLocale);
				break;
			// Types not listed leave the description null and the zone ids at their defaults.
			default:
				break;
			}
		}

		result.setDescription(description);


		// timezone of the user
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		// The local zone changes only when the principal is an RmsUser with a non-null zone id; a
		// missing authentication or any other principal keeps the application zone.
		if (auth != null && auth.getPrincipal() instanceof RmsUser) {
			RmsUser details = (RmsUser) auth.getPrincipal();
			if (details.getTimeZoneId() != null) {
				result.setLocalTimeZoneId(details.getTimeZoneId());
			}

		}

		// Medium date and short time styles in the user's locale; this one pair of formatters is
		// reused for both zones by swapping their calendars.
		DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, userLocale);
		DateFormat tf = DateFormat.getTimeInstance(DateFormat.SHORT, userLocale);

		// set the local date/times first
		RmsTimeZone tzUser = new RmsTimeZone(result.getLocalTimeZoneId());
		// A DateFormat renders in the time zone of its calendar, so binding the calendar
		// RmsTimeZone supplies for this id decides the zone of the output.
		df.setCalendar(tzUser.getLocalCalendar());
		tf.setCalendar(tzUser.getLocalCalendar());
		// The local and relative strings render the same created instant; for example, an instant
		// shown as 10:00 in a UTC+0 zone shows as 11:00 in a UTC+1 zone.
		result.setLocalDate(df.format(result.getCreated()));
		result.setLocalTime(tf.format(result.getCreated()));

		// Must come after the local pair, because it rebinds the calendars on the same formatters.
		RmsTimeZone tzRelative = new RmsTimeZone(result.getRelativeTimeZoneId());
		df.setCalendar(tzRelative.getLocalCalendar());
		tf.setCalendar(tzRelative.getLocalCalendar());
		result.setRelativeDate(df.format(result.getCreated()));
		result.setRelativeTime(tf.format(result.getCreated()));

		return result;
	}

	/**
	 * copy the dto part for user contact
	 * @param userContact
	 * @param result
	 */
	private void copyUserContact(UserContact userContact, HotlistDto result) {
		// Copies the contact's id and value and the owning user's id and name; the only caller
		// checks the contact for null first.
		result.setUserContact(userContact.getId());
		result.setUserContactName(userContact.getValue());
		result.setUser(userContact.getUser().getId());
		result.setUserName(userContact.getUser().getUserName());
	}


	/**
	 * Copies the request id and text, plus the id and name of its service provider item.
	 */
	private void copyServiceProviderRequest(ServiceProviderRequest serviceProviderRequest, HotlistDto result) {
		result.setServiceProviderRequest(serviceProviderRequest.getId());
		result.setServiceProviderRequestMessage(serviceProviderRequest.getUserTextEntry());
		result.setServiceProviderItem(serviceProviderRequest.getServiceProviderItem().getId());
		result.setServiceProviderItemName(serviceProviderRequest.getServiceProviderItem().getName());		
	}

	/**
	 * A null parameter leaves all parameter fields unset.
	 */
	private void copyAssetParameter(AssetParameter param, HotlistDto result) {
		if (param != null) {
			result.setAssetParameter(param.getId());
			result.setAssetParameterName(param.getName());
			result.setAssetParameterResetAllowed(param.isAllowReset());
		}
	}

	/**
	 * sets the asset, attached to either an asset parameter trip, or a asset maintenance
	 * @param asset
	 * @param result
	 */
	private void copyAsset(Asset asset, HotlistDto result) {
		if (asset != null) {
			result.setAsset(asset.getId());
			result.setAssetName(asset.getName());
		}
	}

	/**
	 * Copies the id, name, prestige id and parent group, then sets the relative zone to the
	 * location's own zone if it has one, else to the passed application zone; a null location
	 * leaves every location field and the relative zone as they were.
	 */
	private void copyLocation(Location loc, HotlistDto result, String applicationTimezone) {
		if (loc != null) {
			result.setLocation(loc.getId());
			result.setLocationName(loc.getName());
			result.setLocationPrestige(loc.getPrestige().getId());
			result.setParentGroup(loc.getLocationGroup().getId());
			result.setParentGroupName(loc.getLocationGroup().getName());

			// if this location has its own timezone, use that, otherwise use the
			// default application timezone
			if (loc.getTimezone() != null) {
				result.setRelativeTimeZoneId(loc.getTimezone());
			} else {
				result.setRelativeTimeZoneId(applicationTimezone);
			}
		}
	}

	/**
	 * Only the gateway id is kept; a null gateway leaves it unset.
	 */
	private void copyClientGateway(ClientGateway cg, HotlistDto result) {
		if (cg != null) {
			result.setClientGateway(cg.getId());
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
