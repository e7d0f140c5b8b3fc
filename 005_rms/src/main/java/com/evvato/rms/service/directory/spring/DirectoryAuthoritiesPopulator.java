/*
 * Supplies authorities after a successful directory bind, invoked by the LDAP authentication
 * provider. The user name is first escaped for LDAP. The roles provider then maps the user's DN to
 * RMS roles, and an empty result is rejected. The user is next synchronized into the RMS
 * repository with those roles, and authorities are finally loaded from the repository by name. The
 * returned authorities therefore reflect repository state after the sync, not the raw directory
 * groups. The roles provider, user sync, authorities loader and message source must all be set
 * through the setters before the first call.
 */
package com.evvato.rms.service.directory.spring;

import com.evvato.rms.NoRoleMembershipException;
import com.evvato.rms.model.role.Role;
import com.evvato.rms.service.directory.DirectoryUserSync;
import com.evvato.rms.service.directory.DirectoryUserValidationException;
import com.evvato.rms.service.security.impl.GrantedAuthoritiesLoader;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.ldap.core.DirContextOperations;
import org.springframework.ldap.support.LdapEncoder;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.ldap.userdetails.LdapAuthoritiesPopulator;
import org.springframework.transaction.annotation.Transactional;

/**
 * This class is used to pick up the granted authorities for the LDAP user from
 * the underlying external directory and synchronize the RMS repository with the LDAP users groups.
 * 
 * 
 */
public class DirectoryAuthoritiesPopulator implements LdapAuthoritiesPopulator {

	private Logger log = LoggerFactory.getLogger(getClass());
	protected DirectoryUserSync directoryUserSync;
    protected GrantedAuthoritiesLoader grantedAuthoritiesLoader;
    protected String groupSearchBase;
    protected MessageSource messageSource;
    protected DirectoryRolesProvider directoryRolesProvider;

    public DirectoryAuthoritiesPopulator() {
		log.debug("DirectoryAuthoritiesPopulator(): constructor");
    }

	/**
	 * @return the directoryUserSync
	 */
	public DirectoryUserSync getDirectoryUserSync() {
		return directoryUserSync;
	}

	@Override
	@Transactional
	public Collection<GrantedAuthority> getGrantedAuthorities(DirContextOperations user, String userName) {

		// nameEncode escapes characters that are special in DN values, such as a comma, so
		// "smith,j" becomes "smith\,j". This encoded form, not the raw name, is what the roles
		// provider, sync and loader receive.
		String encodedUserName = LdapEncoder.nameEncode(userName);

		log.debug("getGrantedAuthorities(): userName {}", userName);
		log.debug("getGrantedAuthorities(): encodedUserName {}", encodedUserName);

		// Create and populate the set of authorities/role mappings for the user
		return getRmsGrantedAuthorities(user, encodedUserName);

	}

	/**
	 * @return the grantedAuthoritiesLoader
	 */
	public GrantedAuthoritiesLoader getGrantedAuthoritiesLoader() {
		return grantedAuthoritiesLoader;
	}

	/**
	 * @return the messageSource
	 */
	public MessageSource getMessageSource() {
		return messageSource;
	}

	@Transactional
	protected Collection<GrantedAuthority> getRmsGrantedAuthorities(
			DirContextOperations directoryUser, String userName) 
					throws AuthenticationServiceException,NoRoleMembershipException{

		log.debug("getRmsGrantedAuthorities() userName {}", userName);

		Collection<GrantedAuthority> rmsGrantedAuths = null;
		List<Role> directoryRoles = null;
		// The set removes duplicate authorities returned by the loader, and each call builds a new
		// set.
		Set<GrantedAuthority> grantedAuths = new HashSet<GrantedAuthority>();

		// The full DN of the bound directory entry, which the roles provider uses to resolve group
		// membership.
		String userDn = directoryUser.getNameInNamespace();

		log.debug("getRmsGrantedAuthorities() userDn {}", userDn);
		log.debug("getRmsGrantedAuthorities() directoryRolesProvider {}", directoryRolesProvider);

		// The provider must return a non-null list, because size() is called on it at once.
		directoryRoles = directoryRolesProvider.getRoles(userDn, userName);
		log.debug("getRmsGrantedAuthorities() directoryRoles.size() {}", directoryRoles.size() );

		// Thrown before any sync, so a user without directory roles leaves the repository
		// untouched. The authentication provider then reports the failure as bad credentials.
		if( directoryRoles.size() == 0)
			{log.error("getRmsGrantedAuthorities() NO directory roles for user {}", userName );
			 throw new NoRoleMembershipException(this.messageSource, userName);
			}
		
		log.debug("getRmsGrantedAuthorities() directoryUserSync {}", directoryUserSync );

        try {

			// The returned User is not used. The sync must have persisted the user and roles,
			// because authorities are re-read by name below.
			directoryUserSync.syncUserWithDirectory(directoryUser, userName, directoryRoles);

		} catch (DirectoryUserValidationException usrValExec) {

			// toString keeps the exception class name and message in the text, but the cause is
			// not chained.
			throw new AuthenticationServiceException(usrValExec.toString());
		}

		log.debug("getRmsGrantedAuthorities() grantedAuthoritiesLoader {}", grantedAuthoritiesLoader );

		// Reads authorities from the repository state written by the sync above, keyed by the
		// encoded user name.
		rmsGrantedAuths = grantedAuthoritiesLoader.getGrantedAuthorities( userName );
		log.debug("getRmsGrantedAuthorities() rmsGrantedAuths {}", rmsGrantedAuths );

		grantedAuths.addAll(rmsGrantedAuths);

		return grantedAuths;

	}

	/**
	 * @param grantedAuthoritiesLoader the grantedAuthoritiesLoader to set
	 */
	public void setGrantedAuthoritiesLoader(
			GrantedAuthoritiesLoader grantedAuthoritiesLoader) {
		this.grantedAuthoritiesLoader = grantedAuthoritiesLoader;
	}

	/**
	 * @param messageSource the messageSource to set
	 */
	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
	}

	/**
	 * @return the directoryRolesProvider
	 */
	public DirectoryRolesProvider getDirectoryRolesProvider() {
		log.debug("getDirectoryRolesProvider() directoryRolesProvider {}", directoryRolesProvider );
		return directoryRolesProvider;
	}

	/**
	 * @param directoryRolesProvider the DirectoryRolesProvider to set
	 */
	public void setDirectoryRolesProvider(DirectoryRolesProvider directoryRolesProvider) {
		log.debug("setDirectoryRolesProvider() directoryRolesProvider {}", directoryRolesProvider );
		this.directoryRolesProvider = directoryRolesProvider;
	}

	/**
	 * @param directoryUserSync the directoryUserSync to set
	 */
	public void setDirectoryUserSync(DirectoryUserSync directoryUserSync) {
		this.directoryUserSync = directoryUserSync;
	}
	
}
