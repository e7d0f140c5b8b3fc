package com.evvato.rms.service.security.impl;

import com.evvato.rms.NoRoleMembershipException;
import com.evvato.rms.dao.user.UserDao;
import com.evvato.rms.model.role.Permission;
import com.evvato.rms.model.role.Role;
import com.evvato.rms.model.user.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.transaction.annotation.Transactional;

/**
 * Builds Spring Security authorities and ACL SID strings from the RMS user's roles and
 * permissions, adding the same role prefix to each.
 */
public class GrantedAuthoritiesLoader {
	
	//indicates that user is a Guest
    public static final String IS_GUEST = "IS_GUEST";
    /**
     * Every user loaded through getGrantedAuthorities(User) gets exactly one of IS_GUEST or
     * IS_NON_GUEST, with the role prefix added.
     */
    public static final String IS_NON_GUEST = "IS_NON_GUEST";
    
    private Logger log = LoggerFactory.getLogger(getClass());
    protected MessageSource messageSource;
    private UserDao userDao;
    private String rolePrefix;

    /**
     * Returns false both for an unknown user name and for a user that exists but is disabled.
     */
    @Transactional
    public boolean isUserEnabled(String userName)
    {
    	boolean enabled = false;
    	User user = userDao.findByUserName(userName);
		if(user != null && user.isEnabled())
			enabled = true;
   	
    	return enabled;
    }
    
    /**
     * Get the GrantedAuthority strings for the authenticated user
     * Note: This does it without hitting the datasource
     *
     * @return The array of strings of the GrantedAuthorities for the user.  Null if the authentication has no
     *         authorities.  Zero length array if user has no authorities.
     */
    public String[] getGrantedAuthoritiesForAuthenticatedUser()
    {
        // Requires an Authentication in the current security context; getAuthentication() is
        // dereferenced without a check.
        Collection<? extends GrantedAuthority> gas = SecurityContextHolder.getContext()
                .getAuthentication().getAuthorities();

        String[] gaString = null;
        if (gas != null) {
            gaString = new String[gas.size()];
            int index = 0;
            for (GrantedAuthority auth : gas) {
                gaString[index++] = auth.getAuthority();
            }

        }

        return gaString;
    }

    /**
     * Generate Acl SID strings for the authenticated user from the user's role names, each prefixed with
     * the role prefix (see setRolePrefix).
     *
     * @return A String of comma separated SID strings.  Returns empty string if the user has no Roles.
     */
    @Transactional
    public String getRoleSidsForAuthenticatedUser()
    {
    	return getRoleSidsForUser(SecurityContextHolder.getContext().getAuthentication().getName());
    }
    
    /**
     * Generate Acl SID strings for the user from the user's role names, each prefixed with
     * the role prefix (see setRolePrefix).
     *
     * @param userName The user name to get role sids for
     * @return A String of comma separated SID strings.  Returns empty string if user is not found.
     */
    public String getRoleSidsForUser(String userName)
    {
        final char delim = ',';
        // Example: with prefix "ROLE_" and roles Admin and Viewer this builds
        // "ROLE_Admin,ROLE_Viewer,", and the trailing comma is then dropped.
        StringBuilder sids = new StringBuilder(100);
        User user = userDao.findByUserName(userName);
        if(user != null)
        {
        	for(Role role : user.getRoles())
        	{
        		sids.append(rolePrefix).append(role.getName()).append(delim);
        	}
        	
        	//Remove trailing delimiter if it exists
        	int lastCharIndex = sids.length()-1;
        	// The length check keeps a user with no roles at an empty string instead of failing on
        	// index -1.
        	if(lastCharIndex >= 0 && sids.charAt(lastCharIndex) == ',')
        	{
        		sids.deleteCharAt(lastCharIndex);
        	}
        }
        
        log.debug("SIDs for authenticated user:  {}", sids);
        return sids.toString();
    }
    
