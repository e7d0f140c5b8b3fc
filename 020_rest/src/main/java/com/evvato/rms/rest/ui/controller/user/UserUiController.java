/*
 * Maps HTTP endpoints for user data onto two managers and returns their DTOs, leaving
 * serialization to Spring. Endpoints with no user id in the path read or change the caller's own
 * user, settings, contacts and notification schedule through SelfManager. The endpoints that take
 * a user id or a user name go through UserManager. Each handler first logs its request URI at
 * debug level. Some results are wrapped in container DTOs, and the user and contact lists are
 * sorted without regard to case before they are returned. Delete handlers answer 204 with no body.
 * Both managers are set through setters, so they must be in place before any request is handled.
 */
package com.evvato.rms.rest.ui.controller.user;

import com.evvato.rms.dto.role.RolesDto;
import com.evvato.rms.dto.user.GuestUserDto;
import com.evvato.rms.dto.user.UserContactDto;
import com.evvato.rms.dto.user.UserContactsDto;
import com.evvato.rms.dto.user.UserDto;
import com.evvato.rms.dto.user.UserNotificationScheduleDto;
import com.evvato.rms.dto.user.UserSettingDto;
import com.evvato.rms.dto.user.UserWrapperDto;
import com.evvato.rms.dto.user.UsersDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.user.SelfManager;
import com.evvato.rms.service.user.UserManager;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(value = "UserController", description = "REST API for User", tags = {"UserController"})
public class UserUiController extends BaseController {

    // The logger is named after the runtime class, so a subclass logs under its own name.
    public Logger log = LoggerFactory.getLogger(this.getClass());

    // Serves the handlers that take a user id or name. It is set through setUserManager, and a
    // handler called while it is null throws NullPointerException.
    private UserManager userManager;
    // Serves every handler that acts on the caller. None of these handlers take a user id, so
    // which user they touch is decided inside SelfManager.
    private SelfManager selfManager;

    public UserUiController() {
        log.trace("UserUiController() constructed");
    }

    @RequestMapping(value = "/self/settings", method = RequestMethod.GET)
    public List<UserSettingDto> queryForAllMyUserSettings(HttpServletRequest request, HttpServletResponse response) {
        log.debug("GET (queryForAllMyUserSettings) - {}", request.getRequestURI());
        return this.selfManager.getMyUserSettings();
    }

    @RequestMapping(value = "/selfDetail", method = RequestMethod.GET, produces = {MediaType.APPLICATION_JSON_VALUE})
    public UserDto getMyUser(HttpServletRequest request, HttpServletResponse response) {
        log.debug("GET (getMyUser) - {}", request.getRequestURI());
        return selfManager.getMyUser();
    }

    @RequestMapping(value = "/selfContactDetails", method = RequestMethod.GET)
    public UserContactsDto getMyUserContacts(HttpServletRequest request, HttpServletResponse response) {
        log.debug("GET (getMyUserContacts) - {}", request.getRequestURI());
        // The contact list is wrapped in a container DTO, unlike the settings list at
        // /self/settings, which is returned bare.
        UserContactsDto userContactsDto = new UserContactsDto();
        userContactsDto.setUserContacts(selfManager.getMyUserContacts());
        return userContactsDto;
    }

    @RequestMapping(value = "/selfNotificationScheduleDetail", method = RequestMethod.GET)
    public UserNotificationScheduleDto getMyUserNotificationSchedule(HttpServletRequest request, HttpServletResponse response) {
        log.debug("GET (getMyUserNotificationSchedule) - {}", request.getRequestURI());
        return this.selfManager.getMyUserNotificationSchedule();
    }

    // The regex .* lets the key keep its dots, so /self/settings/grid.columns yields the key
    // "grid.columns" instead of Spring treating ".columns" as a file extension.
    @RequestMapping(value = "/self/settings/{key:.*}", method = RequestMethod.GET)
    public UserSettingDto queryForMyUserSetting(@PathVariable(value = "key") String key, HttpServletRequest request, HttpServletResponse response) {
        log.debug("GET (queryForMyUserSetting) - {}", request.getRequestURI());
        return this.selfManager.getMyUserSetting(key);
    }

