/*
 * Implements the messaging manager by turning incoming DTOs into entities and handing them on to
 * the entity-level messaging service, the SMTP facade, or the location and asset managers. The
 * send calls reload each location and group by id through the DAOs, assemble the message entity,
 * then delegate. Predefined responses are built or merged, persisted and assembled back into DTOs.
 * Location browsing and search choose their source on each call from the current user's
 * authorities through hasPermission. Every collaborator arrives through a setter and must be set
 * before any method runs.
 */
package com.evvato.rms.service.messaging.impl;

import com.evvato.rms.assembler.messaging.LocationMessageAssembler;
import com.evvato.rms.assembler.misc.PredefinedResponseAssembler;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.location.LocationGroupDao;
import com.evvato.rms.dao.misc.PredefinedResponseDao;
import com.evvato.rms.dto.EnumDto;
import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.location.LocationGroupDto;
import com.evvato.rms.dto.messaging.EmailMessage;
import com.evvato.rms.dto.messaging.LocationMessageDto;
import com.evvato.rms.dto.misc.PredefinedResponseDto;
import com.evvato.rms.enumeration.messaging.LocationMessageType;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;
import com.evvato.rms.model.misc.PredefinedResponse;
import com.evvato.rms.queue.smtp.SmtpFacade;
import com.evvato.rms.service.asset.AssetManager;
import com.evvato.rms.service.enumeration.EnumManager;
import com.evvato.rms.service.location.LocationManager;
import com.evvato.rms.service.messaging.MessagingManager;
import com.evvato.rms.service.messaging.MessagingService;
import com.evvato.rms.service.misc.SmtpSettings;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.mail.MessagingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;

public class MessagingManagerImpl implements MessagingManager
{
	private Logger log = LoggerFactory.getLogger(this.getClass());
	
	private MessageSource messageSource;
	/**
	 * Prepended to permission names in hasPermission; the joined string must exactly equal one of
	 * the current user's authority strings, so this must be the same prefix the granted
	 * authorities use.
	 */
	private String rolePrefix;
	
	private SmtpFacade smtpFacade;
	
	private LocationManager locationManager;
	private AssetManager assetManager;
	private EnumManager enumManager;
	
	private MessagingService messagingService;
	private LocationMessageAssembler locationMessageAssembler;
	private PredefinedResponseAssembler predefinedResponseAssembler;
	
	private LocationDao locationDao;
	private LocationGroupDao locationGroupDao;
	private PredefinedResponseDao predefinedResponseDao;
	
	
	public MessagingManagerImpl()
	{
		log.trace("MessagingManagerImpl constructed");
	}
	
	
	/**
	 * Each DTO only supplies an id, and the entity is re-read through its DAO in the order given.
	 * Groups are passed on unexpanded, because the messaging service adds their member locations
	 * itself. Empty lists pass straight through and just mean fewer recipients.
	 */
	@Override
	public void sendMessageToLocations(LocationMessageDto locMessage, List<LocationDto> locationDtos, List<LocationGroupDto> locationGroupDtos)
	{
		List<Location> locations = new ArrayList<>(0);
		List<LocationGroup> groups = new ArrayList<>(0);
		
		for(LocationDto locationDto : locationDtos)
		{
			Location location = locationDao.findById(locationDto.getId(), false);
			locations.add(location);
		}
		
		for(LocationGroupDto groupDto : locationGroupDtos)
		{
			LocationGroup group = locationGroupDao.findById(groupDto.getId(), false);
			groups.add(group);
		}
		
		// The message DTO is assembled into a LocationMessage only after all lookups; the service
		// then marks it as a non-response and fans it out per gateway.
		messagingService.sendMessageToLocations(locationMessageAssembler.assemble(locMessage), locations, groups);
	}

	/**
	 * Converts every LocationMessageType constant, passing this bean's message source to the enum
	 * manager as it stands, null if it was never injected.
	 */
	@Override
	public List<EnumDto> getMessageTypes()
	{
		return enumManager.convertEnum(LocationMessageType.values(), this.messageSource);
	}
	
