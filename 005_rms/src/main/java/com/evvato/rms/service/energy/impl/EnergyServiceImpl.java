/*
 * Answers energy consumption queries from DAOs. Current consumption is fetched per location or
 * group under the user name from SelfManager and wrapped in an EnergyConsumptionSummary. History
 * requests first reduce a location or a group to a set of location IDs. They then share one
 * private method that computes a date window and looks up a persisted summary by a per-user
 * fingerprint. When none exists, it builds one from the unmanaged history DAO and persists it, so
 * a later request with the same fingerprint gets the stored copy.
 */
package com.evvato.rms.service.energy.impl;

import com.evvato.rms.dao.energy.EnergyConsumptionDao;
import com.evvato.rms.dao.energy.EnergyConsumptionHistorySummaryDao;
import com.evvato.rms.dao.energy.UnmanagedEnergyConsumptionHistoryDao;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.enumeration.energy.EnergyConsumptionHistoryType;
import com.evvato.rms.model.energy.EnergyConsumptionHistory;
import com.evvato.rms.model.energy.EnergyConsumptionHistorySummary;
import com.evvato.rms.model.energy.EnergyConsumptionSummary;
import com.evvato.rms.model.energy.UnmanagedEnergyConsumptionHistory;
import com.evvato.rms.service.energy.EnergyService;
import com.evvato.rms.service.user.SelfManager;
import com.evvato.rms.utility.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;

public class EnergyServiceImpl implements EnergyService {
	private final Logger log = LoggerFactory.getLogger(getClass());
	private MessageSource messageSource;
	private EnergyConsumptionDao energyConsumptionDao;
	/**
	 * Looks up and stores history summaries by their fingerprint string.
	 */
	private EnergyConsumptionHistorySummaryDao energyConsumptionHistorySummaryDao;
	/**
	 * Supplies raw daily, monthly or yearly usage rows, read only when no stored summary matches
	 * the fingerprint.
	 */
	private UnmanagedEnergyConsumptionHistoryDao unmanagedEnergyConsumptionHistoryDao;
	private LocationDao locationDao;
	/**
	 * Provides the current user for the current-consumption methods. The history methods receive
	 * the user name from their caller instead.
	 */
	private SelfManager selfManager;
	
	
	public EnergyServiceImpl() {
		log.trace("EnergyServiceImpl() constructed");
	}

	@Override
	public EnergyConsumptionSummary getEnergyConsumptionByLocation(
			Long locationId) {
		log.debug("getEnergyConsumptionByLocation({})", locationId);
		String username = selfManager.getMyUser().getUserName();
		
		EnergyConsumptionSummary consumptionSummary = new EnergyConsumptionSummary();
		
		// The DAO result is stored as returned, and no totals are computed here.
		consumptionSummary.setEnergyConsumptions(energyConsumptionDao.getByLocationId(username, locationId));
		return consumptionSummary;
	}

	@Override
	public EnergyConsumptionSummary getEnergyConsumptionByGroup(
			Long locationGroupId) {
		log.debug("getEnergyConsumptionByGroup({})", locationGroupId);
		String username = selfManager.getMyUser().getUserName();
		
		EnergyConsumptionSummary consumptionSummary = new EnergyConsumptionSummary();
		
		consumptionSummary.setEnergyConsumptions(energyConsumptionDao.getByLocationGroupId(username, locationGroupId));
		return consumptionSummary;
	}

	@Override
	public EnergyConsumptionHistorySummary getHistoricalEnergyConsumptionByLocation(String userName,
			Long locationId, EnergyConsumptionHistoryType intervalType, int interval) {
		// Wrapping the single ID in a set lets both history paths share one method and one
		// fingerprint format.
		Set<Long> locationIds = new HashSet<>();
		locationIds.add(locationId);
		
		return getHistoricalEnergyConsumptionByLocations(userName, locationIds, intervalType, interval);
	}

	@Override
	public EnergyConsumptionHistorySummary getHistoricalEnergyConsumptionByGroup(String userName,
			Long locationGroupId, EnergyConsumptionHistoryType intervalType, int interval) {
		Set<Long> locationIds = new HashSet<>();
		// Copying into a HashSet drops duplicate IDs. An empty group still goes through the same
		// lookup with an empty set.
		locationIds.addAll(locationDao.findAllLocationIdsByGroupId(locationGroupId));
		
		return getHistoricalEnergyConsumptionByLocations(userName, locationIds, intervalType, interval);
	}
	
