/*
 * Contract for control macro schedules, queried either per macro or as the set of all schedules
 * whose enabled flag is true.
 */
package com.evvato.rms.dao.controlmacro;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.controlmacro.ControlMacro;
import com.evvato.rms.model.controlmacro.ControlMacroSchedule;

import java.util.List;

public interface ControlMacroScheduleDao extends GenericDao<ControlMacroSchedule, Long> {

	List<ControlMacroSchedule> findByControlMacro(ControlMacro controlMacro);

	List<ControlMacroSchedule> findAllEnabledControlMacroSchedules();
	
}
