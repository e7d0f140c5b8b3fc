package com.evvato.rms.service.report.impl;

import com.evvato.rms.MissingDataException;
import com.evvato.rms.assembler.location.LocationAssembler;
import com.evvato.rms.assembler.location.LocationGroupAssembler;
import com.evvato.rms.assembler.report.SavedReportAssembler;
import com.evvato.rms.assembler.report.SavedReportParameterAssembler;
import com.evvato.rms.assembler.report.SavedReportRecipientAssembler;
import com.evvato.rms.assembler.report.SavedReportScheduleAssembler;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.location.LocationGroupDao;
import com.evvato.rms.dao.report.SavedReportDao;
import com.evvato.rms.dao.report.SavedReportParameterDao;
import com.evvato.rms.dao.report.SavedReportRecipientDao;
import com.evvato.rms.dao.report.SavedReportScheduleDao;
import com.evvato.rms.dao.user.UserDao;
import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.location.LocationGroupDto;
import com.evvato.rms.dto.report.SavedReportDto;
import com.evvato.rms.dto.report.SavedReportParameterDto;
import com.evvato.rms.dto.report.SavedReportRecipientDto;
import com.evvato.rms.dto.report.SavedReportScheduleDto;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;
import com.evvato.rms.model.report.SavedReport;
import com.evvato.rms.model.report.SavedReportParameter;
import com.evvato.rms.model.report.SavedReportRecipient;
import com.evvato.rms.model.report.SavedReportSchedule;
import com.evvato.rms.model.user.User;
import com.evvato.rms.service.jobs.JobManager;
import com.evvato.rms.service.report.SavedReportManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * SavedReportManagerImpl
 */
public class SavedReportManagerImpl implements SavedReportManager {

	

	
	protected static final String IS_SCHEDULE_ENABLED_PARAM = "isScheduleEnabled";
	protected static final String LOCALE_COUNTRY_PARAM = "LOCALE_COUNTRY";
	protected static final String LOCALE_LANGUAGE_PARAM = "LOCALE_LANGUAGE";
		
	private Logger log = LoggerFactory.getLogger(getClass());
	private LocationAssembler  locationAssembler;
	private LocationGroupAssembler locationGroupAssembler;
	private SavedReportAssembler savedReportAssembler;
	private SavedReportParameterAssembler savedReportParameterAssembler;
	private SavedReportScheduleAssembler savedReportScheduleAssembler;
	private SavedReportRecipientAssembler savedReportRecipientAssembler;
	private MessageSource messageSource;
	private LocationDao locationDao;
	private LocationGroupDao locationGroupDao;
	private SavedReportDao savedReportDao;
	private SavedReportParameterDao savedReportParameterDao;
	private SavedReportRecipientDao savedReportRecipientDao;
	private SavedReportScheduleDao savedReportScheduleDao;
	private UserDao userDao;
	private JobManager jobManager;
	

	public SavedReportManagerImpl() {
		log.trace("SavedReportManagerImpl() constructed");
	}
	
	/**
	 * Get all user specific saved reports.
	 * 
	 * 
	 * @return
	 */
	@Override
	public List<SavedReportDto> getSavedReports() {
		
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		String username = auth.getName();
		User user = userDao.findByUserName(username);
		// fetch user specific  reports
		List<SavedReport> savedReportList = this.savedReportDao.findByUser(user);

		return this.savedReportAssembler.assemble(savedReportList);
	}
	
	/**
	 * Get user specific saved reports (as SavedReport entities).
	 * 
	 * @return
	 */
	@Override
	public List<SavedReport> getSavedReportsByUser() {
		
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		String username = auth.getName();
		User user = userDao.findByUserName(username);
		
		// fetch user specific  reports
		List<SavedReport> savedReportList = this.savedReportDao.findByUser(user);

		return savedReportList;
	}
    
    /*
     * Delete user specific saved reports
     */
    @Override
    public void deleteSavedReportsByUser(User user) {
        
        //First, find user specific reports
        List<SavedReport> userReports = this.savedReportDao.findByUser(user);
        if (0 < userReports.size()) {
            for (SavedReport report : userReports) {
                //Key off of the report
                SavedReportSchedule savedReportSchedule = report.getSavedReportSchedule();
                if (savedReportSchedule != null) {
                    jobManager.unscheduleSavedReportJob(savedReportSchedule);
                    log.debug(">>>   Successfully unscheduled report {} ...", savedReportSchedule.getDescription());
                }
                this.deleteSavedReportById(report.getId());
                log.debug(">>>   Deleted saved report {} ... Id = {} ...", report.getName(), report.getId());
            }
        }
    }

