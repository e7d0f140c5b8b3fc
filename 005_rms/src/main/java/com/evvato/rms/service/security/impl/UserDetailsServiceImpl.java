/*
 * Builds Spring Security user details from the local user table, first refreshing that table from
 * the LDAP or AD directory when the directory is enabled. loadUserDetails normalizes an
 * Authentication's name and hands it to loadUserByUsername, which encodes the name, optionally
 * searches the directory and syncs the record, then reads the local user and wraps it in an
 * RmsUser with authorities from GrantedAuthoritiesLoader. The returned details always come from
 * the local record. Collaborators arrive through setters.
 */
package com.evvato.rms.service.security.impl;

import com.evvato.rms.dao.user.UserDao;
import com.evvato.rms.model.user.User;
import com.evvato.rms.service.directory.DirectoryUserSync;
import com.evvato.rms.service.directory.DirectoryUserValidationException;
import com.evvato.rms.service.misc.ConfigurationService;
import com.evvato.rms.service.user.impl.UserServiceImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.ldap.core.DirContextOperations;
import org.springframework.ldap.support.LdapEncoder;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.userdetails.AuthenticationUserDetailsService;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.ldap.search.LdapUserSearch;
import org.springframework.transaction.annotation.Transactional;

/**
 * 
 * Extends UserDetailsService but also injects user into local RMS database
 * if they do exist in the directory 
 */
public class UserDetailsServiceImpl implements UserDetailsService, AuthenticationUserDetailsService<Authentication>
{

    private Logger log = LoggerFactory.getLogger(getClass());

    private UserDao userDao;
    private GrantedAuthoritiesLoader gaLoader;
    private ConfigurationService configurationService;
    private LdapUserSearch directoryUserSearch;
    private DirectoryUserSync directoryUserSync;
    
	public UserDetailsServiceImpl()
    {
    	log.trace("UserDetailsServiceImpl() constructed");
    }
    
    @Transactional
    @Override
    public UserDetails loadUserByUsername(String userName) throws UsernameNotFoundException, DataAccessException, AuthenticationServiceException
    {
        log.debug("loadUserByUsername() Attempting to load UserDetails for user {}", userName);
        //Escape any reserved LDAP/AD characters in the username
        String dirSafeUserName = LdapEncoder.nameEncode(userName);
        log.debug("loadUserByUsername() encodedUserName {}", dirSafeUserName);

        DirContextOperations directoryUser = null;
        UserDetails userDetails = null;
        // When this is false, neither directoryUserSearch nor directoryUserSync is touched.
        boolean directoryEnabled = configurationService.isDirectoryEnabled();
        if(directoryEnabled)
        {
        	//Non-directory users are not cross checked against the directory
        	if(!UserServiceImpl.isNonDirectoryUserName(dirSafeUserName))
        	{
		        //get this user's LDAP/AD record
		        log.debug("loadUserByUsername() getting directory information for user {}", dirSafeUserName);
		        directoryUser = directoryUserSearch.searchForUser(dirSafeUserName);
		
		        log.debug("loadUserByUsername() directoryUser {}", directoryUser);
		        // A user missing from the directory is not synced but may still load from the
		        // local database below.
		        if(directoryUser != null)
		        {
			        //load additional user info from LDAP/AD and persist them in RMS DB	
			        try
			        {
			            // Syncing comes before the local lookup, so the lookup below reads
			            // whatever the sync wrote.
			            directoryUserSync.syncUserWithDirectory(directoryUser, dirSafeUserName);
			        }
			        catch (DirectoryUserValidationException directoryUserValidationExcept)
			        {
			            // A validation failure ends the login with an
			            // AuthenticationServiceException instead of continuing with the unsynced
			            // local record.
			            throw new AuthenticationServiceException("Data validation failed attempting to sync user " + dirSafeUserName);
			        }
		        }
        	}
        }
        else
        {
        	log.debug("loadUserByUsername() NOT checking user {} in directory", dirSafeUserName);
        }


        // The lookup uses the encoded name, so a local user name with LDAP-reserved characters
        // matches only if it is stored in encoded form.
        User user = userDao.findByUserName(dirSafeUserName);
        if (user != null)
        {
            String timezone = user.getTimezone();
            if(timezone == null)
            {
            	// A user with no stored time zone gets the application's default zone ID.
            	timezone = configurationService.getApplicationTimeZone().getID();
            }
            log.debug("loadUserByUsername() user.getUserName() {}.", user.getUserName());
            // Only the enabled flag comes from the user; the expiry and lock flags are fixed at
            // true. getGrantedAuthorities throws NoRoleMembershipException for a user with no
            // roles, so such a user fails here rather than loading with no authorities.
            userDetails = new RmsUser(user.getUserName(), user.getPassword(), user.isEnabled(), true, true, true, gaLoader.getGrantedAuthorities(user), timezone, user.getFirstName(), user.getLastName());
            log.debug("UserDetails for {} are loaded.", dirSafeUserName);
            return userDetails;
        }
		log.info("Unable to find user <{}>", dirSafeUserName);
        // Reached whenever the local record is missing, even if the directory search found the
        // user.
        throw new UsernameNotFoundException("Unable to find user <" + dirSafeUserName + ">");

    }

	@Override
	@Transactional
	public UserDetails loadUserDetails(Authentication authentication) throws UsernameNotFoundException
	{
		String userName = authentication.getName().toLowerCase();
		
		//Remove the leading NetBIOS domain name for all users (local and windows)
		userName = userName.replaceAll(".*\\\\", "");

		log.debug("{} -> {}", authentication.getName(), userName);

		// The normalized name then goes through the same encoding and directory sync as a direct
		// call.
		return loadUserByUsername(userName);
	}

	public UserDao getUserDao() {
        return userDao;
    }

    public void setUserDao(UserDao userDao) {
        this.userDao = userDao;
    }

    public GrantedAuthoritiesLoader getGrantedAuthoritiesLoader() {
		return gaLoader;
	}

	public void setGrantedAuthoritiesLoader(GrantedAuthoritiesLoader gaLoader) {
		this.gaLoader = gaLoader;
	}

	public ConfigurationService getConfigurationService() {
		return configurationService;
	}

	public void setConfigurationService(ConfigurationService configurationService) {
		this.configurationService = configurationService;
	}

	public LdapUserSearch getDirectoryUserSearch() {
		return directoryUserSearch;
	}

	public void setDirectoryUserSearch(LdapUserSearch directoryUserSearch) {
		this.directoryUserSearch = directoryUserSearch;
	}
	
	public DirectoryUserSync getDirectoryUserSync() {
		return directoryUserSync;
	}


	public void setDirectoryUserSync(DirectoryUserSync directoryUserSync) {
		this.directoryUserSync = directoryUserSync;
	}

}
