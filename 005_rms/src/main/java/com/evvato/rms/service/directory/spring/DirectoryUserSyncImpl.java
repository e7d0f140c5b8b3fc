/*
 * Builds the application's User record from an LDAP entry and hands it to UserService to be
 * synchronised. The two-argument call looks up the user's roles from the entry's distinguished
 * name and login name through the injected DirectoryRolesProvider, then passes them to the
 * three-argument call, which uses whatever roles it is given. That call lets a populator, chosen
 * from the entry itself, fill in the User and its contacts. It then marks the User as a directory
 * user and passes user, roles and contacts to UserService.syncUser, returning its result. The
 * mapper, user service and roles provider are set through setters and must all be present before
 * either sync call.
 */
package com.evvato.rms.service.directory.spring;

import com.evvato.rms.model.role.Role;
import com.evvato.rms.model.user.User;
import com.evvato.rms.model.user.UserContact;
import com.evvato.rms.service.directory.DirectoryUserSync;
import com.evvato.rms.service.directory.DirectoryUserValidationException;
import com.evvato.rms.service.user.UserService;

import java.util.List;

import org.dozer.DozerBeanMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.ldap.core.DirContextOperations;
import org.springframework.transaction.annotation.Transactional;

/*
 * A specialization of DirectoryUserSync intended for implementation for use with Spring Security.
 */
public class DirectoryUserSyncImpl implements DirectoryUserSync{

	private Logger log = LoggerFactory.getLogger(getClass());
	
	protected DozerBeanMapper mapper;
	protected UserService userService;
	private DirectoryRolesProvider directoryRolesProvider;
	
	public DozerBeanMapper getMapper() {
		return mapper;
	}
	public UserService getUserService() {
		return userService;
	}
	public void setMapper(DozerBeanMapper mapper) {
		this.mapper = mapper;
	}
	public void setUserService(UserService userService) {
		this.userService = userService;
	}
	
	public DirectoryRolesProvider getDirectoryRolesProvider() {
		return directoryRolesProvider;
	}
	public void setDirectoryRolesProvider(
			DirectoryRolesProvider directoryRolesProvider) {
		this.directoryRolesProvider = directoryRolesProvider;
	}
	/* (non-Javadoc)
	 * @see com.evvato.rms.service.directory.DirectoryUserSync#syncUserWithDirectory(java.lang.Object, java.lang.String)
	 */
	@Transactional
	@Override
	public User syncUserWithDirectory(Object userObj, String userName) throws DirectoryUserValidationException{
		// userObj must be a DirContextOperations; any other type fails here with a
		// ClassCastException before anything is logged or looked up.
		DirContextOperations directoryUser = (DirContextOperations) userObj;
		
		log.debug("syncUserWithDirectory(): userName {}", userName);
		log.debug("syncUserWithDirectory(): directoryRolesProvider {}", this.directoryRolesProvider);
		String userDn = directoryUser.getNameInNamespace();
		log.debug("syncUserWithDirectory(): userDn {}", userDn);
		// Roles are resolved from the entry's full DN together with the login name; if no
		// directoryRolesProvider was injected this line throws NullPointerException.
		List<Role> userRoles = this.directoryRolesProvider.getRoles(userDn, userName);
		log.debug("syncUserWithDirectory(): userRoles {}", userRoles);
		// This delegation goes through this object directly, so the work below runs inside
		// whatever transaction surrounds this outer call.
		return syncUserWithDirectory(directoryUser,userName,userRoles);
	}
	/* (non-Javadoc)
	 * @see com.evvato.rms.service.directory.DirectoryUserSync#syncUserWithDirectory(java.lang.Object, java.lang.String, java.util.List)
	 */
	@Transactional	
	@Override
	public User syncUserWithDirectory(Object userObj, String userName, List<Role> directoryRoles) throws DirectoryUserValidationException{

    	DirContextOperations directoryUser = (DirContextOperations) userObj;
		
		log.debug("syncUserWithDirectory(): userName {}", userName);
		log.debug("syncUserWithDirectory(): directoryRoles {}", directoryRoles);
		DirectoryUserPopulator directoryUserPopulator = null;
		User user = new User();
		List<UserContact> userContacts = null;
		// The populator implementation is picked from the entry itself; the mapper and user name
		// are set on it below before getUser and getUserContacts are asked for.
		directoryUserPopulator = DirectoryUserPopulatorFactory.getInstance(directoryUser);
		log.debug("syncUserWithDirectory(): directoryUserPopulator {}", directoryUserPopulator);
		log.debug("syncUserWithDirectory(): mapper {}", mapper);
		directoryUserPopulator.setMapper(mapper);
		directoryUserPopulator.setUserName(userName);
		user = directoryUserPopulator.getUser();
		// The directory flag and login name are set after population, so they override whatever
		// the populator put into those fields.
		user.setDirectoryUser(true);
		user.setUserName(userName);
		log.debug("syncUserWithDirectory() user {}", user);
		userContacts = directoryUserPopulator.getUserContacts();
		log.debug("syncUserWithDirectory() userContacts {}", userContacts);
		// The User returned by syncUser replaces the locally built one, and that returned object
		// is what the caller receives.
		user = userService.syncUser(user, directoryRoles, userContacts);
		log.debug("syncUserWithDirectory() syncUser returned user {}", user);
		return user;
	}

}
