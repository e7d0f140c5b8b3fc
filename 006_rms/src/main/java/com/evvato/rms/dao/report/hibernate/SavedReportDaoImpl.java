/*
 * Hibernate-backed data access for saved reports. It inherits generic persistence from the shared
 * base and adds one lookup that lists a given user's reports within the current session.
 */
package com.evvato.rms.dao.report.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.report.SavedReportDao;
import com.evvato.rms.model.report.SavedReport;
import com.evvato.rms.model.user.User;

import java.util.List;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SavedReportDaoImpl extends GenericHibernateDao<SavedReport, Long> implements SavedReportDao {

    private Logger log = LoggerFactory.getLogger(getClass());

    
    public SavedReportDaoImpl() {
        log.trace("SavedReportDaoImpl() constructed");
    }
    
    @Override
    public List<SavedReport> findByUser(User user) {
        // The user is dereferenced for its id before the query runs, so a null user throws here.
        log.debug("findByUser({})", user.getId());
        Query q = factory.getCurrentSession().createQuery("from SavedReport sr where  :user = sr.user");
        q.setEntity("user", user);
        return q.list();
    }
}
