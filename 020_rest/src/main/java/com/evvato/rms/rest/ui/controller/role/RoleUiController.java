package com.evvato.rms.rest.ui.controller.role;

import com.evvato.rms.DirectoryException;
import com.evvato.rms.dto.location.LocationGroupsDto;
import com.evvato.rms.dto.location.LocationsDto;
import com.evvato.rms.dto.role.PermissionDto;
import com.evvato.rms.dto.role.PermissionsDto;
import com.evvato.rms.dto.role.RoleDto;
import com.evvato.rms.dto.role.RoleWrapperDto;
import com.evvato.rms.dto.role.RolesDto;
import com.evvato.rms.dto.user.UserDto;
import com.evvato.rms.dto.user.UsersDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.role.RoleManager;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Role, permission and membership endpoints backed by RoleManager, which must be set through
 * setRoleManager before any request. The public log field declared below hides the log inherited
 * from BaseController, so code in this class writes through this one.
 */
@RestController
@Api(value = "RoleController", tags = { "RoleController" })

public class RoleUiController extends BaseController {

	/**
	 * declaring log.
	 */
	public Logger log = LoggerFactory.getLogger(this.getClass());

	/**
	 * Role manager service.
	 */
	private RoleManager roleManager;

	/**
	 * get all roles.
	 * 
	 * @param request
	 *            {@link HttpServletRequest}
	 * @param response
	 *            {@link HttpServletResponse}
	 * @return {@link RolesDto}
	 */
	@RequestMapping(value = "/getAllRoles", method = RequestMethod.GET, produces = "application/json")
	public @ResponseBody RolesDto getAllRoles(HttpServletRequest request,
			HttpServletResponse response) {
		log.debug("GET (getAllRoles) - {}", request.getRequestURI());

		// The sort below runs after the list is handed to RolesDto, so it shows in the reply only
		// while RolesDto holds that same list. Collections.sort works in place, so the manager
		// must return a modifiable list or the sort throws UnsupportedOperationException.
		RolesDto roles = new RolesDto();
		List<RoleDto> roleList = roleManager.getAllRoles();
		roles.setRoles(roleList);

		// sort roles by name.
		Collections.sort(roleList, new Comparator<RoleDto>() {
			@Override
			public int compare(RoleDto obj1, RoleDto obj2) {
				// Case-insensitive, so "admin" sorts before "Operator". A null name throws
				// NullPointerException. Roles with equal names keep the manager's order because
				// Collections.sort is stable.
				return obj1.getName().compareToIgnoreCase(obj2.getName());
			}
		});

		return roles;
	}

	/**
	 * Fetch roles by Id.
	 * 
	 * @param roleId
	 *            is role Id
	 * @param request
	 *            {@link HttpServletRequest}
	 * @param response
	 *            {@link HttpServletResponse}
	 * 
	 * @return {@link RoleDto}
	 */
	@RequestMapping(value = "/findRoleById/{id}", method = RequestMethod.GET, produces = "application/json")
	public @ResponseBody RoleDto findRoleById(@PathVariable("id") long roleId,
			HttpServletRequest request, HttpServletResponse response) {

		// roleId is a primitive long, so a non-numeric path segment fails binding before this
		// runs.
		log.debug("GET (findRoleById) - {}", request.getRequestURI());

		// Fetching RoleDto form service by ID.
		return roleManager.getRoleById(roleId);
	}

	/**
	 * Get Role by name.
	 * 
	 * @param roleName
	 *            is role name.
	 * @param request
	 *            {@link HttpServletRequest}
	 * @param response
	 *            {@link HttpServletResponse}
	 * @return RoleDto {@link RoleDto}
	 */
	@RequestMapping(value = "/findRoleByName", method = RequestMethod.GET, produces = "application/json")
	public @ResponseBody RoleDto findRoleByName(
			@RequestParam(value = "paramName") String roleName,
			HttpServletRequest request, HttpServletResponse response) {

		// paramName is required; a request without it is rejected before this runs.
		log.debug("GET (findRoleByName) - {}", request.getRequestURI());

		// get Role by Name.
		return roleManager.getRoleByName(roleName);
	}

	/**
	 * Fetch permission from role id.
	 * 
	 * @param roleId
	 *            is role id.
	 * @param request
	 *            {@link HttpServletRequest}
	 * @param response
	 *            {@link HttpServletResponse}
	 * @return {@link PermissionsDto}
	 */
	@RequestMapping(value = "/getPermissionsByRole/{roleId}", method = RequestMethod.GET, produces = "application/json")
	public @ResponseBody PermissionsDto getPermissionsByRole(
			@PathVariable(value = "roleId") Long roleId,
			HttpServletRequest request, HttpServletResponse response) {
		log.debug("GET (getPermissionsByRole) - {}", request.getRequestURI());

		PermissionsDto permissions = new PermissionsDto();
		permissions.setPermissionsList(roleManager.getPermissionsByRole(roleId));

		return permissions;
	}

