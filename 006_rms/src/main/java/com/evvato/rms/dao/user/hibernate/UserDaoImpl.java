/*
 * Reads users through Hibernate on the current session, using HQL for lookup by user name, for
 * role membership in both directions and for the total count, and Criteria for the name-and-id
 * existence check and for one sorted page of users. The single-argument exists delegates to
 * findByUserName, so it trims the name first. The two-argument exists builds its own Criteria and
 * compares the name untrimmed.
 */
package com.evvato.rms.dao.user.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.user.UserDao;
import com.evvato.rms.model.role.Role;
import com.evvato.rms.model.user.User;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hibernate implementation of UserDao.
 * 
 */
public class UserDaoImpl extends GenericHibernateDao<User, Long> implements
      UserDao {

   /**
    * Logger for this class.
    */
   private Logger log = LoggerFactory.getLogger(getClass());

   /**
    * Constructor.
    */
   public UserDaoImpl() {
      log.trace("UserDaoImpl constructed");
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.evvato.rms.dao.user.UserDao#findByUserName(java.lang.String)
    */
   @Override
   public User findByUserName(String username) {
      log.debug("findByUserName(\"{}\")", username);

      final Query q = factory.getCurrentSession().createQuery(
            "from User u where u.userName=:username");
      // Trimming lets " bob " match a stored "bob"; a null username throws NullPointerException
      // here, and so does exists(String).
      q.setString("username", username.trim());
      // At most one row is read, so the result is a user or null when no name matches.
      return (User) q.setMaxResults(1).uniqueResult();
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.evvato.rms.dao.user.UserDao#findMembersOfRole(com.evvato.rms.model.role.Role
    * )
    */
   @Override
   public List<User> findMembersOfRole(Role role) {
      // role.getName() runs even when debug logging is off, so a null role fails here before any
      // query.
      log.debug("findMemberOfRole({})", role.getName());

      // "member of" tests whether the bound role is in each user's roles collection; matches come
      // back sorted by user name, or as an empty list.
      final Query q = factory.getCurrentSession().createQuery(
            "from User u where :role member of u.roles order by u.userName");
      q.setEntity("role", role);
      return q.list();
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.evvato.rms.dao.user.UserDao#findNonMembersOfRole(com.evvato.rms.model.role
    * .Role)
    */
   @Override
   public List<User> findNonMembersOfRole(Role role) {
      log.debug("findNotMemberOfRole({})", role.getName());

      // Uses the same query as findMembersOfRole with the test negated, so for a given role each
      // user lands in exactly one of the two lists.
      final Query q = factory
            .getCurrentSession()
            .createQuery(
                  "from User u where :role not member of u.roles order by u.userName");
      q.setEntity("role", role);
      return q.list();
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.evvato.rms.dao.user.UserDao#exists(java.lang.String)
    */
   @Override
   public boolean exists(String username) {
      log.debug("exists(\"{}\")", username);

      // True exactly when findByUserName returns a row.
      User u = findByUserName(username);
      if (u != null) {
         return true;
      }
      return false;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.evvato.rms.dao.user.UserDao#exists(java.lang.String, long)
    */
   @Override
   public boolean exists(String username, long id) {
      log.debug("Exists userName=\"{}\" userId={}", username, id);

      // Looks for a user who has the name but a different id, so a user being edited does not
      // collide with its own row. Example: with user 7 named "bob", ("bob", 7) gives false and
      // ("bob", 8) gives true.
      final Criteria crit = factory.getCurrentSession().createCriteria(
            getPersistentClass());
      crit.add(Restrictions.eq("userName", username));
      crit.add(Restrictions.ne("id", id));
      if (crit.uniqueResult() != null) {
         return true;
      }
      return false;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.evvato.rms.dao.user.UserDao#count()
    */
   @Override
   public int count() {
      final Query q = factory.getCurrentSession().createQuery(
            "select count(u) from User u");
      // The count is read through Number, so the conversion works whatever numeric type the query
      // returns.
      final Integer count = ((Number) q.uniqueResult()).intValue();
      log.debug("Total user count is {}", count);
      return count;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.evvato.rms.dao.user.UserDao#getUsers(int, int, java.lang.String,
    * boolean)
    */
   @SuppressWarnings("unchecked")
   @Override
   public List<User> getUsers(final int rowStart, final int numOfRecords,
         final String sort, final boolean sortAsc) {
      log.debug("getUsers rowStart={} numOfRecords={}", rowStart, numOfRecords);

      final Criteria crit = factory.getCurrentSession().createCriteria(
            getPersistentClass());
      // sort must name a mapped User property, because it is passed straight to Order.
      if (sortAsc) {
         crit.addOrder(Order.asc(sort));
      } else {
         crit.addOrder(Order.desc(sort));
      }

      // The first row is 0: rowStart 20 with numOfRecords 10 returns rows 20 to 29 of the sorted
      // result.
      crit.setFirstResult(rowStart);
      crit.setMaxResults(numOfRecords);
      return (List<User>) crit.list();
   }
}
