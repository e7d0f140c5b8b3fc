/*
 * Persistence contract for macro method argument values with Long ids, adding no queries of its
 * own.
 */
package com.evvato.rms.dao.controlmacro;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.controlmacro.ControlMacroMethodArgumentValue;

public interface ControlMacroMethodArgumentValueDao extends
		GenericDao<ControlMacroMethodArgumentValue, Long> {

}
