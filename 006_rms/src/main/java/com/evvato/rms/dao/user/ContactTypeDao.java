package com.evvato.rms.dao.user;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.user.ContactType;

/**
 * DAO for ContactType Objects.
 * 
 */
public interface ContactTypeDao extends GenericDao<ContactType, Long> {

   /**
    * Find a contact type by name.
    */
   ContactType findByContactTypeName(String name);

   /**
    * Get the instance of {@link ContactType} that represents Email.
    * 
    * @return The {@link ContactType} instance for email.
    */
   ContactType findEmail();

   /**
    * Get the instance of {@link ContactType} that represents phone.
    * 
    * @return The {@link ContactType} instance for phone.
    */
   ContactType findPhone();

}