    /**
     * Get the set of roles (remove role prefix) from the GrantedAuthority strings
     * Note: This does not hit the data source
     * See notes in setRolePrefix
     *
     * @return The set of roles for the user.  Empty set if the authentication has no GrantedAuthorities
     */
    public Set<String> getRolesForAuthenticatedUser()
    {
        Set<String> roles = new HashSet<String>();
        Collection<? extends GrantedAuthority> gas = SecurityContextHolder.getContext()
                .getAuthentication().getAuthorities();

        if (gas != null) {
            for (GrantedAuthority ga : gas) {
                // Only a leading prefix is removed, taken as plain text; "ROLE_Manager" becomes
                // "Manager". The IS_GUEST or IS_NON_GUEST
                // marker also ends up in this set.
                String authority = ga.getAuthority();
                roles.add(authority.startsWith(rolePrefix) ? authority.substring(rolePrefix.length()) : authority);
            }

        }

        return roles;
    }

    @Transactional
    public Collection<GrantedAuthority> getGrantedAuthorities(String userName)
    {
    	return getGrantedAuthorities(userDao.findByUserName(userName));
    }

    /**
     * @return A collection of GrantedAuthority objects for the user.  The authority strings are deduplicated from
     *         all Permissions and Roles.  If user is null then empty list is returned.
     */
    @Transactional
    public Collection<GrantedAuthority> getGrantedAuthorities(User user)
    {        
        List<GrantedAuthority> authorities = new ArrayList<GrantedAuthority>();
        //if found, create GrantedAuthoritys for all user permissions and roles
        if (user != null) {
            //make sure user has at least one role membership
            if (user.getRoles().size() == 0) {
                // A found user with no roles cannot get authorities at all, so loading their
                // UserDetails fails here.
                throw new NoRoleMembershipException(messageSource, user.getUserName());
            }

            // Role names and permission keys share one set, so a permission key equal to a role
            // name yields a single authority. Iteration order, and so the authority order, is not
            // defined.
            HashSet<String> perms = new HashSet<String>(20);  //Set will dedupe any name/values
            for (Role role : user.getRoles()) {
                perms.add(role.getName());

                //role permission entries
                for (Permission p : role.getPermissions()) {
                    perms.add(p.getKey());
                }
            }

            //create and add GrantedAuthority objects based on all retrieved entries
            if (perms.size() > 0) {
                for (String p : perms) {
                    // The same prefix is applied to roles and permissions alike, so callers cannot
                    // tell them apart by prefix.
                    GrantedAuthority ga = new SimpleGrantedAuthority(rolePrefix + p);
                    authorities.add(ga);
                    log.trace("User <{}> has GrantedAuthority {}", user.getUserName(), ga.toString());
                }

            }

            //Add special roles

            //If user is Guest then add Guest authority otherwise add non-Guest authority
            if(user.isGuest())
            {
            	GrantedAuthority ga = new SimpleGrantedAuthority(rolePrefix + IS_GUEST);
                authorities.add(ga);
                log.trace("User <{}> has GrantedAuthority {}", user.getUserName(), ga.toString());
            }
            else
            {
            	GrantedAuthority ga = new SimpleGrantedAuthority(rolePrefix + IS_NON_GUEST);
                authorities.add(ga);
                log.trace("User <{}> has GrantedAuthority {}", user.getUserName(), ga.toString());
            }
        }

        // Empty when the user is null.
        return authorities;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public void setUserDao(UserDao userDao) {
        this.userDao = userDao;
    }

    public String getRolePrefix() {
        return rolePrefix;
    }

    /**
     * This allows a string to be pre-fixed on each role/permission before each is added as a GrantedAuthority.
     * This helps avoid confusion or problems between ordinary authorization strings such as field authorities that
     * might have the same string value as role names or permission names
     * For example, if the role prefix is ROLE_ then the role Manager would be added as the String GrantedAuthority
     * 'ROLE_Manager'
     */
    public void setRolePrefix(String rolePrefix) {
        this.rolePrefix = rolePrefix;
    }


    public MessageSource getMessageSource() {
        return messageSource;
    }

    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }
}
