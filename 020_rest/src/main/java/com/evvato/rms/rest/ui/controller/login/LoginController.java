/*
 * Exposes three GET endpoints for the login screen: the current authenticated principal, whether
 * guest access is on, and whether a named user is enabled. The principal comes from Spring MVC
 * argument resolution, while the two flags are read from the injected UserService, so
 * setUserService has to run before either flag endpoint is hit.
 */
package com.evvato.rms.rest.ui.controller.login;

import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.user.UserService;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class LoginController extends BaseController {
    /**
     * Instance logger named after the runtime class.
     */
    private Logger log = LoggerFactory.getLogger(getClass());

    private UserService userService;

    public LoginController() {
        log.trace("LoginController() constructed");
    }

    /**
     * Echoes the principal Spring resolved for the request; with no authenticated user it is null
     * and the response body is empty.
     */
    @RequestMapping(value = "/authenticatedUser", method = RequestMethod.GET)
    public Principal authenticatedUser(final Principal user, final HttpServletRequest request, final HttpServletResponse response) {
        log.debug("GET (authenticatedUser) - {}", request.getRequestURI());
        return user;
    }

    @RequestMapping(value = "/guestEnabled", method = RequestMethod.GET)
    public Boolean isGuestEnabled(final HttpServletRequest request, final HttpServletResponse response) {
        log.debug("GET (isGuestEnabled) - {}", request.getRequestURI());
        return userService.isGuestEnabled();
    }

    /**
     * The {username} path segment is handed to the service verbatim, with no trimming or case
     * change here.
     */
    @RequestMapping(value = "/users/{username}/enabled", method = RequestMethod.GET)
    public Boolean isUserEnabled(@PathVariable(value = "username") final String userName, final HttpServletRequest request, final HttpServletResponse response) {
        log.debug("GET (isUserEnabled) - {}", request.getRequestURI());
        return userService.isUserEnabled(userName);
    }

    public UserService getUserService() {
        return userService;
    }

    public void setUserService(UserService userService) {
        this.userService = userService;
    }
}
