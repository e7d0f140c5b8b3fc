/*
 * Contract for the enumeration entries of a control method argument; the lookup takes the argument
 * entity itself and matches on that association rather than on a numeric id.
 */
package com.evvato.rms.dao.controlmacro;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.controlmacro.ControlMethodArgument;
import com.evvato.rms.model.controlmacro.ControlMethodArgumentEnumeration;

import java.util.List;

public interface ControlMethodArgumentEnumerationDao extends
		GenericDao<ControlMethodArgumentEnumeration, Long> {

	public List<ControlMethodArgumentEnumeration> findByArgumentId(ControlMethodArgument respResultBean);

}
