/*
 * Data access contract for InternalLogAnnotation entities keyed by Long, adding no methods.
 */
package com.evvato.rms.dao.logging;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.logging.InternalLogAnnotation;

public interface InternalLogAnnotationDao extends GenericDao<InternalLogAnnotation, Long> {
}