    @RequestMapping(value = "/self/saveSettings", method = RequestMethod.POST)
    public List<UserSettingDto> saveMyUserSetting(@RequestBody List<UserSettingDto> userSettings, HttpServletRequest request, HttpServletResponse response) {
        log.debug("POST (saveMyUserSetting) - {}", request.getRequestURI());
        // The whole posted list goes to the manager in one call, and whatever the manager returns
        // is sent back.
        return this.selfManager.saveMyUserSettings(userSettings);
    }

    @RequestMapping(value = "/deleteSelfSettings", method = RequestMethod.DELETE)
    @ResponseBody
    @ApiOperation("delete self settings")
    public void deleteSelfSettings(HttpServletRequest request, HttpServletResponse response) throws IOException {
        log.debug("DELETE (deleteUserSettings) - {}", request.getRequestURI());
        selfManager.deleteMyUserSettings();
        // The status is set only after the delete returns, so if the manager throws, the exception
        // decides the response instead.
        response.setStatus(HttpServletResponse.SC_NO_CONTENT);
    }

    // Uses the same .* key pattern as the GET by key, so keys that contain dots reach the manager
    // whole.
    @RequestMapping(value = "/deleteSelfSettingsByKey/{key:.*}", method = RequestMethod.DELETE)
    @ResponseBody
    @ApiOperation("delete self settings by key")
    public void deleteSelfSettingsByKey(@PathVariable("key") String key, HttpServletRequest request, HttpServletResponse response) throws IOException {
        log.debug("DELETE (deleteSelfSettingsByKey) - {}", request.getRequestURI());
        selfManager.deleteMyUserSetting(key);
        response.setStatus(HttpServletResponse.SC_NO_CONTENT);
    }

    @RequestMapping(value = "/selfSaveUser", method = RequestMethod.POST, produces = {MediaType.APPLICATION_JSON_VALUE})
    @ApiOperation("Self Save User")
    public UserDto selfSaveUser(@RequestBody UserWrapperDto userData, HttpServletRequest request, HttpServletResponse response) {
        log.debug("POST (selfSaveUser) - {}", request.getRequestURI());
        // Unlike addUser, this does not pass on any roles in the posted wrapper.
        return selfManager.saveMyUser(userData.getUser(), userData.getNotificationSchedule(), userData.getContacts(),
                userData.getUserSettings(), userData.getNotifications());
    }

    @RequestMapping(value = "/getAllUsers", method = RequestMethod.GET, produces = {MediaType.APPLICATION_JSON_VALUE})
    public UsersDto getAllUsers(HttpServletRequest request, HttpServletResponse response) {
        log.debug("GET (getAllUsers) - {}", request.getRequestURI());
        UsersDto users = new UsersDto();
        final List<UserDto> userList = userManager.getAllUsers();
        users.setUsers(userList);
        // The list is sorted in place after it is handed to the DTO, and every user name must be
        // non-null. Case is ignored, so "alice", "Bob", "carol" come out in that order, where a
        // plain compareTo would put "Bob" first.
        Collections.sort(userList, new Comparator<UserDto>() {
            @Override
            public int compare(final UserDto obj1, final UserDto obj2) {
                return obj1.getUserName().compareToIgnoreCase(obj2.getUserName());
            }
        });
        return users;
    }

    @RequestMapping(value = "/findUserByUserName", method = RequestMethod.GET)
    public UserDto findUserByUserName(@RequestParam(value = "paramName") String userName, HttpServletRequest request, HttpServletResponse response) {
        log.debug("GET (findUserByUserName) - {}", request.getRequestURI());
        return userManager.getUser(userName);
    }

    // userId binds to a primitive long, so a non-numeric path segment fails conversion and never
    // reaches the manager.
    @RequestMapping(value = "/findUserById/{userId}", method = RequestMethod.GET, produces = {MediaType.APPLICATION_JSON_VALUE})
    public UserDto findUserById(@PathVariable("userId") long userId, HttpServletRequest request, HttpServletResponse response) {
        log.debug("GET (findUserById) - {}", request.getRequestURI());
        return userManager.getUserById(userId);
    }

