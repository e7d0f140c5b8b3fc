/*
 * Lookup contract for control macros with Long ids, adding search by name and by a location their
 * method members use.
 */
package com.evvato.rms.dao.controlmacro;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.controlmacro.ControlMacro;
import com.evvato.rms.model.location.Location;

import java.util.List;

public interface ControlMacroDao extends GenericDao<ControlMacro, Long> {
	ControlMacro findByName(String name);
	List<ControlMacro> findByLocation(Location location);
}
