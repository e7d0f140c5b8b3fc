/*
 * Maps between directory entries and Spring Security user objects for two kinds of directory.
 * Reading is `mapUserFromContext`: `getDirectoryType(ctx)` looks up the entry's objectClass values
 * in the static `objectclassDirectoryMap`, and the resulting type picks which Essence builder
 * creates the `UserDetails`. Writing is `mapUserToContext`: the type comes from the runtime class
 * of the `UserDetails` instead. That object then fills the context itself. The static map is
 * shared by all instances and by `DirectoryUserPopulatorFactory`, and the static setter replaces
 * it for all of them.
 */
package com.evvato.rms.service.directory.spring;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.ldap.core.DirContextAdapter;
import org.springframework.ldap.core.DirContextOperations;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.ldap.userdetails.UserDetailsContextMapper;

/**
 * Converts UserDetails to directory person
 *
 */
public class DirectoryPersonContextMapper implements UserDetailsContextMapper {
    
    protected static Logger log = LoggerFactory.getLogger(DirectoryPersonContextMapper.class);

    public static final String DIRECTORY_TYPE_LDAP = "ldap";
    public static final String DIRECTORY_TYPE_ACTIVE_DIRECTORY = "activedirectory";
    /**
     * Keys must be lower case, because `getDirectoryType` lower-cases each objectClass value
     * before the lookup; "inetOrgPerson" therefore matches this key.
     */
    public static final String DIRECTORY_OBJECTCLASS_LDAP = "inetorgperson";
    public static final String DIRECTORY_OBJECTCLASS_ACTIVE_DIRECTORY = "user";
    
    /**
     * Map of directory object class and directory type
     */
    private static Map<String, String> objectclassDirectoryMap = new HashMap<String, String>() {
        // Needed because the double-brace initializer makes an anonymous `HashMap` subclass, which
        // inherits `Serializable`.
        private static final long serialVersionUID = 392074158150910732L;

        {
          put(DIRECTORY_OBJECTCLASS_LDAP, DIRECTORY_TYPE_LDAP);
          put(DIRECTORY_OBJECTCLASS_ACTIVE_DIRECTORY, DIRECTORY_TYPE_ACTIVE_DIRECTORY);
        }};
    
    @Override
    public UserDetails mapUserFromContext(DirContextOperations ctx, String username, Collection<? extends GrantedAuthority> authorities) throws AuthenticationServiceException {
        
        // Never null, since an unmatched entry yields "UNKNOWN", so calling `equalsIgnoreCase` on
        // it is safe.
        String dirType = getDirectoryType(ctx);
        UserDetails userDetails = null;
        
        if (dirType.equalsIgnoreCase(DIRECTORY_TYPE_LDAP)){
            
            ExtendedInetOrgPerson.Essence person = new ExtendedInetOrgPerson.Essence(ctx);
            // The caller's username and authorities are set on the builder before
            // `createUserDetails()` builds the object.
            person.setUsername(username);
            person.setAuthorities(authorities);
            userDetails = person.createUserDetails();
            
        } else if (dirType.equalsIgnoreCase(DIRECTORY_TYPE_ACTIVE_DIRECTORY)){
            
            PartialOrganizationalPerson.Essence person = new PartialOrganizationalPerson.Essence(ctx);
            person.setUsername(username);
            person.setAuthorities(authorities);
            userDetails = person.createUserDetails();
            
        } else {
            // Reached when no objectClass value is a map key, including when the entry has no
            // objectClass attribute at all.
            String msg = "Unable to map object classes to any know directory type";
            log.error("mapUserFromContext() {}", msg);
            throw new AuthenticationServiceException(msg);
         }
        
        return userDetails;
    }

    @Override
    public void mapUserToContext(UserDetails user, DirContextAdapter ctx) {
        
        // Chosen by `instanceof`, not by attributes, so any other `UserDetails` class ends in the
        // exception below.
        String dirType = getDirectoryType(user);
        
        if (dirType.equalsIgnoreCase(DIRECTORY_TYPE_LDAP)){

            ExtendedInetOrgPerson person = (ExtendedInetOrgPerson) user;
            person.populateContext(ctx);
            
        } else if (dirType.equalsIgnoreCase(DIRECTORY_TYPE_ACTIVE_DIRECTORY)){
            
            PartialOrganizationalPerson person = (PartialOrganizationalPerson) user;
            person.populateContext(ctx);
            
        } else {
            String msg = "Unable to map object classes to any know directory type";
            log.error("mapUserFromContext() {}", msg);
            throw new AuthenticationServiceException(msg);
         }
    }
    
    /**
     * Determine the directory type (LDAP vs. AD)
     * @param ctx
     * @return directory type
     */
    public static String getDirectoryType(DirContextOperations ctx){
        
        String directoryType = "UNKNOWN";
        // Returns null when the entry has no objectClass attribute; that case keeps "UNKNOWN".
        String[] objectClasses = ctx.getStringAttributes("objectClass");
        
        if (objectClasses != null){
        
            // The first value found in the map wins. For example,
            // ["top","person","organizationalPerson","user"] skips three misses and stops at
            // "user", giving "activedirectory".
            for (String objectclass: objectClasses){
                String objClas = objectclass.toLowerCase();
                String directory = objectclassDirectoryMap.get(objClas);
                if (directory != null) {
                    directoryType = directory;
                    break;
                }
            }
        }
        
        return directoryType;
    }

    /**
     * Determine the directory type (LDAP vs. AD)
     * @param user
     * @return the directory type
     */
    public static String getDirectoryType(UserDetails user){
        
        String directoryType = null;
        
        // `ExtendedInetOrgPerson` is tested first, so it decides the type if an object passes both
        // checks.
        if (user instanceof ExtendedInetOrgPerson)
            directoryType = DIRECTORY_TYPE_LDAP;
        else if (user instanceof PartialOrganizationalPerson)
            directoryType = DIRECTORY_TYPE_ACTIVE_DIRECTORY;
        else
            directoryType = "UNKNOWN";
        
        return directoryType;
    }

    /**
     * Getter
     * @return directory object class to directory type map
     */
    public Map<String, String> getObjectclassDirectoryMap() {
        // Hands out the shared static map itself, so changes made through it alter lookups
        // everywhere.
        return objectclassDirectoryMap;
    }

    /**
     * Setter
     * @param objectclassDirectoryMap directory object class to directory type map
     */
    public static void setObjectclassDirectoryMap(Map<String, String> objectclassDirectoryMap) {
        // Replaces the map for every caller of `getDirectoryType`; keys in the new map must be
        // lower case to match anything.
        DirectoryPersonContextMapper.objectclassDirectoryMap = objectclassDirectoryMap;
    }
    
}
