/*
 * Gives the notification schedule entity the generic Hibernate DAO operations inherited from its
 * base class and adds no queries of its own.
 */
package com.evvato.rms.dao.user.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.user.UserNotificationScheduleDao;
import com.evvato.rms.model.user.UserNotificationSchedule;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hibernate implementation of {@link UserNotificationScheduleDao}.
 * 
 */
public class UserNotificationScheduleDaoImpl extends
      GenericHibernateDao<UserNotificationSchedule, Long> implements
      UserNotificationScheduleDao {

   /**
    * Logger for this class.
    */
   private Logger log = LoggerFactory.getLogger(getClass());

   /**
    * Constructor.
    */
   public UserNotificationScheduleDaoImpl() {
      // Logs at debug rather than trace, unlike the other DAOs here, so construction shows up
      // whenever debug logging is on.
      log.debug("UserNotificationScheduleDaoImpl constructed");
   }
}