	/**
	 * Retrieves the summary from the database if it already exists.  If it does not exist already
	 * this will query the unmanaged energy consumption history, create the summary and
	 * history data and persist it prior to returning the complete summary to the client.  
	 * 
	 * *****Note*****
	 * Hourly energy consumption data is not yet supported.  
	 * 
	 * @param username
	 * @param locationIds
	 * @param intervalType
	 * @param interval
	 * @return the stored or newly created summary
	 */
	private EnergyConsumptionHistorySummary getHistoricalEnergyConsumptionByLocations(String username,
			Set<Long> locationIds, EnergyConsumptionHistoryType intervalType, int interval) {
		// Both calendars start at the current time, and only the start calendar is moved back.
		Calendar endCalendar = Calendar.getInstance();
		Calendar startCalendar = Calendar.getInstance();
		int intervalAdjustment = 0;
		
		// For every type except DAILY, the current period counts as one of the intervals, so the
		// start moves back interval - 1 units. DAILY moves back the full interval.
		if (!EnergyConsumptionHistoryType.DAILY.equals(intervalType)) {
			intervalAdjustment = 1;
		}
		
		//Set the startCalendar date to (currentDate - (interval - intervalAdjustment))	
		startCalendar.add(EnergyConsumptionHistoryType.getCalendarType(intervalType), -(interval - intervalAdjustment));		

		// For example, MONTHLY with interval 12 moves the start back 11 units of the field that
		// getCalendarType returns, while DAILY with interval 7 moves it back 7 units. A non-daily
		// type with interval 0 moves the start forward one unit.
		Date endDate = endCalendar.getTime();
		Date startDate = startCalendar.getTime();
		EnergyConsumptionHistorySummary summary;

		// HOURLY only logs an error and keeps the exact current times. All other types truncate
		// both ends to the start of their day, so calls made during the same day with the same
		// arguments pass identical dates into the fingerprint.
		if (EnergyConsumptionHistoryType.HOURLY.equals(intervalType)) {
			log.error("Hourly Energy Consumption Data is not currently supported!");
		} else {
			startDate = DateTimeUtils.getStartOfDay(startDate);
			endDate = DateTimeUtils.getStartOfDay(endDate);
		}
		
		// Prefixing the user name keeps stored summaries separate per user. The rest of the key
		// comes from the type, both dates and the location IDs.
		String fingerprint = username + ":" + EnergyConsumptionHistorySummary.generateFingerprint(intervalType, startDate, endDate, locationIds);
		summary = energyConsumptionHistorySummaryDao.findByFingerprint(fingerprint);
		// On a hit, the stored summary is returned without reading the unmanaged history.
		if (summary == null) {
			List<UnmanagedEnergyConsumptionHistory> unmanagedConsumptions = null;

			// HOURLY yields an empty list, so a summary with no history entries is still built and
			// persisted.
			if (EnergyConsumptionHistoryType.HOURLY.equals(intervalType)) {
				log.error("Hourly Energy Consumption Data is not currently supported!");				
				unmanagedConsumptions = new ArrayList<>();
				
			} else if (EnergyConsumptionHistoryType.DAILY.equals(intervalType)) {
				unmanagedConsumptions = unmanagedEnergyConsumptionHistoryDao.getDailyConsumptionByLocationIds(username, startDate, endDate, locationIds);

			} else if (EnergyConsumptionHistoryType.MONTHLY.equals(intervalType)) {
				unmanagedConsumptions = unmanagedEnergyConsumptionHistoryDao.getMonthlyConsumptionByLocationIds(username, startDate, endDate, locationIds);

			} else if (EnergyConsumptionHistoryType.YEARLY.equals(intervalType)) {
				unmanagedConsumptions = unmanagedEnergyConsumptionHistoryDao.getYearlyConsumptionByLocationIds(username, startDate, endDate, locationIds);
			}

			// The new summary carries the same fingerprint it was looked up by, so the next
			// matching request finds it.
			summary = new EnergyConsumptionHistorySummary(intervalType, startDate, endDate, fingerprint);

			// Each raw row is copied into a new EnergyConsumptionHistory that takes only its date
			// and usage.
			for (UnmanagedEnergyConsumptionHistory unmanagedConsumption : unmanagedConsumptions) {
				EnergyConsumptionHistory consumption = new EnergyConsumptionHistory();

				consumption.setDate(unmanagedConsumption.getDate());
				consumption.setUsage(unmanagedConsumption.getUsage());

				summary.addEnergyConsumptionHistory(consumption);
			}

			// The object returned by makePersistent replaces the local one, and that object is
			// what the caller receives.
			summary = energyConsumptionHistorySummaryDao.makePersistent(summary);
		}
		
		
		return summary;
	}

	/**
	 * These accessors support setter injection. Each DAO and the SelfManager must be set before
	 * the query methods run.
	 */
	public SelfManager getSelfManager() {
		return selfManager;
	}

	public void setSelfManager(SelfManager selfManager) {
		this.selfManager = selfManager;
	}
	
	public EnergyConsumptionDao getEnergyConsumptionDao() {
		return energyConsumptionDao;
	}

	public void setEnergyConsumptionDao(EnergyConsumptionDao energyConsumptionDao) {
		this.energyConsumptionDao = energyConsumptionDao;
	}

	
	public EnergyConsumptionHistorySummaryDao getEnergyConsumptionHistorySummaryDao() {
		return energyConsumptionHistorySummaryDao;
	}

	public void setEnergyConsumptionHistorySummaryDao(
			EnergyConsumptionHistorySummaryDao energyConsumptionHistorySummaryDao) {
		this.energyConsumptionHistorySummaryDao = energyConsumptionHistorySummaryDao;
	}

	public UnmanagedEnergyConsumptionHistoryDao getUnmanagedEnergyConsumptionHistoryDao() {
		return unmanagedEnergyConsumptionHistoryDao;
	}

	public void setUnmanagedEnergyConsumptionHistoryDao(
			UnmanagedEnergyConsumptionHistoryDao unmanagedEnergyConsumptionHistoryDao) {
		this.unmanagedEnergyConsumptionHistoryDao = unmanagedEnergyConsumptionHistoryDao;
	}

	public LocationDao getLocationDao() {
		return locationDao;
	}

	public void setLocationDao(LocationDao locationDao) {
		this.locationDao = locationDao;
	}

	public MessageSource getMessageSource() {
		return messageSource;
	}

	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
	}
}
