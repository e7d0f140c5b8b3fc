/*
 * Offers the entity-level operations on control-method groups, control methods, macros and their
 * schedules, working on model objects rather than DTOs. Macros can be run directly with a
 * location, by parameter-threshold id or by schedule id, and legacy connectlinx data can be parsed
 * for a client gateway and asset. The interface-level @Transactional makes each method read-write
 * except the two macro listings, which are read-only.
 */
package com.evvato.rms.service.controlmacro;

import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.controlmacro.ControlMacro;
import com.evvato.rms.model.controlmacro.ControlMacroMethod;
import com.evvato.rms.model.controlmacro.ControlMacroSchedule;
import com.evvato.rms.model.controlmacro.ControlMethod;
import com.evvato.rms.model.controlmacro.ControlMethodGroup;
import com.evvato.rms.model.location.Location;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * Methods without their own annotation, lookups included, inherit this read-write transaction.
 */
@Transactional
public interface ControlMacroService {
	
	public ControlMethodGroup addControlMethodGroup(ControlMethodGroup group);
	
	public ControlMethod addControlMethod(ControlMethod controlMethod);
	
	public void deleteControlMethod(Asset asset, String callingRoutine);
	
	public boolean executeControlMethod(ControlMethod m);
	
	public List<ControlMethod> searchMethods(final String searchText, String[] daoMethodLookupKeys);

	@Transactional(readOnly = true)
	public List<ControlMacro> getControlMacros();
	
	@Transactional(readOnly = true)
	public List<ControlMacro> getControlMacrosByLocationId(long locationId);
	
	/**
	 * Not marked readOnly, unlike the macro listings above, so this lookup opens a read-write
	 * transaction.
	 */
	public ControlMacro getControlMacroById(long controlMacroId);

	public ControlMacroSchedule getControlMacroScheduleById(long controlMacroScheduleId);
	
	public ControlMacro getControlMacroByScheduleId(long controlMacroScheduleId);

	public List<ControlMacroMethod> getControlMacroMethodsByControlMacroId(long controlMacroId);
	
	public List<ControlMacroSchedule> getControlMacroSchedulesByControlMacroId(long controlMacroId);

	public List<ControlMacroSchedule> getAllControlMacroSchedules();

	public ControlMacro saveControlMacro(final ControlMacro m);
	
	public void deleteControlMacro(final ControlMacro m);

	public void deleteControlMethodGroups(final Asset asset);

	/**
	 * Needs a Location besides the macro, whereas the two variants below take only an id.
	 */
	public boolean executeControlMacro(final ControlMacro m, final Location loc);
	
	public boolean executeControlMacroByParameterThresholdId(final Long id);
	
	/**
	 * The schedule variant adds an ignoreSuspended flag, which the threshold variant lacks.
	 */
	public boolean executeControlMacroByScheduleId(final Long id, final boolean ignoreSuspended);
	
	public void parseLegacyConnectlinxData(final ClientGateway clientGateway, final Asset asset);

	/**
	 * Sits beside getAllControlMacroSchedules as the filtered variant; both run read-write.
	 */
	public List<ControlMacroSchedule> getAllEnabledControlMacroSchedules();
}
