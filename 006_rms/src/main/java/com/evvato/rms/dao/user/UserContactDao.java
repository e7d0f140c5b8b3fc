package com.evvato.rms.dao.user;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.user.UserContact;

/**
 * Dao for UserContact objects.
 * 
 */
public interface UserContactDao extends GenericDao<UserContact, Long> {

   /**
    * Find an {@link UserContact} that represents the specified emailAddress. If
    * no such UserContact is found then return null.
    * 
    * @param emailAddress
    * @return The UserContact that represents the emailAddress, or null if no
    *         such UserContact exists.
    * 
    */
   UserContact findByEmailAddress(String emailAddress);

}
