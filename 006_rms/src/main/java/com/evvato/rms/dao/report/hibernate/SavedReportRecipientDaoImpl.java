/*
 * Hibernate data access for saved report recipients; every operation comes from the generic base,
 * keyed by Long ids.
 */
package com.evvato.rms.dao.report.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.report.SavedReportRecipientDao;
import com.evvato.rms.model.report.SavedReportRecipient;

public class SavedReportRecipientDaoImpl extends GenericHibernateDao<SavedReportRecipient, Long> implements
        SavedReportRecipientDao {

}