    @RequestMapping(value = "/getUserContacts/{userId}", method = RequestMethod.GET, produces = {MediaType.APPLICATION_JSON_VALUE})
    public UserContactsDto getUserContactsById(@PathVariable("userId") long userId, HttpServletRequest request, HttpServletResponse response) {
        log.debug("GET (getUserContacts) - {}", request.getRequestURI());
        UserContactsDto userContacts = new UserContactsDto();

        final  List<UserContactDto> userContactList = userManager.getUserContacts(userId);
        userContacts.setUserContacts(userContactList);

        // Contacts are ordered by contact type name without regard to case, so "email", "Phone",
        // "sms" keep that order. Every contact type name must be non-null.
        Collections.sort(userContactList, new Comparator<UserContactDto>() {
            @Override
            public int compare(final UserContactDto obj1, final UserContactDto obj2) {
                return obj1.getContactTypeName().compareToIgnoreCase(obj2.getContactTypeName());
            }
        });
        return userContacts;
    }

    @RequestMapping(value = "/getUserNotificationSchedule/{userId}", method = RequestMethod.GET, produces = {MediaType.APPLICATION_JSON_VALUE})
    public UserNotificationScheduleDto getUserNotificationSchedule(@PathVariable("userId") long userId, HttpServletRequest request, HttpServletResponse response) {
        log.debug("GET (getUserNotificationSchedule) - {}", request.getRequestURI());
        return userManager.getUserNotificationSchedule(userId);
    }

    @RequestMapping(value = "/getUserRoles/{userId}", method = RequestMethod.GET, produces = {MediaType.APPLICATION_JSON_VALUE})
    public RolesDto getUserRoles(@PathVariable("userId") long userId, HttpServletRequest request, HttpServletResponse response) {

        // The roles come back wrapped in RolesDto rather than as a bare list.
        RolesDto userRoles = new RolesDto();

        log.debug("GET (getUserRoles) - {}", request.getRequestURI());

        userRoles.setRoles(userManager.getUserRoles(userId));
        return userRoles;
    }

    @RequestMapping(value = "/addUser", method = RequestMethod.POST, produces = {MediaType.APPLICATION_JSON_VALUE})
    @ApiOperation("Add user")
    public UserDto addUser(@RequestBody UserWrapperDto userData, HttpServletRequest request, HttpServletResponse response) {
        log.debug("POST (addUser) - {}", request.getRequestURI());
        // Also passes the roles from the wrapper, which selfSaveUser leaves out. The user returned
        // by the manager is the response body.
        return userManager.saveUser(userData.getUser(), userData.getNotificationSchedule(), userData.getRoles(), userData.getContacts(),
                userData.getUserSettings(), userData.getNotifications());
    }

    @RequestMapping(value = "/enableGuestAccount", method = RequestMethod.POST, produces = {MediaType.APPLICATION_JSON_VALUE})
    public void enableGuestAccount(@RequestBody GuestUserDto guestUser, HttpServletRequest request, HttpServletResponse response) {
        log.debug("POST (enableGuestAccount) - {}", request.getRequestURI());
        // Only the guestEnabled flag of the body is read. The method returns nothing and sets no
        // status, so a successful call answers with the default 200.
        userManager.enableGuestAccount(guestUser.isGuestEnabled());
    }

    @RequestMapping(value = "/deleteUserById/{userId}", method = RequestMethod.DELETE)
    @ResponseBody
    @ApiOperation("delete user")
    public void deleteUserById(@PathVariable("userId") long userId, HttpServletRequest request, HttpServletResponse response) throws IOException {
        log.debug("DELETE (deleteUserById) - {}", request.getRequestURI());
        // The id is not checked here, so what happens with an unknown id is up to UserManager. The
        // 204 below is set only if this call returns normally.
        userManager.deleteUserById(userId);
        response.setStatus(HttpServletResponse.SC_NO_CONTENT);
    }

    @RequestMapping(value = "/deleteUserSettings/{userId}", method = RequestMethod.DELETE)
    @ResponseBody
    @ApiOperation("delete user settings")
    public void deleteUserSettings(@PathVariable("userId") long userId, HttpServletRequest request, HttpServletResponse response) throws IOException {
        log.debug("DELETE (deleteUserSettings) - {}", request.getRequestURI());
        // Removes all settings of the given user, as deleteSelfSettings does for the caller.
        userManager.deleteUserSettings(userId);
        response.setStatus(HttpServletResponse.SC_NO_CONTENT);
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public void setUserManager(UserManager userManager) {
        this.userManager = userManager;
    }

    public SelfManager getSelfManager() {
        return selfManager;
    }

    public void setSelfManager(SelfManager selfManager) {
        this.selfManager = selfManager;
    }

}
