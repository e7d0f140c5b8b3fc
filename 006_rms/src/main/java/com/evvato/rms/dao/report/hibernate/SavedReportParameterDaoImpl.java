/*
 * Hibernate data access for saved report parameters; every operation comes from the generic base,
 * keyed by Long ids.
 */
package com.evvato.rms.dao.report.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.report.SavedReportParameterDao;
import com.evvato.rms.model.report.SavedReportParameter;

public class SavedReportParameterDaoImpl extends GenericHibernateDao<SavedReportParameter, Long> implements
        SavedReportParameterDao {

}
