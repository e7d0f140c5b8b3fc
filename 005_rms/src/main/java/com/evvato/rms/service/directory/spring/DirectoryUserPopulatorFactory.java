/*
 * Chooses a `DirectoryUserPopulator` implementation for a directory entry by its
 * objectClass-derived type. The populator is built from the entry alone, so it has no user name or
 * mapper yet; callers set them through the interface setters before `getUser`, which uses the
 * mapper.
 */
package com.evvato.rms.service.directory.spring;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.ldap.core.DirContextOperations;
import org.springframework.security.authentication.AuthenticationServiceException;

/**
 *  Factory for instantiation of directory populator based on
 * directory user
 *
 */
public class DirectoryUserPopulatorFactory {

    /**
     * Return an instance of DirectoryUserPopulator
     * @param directoryUser the directory user to base for populator
     * @return the directory populator
     */
    public static DirectoryUserPopulator getInstance(DirContextOperations directoryUser){
        
        Logger log = LoggerFactory.getLogger(DirectoryUserPopulator.class);

        DirectoryUserPopulator directoryUserPopulator = null;
        
        // Uses the same shared objectClass map as `DirectoryPersonContextMapper`. An entry with
        // objectClass "inetOrgPerson" gives "ldap" and the LDAP populator; "user" gives the AD
        // one.
        String directoryType = DirectoryPersonContextMapper.getDirectoryType(directoryUser);
        if (directoryType.equalsIgnoreCase(DirectoryPersonContextMapper.DIRECTORY_TYPE_LDAP)){
            directoryUserPopulator = new DirectoryUserPopulatorLdapImpl(directoryUser);
            
        } else if (directoryType.equalsIgnoreCase(DirectoryPersonContextMapper.DIRECTORY_TYPE_ACTIVE_DIRECTORY)){
            directoryUserPopulator = new DirectoryUserPopulatorAdImpl(directoryUser);
            
        } else {
            // Unknown types, including entries without objectClass, fail here instead of returning
            // null.
            String msg = "Unable to determine the directory type";
            log.error("getInstance() {}", msg);
            throw new AuthenticationServiceException(msg);
         }
        
        return directoryUserPopulator;
    }
}