	/**
	 * get Saved Report By Id
	 * 
	 * @param savedReportId
	 * @return
	 */ 
	@Override
	public SavedReportDto getSavedReportById(Long savedReportId) {
		return this.savedReportAssembler.assemble(this.savedReportDao.findById(savedReportId, false));
	}

	/**
	 * delete saved report
	 * 
	 * @param savedReportId 
	 */
	@Override
	public void deleteSavedReportById(Long savedReportId) {
		if (null == savedReportId)
			throw new MissingDataException(messageSource, "SavedReportId");

		SavedReport savedReport = this.savedReportDao.findById(savedReportId, false);
		SavedReportSchedule savedReportSchedule = savedReport.getSavedReportSchedule();
		if (savedReportSchedule != null) {
			//Key off of the report
			boolean success = jobManager.unscheduleSavedReportJob(savedReportSchedule);
			if (success) {
		        log.debug(">>>   Successfully unscheduled report: {}", savedReportSchedule.getDescription());
			} else {
		        log.debug(">>>   Failed to unscheduled report: {}", savedReportSchedule.getDescription());
			}
		}
		this.savedReportDao.delete(savedReport);		
	}

	/**
	 * delete saved Report
	 * 
	 * @param savedReportDto
	 */
	@Override
	public void deleteSavedReport(SavedReportDto savedReportDto) {
		if (null == savedReportDto)
			throw new MissingDataException(messageSource, "savedReportDto");

		SavedReport savedReport = this.savedReportDao.findById(savedReportDto.getId(), false);
		SavedReportSchedule savedReportSchedule = savedReport.getSavedReportSchedule();
		if (savedReportSchedule != null) {
			//Key off of the report
			boolean success = jobManager.unscheduleSavedReportJob(savedReportSchedule);
			if (success) {
		        log.debug(">>>   Successfully unscheduled report : " + savedReportSchedule.getDescription() + " ...");
			}else {
		        log.debug(">>>   Failed to unscheduled report : " + savedReportSchedule.getDescription() + " ...");
			}
		}
		this.savedReportDao.delete(savedReport);
	}

	/**
	 * Save a Saved Report
	 * <p> (Save both Saved Report, its Parameters, and Schedule, as applicable).
	 * 
	 * @param savedReportDto
	 * 
	 * @return
	 */
	@Override
	public SavedReportDto saveSavedReport(SavedReportDto savedReportDto) {
		SavedReport savedReport;
		boolean isScheduleEnabled = false;
		if (savedReportDto.getId() == -1L) {
			//No Id? New SavedReport They'll want to give it a name!
			log.debug("Creating brand new SavedReport.");
			Authentication auth = SecurityContextHolder.getContext().getAuthentication();
			String username = auth.getName();
			User user = userDao.findByUserName(username);
			if (savedReportDto.getName() == null || savedReportDto.getName().trim().isEmpty()) {
				throw new IllegalArgumentException("Saved Report is missing its required 'name'!");
			}
			savedReport = savedReportAssembler.assemble(savedReportDto);
			// Saved Report Parameters are NOT optional.
			List<SavedReportParameterDto> parametersDto = savedReportDto.getSavedReportParameters();
			if (parametersDto == null || parametersDto.isEmpty()) {
				throw new IllegalArgumentException(String.format("Saved Report '%s' is missing its Parameters!", savedReportDto.getName()));
			}
			isScheduleEnabled = createSavedReportParameters(savedReport, parametersDto);
			// Assemble Schedule & Recipients as well, if it's being created for this new SavedReport
			if (isScheduleEnabled) {
				SavedReportScheduleDto scheduleDto = savedReportDto.getSavedReportSchedule();
				if (scheduleDto == null) {
					throw new IllegalArgumentException(String.format("Schedule is missing for Saved Report '%s'", savedReportDto.getName()));
				}
				saveSavedReportSchedule(savedReportDto, scheduleDto, savedReport);
			}
			savedReport.setUser(user);
		} else {
			//Existing SavedReport -- the user may want to update something about it
			log.debug("Updating an existing SavedReport({}) with changes.", savedReportDto.getId());
			savedReport = savedReportDao.findById(savedReportDto.getId(), false);
			savedReport.setKey(savedReportDto.getKey());
			savedReport.setName(savedReportDto.getName());
			savedReport.setDescription(savedReportDto.getDescription());
			
			List<SavedReportParameterDto> parameterDtos = savedReportDto.getSavedReportParameters();
			// Saved Report Parameters are NOT optional.
			if (parameterDtos == null || parameterDtos.isEmpty()) {
				throw new IllegalArgumentException(String.format("Saved Report '%s' is missing its Parameters!", savedReportDto.getName()));
			}
			// Wipe the slate clean before re-establishing the parameters (no merging here).
			savedReport.removeAllSavedReportParameters();
			isScheduleEnabled = createSavedReportParameters(savedReport, parameterDtos);
			
			SavedReportScheduleDto scheduleDto = savedReportDto.getSavedReportSchedule();
			SavedReportSchedule schedule = savedReport.getSavedReportSchedule();
			
			//Is there a current Schedule? And has it been "Disabled" by the Reporting User?  If so, unschedule & delete it.
			if (schedule != null && !isScheduleEnabled) {
				jobManager.unscheduleSavedReportJob(schedule);
				savedReport.removeSavedReportSchedule();
				savedReportScheduleDao.delete(schedule);
			} else {
				//Is the Schedule enabled by the User and sent along? If so, create or update the SavedReportSchedule for it
				if (scheduleDto != null && isScheduleEnabled) {
					saveSavedReportSchedule(savedReportDto, scheduleDto, savedReport);
				}
			}
		}
		//Persist this SavedReport, and reap all cascading operations created against its parameters and schedule.
		savedReport = savedReportDao.makePersistent(savedReport);
		savedReportDao.flush();
		if (savedReport.getSavedReportSchedule() != null) {			
			jobManager.scheduleSavedReportJob(savedReport.getSavedReportSchedule());
		}
		return savedReportAssembler.assemble(savedReport);
	}
	
