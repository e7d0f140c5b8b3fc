/*
 * Maps an InternalLog entity to an InternalLogDto as a Dozer custom converter. It copies the ids
 * and names of the asset, location, parameter, threshold and status type, and builds a localized
 * trip or restore message through the MessageSource. It then assembles the annotations and formats
 * the log timestamp as a date and a time for the user's locale. The time zone starts as the
 * application zone and is replaced by the authenticated RmsUser's zone when that user has one. The
 * configurationManager, messageSource and internalLogAnnotationAssembler come in through setters
 * and must be set before convert runs, because constructInternalLogDto uses all three without null
 * checks.
 */
package com.evvato.rms.converter;

import com.evvato.rms.assembler.logging.InternalLogAnnotationAssembler;
import com.evvato.rms.dto.logging.InternalLogDto;
import com.evvato.rms.model.logging.InternalLog;
import com.evvato.rms.service.misc.ConfigurationManager;
import com.evvato.rms.service.security.impl.RmsUser;
import com.evvato.rms.utility.RmsTimeZone;

import java.text.DateFormat;
import java.util.Locale;

import org.dozer.CustomConverter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public class InternalLogToInternalLogDtoConverter implements CustomConverter {
	private Logger log = LoggerFactory.getLogger(this.getClass());
	private ConfigurationManager configurationManager;
	private MessageSource messageSource;
	private InternalLogAnnotationAssembler internalLogAnnotationAssembler;
	
	public InternalLogToInternalLogDtoConverter() {

	}

	@Override
	public Object convert(Object dest, Object source, Class<?> destClass,
			Class<?> sourceClass) {
		log.debug("Source Class is:  {}", sourceClass.getName());
		log.debug("Dest Class is:  {}", destClass.getName());
		
		// Validations
		if (source == null)
			return null;
		// A null source or any type other than InternalLog gives null rather than an exception,
		// and the dest argument is never used, so each call returns a new DTO.
		if (source instanceof InternalLog) {
			// maps the object to InternalLogDto class object
			return constructInternalLogDto((InternalLog) source);
		}
		return null;
	}

	InternalLogDto constructInternalLogDto(InternalLog internalLog) {
		final String rmsApplicationTimezoneId = configurationManager.getApplicationTimeZone().getID();
		final Locale userLocale = LocaleContextHolder.getLocale();
		
		InternalLogDto result = new InternalLogDto();
		result.setLocalTimeZoneId(rmsApplicationTimezoneId);
		result.setId(internalLog.getId());
		result.setVersion(internalLog.getVersion());

		// Asset, location, threshold with its parameter, and status type are dereferenced without
		// checks, so a log missing any of them throws NullPointerException.
		result.setAsset(internalLog.getAsset().getId());
		result.setAssetName(internalLog.getAsset().getName());

		result.setLocation(internalLog.getLocation().getId());
		result.setLocationName(internalLog.getLocation().getName());

		result.setAssetParameter(internalLog.getAssetParameterThreshold().getAssetParameter().getId());
		result.setAssetParameterName(internalLog.getAssetParameterThreshold().getAssetParameter().getName());


		result.setAssetParameterThreshold(internalLog.getAssetParameterThreshold().getId());
		result.setAssetParameterThresholdName(internalLog.getAssetParameterThreshold().getName());

		result.setParameterThresholdIdTripped(internalLog.isParameterThresholdIdTripped());
		result.setParameterValue(internalLog.getParameterValue());
		result.setStatusType(internalLog.getStatusType().getId());		
		result.setStatusTypeName(internalLog.getStatusType().getName());

	
		String description = "";
		// The trip flag picks the message key, and both keys get the same four arguments in the
		// same order: parameter name, asset name, threshold name, parameter value, which fill {0}
		// to {3} in the message pattern; reordering this array changes every rendered message.
		if (internalLog.isParameterThresholdIdTripped())
		{
			description = messageSource.getMessage("internallog.param.trip",
					new Object[]{							
							internalLog.getAssetParameterThreshold().getAssetParameter().getName(),
			      			internalLog.getAsset().getName(),
			      			internalLog.getAssetParameterThreshold().getName(),
			      			internalLog.getParameterValue()}, userLocale);
		}
		else
		{
			description = messageSource.getMessage("internallog.param.restore",
					new Object[]{							
							internalLog.getAssetParameterThreshold().getAssetParameter().getName(),
			      			internalLog.getAsset().getName(),
			      			internalLog.getAssetParameterThreshold().getName(),
			      			internalLog.getParameterValue()}, userLocale);					
		}
		result.setMessage(description);
		
		result.setInternalLogAnnotations(internalLogAnnotationAssembler.assemble(internalLog.getInternalLogAnnotations()));
		
		//
		// user local date and time
		//
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();

		// Anonymous requests and principals of any other type keep the application zone, and so
		// does an RmsUser whose zone id is null.
		if (auth != null && auth.getPrincipal() instanceof RmsUser) {
			RmsUser details = (RmsUser) auth.getPrincipal();
			if (details.getTimeZoneId() != null) {
				// set result to user configured time zone
				result.setLocalTimeZoneId(details.getTimeZoneId());
			}
		}

		// Date uses MEDIUM style and time uses SHORT style, both in the request locale taken at
		// the start, so the same log renders differently per user language.
		final DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, userLocale);
		final DateFormat tf = DateFormat.getTimeInstance(DateFormat.SHORT, userLocale);
		// Built from the DTO's zone id, which by now is the user's zone when one is set and
		// otherwise the application zone.
		RmsTimeZone tzUser = new RmsTimeZone(result.getLocalTimeZoneId());
		// Giving each formatter the zone's calendar makes the output follow that zone instead of
		// the JVM default zone.
		df.setCalendar(tzUser.getLocalCalendar());
		tf.setCalendar(tzUser.getLocalCalendar());
		
		result.setLocalDate(df.format(internalLog.getTimestamp()));
		result.setLocalTime(tf.format(internalLog.getTimestamp()));
	
		return result;
	}

	/**
	 * @return the configurationManager
	 */
	public ConfigurationManager getConfigurationManager() {
		return configurationManager;
	}

	/**
	 * @param configurationManager the configurationManager to set
	 */
	public void setConfigurationManager(ConfigurationManager configurationManager) {
		this.configurationManager = configurationManager;
	}

	/**
	 * @return the messageSource
	 */
	public MessageSource getMessageSource() {
		return messageSource;
	}

	/**
	 * @param messageSource the messageSource to set
	 */
	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
	}

	/**
	 * @return the internalLogAnnotationAssembler
	 */
	public InternalLogAnnotationAssembler getInternalLogAnnotationAssembler() {
		return internalLogAnnotationAssembler;
	}

	/**
	 * @param internalLogAnnotationAssembler the internalLogAnnotationAssembler to set
	 */
	public void setInternalLogAnnotationAssembler(InternalLogAnnotationAssembler internalLogAnnotationAssembler) {
		this.internalLogAnnotationAssembler = internalLogAnnotationAssembler;
	}	
}
