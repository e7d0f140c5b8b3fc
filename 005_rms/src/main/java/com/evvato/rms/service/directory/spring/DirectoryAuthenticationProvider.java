/*
 * Places the inherited LDAP bind behind two checks, both depending on a configurationService set
 * through the setter before authenticate is called. Returning null lets the provider chain move on
 * to the next provider. Together with DirectoryAwareDaoAuthenticationProvider every case is split:
 * with the directory disabled, or for a non-directory user name, this class returns null and the
 * DAO provider authenticates; otherwise only this class tries a directory bind.
 */
package com.evvato.rms.service.directory.spring;

import com.evvato.rms.service.misc.ConfigurationService;
import com.evvato.rms.service.user.impl.UserServiceImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.ldap.authentication.LdapAuthenticationProvider;
import org.springframework.security.ldap.authentication.LdapAuthenticator;
import org.springframework.security.ldap.userdetails.LdapAuthoritiesPopulator;

/**
 * This class authenticates users against an external directory. Directory
 * authentication is only attempted when the server is directory enabled and
 * the user name is not a non-directory user name; otherwise {@code null} is
 * returned. Any failure of the directory authentication is reported as a
 * {@link BadCredentialsException}.
 * 
 *
 */
public class DirectoryAuthenticationProvider extends LdapAuthenticationProvider {

	private ConfigurationService configurationService;
	private Logger log = LoggerFactory.getLogger(getClass());

	public DirectoryAuthenticationProvider(LdapAuthenticator authenticator) {
		super(authenticator);
	}

	public DirectoryAuthenticationProvider(LdapAuthenticator authenticator,
			LdapAuthoritiesPopulator authoritiesPopulator) {
		super(authenticator, authoritiesPopulator);
	}

	@Override
	public Authentication authenticate(Authentication authentication)
			throws AuthenticationException {

		Authentication result = authentication;

		// The principal must be a String here, or a ClassCastException occurs before any check
		// runs.
		String authenticationPrincipal = (String) authentication.getPrincipal();


		// Checked first, so a missing configuration fails loudly instead of silently skipping
		// directory authentication.
		if (configurationService == null)
			throw new AuthenticationServiceException(
					"authenticate(): The configuration manager is null, "+
					"unable to determine authentication configuration" );

		if ( configurationService.isDirectoryEnabled() == false ) {

			log.info("authenticate(): The server is NOT directory enabled, "+
					 "no directory authentication will be performed");

			return null;
		}

		if (UserServiceImpl.isNonDirectoryUserName(authenticationPrincipal)) {

			log.info("authenticate(): The user {} is not allowed to authenticate " +
					"against a directory", authenticationPrincipal);

			return null;
		}

		try {

			log.debug("authenticate(): attempting directory authentication for user {} ",
					authenticationPrincipal );

			// The superclass binds and then calls the authorities populator, so role-lookup
			// failures such as NoRoleMembershipException also land in the catch below.
			result = super.authenticate(authentication);

		} catch (Exception excpt) {

			log.info("authenticate(): directory authentication for user: " + authenticationPrincipal 
					 + " , threw: " + excpt.getMessage());

			log.info("authenticate(): Unable to authenticate user '" + authenticationPrincipal
					 + "' , to directory");

			// Every failure, whatever its kind, becomes a BadCredentialsException. The original
			// exception is not attached as its cause, and its message survives only in the log
			// line above.
			throw new BadCredentialsException("Unable to authenticate user '"
					+ authenticationPrincipal + "' , to directory");

		}

		log.debug("authenticate(): for user: " + authenticationPrincipal 
				  + " , returning result {}", result );

		return result;

	}

    public ConfigurationService getConfigurationService() {
        return configurationService;
    }

    public void setConfigurationService(ConfigurationService configurationService) {
        this.configurationService = configurationService;
    }

}
