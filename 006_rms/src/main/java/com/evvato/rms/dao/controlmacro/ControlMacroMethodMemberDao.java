/*
 * Persistence contract for macro method members with Long ids, adding no queries of its own.
 */
package com.evvato.rms.dao.controlmacro;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.controlmacro.ControlMacroMethodMember;

public interface ControlMacroMethodMemberDao extends
		GenericDao<ControlMacroMethodMember, Long> {

}
