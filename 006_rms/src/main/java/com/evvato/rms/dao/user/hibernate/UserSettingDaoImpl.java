/*
 * Reads and deletes per-user settings keyed by string, using HQL bound to a user entity on the
 * current session. Lookups return either a list or one setting. Deletions run as bulk HQL deletes
 * and report how many rows they removed. Each method reads user.getId() for logging first, so a
 * null user fails before any query runs.
 */
package com.evvato.rms.dao.user.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.user.UserSettingDao;
import com.evvato.rms.model.user.User;
import com.evvato.rms.model.user.UserSetting;

import java.util.List;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hibernate Implementation of {@link UserSettingDao} interface.
 */
public class UserSettingDaoImpl extends GenericHibernateDao<UserSetting, Long>
      implements UserSettingDao {

   /**
    * Logger for this class.
    */
   private Logger log = LoggerFactory.getLogger(getClass());

   /**
    * Constructor.
    */
   public UserSettingDaoImpl() {
      log.trace("UserSettingDaoImpl() constructed");
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.evvato.rms.dao.user.UserSettingDao#findByUser(com.evvato.rms.model.user.User
    * )
    */
   @Override
   public List<UserSetting> findByUser(final User user) {
      log.debug("findByUser({})", user.getId());

      final Query q = factory.getCurrentSession().createQuery(
            "from UserSetting us where :user = us.user");
      // setEntity binds the user as an entity, so the query matches on that user's identifier; a
      // user with no settings gives an empty list.
      q.setEntity("user", user);
      return q.list();
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.evvato.rms.dao.user.UserSettingDao#findByUserAndKey(com.evvato.rms.model
    * .user.User, java.lang.String)
    */
   @Override
   public UserSetting findByUserAndKey(final User user, final String key) {
      log.debug("findByUserAndKey({}, {})", user.getId(), key);

      final Query q = factory.getCurrentSession().createQuery(
            "from UserSetting us where :user = us.user and :key = us.key");
      q.setEntity("user", user);
      q.setString("key", key);
      // Assumes there is at most one setting per user and key; no match returns null.
      return (UserSetting) q.uniqueResult();
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.evvato.rms.dao.user.UserSettingDao#deleteByUser(com.evvato.rms.model.user
    * .User)
    */
   @Override
   public int deleteByUser(User user) {
      log.debug("deleteByUser({})", user.getId());

      // A bulk delete goes straight to the database, so UserSetting objects already loaded in this
      // session are not removed from it.
      final Query q = factory.getCurrentSession().createQuery(
            "delete from UserSetting us where :user = us.user");
      q.setEntity("user", user);
      // executeUpdate returns the number of rows removed, which is 0 when the user has no
      // settings.
      final int count = q.executeUpdate();
      log.debug("{} user setting(s) were deleted for user {}", count,
            user.getId());
      return count;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.evvato.rms.dao.user.UserSettingDao#deleteByUserAndKey(com.evvato.rms
    * .model.user.User, java.lang.String)
    */
   @Override
   public boolean deleteByUserAndKey(final User user, final String key) {
      log.debug("deleteByUserAndKey({}, {})", user.getId(), key);

      final Query q = factory
            .getCurrentSession()
            .createQuery(
                  "delete from UserSetting us where :user = us.user and :key = us.key");
      q.setEntity("user", user);
      q.setString("key", key);
      final int count = q.executeUpdate();
      log.debug("{} user setting(s) were deleted for user {}", count,
            user.getId());
      // Only a count of exactly one returns true; 0 rows, or more than one, returns false.
      if (count == 1) {
         return true;
      }
      return false;
   }
}