	/**
	 * Fetch all permission.
	 * 
	 * @param request
	 *            {@link HttpServletRequest}
	 * @param response
	 *            {@link HttpServletResponse}
	 * @return {@link PermissionsDto}
	 */
	@RequestMapping(value = "/getAllPermissions", method = RequestMethod.GET, produces = "application/json")
	@ApiOperation("List all available permissions.")
	public @ResponseBody PermissionsDto getAllPermissions(
			HttpServletRequest request, HttpServletResponse response) {
		log.debug("GET (getAllPermissions) - {}", request.getRequestURI());

		PermissionsDto permissions = new PermissionsDto();
		permissions.setPermissionsList(roleManager.getAllPermissions());

		return permissions;
	}

	/**
	 * Fetch permission from permission id.
	 * 
	 * @param permissionId
	 *            is permission id.
	 * @param request
	 *            {@link HttpServletRequest}
	 * @param response
	 *            {@link HttpServletResponse}
	 * @return {@link PermissionDto}
	 */
	@RequestMapping(value = "/getPermissionById/{permissionId}", method = RequestMethod.GET, produces = "application/json")
	@ApiOperation("fetch permission detail by Id.")
	public @ResponseBody PermissionDto getPermissionById(
			@PathVariable(value = "permissionId") Long permissionId,
			HttpServletRequest request, HttpServletResponse response) {
		log.debug("GET (getPermissionById) - {}", request.getRequestURI());

		return roleManager.getPermissionById(permissionId);
	}

	/**
	 * Get List of Users tagged for given role id.
	 * 
	 * @param roleId
	 *            is role id.
	 * @param request
	 *            {@link HttpServletRequest}
	 * @param response
	 *            {@link HttpServletResponse}
	 * @return {@link UsersDto}
	 */
	@RequestMapping(value = "/getMembersOfRole/{roleId}", method = RequestMethod.GET, produces = "application/json")
	@ApiOperation(" Get Users list that are tagged for given role id. ")
	public @ResponseBody UsersDto getMembersOfRole(
			@PathVariable(value = "roleId") Long roleId,
			HttpServletRequest request, HttpServletResponse response) {

		log.debug("GET (getMembersOfRole) - {}", request.getRequestURI());

		UsersDto users = new UsersDto();
		// getting role's members.
		List<UserDto> userList = roleManager.getMembersOfRole(roleId);
		// As in getAllRoles, the sort that follows reaches the reply only while UsersDto keeps
		// this list, and it needs a modifiable list.
		users.setUsers(userList);

		// sort members.
		Collections.sort(userList, new Comparator<UserDto>() {
			@Override
			public int compare(UserDto obj1, UserDto obj2) {
				// Members are ordered by first name ignoring case. A null first name throws
				// NullPointerException, and equal first names keep the manager's order.
				return obj1.getFirstName().compareToIgnoreCase(
						obj2.getFirstName());
			}
		});

		return users;
	}

	/**
	 * Get List of Users (non members) that are not tagged for given role id.
	 * 
	 * @param roleId
	 *            is role id.
	 * @param request
	 *            {@link HttpServletRequest}
	 * @param response
	 *            {@link HttpServletResponse}
	 * @return {@link UsersDto}
	 */
	@RequestMapping(value = "/getNonMembersOfRole/{roleId}", method = RequestMethod.GET, produces = "application/json")
	@ApiOperation(" Get Users list that are not tagged for given role id. ")
	public @ResponseBody UsersDto getNonMembersOfRole(
			@PathVariable(value = "roleId") Long roleId,
			HttpServletRequest request, HttpServletResponse response) {

		log.debug("GET (getNonMembersOfRole) - {}", request.getRequestURI());

		// Fetching the users.
		UsersDto users = new UsersDto();
		List<UserDto> userList = roleManager.getNonMembersOfRole(roleId);
		// The same list caveats as getMembersOfRole apply here.
		users.setUsers(userList);

		// sort the users.
		Collections.sort(userList, new Comparator<UserDto>() {
			@Override
			public int compare(UserDto obj1, UserDto obj2) {
				// Same ordering rule as getMembersOfRole, with the same failure on a null first
				// name.
				return obj1.getFirstName().compareToIgnoreCase(
						obj2.getFirstName());
			}
		});

		return users;
	}

