/*
 * Declares the DTO-facing messaging operations: sending a message to chosen locations and location
 * groups, replying to service-provider requests, sending plain and test emails, keeping predefined
 * responses, and listing or searching the locations a sender can pick from. The type-level
 * @Transactional makes every method transactional under Spring, and the read-only annotations
 * override it for the pure queries.
 */
package com.evvato.rms.service.messaging;

import com.evvato.rms.dto.EnumDto;
import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.location.LocationGroupDto;
import com.evvato.rms.dto.messaging.EmailMessage;
import com.evvato.rms.dto.messaging.LocationMessageDto;
import com.evvato.rms.dto.misc.PredefinedResponseDto;
import com.evvato.rms.service.misc.SmtpSettings;

import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.mail.MessagingException;

import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface MessagingManager 
{
	public void sendMessageToLocations(LocationMessageDto locMessage, 
			List<LocationDto> locations, List<LocationGroupDto> locationGroups);
	
	@Transactional (readOnly=true)
	public List<EnumDto> getMessageTypes();
	public void sendTestEmail (SmtpSettings settings, String to, String subject, String messageBody) throws MessagingException, UnsupportedEncodingException;

	@Transactional
	public boolean sendEmail(EmailMessage emailDto);

	@Transactional (readOnly=true)
	public List<PredefinedResponseDto> getPredefinedResponses();
	/**
	 * Returns the saved response as a DTO; in the shown implementation an id of -1 in the argument
	 * creates a new response instead of updating one.
	 */
	public PredefinedResponseDto savePredefinedResponse (PredefinedResponseDto response);
	public void deletePredefinedResponses(List<PredefinedResponseDto> responses);
	
	@Transactional (readOnly=true)
	public List<LocationGroupDto> getLocationGroupHierarchy();
	
	@Transactional (readOnly=true)
	public List<LocationDto> getLocationsByGroupId(Long locationGroupId);
	
	@Transactional (readOnly=true)
	public List<LocationDto> searchLocations(String queryString, String[] defaultFields);
	public void sendServiceProviderRequestResponse (List<LocationDto> locations, LocationMessageDto locMessage);
}
