/*
 * Hibernate data access for saved report schedules; every operation comes from the generic base,
 * keyed by Long ids.
 */
package com.evvato.rms.dao.report.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.report.SavedReportScheduleDao;
import com.evvato.rms.model.report.SavedReportSchedule;

public class SavedReportScheduleDaoImpl extends GenericHibernateDao<SavedReportSchedule, Long> implements
        SavedReportScheduleDao {

}
