/*
 * Contract for the methods held by a control macro: it lists them per macro and finds the one
 * entry that pairs a macro with a control method.
 */
package com.evvato.rms.dao.controlmacro;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.controlmacro.ControlMacro;
import com.evvato.rms.model.controlmacro.ControlMacroMethod;
import com.evvato.rms.model.controlmacro.ControlMethod;

import java.util.List;

public interface ControlMacroMethodDao extends
		GenericDao<ControlMacroMethod, Long> {

	List<ControlMacroMethod> findByControlMacro(ControlMacro controlMacro);

	ControlMacroMethod findByControlMacroAndMethod(ControlMacro controlMacro,
			ControlMethod controlMethod);

}
