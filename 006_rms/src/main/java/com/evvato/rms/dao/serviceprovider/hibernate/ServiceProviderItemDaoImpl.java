/*
 * Finds the two fixed service provider items by primary key through the inherited findById. The
 * help item must be stored with id 1 and the maintenance item with id 2.
 */
package com.evvato.rms.dao.serviceprovider.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.serviceprovider.ServiceProviderItemDao;
import com.evvato.rms.model.serviceprovider.ServiceProviderItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceProviderItemDaoImpl extends GenericHibernateDao<ServiceProviderItem, Long> implements ServiceProviderItemDao{
    private Logger log = LoggerFactory.getLogger(getClass());

    public static final String HELP_KEY = "help";
    public static final String MAINTENANCE_KEY = "maintenance";

    /**
     * Both finders pass these ids to findById along with false, so changing an id here changes
     * which row each finder returns.
     */
    public static final long HELP_ID = 1;
    public static final long MAINTENANCE_ID = 2;

    public ServiceProviderItemDaoImpl(){
        log.trace("ServiceProviderItemDaoImpl constructed");
    }
    @Override
    public ServiceProviderItem findHelpRequest() {
        return findById(HELP_ID, false);
    }

    @Override
    public ServiceProviderItem findMaintenanceRequest() {
        return findById(MAINTENANCE_ID, false);
    }
}
