/*
 * Contract for control method arguments, with one query that returns a method's arguments; the
 * Hibernate version sorts them by ordinal.
 */
package com.evvato.rms.dao.controlmacro;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.controlmacro.ControlMethod;
import com.evvato.rms.model.controlmacro.ControlMethodArgument;

import java.util.List;

public interface ControlMethodArgumentDao extends
		GenericDao<ControlMethodArgument, Long> {

	List<ControlMethodArgument> findByControlMethod(ControlMethod method);

}
