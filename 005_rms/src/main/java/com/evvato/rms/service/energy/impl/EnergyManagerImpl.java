/*
 * Adapts the secured energy manager API to EnergyService. Each call logs its arguments, delegates
 * to the service, and turns the returned model into a DTO through the matching assembler. The
 * history calls also convert the raw integer interval type into EnergyConsumptionHistoryType and
 * pass the name of the authenticated user, read from the Spring Security context. Collaborators
 * arrive through setters, so the service and both assemblers must be set before any method runs.
 */
package com.evvato.rms.service.energy.impl;

import com.evvato.rms.assembler.energy.EnergyConsumptionHistorySummaryAssembler;
import com.evvato.rms.assembler.energy.EnergyConsumptionSummaryAssembler;
import com.evvato.rms.dto.energy.EnergyConsumptionHistorySummaryDto;
import com.evvato.rms.dto.energy.EnergyConsumptionSummaryDto;
import com.evvato.rms.enumeration.energy.EnergyConsumptionHistoryType;
import com.evvato.rms.model.energy.EnergyConsumptionHistorySummary;
import com.evvato.rms.model.energy.EnergyConsumptionSummary;
import com.evvato.rms.service.energy.EnergyManager;
import com.evvato.rms.service.energy.EnergyService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;

public class EnergyManagerImpl implements EnergyManager {
	private final Logger log = LoggerFactory.getLogger(getClass());
	private MessageSource messageSource;
	/**
	 * Converts EnergyConsumptionSummary models into DTOs for both current-consumption calls.
	 */
	private EnergyConsumptionSummaryAssembler energyConsumptionSummaryAssembler;
	/**
	 * Converts history summary models into DTOs for both history calls.
	 */
	private EnergyConsumptionHistorySummaryAssembler energyConsumptionHistorySummaryAssembler;
	private EnergyService energyService;
	
	@Override
	public EnergyConsumptionSummaryDto getEnergyConsumptionByLocation(
			Long locationId) {
		log.debug("getEnergyConsumptionByLocation({})", locationId);
		
		// No user name is passed here, because the service resolves the current user itself
		// through its own collaborator.
		EnergyConsumptionSummary ecSummary = energyService.getEnergyConsumptionByLocation(locationId);
				
		EnergyConsumptionSummaryDto ecSummaryDto = energyConsumptionSummaryAssembler.assemble(ecSummary);
		
		return ecSummaryDto;
	}

	@Override
	public EnergyConsumptionSummaryDto getEnergyConsumptionByGroup(
			Long locationGroupId) {
		log.debug("getEnergyConsumptionByGroup({})", locationGroupId);
		
		// Same flow as the per-location call, keyed by group ID instead.
		EnergyConsumptionSummary ecSummary = energyService.getEnergyConsumptionByGroup(locationGroupId);
				
		EnergyConsumptionSummaryDto ecSummaryDto = energyConsumptionSummaryAssembler.assemble(ecSummary);
		
		return ecSummaryDto;
	}
	
	@Override
	public EnergyConsumptionHistorySummaryDto getHistoricalEnergyConsumptionByLocation(
			Long locationId, int intervalType, int interval) {
		log.debug("getHistoricalEnergyConsumptionByLocation({}, {}, {})", new Object[] { locationId, intervalType, interval });
		
		// The int interval type is mapped through EnergyConsumptionHistoryType.valueOf before
		// reaching the service, and interval passes through unchanged. For example, a monthly type
		// with interval 12 makes the service start eleven periods back from today, with the
		// current period counting as the twelfth.
		EnergyConsumptionHistorySummary summary = energyService.getHistoricalEnergyConsumptionByLocation(getLoggedInUserName(), locationId, EnergyConsumptionHistoryType.valueOf(intervalType), interval);
		EnergyConsumptionHistorySummaryDto summaryDto = energyConsumptionHistorySummaryAssembler.assemble(summary);
		
		return summaryDto;
	}

	@Override
	public EnergyConsumptionHistorySummaryDto getHistoricalEnergyConsumptionByGroup(
			Long locationGroupId, int intervalType, int interval) {
		log.debug("getHistoricalEnergyConsumptionByGroup({}, {}, {})", new Object[] { locationGroupId, intervalType, interval });
		
		// Differs from the per-location call only in passing the group ID, which the service
		// expands into its member location IDs.
		EnergyConsumptionHistorySummary summary = energyService.getHistoricalEnergyConsumptionByGroup(getLoggedInUserName(), locationGroupId, EnergyConsumptionHistoryType.valueOf(intervalType), interval);
		EnergyConsumptionHistorySummaryDto summaryDto = energyConsumptionHistorySummaryAssembler.assemble(summary);
		
		return summaryDto;
	}
	
	/**
	 * Needs an authenticated context whose principal is a UserDetails. A null authentication
	 * throws NullPointerException on getPrincipal, and any other principal type fails the cast
	 * with ClassCastException.
	 */
	private String getLoggedInUserName() {
		UserDetails details = (UserDetails) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
		return details.getUsername();
	}
	
	/**
	 * These accessors exist for setter injection. The methods above use the assemblers and the
	 * service without null checks.
	 */
	public EnergyConsumptionSummaryAssembler getEnergyConsumptionSummaryAssembler() {
		return energyConsumptionSummaryAssembler;
	}

	public void setEnergyConsumptionSummaryAssembler(
			EnergyConsumptionSummaryAssembler energyConsumptionSummaryAssembler) {
		this.energyConsumptionSummaryAssembler = energyConsumptionSummaryAssembler;
	}

	
	public EnergyConsumptionHistorySummaryAssembler getEnergyConsumptionHistorySummaryAssembler() {
		return energyConsumptionHistorySummaryAssembler;
	}

	public void setEnergyConsumptionHistorySummaryAssembler(
			EnergyConsumptionHistorySummaryAssembler energyConsumptionHistorySummaryAssembler) {
		this.energyConsumptionHistorySummaryAssembler = energyConsumptionHistorySummaryAssembler;
	}

	public EnergyService getEnergyService() {
		return energyService;
	}

	/**
	 * Must be set before any manager method runs, since every one of them delegates to it.
	 */
	public void setEnergyService(EnergyService energyService) {
		this.energyService = energyService;
	}

	public MessageSource getMessageSource() {
		return messageSource;
	}

	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
	}


}
