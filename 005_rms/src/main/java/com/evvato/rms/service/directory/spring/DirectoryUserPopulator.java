/*
 * Contract for turning one directory entry into an RMS `User` and its contacts, with a
 * configurable required-attribute list and bean mapper. `getUser` and `getUserContacts` may throw
 * `DirectoryUserValidationException`.
 */
package com.evvato.rms.service.directory.spring;

import com.evvato.rms.model.user.User;
import com.evvato.rms.model.user.UserContact;
import com.evvato.rms.service.directory.DirectoryUserValidationException;

import java.util.List;

import org.dozer.DozerBeanMapper;

/**
 * RMS specific directory user populate interface
 *
 */
public interface DirectoryUserPopulator {
    Object getDirectoryPerson();
    Object getDtoDirectoryUser();
    List<String> getRequiredAttributes(); 
    User getUser() throws DirectoryUserValidationException;
    List<UserContact> getUserContacts() throws DirectoryUserValidationException;
    String getUserName();
    void setMapper(DozerBeanMapper mapper);
    void setRequiredAttributes(List<String> requiredAttributes);
    void setUserName(String userName);
}