	@Override
	public void sendTestEmail (SmtpSettings smtpSettings, String to, String subject, String messageBody) throws MessagingException, UnsupportedEncodingException
	{
		smtpFacade.sendTestEmail(smtpSettings, to, subject, messageBody);
	}
	
	@Override
	public boolean sendEmail (EmailMessage email)
	{
		return smtpFacade.sendEmail(email);
	}
	
	@Override
	public List<PredefinedResponseDto> getPredefinedResponses()
	{
		return predefinedResponseAssembler.assemble(predefinedResponseDao.findAll());
	}
	
	/**
	 * An id of -1 marks a new response, built from the DTO; any other id loads the stored entity
	 * and merges the DTO into it. Either way the entity is persisted and flushed, and the DTO
	 * returned is assembled from what makePersistent gave back, not from the argument.
	 */
	@Override
	public PredefinedResponseDto savePredefinedResponse (PredefinedResponseDto predefinedResponseDto)
	{
		PredefinedResponse predefinedResponse = predefinedResponseDao.findById(predefinedResponseDto.getId(), false);
		
		if(predefinedResponseDto.getId() == -1L)
		{
			predefinedResponse = predefinedResponseAssembler.assemble(predefinedResponseDto);
		}
		else
		{
			predefinedResponse = predefinedResponseDao.findById(predefinedResponseDto.getId(), false);
			predefinedResponseAssembler.merge(predefinedResponseDto, predefinedResponse);
		}
		
		predefinedResponse = predefinedResponseDao.makePersistent(predefinedResponse);
		predefinedResponseDao.flush();
		return predefinedResponseAssembler.assemble(predefinedResponse);
	}
	
	/**
	 * Deletes one response at a time, each looked up by id; an empty list deletes nothing. All
	 * deletions share this method's transaction, so under Spring's default rollback rules a
	 * runtime failure partway through undoes the earlier ones.
	 */
	@Override
	public void deletePredefinedResponses(List<PredefinedResponseDto> predefinedResponseDtos)
	{
		for(PredefinedResponseDto dto : predefinedResponseDtos)
		{
			PredefinedResponse predefinedResponse = predefinedResponseDao.findById(dto.getId(), false);
			predefinedResponseDao.delete(predefinedResponse);
		}
	}
	
	/**
	 * Callers holding MANAGE_CLIENTS_AND_LOCATIONS get the location manager's hierarchy and all
	 * others the asset manager's, so the source is decided on each call, not once per bean.
	 */
	@Override
	public List<LocationGroupDto> getLocationGroupHierarchy()
	{
		if(this.hasPermission("MANAGE_CLIENTS_AND_LOCATIONS"))
		{
			return this.locationManager.getLocationGroupHierarchy();
		}
		else
		{
			return this.assetManager.getLocationGroupHierarchy();
		}
	}
	
	/**
	 * The group id goes unchanged to whichever manager the same permission check selects.
	 */
	@Override
	public List<LocationDto> getLocationsByGroupId(Long locationGroupId)
	{
		if(this.hasPermission("MANAGE_CLIENTS_AND_LOCATIONS"))
		{
			return this.locationManager.getLocationsByGroupId(locationGroupId);
		}
		else
		{
			return this.assetManager.getLocationsByGroupId(locationGroupId);
		}
	}
	
	/**
	 * The query and default fields go unchanged to the manager chosen by the same permission check
	 * as the other location lookups.
	 */
	@Override
	public List<LocationDto> searchLocations(String queryString, String[] defaultFields)
	{		
		if(this.hasPermission("MANAGE_CLIENTS_AND_LOCATIONS"))
		{
			return this.locationManager.searchLocations(queryString, defaultFields);
		}
		else
		{
			return this.assetManager.searchLocations(queryString, defaultFields);
		}
	}
	