	/**
	 * Get Location group hierarchy for given role id.
	 * 
	 * @param roleId
	 *            is role id.
	 * @param request
	 *            {@link HttpServletRequest}
	 * @param response
	 *            {@link HttpServletResponse}
	 * @return {@link LocationGroupsDto}
	 */
	@RequestMapping(value = "/getLocationGroupHierarchyForRole/{roleId}", method = RequestMethod.GET, produces = "application/json")
	@ApiOperation(" Get Location group hierarchy for selected role. ")
	public @ResponseBody LocationGroupsDto getLocationGroupHierarchyForRole(
			@PathVariable(value = "roleId") Long roleId,
			HttpServletRequest request, HttpServletResponse response) {
		log.debug("GET (getLocationGroupHierarchyForRole) - {}",
				request.getRequestURI());

		LocationGroupsDto locationGroups = new LocationGroupsDto();
		locationGroups.setLocationGroups(roleManager.getLocationGroupHierarchyForRole(roleId));

		return locationGroups;
	}

	/**
	 * Get Locations for selected role based on roleId and locationgroupid.
	 * 
	 * @param roleId
	 *            is role id.
	 * @param locationGroupId
	 *            is locGroup id.
	 * @param request
	 *            {@link HttpServletRequest}
	 * @param response
	 *            {@link HttpServletResponse}
	 * @return {@link LocationsDto}
	 */
	@RequestMapping(value = "/getLocationsForRole/{roleId}", method = RequestMethod.GET, produces = "application/json")
	@ApiOperation(" Get Locations for selected role, based on roleId and locationgroupId. ")
	public @ResponseBody LocationsDto getLocationsForRole(
			@PathVariable(value = "roleId") Long roleId,
			@RequestParam() Long locationGroupId, HttpServletRequest request,
			HttpServletResponse response) {
		// locationGroupId is a required query parameter bound by this Java parameter's name, so
		// renaming the parameter renames the API field.
		log.debug("GET (getLocationsForRole) - {}", request.getRequestURI());

		LocationsDto locations = new LocationsDto();
		locations.setLocations(roleManager.getLocationsForRole(roleId, locationGroupId));

		return locations;
	}

	// Role Crud operations.
	/**
	 * To save Role.
	 * 
	 * @param roleData
	 *            is {@link RoleWrapperDto}
	 * @param request
	 *            is {@link HttpServletRequest}
	 * @param response
	 *            is {@link HttpServletResponse}
	 * @return the saved {@link RoleDto}
	 */
	@RequestMapping(value = "/saveRole", method = RequestMethod.POST, produces = "application/json")
	@ApiOperation("save Role")
	public @ResponseBody RoleDto addRole(@RequestBody RoleWrapperDto roleData,
			HttpServletRequest request, HttpServletResponse response) {

		log.debug("POST (saveRole) - {}", request.getRequestURI());
		// The wrapper is split into its five parts and each is passed as received. The returned
		// RoleDto is whatever the manager saved.
		return roleManager.saveRole(roleData.getRoleDto(), roleData.getUsersDtos(),
				roleData.getPermissionDtos(), roleData.getLocationGroupDtos(),
				roleData.getLocationDtos());
	}

	// service to delete role by Id.
	/**
	 * 
	 * @param roleId
	 *            Id of role.
	 * @param request
	 *            is {@link HttpServletRequest}
	 * @param response
	 *            is {@link HttpServletResponse}
	 */
	@RequestMapping(value = "/deleteRoleById/{id}", method = RequestMethod.DELETE)
	@ResponseBody
	@ApiOperation("delete Role")
	public void deleteRoleById(@PathVariable("id") long roleId,
			HttpServletRequest request, HttpServletResponse response) {

		log.debug("DELETE (deleteRoleById) - {}", request.getRequestURI());

		// Delete role.
		roleManager.deleteRoleById(roleId);
		// Answers 204 with no body on success. An exception from deleteRoleById skips this line.
		response.setStatus(HttpServletResponse.SC_NO_CONTENT);
	}
    
    // The whole request body is taken as the group DN string, unparsed.
    @RequestMapping(value = "/testDirectoryGroupByDn", method = RequestMethod.POST)
    public @ResponseBody String testDirectoryService(@RequestBody String groupDn, 
            HttpServletRequest request,HttpServletResponse response) {
        
        log.debug("GET (testDirectoryGroupByDn) - {}",
                request.getRequestURI());
        
        // Callers always get 200 and must compare the text, which is either "Success" or the
        // DirectoryException message. Other exceptions are not caught.
        String returnMessage = "Success";
        
        try {
            roleManager.testDirectoryGroupByDn(groupDn);
        } catch (DirectoryException de) {
            // Logged at info and swallowed, since the message itself is the answer.
            log.info(de.getMessage());
            returnMessage = de.getMessage();
        }

        return returnMessage;
        
    }

	public RoleUiController() {
		// this.log is the field declared in this class, and its initializer has already run when
		// the constructor body starts.
		this.log.trace("RoleUiController() constructed");
	}

	public RoleManager getRoleManager() {
		return roleManager;
	}

	public void setRoleManager(RoleManager roleManager) {
		this.roleManager = roleManager;
	}
}
