package com.evvato.rms.service.directory.spring;

import com.evvato.rms.service.misc.ConfigurationService;
import com.evvato.rms.service.user.PasswordEncoderTool;
import com.evvato.rms.service.user.impl.UserServiceImpl;
import com.evvato.rms.utility.Ha1DigestPasswordEncoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * <p>
 * This class performs authentication against a database repository
 * if a username is a "non-directory user", or if the server is not
 * directory enabled. Otherwise no DAO authentication is performed.
 * </p>
 * <p>
 * Additionally, this class handles password matching for HA1 digested
 * passwords, where the user name is used when matching.
 * </p>
 * 
 *
 */
public class DirectoryAwareDaoAuthenticationProvider extends DaoAuthenticationProvider {


    private ConfigurationService configurationService;
    private Logger log = LoggerFactory.getLogger(getClass());

    /**
     * <p>
     * Authenticates the given user against the database repository if the
     * user name is a non-directory user name, or if the server is not
     * directory enabled. If the server is directory enabled and the user is
     * a directory user, {@code null} is returned.
     * </p>
     *
     * @param authentication that represents a user attempting authentication
     *
     * @return the authenticated result, or <code>null</code> if no DAO
     * authentication is performed
     *
     * @throws AuthenticationException if authentication is not successful
     */

	@Override
	public Authentication authenticate(Authentication authentication)
			throws AuthenticationException {

		String authenticationPrincipal = (String) authentication.getPrincipal();

		// Make the login user name available to the password encoding tooling
		PasswordEncoderTool.LOGIN_USERNAME = authenticationPrincipal;

        // This check comes after the user name is published, so the static field is updated even
        // when it throws.
        if (configurationService == null)
            throw new AuthenticationServiceException(
					"authenticate(): The configuration manager is null, "+
					"unable to determine authentication configuration" );

		// Non-directory names are checked first, so they always use the DAO, even on a
		// directory-enabled server.
		if (UserServiceImpl.isNonDirectoryUserName(authenticationPrincipal)) {

			log.info("authenticate(): The user {} must DAO authenticate", authenticationPrincipal );

			return super.authenticate(authentication);
		}

		if(configurationService.isDirectoryEnabled()) {

			log.info("authenticate(): The server is directory enabled, no DAO " + 
				     "authentication will be performed for user {} ", 
					 authenticationPrincipal );

			// Null hands the attempt to the next provider, normally the directory provider.
			return null;
		}

		log.info("authenticate(): The user {} will be DAO authenticated", authenticationPrincipal);

		// Reached only when the server is not directory enabled; every user then authenticates
		// against the database.
		return super.authenticate(authentication);

	}

	/**
	 * <p>Matches the presented credentials against the stored password of the
	 * <code>UserDetails</code>. For a {@link Ha1DigestPasswordEncoder} the
	 * user name is passed to the matching as well; any other encoder matches
	 * the passwords directly.</p>
     * @param userDetails as retrieved from the UserDetailsService
     * @param authentication a username password authentication object
     * 
     * @throws AuthenticationException if authentication is not successful
     */
	@Override
	protected void additionalAuthenticationChecks(UserDetails userDetails,
												  UsernamePasswordAuthenticationToken authentication)
			throws AuthenticationException {

		// Null credentials fail with the same bad-credentials message as a wrong password.
		if( authentication.getCredentials() == null) {

			log.debug("additionalAuthenticationChecks(): Failed to authenticate " +
					"since no credentials provided");

			throw new BadCredentialsException(messages.getMessage(
					"AbstractUserDetailsAuthenticationProvider.badCredentials",
					"Bad credentials"));
		}

		String presentedPassword = authentication.getCredentials().toString();

		PasswordEncoder passwordEncoder = getPasswordEncoder();

		if( passwordEncoder instanceof Ha1DigestPasswordEncoder ) {

		    Ha1DigestPasswordEncoder ha1Encoder = (Ha1DigestPasswordEncoder) passwordEncoder;
	
		    // The stored user name from userDetails, not the presented principal, is passed to the
		    // HA1 matching.
		    if (!ha1Encoder.matchesWithSalt(presentedPassword,userDetails.getPassword(),
		    								userDetails.getUsername())) {
		        	
		    	log.debug("additionalAuthenticationChecks(): Authentication failed: " +
						  "password does not match stored value");
		        	
		        throw new BadCredentialsException(messages.getMessage(
						"AbstractUserDetailsAuthenticationProvider.badCredentials",
						"Bad credentials"));
		    }
		    
			// Returning here keeps the plain matches() check below from ever being applied to an
			// HA1 digest.
			return;
		}

       // Every failure uses the same message key, so the caller cannot tell which check failed.
       if (!passwordEncoder.matches(presentedPassword,userDetails.getPassword())) {
           
    	   	log.debug("additionalAuthenticationChecks(): Authentication failed: password"+
    	   			  " does not match stored value");
    	   	
            throw new BadCredentialsException(messages.getMessage(
    				"AbstractUserDetailsAuthenticationProvider.badCredentials",
    				"Bad credentials"));
       }

	}

    public ConfigurationService getConfigurationService() {
        return configurationService;
    }

    public void setConfigurationService(ConfigurationService configurationService) {
        this.configurationService = configurationService;
    }

}
