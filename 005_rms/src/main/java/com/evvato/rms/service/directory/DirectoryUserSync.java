package com.evvato.rms.service.directory;

import com.evvato.rms.model.role.Role;
import com.evvato.rms.model.user.User;

import java.util.List;

/**
 * This utility interface supports the synchronization of RMS repository no
 * default directory users with an external directory server.
 * 
 *
 */
public interface DirectoryUserSync {

	/**
	 * Synchronizes the RMS repository based no default directory user with the
	 * specified external <code>directoryUser</code>. The addition of new users
	 * and/or roles may be attempted during the synchronization process. If no RMS user is
	 * found matching the specified <code>rmsUserName</code> an exception will be
	 * thrown.
	 * 
	 * @param directoryUser
	 *            a required {@code Object} representing an RMS corporate user to be
	 *            synchronized with the RMS repository
	 * @param rmsUserName
	 *            a required {@code String} representing RMS user name
	 * @return a {@code User} with the RMS repository
	 * @throws DirectoryUserValidationException
	 *             if a {@code directoryUser} is not valid
	 */
	User syncUserWithDirectory(Object directoryUser, String rmsUserName) 
			throws DirectoryUserValidationException;

	/**
	 * Synchronizes the RMS repository based no default directory user with the
	 * specified external <code>directoryUser</code>. The addition of new users
	 * and/or roles may be attempted during the synchronization process. If no RMS user is
	 * found matching the specified <code>rmsUserName</code> an exception will be
	 * thrown.
	 * 
	 * @param directoryUser
	 *            a required {@code Object} representing an RMS corporate user to be
	 *            synchronized with the RMS repository
	 * @param rmsUserName
	 *            a required {@code String} representing RMS user name
	 * @param directoryRoles
	 *            a required {@code List<Role>} representing the RMS roles that
	 *            should be assigned to the resulting {@code User}
	 * @return a {@code User} with the RMS repository
	 * @throws DirectoryUserValidationException
	 *             if a {@code directoryUser} is not valid
	 */
	User syncUserWithDirectory(Object directoryUser, String rmsUserName,
			List<Role> directoryRoles) 
					throws DirectoryUserValidationException;


}