	/**
	 * Create the parameters to make up the SavedReport definition (while sneaking in the flag to indicate if a Schedule was
	 * enabled (for fastest reference!)
	 * 
	 * @param savedReport
	 * @param parameterDtos
	 */
	private boolean createSavedReportParameters(SavedReport savedReport, List<SavedReportParameterDto> parameterDtos) {
		boolean isScheduleEnabled = false;
		for (SavedReportParameterDto parameterDto: parameterDtos) {
			if (IS_SCHEDULE_ENABLED_PARAM.equals(parameterDto.getKey())) {
				isScheduleEnabled = Boolean.parseBoolean(parameterDto.getValue());
			}
			//Exclude LOCALE_COUNTRY & LOCALE_LANGUAGE sent by the client; they are replaced below with the values
			//from the current LocaleContextHolder.
			if (LOCALE_COUNTRY_PARAM.equals(parameterDto.getKey()) || LOCALE_LANGUAGE_PARAM.equals(parameterDto.getKey())) {
				continue;
			}
			SavedReportParameter param = savedReportParameterAssembler.assemble(parameterDto);
			savedReport.addSavedReportParameter(param);
		}
		// Include the user's locale specifiers to the report, as it ought to execute in their  country & language (not
		// the default country & language)
		SavedReportParameter countryParam = new SavedReportParameter(LOCALE_COUNTRY_PARAM, LocaleContextHolder.getLocale().getCountry());
		savedReport.addSavedReportParameter(countryParam);
		SavedReportParameter languageParam = new SavedReportParameter(LOCALE_LANGUAGE_PARAM, LocaleContextHolder.getLocale().getLanguage());
		savedReport.addSavedReportParameter(languageParam);
		return isScheduleEnabled;
	}
	
