package com.evvato.rms.dao.user;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.role.Role;
import com.evvato.rms.model.user.User;

import java.util.List;

/**
 * DAO for User objects.
 * 
 */
public interface UserDao extends GenericDao<User, Long> {

   /**
    * Find a {@link User} record by the username.
    * 
    * @param username
    * @return {@link User} if found. Null if the User was not found.
    */
   User findByUserName(String username);

   /**
    * Find users that are members of the specified role.
    * 
    * @param role Role to get members of.
    * @return List of users who are members of the specified role, empty list if
    *         no users are found.
    */
   List<User> findMembersOfRole(Role role);

   /**
    * Find users that are NOT members of the specified role.
    * 
    * @param role Role to get non-members of.
    * @return List of users who are NOT members of the specified role, empty
    *         list if no users are found.
    */
   List<User> findNonMembersOfRole(Role role);

   /**
    * Determine if the User with the specified username already exists.
    * 
    * @param username The User username to test with.
    * @return True if a User exists with the specified username, false if not.
    */
   boolean exists(String username);

   /**
    * Determine if the User with the specified combination username / ID already
    * exists. This is used to do a validation on an existing User and if the
    * validation finds another User with the specified username then the
    * validation should fail.
    * 
    * @param username The User username to test with.
    * @param id The User ID to test with.
    * @return True if a User exists with the specified combination, false if
    *         not.
    */
   boolean exists(String username, long id);

   /**
    * Get the count of records in the {@link User} table.
    * 
    * @return Number of users in the system.
    */
   int count();

   /**
    * Get list of {@link User} s.
    * 
    * @param rowStart The starting row. The first row is 0.
    * @param numOfRecords The number of records to display.
    * @param sort The property used to sort the columns.
    * @param sortAsc If true then sort by ascending else sort by descending.
    * @return List of {@link User} s.
    */
   List<User> getUsers(final int rowStart, final int numOfRecords,
         final String sort, final boolean sortAsc);

}