	/**
	 * Builds the authority rolePrefix + permissionName and tests whether the current
	 * authentication's authorities contain it. SimpleGrantedAuthority compares by its authority
	 * string, so with prefix P only an authority spelled exactly PMANAGE_CLIENTS_AND_LOCATIONS
	 * matches. An authentication must be present in the security context, since its authorities
	 * are read without a null check.
	 */
	protected boolean hasPermission(final String permissionName)
	{
		boolean result = false;
		final GrantedAuthority ga = new SimpleGrantedAuthority(this.rolePrefix + permissionName);
		
		Collection<? extends GrantedAuthority> gas = SecurityContextHolder.getContext().getAuthentication().getAuthorities();
		
		if(gas.contains(ga))
		{
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Works like sendMessageToLocations but takes no groups. The locations come first and the
	 * message second, both here and in the service call, and the service marks the assembled
	 * message as a response.
	 */
	@Override
	public void sendServiceProviderRequestResponse(List<LocationDto> locationDtos, LocationMessageDto locMessage)
	{
		List<Location> locations = new ArrayList<>(0);
		
		for(LocationDto locationDto : locationDtos)
		{
			Location location = locationDao.findById(locationDto.getId(), false);
			locations.add(location);
		}
		
		messagingService.sendServiceProviderRequestResponse(locations, locationMessageAssembler.assemble(locMessage));
	}
	
	
	// infrastructure
	
	public void setMessagingService(MessagingService messagingService)
	{
		// Setter injection only: nothing checks for null, so a missing collaborator fails only
		// when a method first uses it.
		this.messagingService = messagingService;
	}
	public MessagingService getMessagingService()
	{
		return this.messagingService;
	}

	public void setMessageSource(MessageSource messageSource)
	{
		this.messageSource = messageSource;
	}
	public MessageSource getMessageSource()
	{
		return this.messageSource;
	}

	public LocationMessageAssembler getLocationMessageAssembler()
	{
		return this.locationMessageAssembler;
	}
	public void setLocationMessageAssembler(LocationMessageAssembler locationMessageAssembler)
	{
		this.locationMessageAssembler = locationMessageAssembler;
	}

	public void setLocationGroupDao(LocationGroupDao locationGroupDao)
	{
		this.locationGroupDao = locationGroupDao;
	}

	public LocationGroupDao getLocationGroupDao()
	{
		return this.locationGroupDao;
	}

	public void setLocationDao(LocationDao locationDao)
	{
		this.locationDao = locationDao;
	}

	public LocationDao getLocationDao()
	{
		return this.locationDao;
	}

	public SmtpFacade getSmtpFacade()
	{
		return this.smtpFacade;
	}

	public void setSmtpFacade(SmtpFacade smtpFacade)
	{
		this.smtpFacade = smtpFacade;
	}

	public PredefinedResponseAssembler getPredefinedResponseAssembler()
	{
		return this.predefinedResponseAssembler;
	}

	public void setPredefinedResponseAssembler(PredefinedResponseAssembler predefinedResponseAssembler)
	{
		this.predefinedResponseAssembler = predefinedResponseAssembler;
	}

	public PredefinedResponseDao getPredefinedResponseDao()
	{
		return this.predefinedResponseDao;
	}

	public void setPredefinedResponseDao(PredefinedResponseDao predefinedResponseDao)
	{
		this.predefinedResponseDao = predefinedResponseDao;
	}

	public String getRolePrefix()
	{
		return rolePrefix;
	}

	public void setRolePrefix(String rolePrefix)
	{
		this.rolePrefix = rolePrefix;
	}

	public LocationManager getLocationManager()
	{
		return locationManager;
	}

	public void setLocationManager(LocationManager locationManager)
	{
		this.locationManager = locationManager;
	}

	public AssetManager getAssetManager()
	{
		return assetManager;
	}

	public void setAssetManager(AssetManager assetManager)
	{
		this.assetManager = assetManager;
	}

	public EnumManager getEnumManager()
	{
		return enumManager;
	}

	public void setEnumManager(EnumManager enumManager)
	{
		this.enumManager = enumManager;
	}
}