	/**
	 * Takes the DTO representing a SavedReportSchedule, and makes sure this SavedReport gets a new Schedule if its
	 * Schedule has been enabled but the schedule hadn't yet been established. Otherwise, it updates the SavedReportSchedule
	 * with changes sent up from the Client.
	 * 
	 * (Not intended for use with a Schedule that is being disabled.)
	 * 
	 * @param savedReportDto
	 * @param scheduleDto
	 * @param savedReport
	 */
	protected SavedReportSchedule saveSavedReportSchedule(SavedReportDto savedReportDto, SavedReportScheduleDto scheduleDto, SavedReport savedReport) {
		SavedReportSchedule schedule = null;
		if (scheduleDto.getId() == -1L) { //Schedule for this Saved Report is new!
			schedule = savedReportScheduleAssembler.assemble(scheduleDto);
			Collection<SavedReportRecipientDto> recipientDtos = scheduleDto.getSavedReportRecipients();
			if (recipientDtos == null || recipientDtos.isEmpty()) {
				throw new IllegalArgumentException(String.format("Schedule for Saved Report '%s' is missing its Recipients!", savedReportDto.getName()));
			}
			for (SavedReportRecipientDto recipientDto: recipientDtos) {
				SavedReportRecipient recipient = savedReportRecipientAssembler.assemble(recipientDto);
				schedule.addSavedReportRecipient(recipient);
			} 
			savedReport.addSavedReportSchedule(schedule);
			schedule.sanitize();
		} else { //Schedule had previously been established, and is still enabled
			schedule = savedReportScheduleDao.getById(scheduleDto.getId());
			savedReportScheduleAssembler.merge(scheduleDto, schedule);
			// All Saved Report Recipients are wiped out, and are then re-established from the ones
			// transmitted up from the Client
			schedule.removeAllSavedReportRecipients();
			Collection<SavedReportRecipientDto> recipientDtos = scheduleDto.getSavedReportRecipients();
			if (recipientDtos == null || recipientDtos.isEmpty()) {
				throw new IllegalArgumentException(String.format("Schedule for Saved Report '%s' is missing its Recipients!", savedReportDto.getName()));
			}
			for (SavedReportRecipientDto recipientDto: recipientDtos) {
				SavedReportRecipient recipient = savedReportRecipientAssembler.assemble(recipientDto);
				schedule.addSavedReportRecipient(recipient);
			}
			schedule.sanitize();
		}
		return schedule;
	}			
	
	@Override
	public List<LocationGroupDto> getLocationGroupHierarchyForSavedReport(final Long savedReportId) {
		SavedReport savedReport = this.getSavedReportDao().getById(savedReportId);
		if (savedReport != null) {
			//Locations or groups selected for the Saved Report in question are provided as a CSV as the 'value' for a Parameter
			final Set<Long> selectedLocationIds = savedReport.getSavedReportParameters().stream()
					.filter(srp -> srp.getKey().trim().equals("locations"))
					.map((SavedReportParameter srp) -> Arrays.asList(srp.getValue().split(",")))
					.flatMap(l -> l.stream()).map(s -> Long.parseLong(s))
					.collect(Collectors.toSet());
			final Set<Long> selectedGroupIds = savedReport.getSavedReportParameters().stream()
					.filter(srp -> srp.getKey().trim().equals("groups"))
					.map((SavedReportParameter srp) -> Arrays.asList(srp.getValue().split(",")))
					.flatMap(l -> l.stream()).map(s -> Long.parseLong(s))
					.collect(Collectors.toSet());
			// get the group hierarchy from the top (unparented) location groups
			List<LocationGroupDto> hierarchy = locationGroupAssembler.assemble(
			        this.getLocationGroupDao().findUnparentedGroups(), "hierarchy");
			
			if (selectedGroupIds.size() > 0) {
    			hierarchy.get(0).flattened().filter(lgDto -> {
    			         return selectedGroupIds.contains(lgDto.getId());	        
    			}).forEach(lgDto -> {
    			    log.debug("Setting savedReportIndicator to SELF(1) on LocationGroup ({}, {})", lgDto.getId(), lgDto.getName());
    			    lgDto.setSavedReportIndicator(1);
    			});			    
    		}
			
			if (selectedLocationIds.size() > 0) {
	            // Attach the Locations of the parent groups of the selected Locations to the hierarchy tree, and mark
	            // on each Location DTO whether it is selected for this saved report
	            final List<Location> selectedLocations = this.locationDao.findByLocationIds(selectedLocationIds);
	    
	            final Set<Long> parentGroupOfSelectedLocations = selectedLocations.stream().map(l -> {
	                return l.getLocationGroup().getId();
	            }).collect(Collectors.toSet());
	            hierarchy.get(0).flattened().filter(lgDto -> {
	                return parentGroupOfSelectedLocations.contains(lgDto.getId());	            
	            }).forEach(lgDto -> {
	                // Get the persistent group for this ID and assemble the DTOs of its Locations as child elements
	                // within the Group DTO tree with which we're working
	                LocationGroup lg = this.locationGroupDao.findById(lgDto.getId(), false);
	                List<LocationDto> locDtos = locationAssembler.assemble(this.locationDao.findByLocationGroup(lg));
	                lgDto.setChildLocations(locDtos);
	                locDtos.stream().forEach(lDto ->
	                {
	                    if (selectedLocationIds.contains(lDto.getId())) {
	                        lDto.setSavedReportIndicator(1);
	                        log.debug("Setting savedReportIndicator to SELF(1) on Location ({}, {})", lDto.getId(), lDto.getName());
	                    } else {
	                        lDto.setSavedReportIndicator(0);
	                        log.debug("Setting savedReportIndicator to NONE(0) on Location ({}, {})", lDto.getId(), lDto.getName());
	                    }
	                });
	            });
		    
	        }
			
			return hierarchy;
		}
		return new ArrayList<LocationGroupDto>();
	}

	
	public UserDao getUserDao() {
		return userDao;
	}

