/*
 * Spring Security provider that never authenticates anyone itself: it copies the login name of
 * each attempt it sees into PasswordEncoderTool's static LOGIN_USERNAME and returns null.
 */
package com.evvato.rms.service.directory.spring;

import com.evvato.rms.service.user.PasswordEncoderTool;
import com.evvato.rms.utility.Ha1DigestPasswordEncoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;

public class RMSAuthenticationProvider implements AuthenticationProvider{

	private Logger log = LoggerFactory.getLogger(getClass());
	  
	private final Ha1DigestPasswordEncoder ha1DigestPasswordEncoder = new Ha1DigestPasswordEncoder();

    // Records the login name for the password encoder and leaves the actual authentication to other providers.
    @Override
    public Authentication authenticate(Authentication authentication)
            throws AuthenticationException {
    	
        // LOGIN_USERNAME is static, so a single value is shared across all requests and keeps the
        // name written here until something overwrites it.
        PasswordEncoderTool.LOGIN_USERNAME = authentication.getName();
 
        return null;
    }
 
    @Override
    public boolean supports(Class<?> authentication) {
        // Accepting every Authentication type means any attempt routed to this provider has its
        // name recorded, whatever token class it uses.
        return true;
    }

}
