/*
 * Looks up contact types through Hibernate, either by name with an HQL query or by the fixed ids 1
 * and 2, which the email and phone lookups pass to the inherited findById. The class keeps no
 * state other than its logger.
 */
package com.evvato.rms.dao.user.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.user.ContactTypeDao;
import com.evvato.rms.model.user.ContactType;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hibernate implementation of ContactTypeDao.
 * 
 */
public class ContactTypeDaoImpl extends GenericHibernateDao<ContactType, Long>
      implements ContactTypeDao {

   /**
    * Logger for this class.
    */
   private Logger log = LoggerFactory.getLogger(getClass());

   /**
    * Supplied ID of the Email ContactType.
    */
   public static final long EMAIL = 1;
   /**
    * Supplied ID of the Phone ContactType.
    */
   public static final long PHONE = 2;

   /**
    * Constructor.
    */
   public ContactTypeDaoImpl() {
      log.trace("ContactTypeDaoImpl constructed");
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.evvato.rms.dao.user.ContactTypeDao#findByContactTypeName(java.lang.String)
    */
   @Override
   public ContactType findByContactTypeName(String name) {
      log.debug("findByContactTypeName(\"{}\")", name);

      // The query runs on the factory's current session, so it joins whatever session and
      // transaction the caller already has open.
      final Query q = factory.getCurrentSession().createQuery(
            "from ContactType c where c.name=:name");
      q.setString("name", name);
      // With the result capped at one row, several types sharing a name give one of them (no
      // ordering is set), and no match gives null.
      return (ContactType) q.setMaxResults(1).uniqueResult();
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.evvato.rms.dao.user.ContactTypeDao#findEmail()
    */
   @Override
   public ContactType findEmail() {
      // Depends on the email type being stored under id 1; findById's result is returned
      // unchanged.
      return findById(EMAIL, false);
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.evvato.rms.dao.user.ContactTypeDao#findPhone()
    */
   @Override
   public ContactType findPhone() {
      // Depends on the phone type being stored under id 2.
      return findById(PHONE, false);
   }
}