	public void setUserDao(UserDao userDao) {
		this.userDao = userDao;
	}

	public SavedReportParameterDao getSavedReportParameterDao() {
		return savedReportParameterDao;
	}

	public void setSavedReportParameterDao(SavedReportParameterDao savedReportParameterDao) {
		this.savedReportParameterDao = savedReportParameterDao;
	}

	public MessageSource getMessageSource() {
		return messageSource;
	}

	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
	}

	public SavedReportParameterAssembler getSavedReportParameterAssembler() {
		return savedReportParameterAssembler;
	}

	public void setSavedReportParameterAssembler(SavedReportParameterAssembler savedReportParameterAssembler) {
		this.savedReportParameterAssembler = savedReportParameterAssembler;
	}

	public SavedReportAssembler getSavedReportAssembler() {
		return savedReportAssembler;
	}

	public void setSavedReportAssembler(SavedReportAssembler savedReportAssembler) {
		this.savedReportAssembler = savedReportAssembler;
	}

	public SavedReportDao getSavedReportDao() {
		return savedReportDao;
	}

	public void setSavedReportDao(SavedReportDao savedReportDao) {
		this.savedReportDao = savedReportDao;
	}

	public SavedReportScheduleAssembler getSavedReportScheduleAssembler() {
		return savedReportScheduleAssembler;
	}

	public void setSavedReportScheduleAssembler(SavedReportScheduleAssembler savedReportScheduleAssembler) {
		this.savedReportScheduleAssembler = savedReportScheduleAssembler;
	}

	public SavedReportScheduleDao getSavedReportScheduleDao() {
		return savedReportScheduleDao;
	}

	public void setSavedReportScheduleDao(SavedReportScheduleDao savedReportScheduleDao) {
		this.savedReportScheduleDao = savedReportScheduleDao;
	}

	public SavedReportRecipientAssembler getSavedReportRecipientAssembler() {
		return savedReportRecipientAssembler;
	}

	public void setSavedReportRecipientAssembler(SavedReportRecipientAssembler savedReportRecipientAssembler) {
		this.savedReportRecipientAssembler = savedReportRecipientAssembler;
	}

	public SavedReportRecipientDao getSavedReportRecipientDao() {
		return savedReportRecipientDao;
	}

	public void setSavedReportRecipientDao(SavedReportRecipientDao savedReportRecipientDao) {
		this.savedReportRecipientDao = savedReportRecipientDao;
	}

	public JobManager getJobManager() {
		return jobManager;
	}

	public void setJobManager(JobManager jobManager) {
		this.jobManager = jobManager;
	}

    public LocationGroupAssembler getLocationGroupAssembler() {
        return locationGroupAssembler;
    }

    public void setLocationGroupAssembler(LocationGroupAssembler locationGroupAssembler) {
        this.locationGroupAssembler = locationGroupAssembler;
    }

    public LocationGroupDao getLocationGroupDao() {
        return locationGroupDao;
    }

    public void setLocationGroupDao(LocationGroupDao locationGroupDao) {
        this.locationGroupDao = locationGroupDao;
    }

    public LocationDao getLocationDao() {
        return locationDao;
    }

    public void setLocationDao(LocationDao locationDao) {
        this.locationDao = locationDao;
    }

    public LocationAssembler getLocationAssembler() {
        return locationAssembler;
    }

    public void setLocationAssembler(LocationAssembler locationAssembler) {
        this.locationAssembler = locationAssembler;
    }
}
