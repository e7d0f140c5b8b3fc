/*
 * Exposes application configuration over REST. It reads all settings or selected ones by key,
 * saves settings, lists server time zones and returns version data. It also reports whether
 * directory, SMTP, RFID and SNMP support are enabled, and refreshes the configuration cache. Most
 * handlers delegate to the ConfigurationManager. The time-zone endpoint instead reads from the
 * LocationManager, converts each zone to a DTO with the injected Dozer Mapper, and then sorts the
 * result. All three collaborators arrive through setters and must be set before requests are
 * served.
 */
package com.evvato.rms.rest.ui.controller;

import com.evvato.rms.dto.misc.ApplicationSettingDto;
import com.evvato.rms.dto.misc.ApplicationSettingsDto;
import com.evvato.rms.dto.utility.RmsTimeZoneDto;
import com.evvato.rms.dto.utility.RmsTimeZonesDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.location.LocationManager;
import com.evvato.rms.service.misc.ConfigurationManager;
import com.evvato.rms.service.misc.Versions;
import com.evvato.rms.utility.RmsTimeZone;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dozer.Mapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class SettingsUiController extends BaseController
{
	/**
	 * This class has its own logger, named after the runtime class, and it hides the inherited log
	 * field within this class.
	 */
	private Logger log = LoggerFactory.getLogger(this.getClass());

	private ConfigurationManager configurationManager;
	private LocationManager locationManager;
	/**
	 * Injected Dozer mapper, used only by getServerTimeZones to copy each RmsTimeZone into an
	 * RmsTimeZoneDto.
	 */
	private Mapper mapper;

	public SettingsUiController()
	{
		log.trace("SettingsUiController() constructed");
	}

	@RequestMapping(value = "/settings", method =
		{ RequestMethod.GET, RequestMethod.HEAD }, produces =
			{ MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE })
	public ApplicationSettingsDto getAllApplicationSettings(final HttpServletRequest request, final HttpServletResponse response)
	{
		log.debug("GET (getAllApplicationSettings) - {}", request.getRequestURI());
		final ApplicationSettingsDto result = new ApplicationSettingsDto();
		// Items are appended to the list that the DTO's getter returns, and no new list is ever
		// set. This relies on that getter returning the DTO's own non-null, modifiable list.
		List<ApplicationSettingDto> list = result.getSettingsList();

		// Settings are copied one by one, so the response holds the manager's elements but never
		// the manager's collection object itself.
		for (final ApplicationSettingDto setting : configurationManager.getAllApplicationSettings())
		{
			list.add(setting);
		}

		return result;
	}

	@RequestMapping(value = "/settingsByName", method = RequestMethod.POST, produces = "application/json")
	public ApplicationSettingsDto getApplicationSettingsByName(@RequestBody final List<String> applicationSettingKeys,
		final HttpServletRequest request, final HttpServletResponse response)
	{
		log.debug("POST (getApplicationSettingsByName) - {}", request.getRequestURI());
		final ApplicationSettingsDto result = new ApplicationSettingsDto();
		List<ApplicationSettingDto> list = result.getSettingsList();
		// Only the keys listed in the body are looked up. How unknown or duplicate keys are
		// handled is left to the manager.
		for (final ApplicationSettingDto setting : configurationManager.getApplicationSettings(applicationSettingKeys))
		{
			list.add(setting);
		}

		return result;
	}

	@RequestMapping(value = "/timeZones", method = RequestMethod.GET,
		produces =
			{ MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE })
	public RmsTimeZonesDto getServerTimeZones(final HttpServletRequest request, final HttpServletResponse response)
	{
		log.debug("GET (getServerTimeZones");
		RmsTimeZonesDto rmsTimeZonesDto = new RmsTimeZonesDto();

		List<RmsTimeZoneDto> timeZoneList = rmsTimeZonesDto.getTimeZones();

		List<RmsTimeZone> rmsTimeZones = locationManager.getTimeZones();

		for (RmsTimeZone rmsTimeZone : rmsTimeZones)
		{
			RmsTimeZoneDto timeZoneDto = new RmsTimeZoneDto();
			// Dozer copies properties by name from the zone onto a new DTO, so each zone gets its
			// own DTO.
			mapper.map(rmsTimeZone, timeZoneDto);
			timeZoneList.add(timeZoneDto);
		}

		// Sorted by the natural order of each DTO's id after mapping, so an id left null by the
		// mapping throws NullPointerException.
		Collections.sort(timeZoneList, new Comparator<RmsTimeZoneDto>()
		{
			public int compare(final RmsTimeZoneDto dto1, final RmsTimeZoneDto dto2)
			{
				return dto1.getId().compareTo(dto2.getId());
			}
		});

		return rmsTimeZonesDto;
	}

	@RequestMapping(value = "/saveApplicationSettings", method = RequestMethod.POST, produces = "application/json")
	public ApplicationSettingsDto saveApplicationSettings(@RequestBody final ApplicationSettingsDto applicationSettings,
		final HttpServletRequest request, final HttpServletResponse response)
	{
		log.debug("POST (saveApplicationSettings) - {}", request.getRequestURI());
		final ApplicationSettingsDto appSettingsResponse = new ApplicationSettingsDto();

		// The response carries the list the manager returns after saving, not the list that was
		// posted.
		List<ApplicationSettingDto> appSettinglist = configurationManager.saveApplicationSettings(applicationSettings.getSettingsList());
		appSettingsResponse.setSettingsList(appSettinglist);
		return appSettingsResponse;
	}

	@RequestMapping(value = "/getVersions", method =
		{ RequestMethod.GET, RequestMethod.HEAD }, produces = "application/json")
	public Versions getVersions(final HttpServletRequest request, final HttpServletResponse response)
	{
		log.debug("GET (getVersions) - {}", request.getRequestURI());
		return configurationManager.getVersions();
	}

	@RequestMapping(value = "/directoryEnabled", method = RequestMethod.GET)
	public boolean isDirectoryEnabled(final HttpServletRequest request, final HttpServletResponse response)
	{
		log.debug("GET (isDirectoryEnabled) - {}", request.getRequestURI());
		// A bare boolean is returned as the response body, with no wrapper DTO.
		return configurationManager.isDirectoryEnabled();
	}

	@RequestMapping(value = "/smtpEnabled", method = RequestMethod.GET)
	public boolean isSmtpEnabled(final HttpServletRequest request, final HttpServletResponse response)
	{
		log.debug("GET (isSmtpEnabled) - {}", request.getRequestURI());
		return configurationManager.isSmtpEnabled();
	}

	@RequestMapping(value = "/rfidEnabled", method = RequestMethod.GET)
	public boolean isRfidEnabled(final HttpServletRequest request, final HttpServletResponse response)
	{
		log.debug("GET (isRfidEnabled) - {}", request.getRequestURI());
		return configurationManager.isRfidEnabled();
	}

	@RequestMapping(value = "/snmpEnabled", method = RequestMethod.GET)
	public boolean isSnmpEnabled(final HttpServletRequest request, final HttpServletResponse response)
	{
		log.debug("GET (isSnmpEnabled) - {}", request.getRequestURI());
		return configurationManager.isSnmpEnabled();
	}

	@RequestMapping(value = "/refreshCache", method = RequestMethod.GET)
	public void refreshCache(final HttpServletRequest request, final HttpServletResponse response)
	{
		log.debug("GET (refreshCache) - {}", request.getRequestURI());
		configurationManager.refreshCache();
		// 200 is set explicitly after the refresh. If refreshCache throws, this line is skipped
		// and the exception propagates.
		response.setStatus(HttpServletResponse.SC_OK);
	}

	public ConfigurationManager getConfigurationManager()
	{
		return configurationManager;
	}

	public void setConfigurationManager(final ConfigurationManager configurationManager)
	{
		this.configurationManager = configurationManager;
	}

	public Mapper getMapper()
	{
		return mapper;
	}

	public void setMapper(final Mapper mapper)
	{
		this.mapper = mapper;
	}

	public LocationManager getLocationManager()
	{
		return locationManager;
	}

	public void setLocationManager(final LocationManager locationManager)
	{
		this.locationManager = locationManager;
	}
}
