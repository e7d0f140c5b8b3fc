package com.evvato.rms.service.directory.spring;

import com.evvato.rms.dao.role.RoleDao;
import com.evvato.rms.model.role.Role;

import java.util.List;

/**
 * Provides listing service for directory groups that map to local RMS roles
 *
 */
public interface DirectoryRolesProvider {
    /**
     * Returns the RMS roles mapped to the user's directory groups; userDn fills {0} and username
     * {1} of the filter.
     */
    List<Role> getRoles(String userDn, String username);
    void setGroupSearchFilter(String groupSearchFilter);
    void setRolePrefix(String rolePrefix);
    void setSearchSubtree(boolean searchSubtree);
    void setRoleDao(RoleDao roleDao);
}
