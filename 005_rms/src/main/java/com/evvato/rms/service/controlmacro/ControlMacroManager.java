/*
 * Declares the DTO-facing operations for browsing, running and deleting an asset's control
 * methods, and for building, scheduling and running control macros. Every method carries its own
 * Spring annotations. @Secured lists the roles allowed to call it, and the standard role voter
 * admits a caller holding any one of them. Methods without their own @Transactional inherit the
 * interface-level read-write transaction. The others declare readOnly = true, so queries and
 * mutations are told apart by annotation alone.
 */
package com.evvato.rms.service.controlmacro;

import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.asset.AssetDto;
import com.evvato.rms.dto.controlmacro.ControlMacroDto;
import com.evvato.rms.dto.controlmacro.ControlMacroMethodDto;
import com.evvato.rms.dto.controlmacro.ControlMacroScheduleDto;
import com.evvato.rms.dto.controlmacro.ControlMacroScheduleEventDto;
import com.evvato.rms.dto.controlmacro.ControlMethodArgumentDto;
import com.evvato.rms.dto.controlmacro.ControlMethodArgumentEnumerationDto;
import com.evvato.rms.dto.controlmacro.ControlMethodDto;
import com.evvato.rms.dto.controlmacro.ControlMethodsForAssetsDto;
import com.evvato.rms.dto.location.LocationGroupDto;

import java.util.Date;
import java.util.List;

import org.springframework.security.access.annotation.Secured;
import org.springframework.transaction.annotation.Transactional;

/**
 * Applies to the execute, delete, save and trigger-recreation methods, which declare no
 * transaction of their own and so run read-write.
 */
@Transactional
public interface ControlMacroManager {

	@Secured({"ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS"})
	@Transactional(readOnly = true)
	public List<BaseDto> getControlMethodHierarchyByAssetId(final Long id);

	@Secured({"ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS"})
	@Transactional(readOnly = true)
	public ControlMethodDto getControlMethod(Long assetId);
	
	/**
	 * Viewing roles are enough to run a single control method, and the call runs in a read-write
	 * transaction.
	 */
	@Secured({"ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS"})
	public boolean executeControlMethod(Long controlMethodId, Long nodeId, List<ControlMethodArgumentDto> controlMethodArguments);

	@Secured({"ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS"})
	@Transactional(readOnly = true)
	public ControlMethodArgumentDto getControlMethodArgument(Long controlMethodArgumentId);
	
	/**
	 * Only ROLE_MANAGE_ASSETS may delete, unlike the lookups above, which also admit
	 * ROLE_VIEW_ASSETS.
	 */
	@Secured({"ROLE_MANAGE_ASSETS"})
	public List<BaseDto> deleteControlMethod(final AssetDto assetDto, final List<BaseDto> controlMethods);
	
	@Secured({"ROLE_MANAGE_ASSETS", "ROLE_VIEW_ASSETS"})
	@Transactional(readOnly = true)
	public List<ControlMethodArgumentDto> getControlMethodArgumentsByControlMethodId(final Long controlMethodId);
	
	@Secured({"ROLE_MANAGE_ASSETS", "ROLE_VIEW_ASSETS"})
	@Transactional(readOnly = true)
	public List<ControlMethodArgumentEnumerationDto> getControlMethodArgumentEnumerationsByControlMethodArgumentId(
			final Long controlMethodArgumentId);	

	@Secured({"ROLE_MANAGE_ASSETS", "ROLE_VIEW_ASSETS"})
	@Transactional(readOnly = true)
	public List<ControlMethodDto> searchMethods(final String searchText, String[] daoMethodLookupKeys);

	/**
	 * From here on, macro building, editing and running need ROLE_MANAGE_CONTROL_MACROS, except
	 * the two macro listings just below.
	 */
	@Secured({"ROLE_MANAGE_CONTROL_MACROS"})
	@Transactional(readOnly = true)
	public List<ControlMethodsForAssetsDto> getControlMethodsForMacroBuilding(final List<AssetDto> assetDtos);
	
	/**
	 * This listing has the widest role list in the interface, so users who manage configuration or
	 * assets can also read all macros.
	 */
	@Secured({"ROLE_MANAGE_CONTROL_MACROS", "ROLE_MANAGE_CONFIGURATION", "ROLE_MANAGE_ASSETS", "ROLE_VIEW_ASSETS"})
	@Transactional(readOnly = true)
	public List<ControlMacroDto> getControlMacros();

	/**
	 * Unlike getControlMacros, this lists no ROLE_MANAGE_CONTROL_MACROS.
	 */
	@Secured({"ROLE_MANAGE_CONFIGURATION", "ROLE_MANAGE_ASSETS", "ROLE_VIEW_ASSETS"})
	@Transactional(readOnly = true)
	public List<ControlMacroDto> getControlMacrosByLocationId(final Long locationId);
	
	@Secured({"ROLE_MANAGE_CONTROL_MACROS"})
	@Transactional(readOnly = true)
	public ControlMacroDto getControlMacroById(final Long id);

	@Secured({"ROLE_MANAGE_CONTROL_MACROS"})
	@Transactional(readOnly = true)
	public List<ControlMacroMethodDto> getControlMacroMethodsByMacroId(final Long controlMacroId);
	
	@Secured({"ROLE_MANAGE_CONTROL_MACROS"})
	@Transactional(readOnly = true)
	public List<ControlMacroScheduleDto> getControlMacroSchedulesByMacroId(final Long controlMacroId);

	@Secured({"ROLE_MANAGE_CONTROL_MACROS"})
	@Transactional(readOnly = true)
	public LocationGroupDto getAssetLocationBranch(final Long assetId);

	@Secured({"ROLE_MANAGE_CONTROL_MACROS"})
	@Transactional(readOnly = true)
	public LocationGroupDto findCommonParentGroup(List<AssetDto> assetDtos);
	
	
	/**
	 * The macro, its method steps and its schedules arrive together and are saved inside one
	 * read-write transaction.
	 */
	@Secured({"ROLE_MANAGE_CONTROL_MACROS"})
	public ControlMacroDto saveControlMacro(final ControlMacroDto controlMacroDto,
			final List<ControlMacroMethodDto> controlMacroMethodDtos,
			final List<ControlMacroScheduleDto> controlMacroScheduleDtos);
	
	@Secured({"ROLE_MANAGE_CONTROL_MACROS"})
	public void deleteControlMacro(final ControlMacroDto m);

	@Secured({"ROLE_MANAGE_CONTROL_MACROS"})
	public boolean executeControlMacro(final ControlMacroDto m);

	@Secured({"ROLE_MANAGE_CONTROL_MACROS"})
	@Transactional(readOnly = true)
	public List<ControlMacroScheduleEventDto> getScheduleEvents(final Long controlMacroId, final Date date);

	public void recreateTriggersForAllControlMacroSchedules();

}
