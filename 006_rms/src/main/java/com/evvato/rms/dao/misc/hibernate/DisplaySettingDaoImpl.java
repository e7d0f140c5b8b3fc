/*
 * Finds display settings by name with an HQL query on the current Hibernate session; all other
 * operations come unchanged from the generic Hibernate DAO.
 */
package com.evvato.rms.dao.misc.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.misc.DisplaySettingDao;
import com.evvato.rms.model.misc.DisplaySetting;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link com.evvato.rms.dao.misc.DisplaySettingDao Data Access} layer to work
 * with {@link com.evvato.rms.model.misc.DisplaySetting DisplaySetting} objects.
 *
 */
public class DisplaySettingDaoImpl extends GenericHibernateDao<DisplaySetting, Long> implements DisplaySettingDao
{
    private Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Constructor
     */
    public DisplaySettingDaoImpl()
    {
        log.debug("DisplaySettingDaoImpl constructed");
    }


    @Override
    public DisplaySetting findByName(final String name)
    {
        log.debug("findByName(\"{}\")", name);
        final Query q = factory.getCurrentSession().createQuery("from DisplaySetting d where d.name=:name");
        q.setString("name", name);
        // Limiting the query to one row means duplicate names yield one arbitrary match instead of
        // an error from uniqueResult, while an unknown name yields null.
        return (DisplaySetting) q.setMaxResults(1).uniqueResult();
    }
}
