package com.evvato.rms.dao.user.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.user.ContactTypeDao;
import com.evvato.rms.dao.user.UserContactDao;
import com.evvato.rms.model.user.ContactType;
import com.evvato.rms.model.user.UserContact;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hibernate implementation of {@link UserContactDao} interface.
 */
public class UserContactDaoImpl extends GenericHibernateDao<UserContact, Long>
      implements UserContactDao {

   /**
    * Logger for this class.
    */
   private Logger log = LoggerFactory.getLogger(getClass());

   /**
    * {@link ContactTypeDao} that is injected via Spring.
    */
   private ContactTypeDao contactTypeDao;

   /**
    * Default constructor.
    */
   public UserContactDaoImpl() {
      log.trace("UserContactDaoImpl() constructed");
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.evvato.rms.dao.user.UserContactDao#findByEmailAddress(java.lang.String)
    */
   @Override
   public UserContact findByEmailAddress(final String emailAddress) {
      log.debug("findByEmailAddress({})", emailAddress);

      // The email type is loaded first because the query compares contactType as an entity;
      // contactTypeDao must be injected before this runs.
      final ContactType emailContactType = contactTypeDao.findEmail();

      final Query q = factory
            .getCurrentSession()
            .createQuery(
                  "from UserContact uc where uc.value = :email and uc.contactType = :emailType");
      q.setString("email", emailAddress);
      q.setEntity("emailType", emailContactType);
      // Several contacts with the same email value return only the first one instead of making
      // uniqueResult throw; no match returns null.
      return (UserContact) q.setMaxResults(1).uniqueResult();
   }

   /**
    * Get the {@link ContactTypeDao} that is injected via Spring.
    * 
    * @return The {@link ContactTypeDao} that is injected via Spring.
    */
   public ContactTypeDao getContactTypeDao() {
      return contactTypeDao;
   }

   /**
    * ONLY USED FOR Spring dependency injection.
    * <p>
    * Set the {@link ContactTypeDao} that is injected via Spring.
    * 
    * @param contactTypeDao The new {@link ContactTypeDao} to set.
    */
   public void setContactTypeDao(final ContactTypeDao contactTypeDao) {
      this.contactTypeDao = contactTypeDao;
   }

}
