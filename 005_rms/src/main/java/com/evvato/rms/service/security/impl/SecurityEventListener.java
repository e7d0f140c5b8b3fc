/*
 * Receives Spring Security authentication events and reports each successful login or
 * bad-credentials failure to UserService.updateLoginAttempts under the authentication's name, with
 * true for success and false for failure. Any other authentication event, including other failure
 * types, is ignored. userService must be set through its setter before the first event arrives,
 * since it is used without a null check.
 */
package com.evvato.rms.service.security.impl;

import com.evvato.rms.service.user.UserService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.security.authentication.event.AbstractAuthenticationEvent;
import org.springframework.security.authentication.event.AuthenticationFailureBadCredentialsEvent;
import org.springframework.security.authentication.event.AuthenticationSuccessEvent;
import org.springframework.security.core.Authentication;

public class SecurityEventListener implements ApplicationListener<AbstractAuthenticationEvent> {
    private Logger log = LoggerFactory.getLogger(getClass());
    private UserService userService;

	public SecurityEventListener()
    {
    	log.trace("SecurityEventListener() constructed");
    }
    
	@Override
    public void onApplicationEvent(AbstractAuthenticationEvent event) {
    	Authentication auth = event.getAuthentication();
    	if(event instanceof AuthenticationSuccessEvent)
    	{
    		log.debug("Received AuthenticationSuccessEvent");
    		userService.updateLoginAttempts(auth.getName(), true);
    	}
    	else if(event instanceof AuthenticationFailureBadCredentialsEvent)
    	{
    		log.debug("Received AuthenticationFailureBadCredentialsEvent");
    		// For a failure, the name comes from the rejected authentication request as it was
    		// submitted.
    		userService.updateLoginAttempts(auth.getName(), false);
    	}

    }

	public UserService getUserService() {
	    return userService;
	}
	
	public void setUserService(UserService userService) {
	    this.userService = userService;
	}
}
